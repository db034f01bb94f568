/*
 * Shows the confirmation screen after a registration or, when started with the extra "tag" set to
 * "Certify", after a certification submission. That tag picks the header and button labels, hides
 * the home button and decides where both buttons go. In the default case the first button opens
 * BuildPersonalProfile in a cleared task and the home button calls Globals.Home. In the Certify
 * case the first button just closes the screen.
 */
package com.mitara.careerjet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zenvitor.Utilities.CommonUtilities;
import com.zenvitor.Utilities.ConnectionDetector;
import com.zenvitor.Utilities.Globals;

public class RegisterSuccessful extends Activity {
	Button authenticate_button,btn_home;
	TextView header;
	// Internet detector
	Boolean isInternetPresent = false;
	// Connection detector class
	ConnectionDetector cd = new ConnectionDetector(this);
	/**
	 * The empty default keeps the equals checks valid when the activity starts without extras, as
	 * it does from RegNewUser.
	 */
	String tag = "";
	Bundle bundle;   
	  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_register_successful);
		CommonUtilities.actionbarImplement(RegisterSuccessful.this,
				getString(R.string.register_successfulltitle), "", R.drawable.back,
				R.drawable.home_icon);
		CommonUtilities.relLayout1.setEnabled(true);
		CommonUtilities.relLayout2.setEnabled(true);
		isInternetPresent = cd.isConnectingToInternet();
		// Check for Network connections
		if (!isInternetPresent) {
			// As in the registration form, the dialog's button calls finish(), so without a
			// connection this screen closes.
			showAlertDialog(RegisterSuccessful.this, "没有互联网存在",
					"没有互联网存在",false);
		}
		authenticate_button= (Button)findViewById(R.id.authenticate_button);
		header=(TextView)findViewById(R.id.imageView2);
		btn_home= (Button)findViewById(R.id.btn_home);
		authenticate_button.setText(R.string.authentication);
		btn_home.setText(R.string.backtohome);
		header.setText(R.string.RegistrationSuccessful);
		// Extras are read after the default labels are set, so the Certify values replace them.
		bundle = getIntent().getExtras();
		if (bundle != null) {
			tag = bundle.getString("tag");
			if (tag.equals("Certify")) {
				authenticate_button.setText(R.string.continueupload);
				btn_home.setText(R.string.carryout);
				btn_home.setVisibility(View.GONE);
				header.setText(R.string.submittedsuccessfully);
			}
		}
		authenticate_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// open the profile builder unless coming from certification
				if (tag.equals("Certify")) {
				} else {
					// CLEAR_TASK together with NEW_TASK removes the activities already in the
					// task, so back from the profile screen cannot reach this screen or the
					// registration form.
					startActivity(new Intent(RegisterSuccessful.this,
							BuildPersonalProfile.class)
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}
				finish();
			}
		});
		
		btn_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// This branch is reached only if the button is shown, and Certify mode hides it at
				// 469.
				if (tag.equals("Certify")) {
					Globals.tabNumber = "3";
					startActivity(new Intent(RegisterSuccessful.this,
							Search_Activity.class));
				} else {
					Globals.Home(RegisterSuccessful.this);
				}
				finish();
			}
		});
		
	}
	/**
	 * Goes through onBackPressed, which here only finishes the activity.
	 */
	public void onLeftClick(View view){
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	public void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		// Setting Dialog Title
		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);

		// Setting alert dialog button
		alertDialog.setButton("行", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		// Showing Alert Message
		try {
			alertDialog.show();
		} catch (Exception e) {
		}
	}
	/**
	 * Leaves for the home screen without finishing this activity.
	 */
	public void onRightClick(View view){
		Globals.Home(RegisterSuccessful.this);
	}
}
