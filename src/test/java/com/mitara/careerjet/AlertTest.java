/*
 * Checks the message alerts from two sides. One side is the settings toggles, whose states persist
 * and which start or stop MessageService. The other is the service itself, polling the server and
 * posting notifications. Requests run on AsyncTask's serial executor and their replies on the main
 * looper, so the tests alternate idling that looper with waiting on the executor.
 */
package com.mitara.careerjet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ToggleButton;

import com.zenvitor.Utilities.Globals;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AlertTest extends AppTest {
	final Application app = RuntimeEnvironment.getApplication();

	/** The four toggles as shown, "1" for on. */
	static String toggles(SettingAct settings) {
		String states = "";
		for (int id : new int[] {R.id.toggle1, R.id.toggle2, R.id.toggle3, R.id.toggle4}) {
			// Read from toggle1 to toggle4, so "1100" means the first two are on.
			states += ((ToggleButton) settings.findViewById(id)).isChecked() ? "1" : "0";
		}
		return states;
	}

	/** The class of the service started next (and forgets the others), or null. */
	String startedService() {
		// Robolectric queues every started service; clearing after reading leaves only starts made
		// after this call for the next check.
		Intent next = shadowOf(app).getNextStartedService();
		shadowOf(app).clearStartedServices();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void togglesKeepTheirStateAndStartOrStopTheAlerts() {
		SettingAct settings = start(SettingAct.class);
		settings.findViewById(R.id.toggle1).performClick();
		// Turning on the first toggle starts nothing; the second starts MessageService.
		assertNull(startedService());
		settings.findViewById(R.id.toggle2).performClick();
		assertEquals(MessageService.class.getName(), startedService());

		settings = start(SettingAct.class);
		// A new SettingAct shows the saved states.
		assertEquals("1100", toggles(settings));
		// Drops any start caused by opening the settings again, so the HomePage checks see only
		// their own.
		startedService();
		start(HomePage.class); // a guest
		// With nobody logged in, HomePage does not start the service.
		assertNull(startedService());
		logIn();
		start(HomePage.class);
		assertEquals(MessageService.class.getName(), startedService());

		settings.findViewById(R.id.toggle4).performClick();
		// The fourth toggle clears the other three and stops the service.
		assertEquals("0001", toggles(settings));
		assertEquals(MessageService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals("0001", toggles(start(SettingAct.class)));
		startedService();
		start(HomePage.class);
		// With the alerts off, HomePage starts no service even for a logged-in user.
		assertNull(startedService());
	}

	/** Runs the main looper until the requests sent so far have been answered. */
	static void waitForReplies() {
		// Idling first lets queued ticks start their tasks before the marker below is queued
		// behind them.
		shadowOf(Looper.getMainLooper()).idle();
		AtomicBoolean done = new AtomicBoolean();
		AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true)); // runs after the requests queued before it
		waitFor(done::get);
		// The last idle delivers the onPostExecute callbacks that the finished tasks posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of the notifications shown. */
	List<String> notified() {
		List<String> texts = new ArrayList<>();
		for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
			texts.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
		}
		// Sorted, so comparisons do not depend on the order in which the service posted them.
		texts.sort(null);
		return texts;
	}

	@Test
	public void serviceNotifiesUnreadMessagesOfEnabledKindsOnceOnlyForALoggedInUser() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		prefs.edit().putBoolean("T3", true).commit(); // job messages only
		Globals.userid = USER_ID; // left over from an earlier login; nobody is logged in now
		Globals.boolService = true;
		// startCommand runs the first tick at once; it finds no saved UserID and sends nothing.
		Robolectric.buildService(MessageService.class).create().startCommand(0, 1);
		waitForReplies();
		assertEquals(0, notified().size());

		logIn();
		// Advancing one interval fires the next tick, which now finds the saved user.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MessageService.INTERVAL));
		waitForReplies();
		assertEquals(Arrays.asList("启明教育邀请您面试", "星辰科技邀请您面试"), notified());

		NotificationManager manager = app.getSystemService(NotificationManager.class);
		Notification tapped = shadowOf(manager).getAllNotifications().get(0);
		manager.cancelAll(); // the user clears them
		prefs.edit().putBoolean("T2", true).commit(); // and turns on system messages
		// The next tick sees the same job messages still unread, but the service's notified set
		// stops them repeating, so only the system messages appear.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MessageService.INTERVAL));
		waitForReplies();
		assertEquals(Arrays.asList("签到送积分活动", "系统维护通知"), notified());

		try {
			// Sending the first notification's intent acts as a tap and must start
			// MessageReceived.
			tapped.contentIntent.send();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		assertEquals(MessageReceived.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
