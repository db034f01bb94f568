/*
 * Tests the invitation list's four tabs (waiting, accepted, refused, expired) and answering a
 * waiting invitation from the job detail screen. The controller and screen are fields the helpers
 * share. open builds them, and answerFirst pauses the list while the detail screen runs and
 * resumes it afterwards, so the list reloads with the answer applied. The offline test cuts the
 * network while the list is paused. It checks that rows already shown still open their own
 * invitation and that tapping a tab label empties that tab.
 */
package com.mitara.careerjet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import com.Ralvivik.JobDetailGetSet;
import com.zenvitor.Utilities.Globals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class InvitationTest extends AppTest {

	/**
	 * Held so the helpers can pause and resume the list around the detail screen.
	 */
	ActivityController<InvitationList> controller;
	InvitationList screen;

	void open() {
		logIn();
		// The global tab number is set before the screen is built, and the waiting list is the one
		// checked as loaded.
		Globals.InvitationTagNum = "1";
		controller = Robolectric.buildActivity(InvitationList.class).setup();
		screen = controller.get();
		waitFor(() -> rows(R.id.lstInvited) == 2);
	}

	int rows(int list) {
		return ((ListView) screen.findViewById(list)).getCount();
	}

	void showTab(int tab) {
		screen.findViewById(tab).performClick();
		// The progress bar going away marks the tab's load as done.
		waitFor(() -> screen.findViewById(R.id.prgrsbar).getVisibility() == View.GONE);
	}

	/** Opens the first waiting invitation, answers it with the button, and comes back to the list. */
	void answerFirst(int button, int message) {
		tapRow((ListView) screen.findViewById(R.id.lstInvited), 0);
		Intent intent = waitForStarted(screen);
		// The list is paused while the detail screen is in front; resuming it after the answer
		// makes it reload.
		controller.pause();
		DetailJobInfo detail = start(DetailJobInfo.class, intent);
		waitFor(() -> !text(detail, R.id.txtposition).isEmpty());
		// An invitation shows the accept and reject bar and hides the usual bottom bar.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.llBottom).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.relbotom).getVisibility());
		detail.findViewById(button).performClick();
		pressOkOn(detail.getString(message));
		assertTrue(detail.isFinishing());
		controller.resume();
	}

	@Test
	public void fourTabsAndAnAcceptedInvitationMovesToTheAcceptedTab() {
		open();
		int[][] tabs = { { R.id.txtAccepted, R.id.lstAccepted, 1 }, { R.id.txtRefused, R.id.lstRefused, 1 },
				{ R.id.txtExpired, R.id.lstExpired, 1 }, { R.id.txtinvitation, R.id.lstInvited, 2 } };
		// Each entry is a tab label, its list and that list's expected rows; the list must become
		// visible and hold that many.
		for (int[] tab : tabs) {
			showTab(tab[0]);
			assertEquals(View.VISIBLE, screen.findViewById(tab[1]).getVisibility());
			assertEquals(tab[2], rows(tab[1]));
		}
		// Waiting past its time limit, the oldest invitation is in the expired tab.
		ListView expired = (ListView) screen.findViewById(R.id.lstExpired);
		assertEquals("课程顾问", ((JobDetailGetSet) expired.getAdapter().getItem(0)).getJobName());

		answerFirst(R.id.btnAccept, R.string.invitationaccepted);
		// The accepted tab goes from 1 to 2 rows, and the screen switches to it.
		waitFor(() -> rows(R.id.lstAccepted) == 2);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.lstAccepted).getVisibility());
		assertEquals(1, rows(R.id.lstInvited));
	}

	@Test
	public void refusingAndAcceptingTheLastLeavesNoWaitingInvitation() {
		open();
		// Starting from two waiting: refusing one leaves one, and accepting that one leaves none
		// with the no-data notice.
		answerFirst(R.id.btnReject, R.string.invitationrefused);
		waitFor(() -> rows(R.id.lstRefused) == 2);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.lstRefused).getVisibility());

		showTab(R.id.txtinvitation);
		assertEquals(1, rows(R.id.lstInvited));
		answerFirst(R.id.btnAccept, R.string.invitationaccepted);
		waitFor(() -> rows(R.id.lstAccepted) == 2);
		showTab(R.id.txtinvitation);
		assertEquals(0, rows(R.id.lstInvited));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.txtNoData).getVisibility());
	}

	@Test
	public void offlineTheListKeepsToTheRowsItShows() {
		open();
		ListView invited = (ListView) screen.findViewById(R.id.lstInvited);
		tapRow(invited, 0);
		waitForStarted(screen);
		controller.pause();
		// A null active network makes the device look offline to code asking the connectivity
		// manager.
		shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		controller.resume();
		// Back on the list with no connection: the rows shown still open their own invitation.
		String second = ((JobDetailGetSet) invited.getAdapter().getItem(1)).getInvitationId();
		tapRow(invited, 1);
		assertEquals(second, waitForStarted(screen).getStringExtra("InviteId"));

		// Its label tapped while offline, the shown tab is emptied for the reload: no stale rows stay.
		screen.findViewById(R.id.txtinvitation).performClick();
		// getChildCount counts laid-out rows, so zero means nothing stays drawn, not just an empty
		// adapter.
		assertEquals(0, invited.getChildCount());
	}
}
