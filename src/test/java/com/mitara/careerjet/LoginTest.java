package com.mitara.careerjet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LoginTest extends AppTest {

	@Test
	public void rememberedLoginReachesHomeAndFillsBothFields() {
		ActivityController<Login> controller = Robolectric.buildActivity(Login.class).setup();
		Login login = controller.get();
		((EditText) login.findViewById(R.id.et_username)).setText(PHONE);
		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		((CheckBox) login.findViewById(R.id.checkBox1)).setChecked(true);
		login.findViewById(R.id.btn_login).performClick();
		Intent home = waitForStarted(login);
		assertEquals(HomePage.class.getName(), home.getComponent().getClassName());

		Login again = start(Login.class);
		assertEquals(PHONE, ((EditText) again.findViewById(R.id.et_username)).getText().toString());
		assertEquals("123456", ((EditText) again.findViewById(R.id.et_password)).getText().toString());
	}
}
