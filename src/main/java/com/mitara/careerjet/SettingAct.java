/*
 * Keeps four message-alert toggles in the default SharedPreferences under keys T1 to T4 and keeps
 * MessageService in step with them. Toggle 4 works as the opposite of the others: switching it on
 * unchecks toggles 1 to 3 and stops the service, while switching on toggle 1, 2 or 3 unchecks
 * toggle 4. Switching on toggle 2 or 3 starts the service at once. onPause checks the stored
 * values again and runs the service only when T2 or T3 is set and T4 is not, with
 * Globals.boolService holding the same on or off value.
 */
package com.mitara.careerjet;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.zenvitor.Utilities.CommonUtilities;
import com.zenvitor.Utilities.Globals;
import com.jsonfiles.MainAsynListener;

public class SettingAct extends Activity implements MainAsynListener<String>,
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	SharedPreferences preferences;
	/**
	 * One editor is reused for every write; commit() after each put stores the value before the
	 * next line runs.
	 */
	SharedPreferences.Editor editor;
	ToggleButton toggle1, toggle2, toggle3, toggle4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		getIDs();

	}

	private void getIDs() {

		CommonUtilities.actionbarImplement(SettingAct.this,
				getString(R.string.Messagealerts), "", R.drawable.back,
				R.drawable.home_icon);
		CommonUtilities.relLayout1.setEnabled(true);
		CommonUtilities.relLayout2.setEnabled(true);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();

		toggle1 = (ToggleButton) findViewById(R.id.toggle1);
		toggle2 = (ToggleButton) findViewById(R.id.toggle2);
		toggle3 = (ToggleButton) findViewById(R.id.toggle3);
		toggle4 = (ToggleButton) findViewById(R.id.toggle4);
		// Listeners are attached before the saved states are applied, so when a saved state
		// differs from the layout's initial state the handler runs: a saved T2 of true starts the
		// service and writes T4 false as soon as the screen opens.
		toggle1.setOnCheckedChangeListener(this);
		toggle2.setOnCheckedChangeListener(this);
		toggle3.setOnCheckedChangeListener(this);
		toggle4.setOnCheckedChangeListener(this);
		
		// set toggle status
		if (preferences.getBoolean("T1", false))
			toggle1.setChecked(true);
		else
			toggle1.setChecked(false);

		if (preferences.getBoolean("T2", false))
			toggle2.setChecked(true);
		else
			toggle2.setChecked(false);

		if (preferences.getBoolean("T3", false))
			toggle3.setChecked(true);
		else
			toggle3.setChecked(false);

		if (preferences.getBoolean("T4", false))
			toggle4.setChecked(true);
		else
			toggle4.setChecked(false);

	}

	@Override
	public void onPostSuccess(String result, int flag, boolean isSucess) {

	}

	@Override
	public void onPostError(int flag, int error) {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onPause() {
		super.onPause();
		// For example T2 on with T4 off starts the service, while T1 alone stops it, because T1
		// plays no part in this condition.
		if ((preferences.getBoolean("T2", false) || (preferences.getBoolean(
				"T3", false))) && !preferences.getBoolean("T4", false)) {
			Globals.boolService = true;
			startService(new Intent(SettingAct.this, MessageService.class));
		} else {
			Globals.boolService = false;
			stopService(new Intent(SettingAct.this, MessageService.class));
		}
	}
	public void onLeftClick(View view){
		finish();
	}
	public void onRightClick(View view){
		Globals.Home(SettingAct.this);
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each branch writes only its own key, plus T4 when an alert toggle is switched on.
		if (buttonView == toggle1) {
			if (isChecked) {
				editor.putBoolean("T1", true).commit();
				editor.putBoolean("T4", false).commit(); // selecting an alert option turns toggle 4 off
				// Unchecking toggle 4 runs this handler again for toggle 4 with false, which
				// writes T4 false a second time.
				toggle4.setChecked(false);
			} else
				editor.putBoolean("T1", false).commit();
		}
		if (buttonView == toggle2) {
			// Unlike toggle 1, switching on toggle 2 or 3 also starts the service right away
			// rather than waiting for onPause.
			if (isChecked) {
				editor.putBoolean("T2", true).commit();
				editor.putBoolean("T4", false).commit();
				toggle4.setChecked(false);
				Globals.boolService = true;
				startService(new Intent(SettingAct.this, MessageService.class));
			} else
				editor.putBoolean("T2", false).commit();
		}
		if (buttonView == toggle3) {
			if (isChecked) {
				editor.putBoolean("T3", true).commit();
				editor.putBoolean("T4", false).commit();
				toggle4.setChecked(false);
				Globals.boolService = true;
				startService(new Intent(SettingAct.this, MessageService.class));
			} else
				editor.putBoolean("T3", false).commit();
		}
		if (buttonView == toggle4) {
			if (isChecked) {
				editor.putBoolean("T4", true).commit();
				// Each uncheck runs the handler for that toggle with false, which writes its key
				// false without starting the service; stopService then runs after all three are
				// cleared.
				toggle1.setChecked(false);
				toggle2.setChecked(false);
				toggle3.setChecked(false);
				Globals.boolService = false;
				stopService(new Intent(SettingAct.this, MessageService.class));
			} else
				editor.putBoolean("T4", false).commit();
		}
	}

}
