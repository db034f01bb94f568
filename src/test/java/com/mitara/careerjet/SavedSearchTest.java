/*
 * Checks saved searches on the search tab: ticking checkBox1 before searching saves the search for
 * a logged-in user, the list shows the newest first, tapping a row runs it again, rel2 deletes
 * them all, and a logged-out tick is refused. saved reads each row's text by building the row view
 * from the adapter.
 */
package com.mitara.careerjet;

import static com.mitara.careerjet.SearchTest.results;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class SavedSearchTest extends AppTest {

	private static List<String> saved(Search_Activity search) {
		ListView list = (ListView) search.findViewById(R.id.lstSavedData);
		List<String> rows = new ArrayList<>();
		// The adapter check sits in the loop condition, so with no adapter the result is an empty
		// list instead of a NullPointerException.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// Each row view is itself the TextView.
			rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
		}
		return rows;
	}

	@Test
	public void savedSearchesAreSavedListedRunAndDeleted() {
		logIn();
		ActivityController<Search_Activity> controller = SearchTest.searchTab();
		Search_Activity search = controller.get();
		assertEquals(Arrays.asList("上海 · 软件工程师 · 关键词：开发"), saved(search));

		((EditText) search.findViewById(R.id.et_search)).setText("Android");
		search.findViewById(R.id.checkBox1).performClick();
		search.findViewById(R.id.btn_search).performClick();
		assertEquals(Arrays.asList("Android开发工程师"), results(waitForStarted(search)));

		controller.pause().resume(); // back from the results
		waitFor(() -> saved(search).size() == 2);
		// The new keyword search comes first, ahead of the one saved before.
		assertEquals(Arrays.asList("关键词：Android", "上海 · 软件工程师 · 关键词：开发"), saved(search));
		ListView list = (ListView) search.findViewById(R.id.lstSavedData);
		// Row 1 is the older saved search, and running it again gives its two jobs.
		list.performItemClick(null, 1, 1);
		assertEquals(Arrays.asList("Java开发工程师", "Android开发工程师"), results(shadowOf(search).getNextStartedActivity()));

		search.findViewById(R.id.rel2).performClick();
		waitFor(() -> saved(search).isEmpty());
		assertEquals(View.VISIBLE, search.findViewById(R.id.txtNoSaved).getVisibility());
		// A new search tab shows no saved searches either, so the deletion lasts beyond this
		// screen.
		Search_Activity again = SearchTest.searchTab().get();
		assertEquals(Arrays.asList(), saved(again));
		assertEquals(View.VISIBLE, again.findViewById(R.id.txtNoSaved).getVisibility());
	}

	@Test
	public void tickingTheSaveBoxLoggedOutAsksToLogIn() {
		Search_Activity search = SearchTest.searchTab().get();
		CheckBox save = (CheckBox) search.findViewById(R.id.checkBox1);
		save.performClick();
		// The click ticks the box, but the screen unticks it again and asks the user to log in.
		assertFalse(save.isChecked());
		assertEquals("请先登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
