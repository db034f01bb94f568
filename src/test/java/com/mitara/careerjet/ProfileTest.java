/*
 * Covers the profile tab: it shows the user's name, points, location and picture, each list row
 * opens its screen, row 6 opens a chooser dialog, and the bottom button logs out. The loop clicks
 * rows by position and compares each started intent with the expected screen class.
 */
package com.mitara.careerjet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.Button;

import com.zenvitor.Utilities.Globals;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ProfileTest extends AppTest {

	@Test
	public void profileTabShowsTheSummaryOpensEachRowAndLogsOut() {
		logIn();
		Globals.tabNumber = "3";
		Search_Activity tab = start(Search_Activity.class);
		waitFor(() -> tab.txtname.getText().toString().equals("张伟"));
		assertEquals("120", tab.txtPoints.getText().toString());
		assertEquals("上海市浦东新区世纪大道100号", tab.txtlocation.getText().toString());
		waitFor(() -> tab.im_profilepic.getDrawable() != null);

		// Indexed by list position; null marks row 6, which opens a dialog instead of a screen and
		// is tested after the loop.
		Class<?>[] rows = {BuildPersonalProfile.class, CerificationLst.class, ModifyPassword.class, CompanyFollow.class,
				MyJobAct.class, BuildAdvanceProfile.class, null, MessageReceived.class, SettingAct.class};
		for (int row = 0; row < rows.length; row++) {
			if (rows[row] == null) {
				continue;
			}
			shadowOf(tab.listprofile).performItemClick(row);
			// getNextStartedActivity removes the intent it returns, so each row is checked against
			// its own launch.
			assertEquals(rows[row].getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
		}
		shadowOf(tab.listprofile).performItemClick(6);
		Dialog chooser = ShadowDialog.getLatestDialog();
		assertEquals("离职", ((Button) chooser.findViewById(R.id.btn2)).getText().toString());
		chooser.findViewById(R.id.btn2).performClick();
		// Choosing btn2 closes the chooser.
		assertFalse(chooser.isShowing());

		tab.btnBottom.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent login = waitForStarted(tab);
		assertEquals(Login.class.getName(), login.getComponent().getClassName());
		// Logout leaves UserID as an empty string; had it been removed, the null default would
		// come back instead.
		assertEquals("", PreferenceManager.getDefaultSharedPreferences(tab).getString("UserID", null));
	}
}
