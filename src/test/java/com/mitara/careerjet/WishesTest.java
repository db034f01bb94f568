/*
 * Checks the job wishes screen: it loads the saved wishes into six rows, each row's spinner dialog
 * changes one, and btnDetermine saves them so that a new screen shows the new values. shown
 * returns the six row texts in the same order as rows, entries and picked.
 */
package com.mitara.careerjet;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.zenvitor.Utilities.Globals;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class WishesTest extends AppTest {

	private static String[] shown(BuildAdvanceProfile screen) {
		return new String[]{screen.txtWorkplaceeend.getText().toString(), screen.txtPositiontypeend.getText().toString(),
				screen.txtIndtypeend.getText().toString(), screen.txtSalarytypeend.getText().toString(),
				screen.txtsublocationtypeend.getText().toString(), screen.txtlandmarkktypeend.getText().toString()};
	}

	@Test
	public void theWishesLoadEachRowPicksAndSaveStoresThem() {
		logIn();
		// Clearing the flag and the landmarks lets the wait below tell when the screen has loaded
		// them again.
		Globals.boolJobWantedOptWebServiceHit = false;
		Globals.arrlandmark.clear();
		BuildAdvanceProfile screen = start(BuildAdvanceProfile.class);
		waitFor(() -> !Globals.arrlandmark.isEmpty());
		assertArrayEquals(new String[]{"上海", "软件工程师", "互联网/IT", "8000-12000元", "陆家嘴", "陆家嘴站"}, shown(screen));

		View[] rows = {screen.relWorkplace, screen.relpositiontype, screen.relIndtype, screen.relSalarytype,
				screen.relsublocationtype, screen.rellandmarkktype};
		int[] entries = {2, 3, 2, 5, 4, 6};
		String[] picked = {"北京", "会计", "金融", "12000元以上", "中关村", "中关村站"};
		for (int row = 0; row < rows.length; row++) {
			rows[row].performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // a frame, for the spinner's layout pass
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entries[row]);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// The lambda needs an effectively final copy of the loop index.
			int at = row;
			waitFor(() -> shown(screen)[at].equals(picked[at]));
		}
		screen.btnDetermine.performClick();
		waitFor(() -> "信息已保存".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

		// The wait on row 0 covers the reload; all six rows must then hold the picked values.
		BuildAdvanceProfile again = start(BuildAdvanceProfile.class);
		waitFor(() -> shown(again)[0].equals("北京"));
		assertArrayEquals(picked, shown(again));
	}
}
