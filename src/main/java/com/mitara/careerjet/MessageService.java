/*
 * Runs a repeating poll on a handler created with the service. Each tick may start one
 * MainAsyncTask for the saved user, and its reply comes back to onPostSuccess, which turns unread
 * messages into notifications. The notified set lasts as long as the service, so each message
 * notifies once even while the server keeps reporting it unread. onStartCommand restarts the loop
 * and onDestroy removes it, so a stopped service stops polling.
 */
package com.mitara.careerjet;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.jsonfiles.MainAsynListener;
import com.jsonfiles.MainAsyncTask;
import com.zenvitor.Utilities.Globals;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Polls message/get_all while Globals.boolService is true and a user is logged in, and posts one
 * notification for each unread message of a kind whose alert is on (T2 system messages, T3 job
 * messages). A tap on a notification opens MessageReceived.
 */
public class MessageService extends Service implements MainAsynListener<String> {
	/**
	 * One minute between ticks; AlertTest advances the main looper by this amount to reach the
	 * next tick.
	 */
	static final long INTERVAL = 60 * 1000;
	private static final String CHANNEL = "messages";

	private final Handler handler = new Handler();
	/**
	 * Ids carry an S or J prefix, so a system and a job message with the same messageId stay
	 * apart. The set is held only in memory, so a recreated service notifies still-unread messages
	 * again.
	 */
	private final Set<String> notified = new HashSet<String>();
	private SharedPreferences preferences;

	private final Runnable poll = new Runnable() {
		@Override
		public void run() {
			// The saved UserID preference, not Globals.userid, decides whether anyone is logged
			// in; an empty string means nobody.
			String userId = preferences.getString("UserID", "");
			if (Globals.boolService && !userId.equals("")) {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("userId", userId));
				new MainAsyncTask(MessageService.this, Globals.URLMessage + "get_all", 1, MessageService.this, false,
						params, null, "").execute();
			}
			// Rescheduled on every tick whether or not a request went out, so setting boolService
			// or logging in later resumes polling without a restart.
			handler.postDelayed(this, INTERVAL);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// From API 26 a notification is only shown on an existing channel, so the channel is
		// created before any poll.
		if (Build.VERSION.SDK_INT >= 26) {
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
					new NotificationChannel(CHANNEL, getString(R.string.news), NotificationManager.IMPORTANCE_DEFAULT));
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Removing first stops repeated start commands from running two loops side by side; the
		// first tick then runs at once.
		handler.removeCallbacks(poll);
		handler.post(poll);
		// START_STICKY asks the system to recreate a killed service, and its next onStartCommand
		// restarts the loop.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(poll);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onPostSuccess(String result, int code, boolean isSuccess) {
		try {
			JSONObject reply = new JSONObject(result);
			// A missing "result" key throws and is caught below, like any reply other than "100".
			if (!reply.getString("result").equals("100")) {
				return;
			}
			// The T2 and T3 flags are read on every reply, so changing them takes effect at the
			// next poll.
			if (preferences.getBoolean("T2", false)) {
				notifyUnread(reply.optJSONArray("sysMessage"), "S");
			}
			if (preferences.getBoolean("T3", false)) {
				notifyUnread(reply.optJSONArray("jobMessage"), "J");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void notifyUnread(JSONArray messages, String kind) throws Exception {
		// optJSONArray gives null for a missing or non-array key, and the null check then skips
		// the loop.
		for (int i = 0; messages != null && i < messages.length(); i++) {
			JSONObject message = messages.getJSONObject(i);
			String id = kind + message.getString("messageId");
			// add returns false for an id already seen, so a message notifies at most once. A read
			// message is never added and can still notify if it later comes back unread.
			if (message.getString("messageIsRead").equals("0") && notified.add(id)) {
				// All these PendingIntents share request code 0 and an identical intent, so each
				// notification opens the same MessageReceived screen.
				PendingIntent open = PendingIntent.getActivity(this, 0,
						new Intent(this, MessageReceived.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
						PendingIntent.FLAG_UPDATE_CURRENT);
				Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(this, CHANNEL)
						: new Notification.Builder(this);
				// The notification id is the hash of the prefixed id, so each message gets its own
				// slot; two ids with equal hashes would replace each other.
				Notification notification = builder.setSmallIcon(R.drawable.home_icon)
						.setContentTitle(getString(R.string.news)).setContentText(message.getString("messageTitle"))
						.setContentIntent(open).setAutoCancel(true).build();
				((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(id.hashCode(), notification);
			}
		}
	}

	@Override
	public void onPostError(int code, int errorCode) {
	}
}
