/*
 * Tests the login screen: remembering credentials with the checkbox, the messages for an unknown
 * phone and a wrong password, and guest entry. The remember test logs in twice. With the box
 * ticked, a new login screen refills phone and password. With it unticked, only the phone comes
 * back and the box stays clear. The guest test checks that the home screen's points and profile
 * buttons raise a log-in-first dialog and start nothing.
 */
package com.mitara.careerjet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

	@Test
	public void rememberedLoginFillsBothFieldsUntickedOnlyThePhone() {
		ActivityController<Login> controller = Robolectric.buildActivity(Login.class).setup();
		Login login = controller.get();
		((EditText) login.findViewById(R.id.et_username)).setText(PHONE);
		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		((CheckBox) login.findViewById(R.id.checkBox1)).setChecked(true);
		login.findViewById(R.id.btn_login).performClick();
		// A successful login starts the home screen.
		Intent home = waitForStarted(login);
		assertEquals(HomePage.class.getName(), home.getComponent().getClassName());

		// A fresh Login screen shows what the last login saved.
		Login again = start(Login.class);
		assertEquals(PHONE, ((EditText) again.findViewById(R.id.et_username)).getText().toString());
		assertEquals("123456", ((EditText) again.findViewById(R.id.et_password)).getText().toString());

		((CheckBox) again.findViewById(R.id.checkBox1)).setChecked(false);
		again.findViewById(R.id.btn_login).performClick();
		assertEquals(HomePage.class.getName(), waitForStarted(again).getComponent().getClassName());
		Login third = start(Login.class);
		assertEquals(PHONE, ((EditText) third.findViewById(R.id.et_username)).getText().toString());
		assertEquals("", ((EditText) third.findViewById(R.id.et_password)).getText().toString());
		assertFalse(((CheckBox) third.findViewById(R.id.checkBox1)).isChecked());
	}

	@Test
	public void unknownPhoneAndWrongPasswordShowTheirMessages() {
		// Null from logInAs goes with a failed login here, and the latest toast tells which
		// failure.
		assertNull(logInAs("13700137000", "123456"));
		assertEquals(str(R.string.numbernotexists), ShadowToast.getTextOfLatestToast());
		assertNull(logInAs(PHONE, "654321"));
		assertEquals(str(R.string.phonenumberpasswordwrong), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void guestReachesHomeWherePointsAndProfileAskToLogInFirst() {
		// A saved user is in place, so guest entry is checked with one present.
		logIn(); // someone logged in before
		Login login = start(Login.class);
		login.findViewById(R.id.btn_guest).performClick();
		Intent home = shadowOf(login).getNextStartedActivity();
		assertEquals(HomePage.class.getName(), home.getComponent().getClassName());

		HomePage page = start(HomePage.class, home);
		// Each of the two buttons must show the log-in-first dialog.
		for (int button : new int[] {R.id.home_button, R.id.profile_button}) {
			AlertDialog dialog = dialogAfterClick(page, button);
			assertEquals(str(R.string.pleaseloginfirst), message(dialog));
			dialog.dismiss();
		}
		// Neither button started a screen.
		assertNull(shadowOf(page).getNextStartedActivity());
	}
}
