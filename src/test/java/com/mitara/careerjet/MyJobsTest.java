/*
 * Exercises the logged-in job screens: the application feedback list, the viewing history and the
 * hub that row four of the profile opens. Each test logs in, starts a screen and waits for its
 * list adapter before reading rows through cell. The hub test clicks each of the hub's three rows
 * in turn and checks which screen each one launches.
 */
package com.mitara.careerjet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvitor.Utilities.Globals;

import org.junit.Test;

public class MyJobsTest extends AppTest {

	/**
	 * Builds the row view fresh from the adapter with no recycled view, so the text comes from the
	 * adapter's own binding; a wrong id gives a NullPointerException or ClassCastException rather
	 * than an empty string.
	 */
	static String cell(ListView list, int row, int id) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void feedbackListsApplicationsAndOpensOne() {
		logIn();
		JobApplicationFeedBack feedback = start(JobApplicationFeedBack.class);
		ListView list = (ListView) feedback.findViewById(R.id.lstfeedback);
		// Reading the adapter before it is set would throw NullPointerException in the asserts
		// below.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("汇丰达金融服务有限公司", cell(list, 0, R.id.txtdetails1));
		assertEquals("客户经理", cell(list, 0, R.id.txtdetails2));
		assertEquals("已查看", cell(list, 0, R.id.txtbelowright));

		tapRow(list, 0);
		// The detail screen is started with the intent the feedback screen launched on the tap, so
		// it receives whatever extras that row put in it.
		DetailJobInfo detail = start(DetailJobInfo.class, waitForStarted(feedback));
		waitFor(() -> text(detail, R.id.txtposition).equals("客户经理"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.txtApplyed).getVisibility());
	}

	@Test
	public void aJobViewedWhileLoggedInLeadsTheHistory() {
		logIn();
		JobInfoTest.openJob("1");
		JobHistory history = start(JobHistory.class);
		ListView list = (ListView) history.findViewById(R.id.lsthistory);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Java开发工程师", cell(list, 0, R.id.txtdetails1));
		assertEquals("客户经理", cell(list, 1, R.id.txtdetails1));
	}

	@Test
	public void profileRowFourLeadsToFeedbackInvitationsAndHistory() {
		logIn();
		Globals.InvitationTagNum = "3";
		Intent next = profileRow(4);
		assertEquals(MyJobAct.class.getName(), next.getComponent().getClassName());
		MyJobAct hub = start(MyJobAct.class, next);
		int[] rows = { R.id.relMain, R.id.relMainInvite, R.id.relMainHstory };
		Class<?>[] screens = { JobApplicationFeedBack.class, InvitationList.class, JobHistory.class };
		for (int i = 0; i < rows.length; i++) {
			hub.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		}
		// After the hub opens and its rows are clicked, InvitationTagNum reads "1" and not the "3"
		// set before.
		assertEquals("1", Globals.InvitationTagNum);
	}
}
