/*
 * Tests the home screen's ad slider, its web view for linked ads, and its buttons to the search
 * screen. The slider holds three ads. It moves on one page per five seconds of main-looper time,
 * wraps from the last page to the first, and stops once the screen is destroyed. A reload fed
 * straight into onPostSuccess checks that only one ad of two is kept there and the slider keeps
 * going.
 */
package com.mitara.careerjet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.zenvitor.Utilities.Globals;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class HomeTest extends AppTest {

	/**
	 * Waits for the adapter to hold three ads, the count each test here starts from.
	 */
	private static ViewPager loadedSlider(HomePage home) {
		ViewPager slider = (ViewPager) home.findViewById(R.id.viewpager);
		waitFor(() -> slider.getAdapter() != null && slider.getAdapter().getCount() == 3);
		return slider;
	}

	/** The page view the slider shows for an ad, found by where it is laid out. */
	private static View page(ViewPager slider, int position) {
		// ViewPager children are not kept in page order, so a page is found by its left edge: page
		// n starts at n times the pager width, e.g. page 2 at 960 when the width is 480.
		for (int i = 0; i < slider.getChildCount(); i++) {
			if (slider.getChildAt(i).getLeft() == position * slider.getWidth()) {
				return slider.getChildAt(i).findViewById(R.id.imViewImge);
			}
		}
		throw new AssertionError("page " + position + " not laid out");
	}

	@Test
	public void adsLoadAndALinkedAdOpensInTheWebViewUntilBack() {
		logIn();
		HomePage home = start(HomePage.class);
		ViewPager slider = loadedSlider(home);
		View main = home.findViewById(R.id.llMain), web = home.findViewById(R.id.llWeb);

		page(slider, 1).performClick(); // ad 2 has no link
		assertEquals(View.VISIBLE, main.getVisibility());
		page(slider, 0).performClick();
		assertEquals(View.GONE, main.getVisibility());
		assertEquals(View.VISIBLE, web.getVisibility());
		// Only the end of the loaded link is checked, the path of ad 1's page.
		assertTrue(shadowOf((WebView) home.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/files/ad/1.html"));
		home.onBackPressed();
		assertEquals(View.VISIBLE, main.getVisibility());
		assertEquals(View.GONE, web.getVisibility());

		// search, points and profile open the search screen on their tabs
		int[] buttons = {R.id.seach_button, R.id.home_button, R.id.profile_button};
		int[] tabs = {R.id.layout_tab1, R.id.layout_tab2, R.id.layout_tab3};
		// Button i must open the search screen with tab i visible.
		for (int i = 0; i < 3; i++) {
			home.findViewById(buttons[i]).performClick();
			Intent next = shadowOf(home).getNextStartedActivity();
			assertEquals(Search_Activity.class.getName(), next.getComponent().getClassName());
			Search_Activity search = start(Search_Activity.class, next);
			assertEquals(View.VISIBLE, search.findViewById(tabs[i]).getVisibility());
		}
	}

	@Test
	public void sliderMovesOnOnePageEveryFiveSecondsAndWrapsUntilTheScreenCloses() {
		ActivityController<HomePage> home = Robolectric.buildActivity(HomePage.class).setup();
		ViewPager slider = loadedSlider(home.get());
		List<Integer> pages = new ArrayList<>();
		for (int tick = 0; tick < 5; tick++) {
			// Each idleFor moves the main looper on five seconds, one slider step.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			pages.add(slider.getCurrentItem());
		}
		// From page 0, five steps give 1, 2, a wrap to 0, then 1 and 2.
		assertEquals(Arrays.asList(1, 2, 0, 1, 2), pages);
		home.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// After destroy the step no longer runs, so the slider stays on page 2.
		assertEquals(2, slider.getCurrentItem());
	}

	@Test
	public void aReloadWithAnAdLackingItsLinkKeepsTheSliderRunning() {
		HomePage home = start(HomePage.class);
		ViewPager slider = loadedSlider(home);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// Reusing an image the first load brought keeps the new ads displayable.
		String image = Globals.arrImage.get(0);
		// The first ad has an empty adURL and the second none at all; the count below shows one ad
		// is kept.
		home.onPostSuccess("[{\"adURL\":\"\",\"adImage\":\"" + image + "\"},{\"adImage\":\"" + image + "\"}]", 1, true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(1, slider.getAdapter().getCount());
		// Ten seconds cover two steps, and with one page the slider is still on page 0.
		assertEquals(0, slider.getCurrentItem());
	}
}
