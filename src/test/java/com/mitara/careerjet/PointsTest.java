/*
 * Checks the points tab: the sign-in icon adds points once a day, and the lottery icon shows a web
 * page in place of tab 2. pointsTab sets tabNumber to "2" before starting Search_Activity and
 * waits for a total of 120, so both tests begin from the same balance.
 */
package com.mitara.careerjet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.zenvitor.Utilities.Globals;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PointsTest extends AppTest {

	private static Search_Activity pointsTab() {
		logIn();
		Globals.tabNumber = "2";
		Search_Activity screen = start(Search_Activity.class);
		waitFor(() -> screen.txtMiddle.getText().toString().equals("120"));
		return screen;
	}

	@Test
	public void signInDialogRefreshesTheTotalAndTheLotteryShowsInPlaceOfTab2() {
		Search_Activity screen = pointsTab();
		screen.im_iconend.performClick();
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.t2) != null);
		Dialog signed = ShadowDialog.getLatestDialog();
		// The dialog reports 10 points added to 120, and the tab shows 130 once btn1 is pressed.
		assertEquals("签到成功，获得10积分！当前积分130分。", ((TextView) signed.findViewById(R.id.t2)).getText().toString());
		signed.findViewById(R.id.btn1).performClick();
		waitFor(() -> screen.txtMiddle.getText().toString().equals("130"));

		screen.im_iconend1.performClick();
		assertEquals(View.GONE, screen.viewTab2.getVisibility());
		// The lottery page address is built from Globals.HOST.
		waitFor(() -> (Globals.HOST + "/files/lottery.html").equals(shadowOf(screen.webview).getLastLoadedUrl()));
		assertEquals(View.VISIBLE, screen.webview.getVisibility());
		// Tab1 brings tab 2's view back and hides the web view.
		screen.Tab1.performClick();
		assertEquals(View.VISIBLE, screen.viewTab2.getVisibility());
		assertEquals(View.GONE, screen.webview.getVisibility());
	}

	@Test
	public void aSecondSignInTheSameDayShowsNothingAndKeepsTheTotal() {
		Search_Activity screen = pointsTab();
		screen.im_iconend.performClick();
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.t2) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
		waitFor(() -> screen.txtMiddle.getText().toString().equals("130"));

		// A second tap on the same day opens only a progress dialog; once it closes, no newer
		// dialog has replaced it and the total stays 130.
		screen.im_iconend.performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> !progress.isShowing());
		assertSame(progress, ShadowDialog.getLatestDialog());
		assertEquals("130", screen.txtMiddle.getText().toString());
	}
}
