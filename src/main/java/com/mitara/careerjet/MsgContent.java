/*
 * Shows one message fetched from the server and, when the message allows it, lets the user accept
 * or reject it. onCreate reads the message id and tag from the launching intent, sets the
 * accept/reject bar's first visibility from the tag, then requests the message details. Each
 * request runs as a MainAsyncTask that calls back into onPostSuccess with a flag: 1 for details, 2
 * for accept, 3 for reject. onPostSuccess branches on that flag. Request parameters are built in
 * the shared Globals.gNameValuePairs list and each response is parsed into the shared
 * Globals.jsonObj, so both are replaced on every call.
 */
package com.mitara.careerjet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvitor.Utilities.CommonUtilities;
import com.zenvitor.Utilities.Generalvalues;
import com.zenvitor.Utilities.Globals;
import com.jsonfiles.MainAsynListener;
import com.jsonfiles.MainAsyncTask;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MsgContent extends Activity implements MainAsynListener<String>, View.OnClickListener{

	Bundle bundle;
	String msgId, tag;
	TextView txtMsg;
	LinearLayout llBottom;
	Button btnReject, btnAccept,btnNotic;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_content);
		
		// Sets up the action bar with back and home icons, then enables both action bar layouts
		// held statically in CommonUtilities.
		CommonUtilities.actionbarImplement(MsgContent.this, "", "", R.drawable.back, R.drawable.home_icon);
		CommonUtilities.relLayout1.setEnabled(true);
		CommonUtilities.relLayout2.setEnabled(true);
		
		txtMsg = (TextView) findViewById(R.id.txtMsg);
		llBottom = (LinearLayout) findViewById(R.id.llBottom);
		btnReject = (Button) findViewById(R.id.btnReject);
		btnAccept = (Button) findViewById(R.id.btnAccept);
		btnNotic = (Button) findViewById(R.id.btnNotic); 
		
		
		// onClick tells these two apart by comparing the view reference.
		btnAccept.setOnClickListener(this);
		btnReject.setOnClickListener(this);
		
		// "msg" holds the message id sent with every request, and "tag" drives which bottom bar is
		// shown, here and again in the details response.
		bundle = getIntent().getExtras();
		if (bundle != null)
		{
			msgId = bundle.getString("msg");
			tag = bundle.getString("tag");
		}
		
		// System messages have no accept/reject actions
		if(tag.equals("SYS"))
		{
			llBottom.setVisibility(View.GONE);
		}
		else
		{
			llBottom.setVisibility(View.VISIBLE);
		}
		
		// The visibility set above is only a first guess; the details response may override it
		// through showButton.
		getMsgWebservice();
	}
	
	private void getMsgWebservice() {
		if (CommonUtilities.getConnectivityStatus(MsgContent.this)) {
			// A new list replaces the shared one, so parameters from an earlier request are not
			// sent again.
			Globals.gNameValuePairs = new ArrayList<NameValuePair>();
			Globals.gNameValuePairs.add(new BasicNameValuePair("messageId", msgId));
			String strmsg = getResources().getString(R.string.loadingplesewait);
			MainAsyncTask mAsynctask = new MainAsyncTask(MsgContent.this,
					Globals.URLMessage+"get_details", 1, MsgContent.this, true,
					Globals.gNameValuePairs, null, strmsg);
			mAsynctask.execute();
		} else {
			CommonUtilities.openInternetDialog(MsgContent.this);
		}
	}

	/**
	 * Sends actionMethod "1" to action_apply with flag 2; RefuseWebservice posts to the same
	 * endpoint with "0" and flag 3.
	 */
	private void AcceptWebservice() {
		if (CommonUtilities.getConnectivityStatus(MsgContent.this)) {
			Globals.gNameValuePairs = new ArrayList<NameValuePair>();
			
			Globals.gNameValuePairs.add(new BasicNameValuePair("userId", Generalvalues.get_UserID(MsgContent.this)));
			Globals.gNameValuePairs.add(new BasicNameValuePair("messageId", msgId));
			Globals.gNameValuePairs.add(new BasicNameValuePair("actionMethod", "1"));
			
			String strmsg = getResources().getString(R.string.loadingplesewait);
			MainAsyncTask mAsynctask = new MainAsyncTask(MsgContent.this,
					Globals.URLMessage+"action_apply", 2, MsgContent.this, true,
					Globals.gNameValuePairs, null, strmsg);
			mAsynctask.execute();
		} else {
			CommonUtilities.openInternetDialog(MsgContent.this);
		}
	}
	
	
	private void RefuseWebservice() {
		if (CommonUtilities.getConnectivityStatus(MsgContent.this)) {
			Globals.gNameValuePairs = new ArrayList<NameValuePair>();
			Globals.gNameValuePairs.add(new BasicNameValuePair("messageId", msgId ));
			Globals.gNameValuePairs.add(new BasicNameValuePair("userId", Generalvalues.get_UserID(MsgContent.this)));
			Globals.gNameValuePairs.add(new BasicNameValuePair("actionMethod", "0"));
			
			String strmsg = getResources().getString(R.string.loadingplesewait);
			MainAsyncTask mAsynctask = new MainAsyncTask(MsgContent.this,
					Globals.URLMessage+"action_apply", 3, MsgContent.this, true,
					Globals.gNameValuePairs, null, strmsg);
			mAsynctask.execute();
		} else {
			CommonUtilities.openInternetDialog(MsgContent.this);
		}
	}
	@Override
	public void onPostError(int flag, int error) {
		
	}

	/**
	 * Nothing happens when isSuccess is false or result is null. Any missing key or bad JSON
	 * throws, is caught below and only printed, leaving the screen as it was.
	 */
	@Override
	public void onPostSuccess(String result, int flag, boolean isSuccess) {
		
		if (isSuccess) {
			if (result != null) {
				try {

					Globals.jsonObj = new JSONObject(result);
					
					if(flag == 1)
					{
						// Only result "100" fills in the message text.
						if (Globals.jsonObj.getString("result").equals("100")) {
							if (Globals.jsonObj.getJSONObject("message") != null && !Globals.jsonObj.getJSONObject("message").equals("null")) {
								txtMsg.setText(Globals.jsonObj.getJSONObject("message").getString("messageContent").trim());
							}
						}
						// The server's showButton wins over the tag. For example, tag "SYS" with
						// showButton "1" still shows accept/reject. Otherwise the notice bar
						// appears only for tag "JOB", labelled with the server's notice text.
						if(Globals.jsonObj.getJSONObject("message").getString("showButton").equals("1"))
						{
							llBottom.setVisibility(View.VISIBLE);
							findViewById(R.id.llNoticeBottom).setVisibility(View.GONE);
						}
						else
						{
							llBottom.setVisibility(View.GONE);
							if(tag.equals("JOB"))
							{
								findViewById(R.id.llNoticeBottom).setVisibility(View.VISIBLE);
								btnNotic.setText(Globals.jsonObj.getJSONObject("message").getString("notice").trim());
							}
						}
					}
					else if(flag == 2)
					{
						// On "100" the local DialogBox is shown, whose OK closes this screen. Any
						// other result shows the already-applied message through
						// CommonUtilities.DialogBox.
						if (Globals.jsonObj.getString("result").equals("100")) {
							DialogBox(getString(R.string.JobAccepted));
						}
						else
						{
							CommonUtilities.DialogBox(MsgContent.this, getString(R.string.Youalreadyappliedtothisjob));
						}
					}
					else
					{
						if (Globals.jsonObj.getString("result").equals("100")) {
							DialogBox(getString(R.string.JobRejected));
						}
						else
						{
							CommonUtilities.DialogBox(MsgContent.this, getString(R.string.requestoutoftime));
						}
					}
					

				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}
		}
	}

	/**
	 * Pressing OK finishes the activity, so a successful accept or reject returns the user to the
	 * previous screen.
	 */
	public void DialogBox(String strMessage) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MsgContent.this);
		alertDialogBuilder.setMessage(strMessage);
		alertDialogBuilder.setPositiveButton(getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
	
	public void onLeftClick(View v)
	{
		finish();
	}
	
	/**
	 * Home action: hands off to Globals.Home with this activity.
	 */
	public void onRightClick(View v)
	{
		Globals.Home(MsgContent.this);
	}

	@Override
	public void onClick(View v) {
		
		if(v == btnAccept)
		{
			AcceptWebservice();
		}

		// Both checks run on every click. Since a view can match at most one button, at most one
		// request is sent.
		if(v == btnReject)
		{
			RefuseWebservice();
		}
	}
	
}
