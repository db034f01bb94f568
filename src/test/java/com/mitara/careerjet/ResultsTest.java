/*
 * Tests the filters on the job results screen. allJobs clears the four search ids and the keyword,
 * starts JobDetail and waits for the metro line list to load. tap and tapRow then drive the tabs,
 * the landmark and station lists and the age list, and shown reads the titles through
 * SearchTest.titles. The fourteen jobs have the ages noted in the age test, from which the
 * expected counts follow.
 */
package com.mitara.careerjet;

import static com.mitara.careerjet.SearchTest.titles;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.Ralvivik.JobDetailGetSet;
import com.zenvitor.Utilities.Globals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ResultsTest extends AppTest {

	/**
	 * The screen the helpers act on; allJobs must run first or they throw NullPointerException.
	 */
	private JobDetail results;

	/** The results of a search in every location, once landmarks and metro lines have loaded. */
	private JobDetail allJobs() {
		// "0" for each id and an empty keyword make the search cover all fourteen jobs.
		Globals.locationid = Globals.positionid = Globals.tradeid = Globals.salaryid = "0";
		Globals.keyword = "";
		results = start(JobDetail.class);
		ListView lines = (ListView) results.findViewById(R.id.list_optionlft);
		waitFor(() -> lines.getAdapter() != null);
		return results;
	}

	private void tap(int id) {
		results.findViewById(id).performClick();
	}

	private void tapRow(int list, int row) {
		((ListView) results.findViewById(list)).performItemClick(null, row, row);
	}

	private int visibility(int id) {
		return results.findViewById(id).getVisibility();
	}

	private List<String> shown() {
		return titles((ListView) results.findViewById(R.id.job_details_listview));
	}

	@Test
	public void tabsAndTheLandmarkStationAndAgeFiltersNarrowTheList() {
		logIn();
		allJobs();
		assertEquals(14, shown().size());
		tap(R.id.linear_layout_near_by_jobs); // the seed user's own location, Shanghai, wished landmark first
		assertEquals(Arrays.asList("Java开发工程师", "客户经理", "数据分析师", "Android开发工程师", "收银客服专员", "平面设计师"), shown());
		tap(R.id.linear_layout_all_job_position);
		assertEquals(14, shown().size());

		tap(R.id.lllandmarkfilter);
		assertEquals(View.VISIBLE, visibility(R.id.relinclude));
		tapRow(R.id.list_option2, 0);
		assertEquals("陆家嘴", ((TextView) results.findViewById(R.id.textView1)).getText().toString());
		assertEquals(Arrays.asList("Java开发工程师", "客户经理"), shown());

		tap(R.id.lllandmarkfilter);
		assertEquals(View.VISIBLE, visibility(R.id.relinclude));
		// btnright switches the panel from landmarks to metro lines and their stations.
		tap(R.id.btnright);
		tapRow(R.id.list_optionlft, 0); // Shanghai line 2
		tapRow(R.id.list_optionryt, 2); // its third station
		assertEquals("张江高科站", ((TextView) results.findViewById(R.id.textView1)).getText().toString());
		assertEquals(Arrays.asList("数据分析师", "Android开发工程师"), shown());

		tap(R.id.llfilterbytime);
		assertEquals(View.VISIBLE, visibility(R.id.rel_option2ryt));
		tapRow(R.id.list_option2ryt, 3); // within 7 days
		// Four jobs remain, more than the two at the station, so the age filter applies to all
		// results rather than to the station's.
		assertEquals(Arrays.asList("Java开发工程师", "数据分析师", "Android开发工程师", "前端开发工程师"), shown());
		// Picking an age also closes the landmark panel.
		assertEquals(View.GONE, visibility(R.id.relinclude));
	}

	@Test
	public void ageRowsCountAndKeepTheJobsYoungerThanTheirLimit() {
		allJobs();
		tap(R.id.llfilterbytime);
		assertEquals(View.VISIBLE, visibility(R.id.relinclude));
		ListView rows = (ListView) results.findViewById(R.id.list_option2ryt);
		List<String> tallies = new ArrayList<>(), kept = new ArrayList<>();
		// For each age row: read the count it shows, apply it, record how many titles remain, then
		// open the panel again for the next row.
		for (int row = 0; row < rows.getAdapter().getCount(); row++) {
			tallies.add(((JobDetailGetSet) rows.getAdapter().getItem(row)).getNoofdays());
			tapRow(R.id.list_option2ryt, row);
			kept.add(String.valueOf(shown().size()));
			tap(R.id.llfilterbytime);
		}
		// jobs are 0, 1, 2, 5, 10, 13, 20, 30, 40, 60, 100, 150, 190 and 200 days old
		assertEquals(Arrays.asList("14", "1", "3", "4", "6", "8", "10", "12"), tallies);
		// Every row keeps the number it shows; row 3, within 7 days, keeps the jobs aged 0, 1, 2
		// and 5 days, so both lists hold "4" there.
		assertEquals(tallies, kept);
	}

	@Test
	public void eachFilterStartsFromAllResultsAndAStationFromTheLineTappedLast() {
		allJobs();
		tapRow(R.id.list_optionlft, 1); // Shanghai line 1
		tapRow(R.id.list_optionryt, 0);
		assertEquals(Arrays.asList("收银客服专员"), shown());
		// The landmark replaces the station filter instead of narrowing it, leaving the one
		// Beijing job.
		tapRow(R.id.list_option2, 3); // 中关村, a landmark of Beijing
		assertEquals(Arrays.asList("前端开发工程师"), shown());
		tapRow(R.id.list_optionryt, 1); // no job at this station
		assertEquals(View.GONE, visibility(R.id.job_details_listview));
		assertEquals(View.VISIBLE, visibility(R.id.txtNoresult));
	}
}
