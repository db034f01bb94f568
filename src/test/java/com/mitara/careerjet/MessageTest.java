/*
 * Tests the message screen's system and job tabs and the message content screen with its reply
 * buttons. rows turns a list into titles marked " *" when the row icon came from the unread
 * drawable, so read state compares as plain lists. open taps a row, follows the intent it starts
 * and waits for the message text. Replies are checked in order. The first reply to a job message
 * closes its screen. A second reply to the same message from another open screen is refused. A
 * message without reply buttons shows its notice bar instead.
 */
package com.mitara.careerjet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvitor.Utilities.Globals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class MessageTest extends AppTest {

	/** The list's rows as shown: each title, with " *" when marked unread. */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			ImageView icon = row.findViewById(R.id.im_icon);
			// The drawable's source resource decides the mark: green_buuon means unread.
			boolean unread = shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.green_buuon;
			rows.add(((TextView) row.findViewById(R.id.txta_title)).getText() + (unread ? " *" : ""));
		}
		return rows;
	}

	/** Taps the row, and opens the message it leads to once its text has come. */
	static MsgContent open(MessageReceived screen, ListView list, int position) {
		// performItemClick with the row view and position as both position and id fires the item
		// listener as a tap would.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return open(shadowOf(screen).getNextStartedActivity());
	}

	static MsgContent open(Intent intent) {
		assertEquals(MsgContent.class.getName(), intent.getComponent().getClassName());
		MsgContent content = start(MsgContent.class, intent);
		TextView text = content.findViewById(R.id.txtMsg);
		// The text arrives after a load, so empty text means it has not come yet.
		waitFor(() -> text.getText().length() > 0);
		return content;
	}

	static boolean shown(MsgContent content, int id) {
		return content.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void tabsListMessagesAndAJobMessageIsAccepted() {
		logIn();
		// The global is set before start, since the screen reads it when created.
		Globals.isSysorJob = "S";
		MessageReceived screen = start(MessageReceived.class);
		ListView sys = screen.findViewById(R.id.lstSysMsg);
		ListView job = screen.findViewById(R.id.lstWrkMsg);
		waitFor(() -> sys.getAdapter() != null && job.getAdapter() != null);
		assertEquals(Arrays.asList("签到送积分活动 *", "系统维护通知 *", "欢迎使用求职助手"), rows(sys));
		assertEquals(Arrays.asList("星辰科技邀请您面试 *", "启明教育邀请您面试 *", "汇丰达金融：简历已查看"), rows(job));

		MsgContent system = open(screen, sys, 0);
		assertEquals("每日签到可获得10积分，积分可参与抽奖。", ((TextView) system.findViewById(R.id.txtMsg)).getText().toString());
		// A system message shows no reply bar.
		assertFalse(shown(system, R.id.llBottom));

		// The company-info label switches to the job tab.
		screen.findViewById(R.id.txtcmpnyinfo).performClick();
		assertEquals(View.VISIBLE, job.getVisibility());
		assertEquals(View.GONE, sys.getVisibility());
		MsgContent invitation = open(screen, job, 0);
		assertTrue(((TextView) invitation.findViewById(R.id.txtMsg)).getText().toString().startsWith("您好，星辰科技"));
		assertTrue(shown(invitation, R.id.llBottom));
		AlertDialog accepted = dialogAfterClick(invitation, R.id.btnAccept);
		assertEquals(str(R.string.JobAccepted), message(accepted));
		accepted.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the dialog's click run its work before isFinishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(invitation.isFinishing());
	}

	@Test
	public void aReloadWithoutJobMessagesEmptiesTheJobTabAndShowsItsNotice() {
		logIn();
		Globals.isSysorJob = "S";
		ActivityController<MessageReceived> controller = Robolectric.buildActivity(MessageReceived.class).setup();
		MessageReceived screen = controller.get();
		ListView job = screen.findViewById(R.id.lstWrkMsg);
		waitFor(() -> job.getAdapter() != null);
		screen.findViewById(R.id.txtcmpnyinfo).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Three rows are laid out here, so the zero later means the drawn rows were cleared.
		assertEquals(3, job.getChildCount());

		// The second user has no job messages.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("UserID", "2").commit();
		controller.pause().resume();
		// With user 2 the reload empties the adapter; the child count then shows the list redrew.
		waitFor(() -> job.getAdapter().getCount() == 0);
		assertEquals(0, job.getChildCount());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.txtNoWork).getVisibility());
	}

	@Test
	public void rejectClosesASecondAnswerIsRefusedAndAMessageWithoutButtonsShowsItsNotice() {
		logIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgContent.class)
				.putExtra("msg", "13").putExtra("tag", "JOB");
		MsgContent first = open(intent);
		// Two screens on the same message, so the second reply meets the first one's result.
		MsgContent second = open(intent);
		AlertDialog rejected = dialogAfterClick(first, R.id.btnReject);
		assertEquals(str(R.string.JobRejected), message(rejected));
		rejected.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(first.isFinishing());
		// The second reply gets the already-applied message and its screen stays open.
		assertEquals(str(R.string.Youalreadyappliedtothisjob), message(dialogAfterClick(second, R.id.btnAccept)));
		assertFalse(second.isFinishing());

		// putExtra replaces msg in the same intent, so message 12 opens with tag JOB still set.
		MsgContent notice = open(intent.putExtra("msg", "12"));
		assertFalse(shown(notice, R.id.llBottom));
		assertTrue(shown(notice, R.id.llNoticeBottom));
		assertEquals("此消息无需回复", ((Button) notice.findViewById(R.id.btnNotic)).getText().toString());
	}
}
