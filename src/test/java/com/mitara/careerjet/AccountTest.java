/*
 * Drives the account screens end to end against the test server: registration, refused
 * registration, password reset and password change. Each step types into fields, clicks, and waits
 * through AppTest's helpers for a toast, a dialog or a started screen. SMS codes are read back
 * with smsCode, since the screens never show them. Tests finish by logging in through Login, so
 * the server's new state is checked as well as each screen's reaction.
 */
package com.mitara.careerjet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zenvitor.Utilities.Generalvalues;
import com.zenvitor.Utilities.Globals;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {
	/**
	 * A phone with no account, so it can register; PHONE belongs to the seed user and is refused.
	 */
	static final String NEW_PHONE = "13700137000";
	/**
	 * Compared verbatim with the toast text, so it must match the screens' wording exactly.
	 */
	static final String CODE_SENT = "请检查您的收件箱的安全码";

	/**
	 * Assumes an explicit intent; an implicit one has no component and throws here.
	 */
	static String screenOf(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void registerShowsSuccessLeadingToProfileAndHome() {
		RegNewUser reg = start(RegNewUser.class);
		type(reg, R.id.et_phone, NEW_PHONE);
		assertEquals(CODE_SENT, toastAfterClick(reg, R.id.iv_getcode));
		assertFalse(Globals.jsonObj.has("idenCode")); // the code only goes to the phone
		type(reg, R.id.et_security, smsCode(NEW_PHONE));
		type(reg, R.id.et_password, "abc123");
		type(reg, R.id.et_confirm_password, "abc123");
		reg.findViewById(R.id.iv_signup).performClick();
		// Signup waits on the server's reply, so the started intent is polled for rather than read
		// at once.
		Intent success = waitForStarted(reg);
		assertEquals(RegisterSuccessful.class.getName(), screenOf(success));
		assertEquals(str(R.string.RegistrationSuccessful), ShadowToast.getTextOfLatestToast());

		// Each button is tried on its own fresh instance built from the same success intent.
		RegisterSuccessful screen = start(RegisterSuccessful.class, success);
		screen.findViewById(R.id.authenticate_button).performClick();
		assertEquals(BuildPersonalProfile.class.getName(), screenOf(shadowOf(screen).getNextStartedActivity()));
		screen = start(RegisterSuccessful.class, success);
		screen.findViewById(R.id.btn_home).performClick();
		assertEquals(HomePage.class.getName(), screenOf(shadowOf(screen).getNextStartedActivity()));

		// the new account is the one left logged in, and it logs in
		String registered = Generalvalues.get_UserID(screen);
		// Logging in with the new credentials must leave the same user id that registration saved.
		assertEquals(HomePage.class.getName(), screenOf(logInAs(NEW_PHONE, "abc123")));
		assertEquals(registered, Generalvalues.get_UserID(screen));
	}

	@Test
	public void registeredPhoneWrongCodeAndExpiredCodeAreRefused() {
		RegNewUser reg = start(RegNewUser.class);
		type(reg, R.id.et_phone, PHONE);
		// The seed phone is already registered, so no code is sent for it.
		assertEquals(str(R.string.phonenumberhasbeenregistered), toastAfterClick(reg, R.id.iv_getcode));

		String ttl = System.setProperty("stub.smsTtlSeconds", "0"); // the code expires at once
		try {
			type(reg, R.id.et_phone, NEW_PHONE);
			assertEquals(CODE_SENT, toastAfterClick(reg, R.id.iv_getcode));
		} finally {
			if (ttl == null) {
				System.clearProperty("stub.smsTtlSeconds");
			} else {
				System.setProperty("stub.smsTtlSeconds", ttl);
			}
		}
		// The passwords are filled in so that only the code can be what the server refuses.
		type(reg, R.id.et_password, "abc123");
		type(reg, R.id.et_confirm_password, "abc123");
		type(reg, R.id.et_security, smsCode(NEW_PHONE) + "0"); // the server tells a wrong code
		assertEquals("错误代码。", toastAfterClick(reg, R.id.iv_signup));
		type(reg, R.id.et_security, smsCode(NEW_PHONE));
		// With the right but expired code, the refusal is the timeout message.
		assertEquals("导入代码超时", toastAfterClick(reg, R.id.iv_signup));
		// Neither refusal started another screen.
		assertNull(shadowOf(reg).getNextStartedActivity());
	}

	@Test
	public void forgottenPasswordIsResetAndOnlyTheNewOneLogsIn() {
		ForgotPassword forgot = start(ForgotPassword.class);
		type(forgot, R.id.et_phone, PHONE);
		// ForgotPassword reports the sent code in a dialog, not a toast.
		assertEquals(str(R.string.checkinbox), message(dialogAfterClick(forgot, R.id.iv_getcode)));
		type(forgot, R.id.et_password, "654321");
		type(forgot, R.id.et_confirm_password, "654321");
		type(forgot, R.id.et_security, smsCode(PHONE) + "0");
		assertEquals("忘记密码，验证码错误", toastAfterClick(forgot, R.id.iv_signup));
		type(forgot, R.id.et_security, smsCode(PHONE));
		forgot.findViewById(R.id.iv_signup).performClick();
		// A successful reset goes to Login along with a toast.
		assertEquals(Login.class.getName(), screenOf(waitForStarted(forgot)));
		assertEquals(str(R.string.passwordchanged), ShadowToast.getTextOfLatestToast());

		assertEquals(HomePage.class.getName(), screenOf(logInAs(PHONE, "654321")));
		// logInAs returns null when Login answers with a toast, as it does for the old password.
		assertNull(logInAs(PHONE, "123456"));
		assertEquals(str(R.string.phonenumberpasswordwrong), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void changedPasswordWithSecurityAnswerAndCodeLogsIn() {
		logInAs(PHONE, "123456"); // leaves the user and the phone saved, as ModifyPassword reads them
		ModifyPassword modify = start(ModifyPassword.class);
		TextView question = modify.findViewById(R.id.txtListQues);
		// The security question arrives from the server after the screen starts, so the test waits
		// until it has text.
		waitFor(() -> question.getText().length() > 0);
		assertEquals("您母亲的姓名是？", question.getText().toString());

		type(modify, R.id.et_phone, PHONE);
		assertEquals(CODE_SENT, toastAfterClick(modify, R.id.iv_getcode));
		type(modify, R.id.edtAnswer, "李娜");
		type(modify, R.id.et_password, "654321");
		type(modify, R.id.et_confirm_password, "654321");
		type(modify, R.id.et_security, smsCode(PHONE) + "0");
		assertEquals("忘记密码，验证码错误", toastAfterClick(modify, R.id.iv_signup));
		type(modify, R.id.et_security, smsCode(PHONE));
		assertEquals("密码修改成功", toastAfterClick(modify, R.id.iv_signup));
		// A successful change finishes ModifyPassword instead of starting another screen.
		assertTrue(modify.isFinishing());
		assertEquals(HomePage.class.getName(), screenOf(logInAs(PHONE, "654321")));
	}
}
