/*
 * Lists a user's messages in two tabs, system and job, loaded from the get_all message endpoint
 * with the stored user id each time onResume runs. getIds binds the views and picks the starting
 * tab from Globals.isSysorJob, and onClick switches tabs by swapping text colours, bottom markers,
 * lists and empty-list notices. onPostSuccess clears and refills the two ArrayLists from the
 * reply's sysMessage and jobMessage arrays, attaches MessageAdapters and sets the notices. Tapping
 * an entry opens MsgContent with that entry's message id and a SYS or JOB tag, and the two action
 * bar handlers close the screen or go home.
 */
package com.mitara.careerjet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.Adapter.MessageAdapter;
import com.Ralvivik.Model2;
import com.zenvitor.Utilities.CommonUtilities;
import com.zenvitor.Utilities.Generalvalues;
import com.zenvitor.Utilities.Globals;
import com.jsonfiles.MainAsynListener;
import com.jsonfiles.MainAsyncTask;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MessageReceived extends Activity implements View.OnClickListener,
		MainAsynListener<String> {
	ListView lstSysMsg, lstWrkMsg;
	TextView txtjobdetail, txtcmpnyinfo;
	/**
	 * Backing data for the two lists; the same instances are cleared and refilled on each reply,
	 * so item clicks index exactly the entries the adapters show.
	 */
	ArrayList<Model2> arrSySmsg, arrJobMsg;
	MessageAdapter adapter;
	/**
	 * A scratch reference while parsing; a new Model2 is created for every entry, so no two list
	 * slots share an object.
	 */
	Model2 pojo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_received);
		getIds();

		// Listener for system messages listview item
		lstSysMsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes arrSySmsg, the list the system adapter was built from, so the
				// tapped row and the id passed on match.
				startActivity(new Intent(MessageReceived.this,
						MsgContent.class).putExtra("msg",
						arrSySmsg.get(position).getMsgId()).putExtra("tag", "SYS"));
			}
		});

		// Listener for work messages listview item
		lstWrkMsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				startActivity(new Intent(MessageReceived.this,
						MsgContent.class).putExtra("msg",
						arrJobMsg.get(position).getMsgId()).putExtra("tag", "JOB"));
			}
		});
	}

	private void getIds() {

		// ActionBar
		CommonUtilities.actionbarImplement(this, getString(R.string.news),
				"", R.drawable.back, R.drawable.home_icon);
		CommonUtilities.relLayout1.setEnabled(true);
		CommonUtilities.relLayout2.setEnabled(true);


		// TextViews
		txtjobdetail = (TextView) findViewById(R.id.txtjobdetail);
		txtcmpnyinfo = (TextView) findViewById(R.id.txtcmpnyinfo);

		// Listviews
		lstSysMsg = (ListView) findViewById(R.id.lstSysMsg);
		lstWrkMsg = (ListView) findViewById(R.id.lstWrkMsg);

		// ArrayList init
		arrSySmsg = new ArrayList<Model2>();
		arrJobMsg = new ArrayList<Model2>();

		// Listeners
		txtjobdetail.setOnClickListener(this);
		txtcmpnyinfo.setOnClickListener(this);

		// If SysClicked on homepage
		if (Globals.isSysorJob.equals("S")) {

			txtjobdetail.setTextColor(getResources().getColor(
					R.color.layoutblue));
			txtcmpnyinfo.setTextColor(getResources().getColor(R.color.black));

			// VISIBLITY
			findViewById(R.id.Tab_Bottom1).setVisibility(View.VISIBLE);
			findViewById(R.id.Tab_Bottom2).setVisibility(View.GONE);

			lstSysMsg.setVisibility(View.VISIBLE);
			lstWrkMsg.setVisibility(View.GONE);

			// The empty notice is shown up front; onPostSuccess hides it once entries arrive.
			findViewById(R.id.txtNoSys).setVisibility(View.VISIBLE);
			findViewById(R.id.txtNoWork).setVisibility(View.GONE);
		}

		// If JobClicked on homepage
		if (Globals.isSysorJob.equals("J")) {
			txtjobdetail.setTextColor(getResources().getColor(R.color.black));
			txtcmpnyinfo.setTextColor(getResources().getColor(
					R.color.layoutblue));

			// VISIBLITY
			findViewById(R.id.Tab_Bottom1).setVisibility(View.GONE);
			findViewById(R.id.Tab_Bottom2).setVisibility(View.VISIBLE);

			lstSysMsg.setVisibility(View.GONE);
			lstWrkMsg.setVisibility(View.VISIBLE);

			findViewById(R.id.txtNoSys).setVisibility(View.GONE);
			findViewById(R.id.txtNoWork).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		// Runs on every return to this screen, for example back from MsgContent, so both lists are
		// fetched again.
		super.onResume();

		// Calling func
		getMessageWebService();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// CLick on TextView
		switch (v.getId()) {

		// SysMessages textview on top click
		case R.id.txtjobdetail:
			txtjobdetail.setTextColor(getResources().getColor(
					R.color.layoutblue));
			txtcmpnyinfo
					.setTextColor(getResources().getColor(R.color.black));

			// VISIBILTY
			findViewById(R.id.Tab_Bottom1).setVisibility(View.VISIBLE);
			findViewById(R.id.Tab_Bottom2).setVisibility(View.GONE);

			lstSysMsg.setVisibility(View.VISIBLE);
			lstWrkMsg.setVisibility(View.GONE);

			// The other tab's notice is always hidden; this tab's notice is only forced on when
			// its list is empty, otherwise it keeps whatever onPostSuccess set.
			findViewById(R.id.txtNoWork).setVisibility(View.GONE);

			if (arrSySmsg.size() < 1) {
				findViewById(R.id.txtNoSys).setVisibility(View.VISIBLE);
			}
			break;

		// JobMessages textview on top click
		case R.id.txtcmpnyinfo:
			txtjobdetail
					.setTextColor(getResources().getColor(R.color.black));
			txtcmpnyinfo.setTextColor(getResources().getColor(
					R.color.layoutblue));

			//VISIBLITY
			findViewById(R.id.Tab_Bottom1).setVisibility(View.GONE);
			findViewById(R.id.Tab_Bottom2).setVisibility(View.VISIBLE);

			lstSysMsg.setVisibility(View.GONE);
			lstWrkMsg.setVisibility(View.VISIBLE);

			findViewById(R.id.txtNoSys).setVisibility(View.GONE);
			if (arrJobMsg.size() < 1) {
				findViewById(R.id.txtNoWork).setVisibility(View.VISIBLE);
			}
			break;
		}

	}

	private void getMessageWebService() {
		// Offline, only the connectivity dialog appears, and both lists keep their last contents.
		if (CommonUtilities.getConnectivityStatus(MessageReceived.this)) {

			// Value Passing
			Globals.gNameValuePairs = new ArrayList<NameValuePair>();
			// A guest session sends the empty user id that the login screen stores for guests.
			Globals.gNameValuePairs.add(new BasicNameValuePair("userId",
					Generalvalues.get_UserID(this)));
			// Task code 1 comes back to onPostSuccess, which does not check it.
			MainAsyncTask mat = new MainAsyncTask(MessageReceived.this,
					Globals.URLMessage + "get_all", 1, this, true,
					Globals.gNameValuePairs, null, getResources().getString(R.string.loadingplesewait));
			mat.execute();

		} else {
			CommonUtilities.openInternetDialog(MessageReceived.this);
		}
	}

	@Override
	public void onPostSuccess(String result, int taskCode, boolean isSuccess) {

		try {
			if (isSuccess && result != null) {
				// Both lists are emptied as soon as any successful reply arrives, even if its
				// result code is not 100 or parsing fails later, so stale entries never survive a
				// reload.
				arrSySmsg.clear();
				arrJobMsg.clear();

				Globals.jsonObj = new JSONObject(result);

				// Valid Content
				if (Globals.jsonObj.getString("result").equals("100")) {

					// Extracting System Messages Array
					Globals.jsonArray = Globals.jsonObj
							.getJSONArray("sysMessage");
					// isNull(0) is true both for an empty array and when the first element is JSON
					// null, and either way the whole array is skipped; for example [] or [null,
					// {...}] adds nothing.
					if (!Globals.jsonArray.isNull(0)) {
						for (int i = 0; i < Globals.jsonArray.length(); i++) {
							pojo = new Model2();
							// Each entry must carry messageId, messageTitle, messageIsRead and
							// messageTime; a missing key throws, ends parsing through the catch
							// below, and keeps only the entries added so far.
							pojo.setMsgId(Globals.jsonArray.getJSONObject(i)
									.getString("messageId").trim());
							pojo.setMsgTitle(Globals.jsonArray.getJSONObject(i)
									.getString("messageTitle").trim());
							pojo.setMessageIsRead(Globals.jsonArray
									.getJSONObject(i).getString("messageIsRead")
									.trim());
							pojo.setMsgTime(Globals.jsonArray.getJSONObject(i)
									.getString("messageTime").trim());
							arrSySmsg.add(pojo);
						}
					}

					// Extracting Jobs Messages Array
					Globals.jsonArray = Globals.jsonObj
							.getJSONArray("jobMessage");
					if (!Globals.jsonArray.isNull(0)) {
						for (int i = 0; i < Globals.jsonArray.length(); i++) {
							pojo = new Model2();
							pojo.setMsgId(Globals.jsonArray.getJSONObject(i)
									.getString("messageId").trim());
							pojo.setMsgTitle(Globals.jsonArray.getJSONObject(i)
									.getString("messageTitle").trim());
							pojo.setMessageIsRead(Globals.jsonArray
									.getJSONObject(i).getString("messageIsRead")
									.trim());
							pojo.setMsgTime(Globals.jsonArray.getJSONObject(i)
									.getString("messageTime").trim());
							arrJobMsg.add(pojo);
						}
					}

					// A fresh adapter is attached on each reply that has entries; with none, any
					// earlier adapter stays on the list and the notice is shown.
					if (arrSySmsg.size() > 0) {
						findViewById(R.id.txtNoSys).setVisibility(View.GONE);
						adapter = new MessageAdapter(MessageReceived.this,
								arrSySmsg);
						lstSysMsg.setAdapter(adapter);
					} else {
						findViewById(R.id.txtNoSys).setVisibility(View.VISIBLE);
					}

					if (arrJobMsg.size() > 0) {
						findViewById(R.id.txtNoWork).setVisibility(View.GONE);
						adapter = new MessageAdapter(MessageReceived.this,
								arrJobMsg);
						lstWrkMsg.setAdapter(adapter);
					} else if (lstWrkMsg.getVisibility() == View.VISIBLE) {
						// On the system tab, the job tab's click shows this notice instead.
						findViewById(R.id.txtNoWork).setVisibility(View.VISIBLE);
					}
				}
			}

		} catch (Exception e) {

		}
		// The lists were cleared above, also behind adapters from an earlier load that stay on
		// the lists when this reply set no new ones.
		if (lstSysMsg.getAdapter() != null) {
			((MessageAdapter) lstSysMsg.getAdapter()).notifyDataSetChanged();
		}
		if (lstWrkMsg.getAdapter() != null) {
			((MessageAdapter) lstWrkMsg.getAdapter()).notifyDataSetChanged();
		}
	}

	@Override
	public void onPostError(int taskCode, int errorCode) {

	}

	public void onLeftClick(View v) {
		// Closes only this screen, returning to whichever activity started it.
		finish();
	}

	public void onRightClick(View v) {
		// Leaves through Globals.Home instead of finish(), so what happens to this activity is
		// decided there.
		Globals.Home(this);
	}
}
