/*
 * Runs the search tab's four pickers and its keyword, and holds helpers the other tests reuse.
 * searchTab builds a Search_Activity on tab 1 and waits for Globals.boolCheckList to turn true.
 * results follows a started intent into JobDetail and returns its titles, which titles reads from
 * the list. Each picker row sets a Globals id, and the search button starts the results screen
 * with those picks.
 */
package com.mitara.careerjet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Ralvivik.JobDetailGetSet;
import com.zenvitor.Utilities.Globals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class SearchTest extends AppTest {

	/** The search tab, once its saved searches and its four pickers have loaded. */
	static ActivityController<Search_Activity> searchTab() {
		Globals.tabNumber = "1";
		// Reset so the wait below sees the flag set by this screen, not one left by an earlier
		// test.
		Globals.boolCheckList = false;
		// setup runs create, start and resume; the controller is returned so callers can pause and
		// resume it later.
		ActivityController<Search_Activity> controller = Robolectric.buildActivity(Search_Activity.class).setup();
		waitFor(() -> Globals.boolCheckList);
		return controller;
	}

	/** Opens the picker behind the bar and taps its row; returns the label the bar shows then. */
	private static String pick(Activity search, int bar, int label, int row) {
		search.findViewById(bar).performClick();
		ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialoglist);
		rows.performItemClick(null, row, row);
		// The label is read from the bar after the tap, so it shows what the picker wrote back.
		return ((TextView) search.findViewById(label)).getText().toString();
	}

	/** Follows the intent into the results screen and returns the job titles it lists. */
	static List<String> results(Intent intent) {
		assertEquals(JobDetail.class.getName(), intent.getComponent().getClassName());
		JobDetail results = start(JobDetail.class, intent);
		View none = results.findViewById(R.id.txtNoresult);
		ListView list = (ListView) results.findViewById(R.id.job_details_listview);
		// Either outcome ends the wait: with no results txtNoresult shows, otherwise the list gets
		// an adapter.
		waitFor(() -> none.getVisibility() == View.VISIBLE || list.getAdapter() != null);
		return titles(list);
	}

	static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<>();
		// A hidden list or no adapter gives an empty list, so a search with no results returns [].
		if (list.getVisibility() == View.VISIBLE && list.getAdapter() != null) {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				titles.add(((JobDetailGetSet) list.getAdapter().getItem(i)).getTxtJobDetail());
			}
		}
		return titles;
	}

	@Test
	public void fourPickersThenAKeywordFindTheMatchingJobsOnly() {
		Search_Activity search = searchTab().get();
		assertEquals("上海", pick(search, R.id.linear_layout_first_bar1, R.id.work_place1, 1));
		assertEquals("软件工程师", pick(search, R.id.linear_layout_first_bar2, R.id.work_place2, 1));
		assertEquals("互联网/IT", pick(search, R.id.linear_layout_first_bar3, R.id.work_place3, 1));
		assertEquals("12000元以上", pick(search, R.id.linear_layout_first_bar4, R.id.work_place4, 5));
		// Each id matches the row tapped, for example salary row 5 gives "5".
		assertEquals(Arrays.asList("1", "1", "1", "5"),
				Arrays.asList(Globals.locationid, Globals.positionid, Globals.tradeid, Globals.salaryid));

		search.findViewById(R.id.btn_search).performClick();
		assertEquals(Arrays.asList("Android开发工程师"), results(shadowOf(search).getNextStartedActivity()));

		((EditText) search.findViewById(R.id.et_search)).setText("Java");
		search.findViewById(R.id.btn_search).performClick();
		// With the keyword Java added to the same four picks nothing matches, so the keyword
		// narrows within the picks rather than replacing them.
		assertEquals(Arrays.asList(), results(shadowOf(search).getNextStartedActivity()));
	}
}
