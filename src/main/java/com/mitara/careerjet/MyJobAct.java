/*
 * Menu screen for the user's jobs. Three tappable rows each open another screen: application
 * feedback, invitations or job history. Before opening the invitation list it sets the shared
 * Globals.InvitationTagNum to "1".
 */
package com.mitara.careerjet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenvitor.Utilities.CommonUtilities;
import com.zenvitor.Utilities.Globals;

public class MyJobAct extends Activity implements View.OnClickListener {

	RelativeLayout rlFeed, rlInvite, rlHistory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_job);

		CommonUtilities.actionbarImplement(MyJobAct.this, "", "",
				R.drawable.back, R.drawable.home_icon);
		// Enables both shared action bar layouts, as the message screen does.
		CommonUtilities.relLayout1.setEnabled(true);
		CommonUtilities.relLayout2.setEnabled(true);

		rlFeed = (RelativeLayout) findViewById(R.id.relMain);
		rlInvite = (RelativeLayout) findViewById(R.id.relMainInvite);
		rlHistory = (RelativeLayout) findViewById(R.id.relMainHstory);

		rlFeed.setOnClickListener(this);
		rlInvite.setOnClickListener(this);
		rlHistory.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Each tap compares against the stored row references and starts at most one activity.
		if (v == rlFeed) {
			startActivity(new Intent(MyJobAct.this,
					JobApplicationFeedBack.class));
		}
		if (v == rlInvite) {
			// Set before startActivity, so the value is already in place when the invitation list
			// starts.
			Globals.InvitationTagNum = "1";
			startActivity(new Intent(MyJobAct.this, InvitationList.class));
		}
		if (v == rlHistory) {
			startActivity(new Intent(MyJobAct.this, JobHistory.class));
		}

	}

	public void onLeftClick(View v) {
		finish();
	}

	public void onRightClick(View v) {
		Globals.Home(MyJobAct.this);
	}
}
