package com.mitara.careerjet;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvitor.Utilities.Globals;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Starts the stand-in server, resets its state before each test, and waits for replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/** The seed user, ready to log in with the password 123456. */
	static final String USER_ID = "1";
	static final String PHONE = "13800138000";

	@Before
	public void resetServer() throws Exception {
		StubServer.ensureStarted();
		HttpURLConnection reset = (HttpURLConnection) new URL(Globals.HOST + "/stub/reset").openConnection();
		reset.setRequestMethod("POST");
		if (reset.getResponseCode() != 200) {
			fail("stub reset failed");
		}
		reset.disconnect();
	}

	/** Logs the seed user in, as Login leaves the preferences after a successful login. */
	static void logIn() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("UserID", USER_ID).commit();
		Globals.userid = USER_ID;
	}

	/** Runs the main looper until the condition holds, while replies come in from the server. */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits for the screen to start another one, and returns that intent. */
	static Intent waitForStarted(Activity activity) {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	static <T extends Activity> T start(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	// -- lists, alerts and the profile tab, for the job detail, follow, invitation and my-jobs tests --

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Taps a row of the list, as the list itself would report it. */
	static void tapRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
	}

	/** Waits for an alert with this message and presses its button. */
	static void pressOkOn(String message) {
		waitFor(() -> {
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			return alert != null && alert.isShowing() && message.equals(String.valueOf(shadowOf(alert).getMessage()));
		});
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the profile tab of the logged-in user, taps its menu row and returns the screen it starts. */
	static Intent profileRow(int row) {
		Globals.tabNumber = "3";
		Search_Activity profile = start(Search_Activity.class);
		ListView rows = (ListView) profile.findViewById(R.id.listprofile);
		waitFor(() -> rows.getAdapter() != null);
		tapRow(rows, row);
		return waitForStarted(profile);
	}

	// ---- account and message screens ----

	static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** The last code the SMS gateway (the stand-in) texted to the phone. */
	static String smsCode(String phone) {
		try (InputStream in = new URL(Globals.HOST + "/stub/sms?userName=" + phone).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Logs in through the Login screen: the intent it then started, or null when it showed a toast. */
	static Intent logInAs(String phone, String password) {
		Login login = start(Login.class);
		type(login, R.id.et_username, phone);
		type(login, R.id.et_password, password);
		int toasts = ShadowToast.shownToastCount();
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > toasts || shadowOf(login).peekNextStartedActivity() != null);
		return shadowOf(login).getNextStartedActivity();
	}

	/** Clicks the view, waits for the toast that follows and returns its text. */
	static String toastAfterClick(Activity screen, int id) {
		int toasts = ShadowToast.shownToastCount();
		screen.findViewById(id).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Clicks the view, waits for the message dialog (not a progress one) that follows and returns it. */
	static AlertDialog dialogAfterClick(Activity screen, int id) {
		int shown = ShadowDialog.getShownDialogs().size();
		screen.findViewById(id).performClick();
		AlertDialog[] found = new AlertDialog[1];
		waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size())) {
				if (d instanceof AlertDialog && !(d instanceof ProgressDialog)) {
					found[0] = (AlertDialog) d;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	static String message(AlertDialog dialog) {
		return String.valueOf(shadowOf(dialog).getMessage());
	}
}
