/*
 * Signs a user in: the login button checks that both fields are filled, encodes spaces, hashes the
 * password and posts userName and userPass to the login endpoint through MainAsyncTask, and
 * onPostSuccess reads the reply's result code. On code 100 the returned user id is stored in
 * Generalvalues and Globals, the remember-password checkbox decides whether the password is kept,
 * and HomePage opens. onResume refills the fields from those saved values, so getIDs must have
 * bound the views in onCreate first. Guest entry stores an empty user id instead, and a touch
 * outside a focused text field hides the keyboard.
 */
package com.mitara.careerjet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenvitor.Utilities.CommonUtilities;
import com.zenvitor.Utilities.ConnectionDetector;
import com.zenvitor.Utilities.Generalvalues;
import com.zenvitor.Utilities.Globals;
import com.jsonfiles.MainAsynListener;
import com.jsonfiles.MainAsyncTask;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends Activity implements MainAsynListener<String> {
	/**
	 * Built during field initialisation with this activity, and queried only once, in getIDs, to
	 * decide whether the no-connection dialog appears.
	 */
	ConnectionDetector cd = new ConnectionDetector(this);
	Boolean isInternetPresent = false;
	EditText et_username, et_password;
	public static final String MyPREFERENCES = "MyPrefs";
	ImageView btn_login, btn_guest, btn_forgotPWD, btn_register;
	/**
	 * username and password hold the field text with spaces replaced by %20 and are set on each
	 * login click; userid holds the id from a successful reply.
	 */
	String username,userid,result, password;
	CheckBox checkBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		// Binds every view used below; the click listeners and onResume dereference these fields,
		// so this call has to come before them.
		getIDs();	
		btn_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(Login.this,RegNewUser.class);
				startActivity(in);
			}
		});

		// Listeners for the buttons clicks
		btn_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Getting Values from the EditText boxes
				username = et_username.getText().toString()
						.replace(" ", "%20");
				// Spaces become %20 before hashing as well, so "my pass" is hashed as "my%20pass",
				// and only that hash is sent.
				password = et_password.getText().toString()
						.replace(" ", "%20");
				
				// Validating login values
				if (username.equalsIgnoreCase("")) {
					Toast.makeText(Login.this, "用户名要求", Toast.LENGTH_SHORT)
							.show();
				} else if (password.equalsIgnoreCase("")) {
					Toast.makeText(Login.this, "需要密码", Toast.LENGTH_SHORT)
							.show();

				} else {
					// Globals.gNameValuePairs is static state that other screens also fill, so a
					// fresh list is built for each request rather than appended to.
					Globals.gNameValuePairs = new ArrayList<NameValuePair>();
					Globals.gNameValuePairs.add(new BasicNameValuePair("userName",
							username));
					Globals.gNameValuePairs.add(new BasicNameValuePair("userPass",
							md5(password)));
					// Service code 1 is the only code onPostSuccess acts on; the string resource
					// is the loading text shown while the request runs.
					MainAsyncTask mat=new MainAsyncTask(Login.this, Globals.URL
							+ "login", 1, Login.this, true,
							Globals.gNameValuePairs, null,getResources().getString(R.string.loadingplesewait));
					mat.execute();
					} 
			}
		});

		// Listener for the forgotPassword link click
		btn_forgotPWD.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ForgotPassword class called
				Intent in = new Intent(Login.this, ForgotPassword.class);
				startActivity(in);
			}

		});

		// Guest User Click, empty User ID stored
		btn_guest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Homepage called
				Generalvalues.set_UserID(Login.this, "");
				Intent in = new Intent(Login.this, HomePage.class);
				startActivity(in);
			}
		});
	}

	private void getIDs() {

		// ActionBar
		CommonUtilities.actionbarImplement(this,getString(R.string.login_title), "", 0,0);
      
		// Checked once at creation; if offline, the dialog's OK button finishes this activity.
		isInternetPresent = cd.isConnectingToInternet();
		if (!isInternetPresent) {
			showAlertDialog(Login.this, getResources().getString(R.string.NoInternetpresence),getResources().getString(R.string.NoInternetpresence), false);
		}
		checkBox = (CheckBox) findViewById(R.id.checkBox1);
	  	checkBox.setText(getResources().getString(R.string.Rememberpassword));
		// EditTexts
		et_username = (EditText) findViewById(R.id.et_username);
		et_password = (EditText) findViewById(R.id.et_password);

		// Buttons
		btn_login = (ImageView) findViewById(R.id.btn_login);
		btn_guest = (ImageView) findViewById(R.id.btn_guest);
		btn_forgotPWD = (ImageView) findViewById(R.id.btn_forgotPWD);
		btn_register = (ImageView) findViewById(R.id.btn_register);
	}
	@Override
		protected void onResume() {
			super.onResume();
			// These values are written by onPostSuccess after a successful login: the username is
			// saved either way, the password only when the box was ticked.
			Boolean s = Generalvalues.get_savedChecked(Login.this);
			Log.e("CHECKED","<><><><><><<>"+s );
			if (s == true) {
			checkBox.setChecked(s);
			et_username.setText(Generalvalues.get_savedPhone(Login.this));
			et_password.setText(Generalvalues.get_savedPassword(Login.this));
		} else {
			// Unticked case: the saved username is kept, no password is shown and the box is left
			// clear.
			checkBox.setChecked(s);
			et_username.setText(Generalvalues.get_savedPhone(Login.this));
			et_password.setText("");
			checkBox.setChecked(false);
		}
			
	}

	public void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		// The OK button closes this whole activity, not just the dialog, and any exception thrown
		// by show() is swallowed, so the screen stays up without the dialog.
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		// Setting Dialog Title
		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);

		// Setting alert dialog button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		
			// showing alert message
			try {
				alertDialog.show();
			} 
			catch(Exception e)
			{
				
			}

		

	}



	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		// Focus is sampled before the normal dispatch because the touch may move focus; the
		// keyboard is only considered when a text field was focused before the touch.
		View v = getCurrentFocus();
		boolean ret = super.dispatchTouchEvent(event);

		if (v instanceof EditText) {
			View w = getCurrentFocus();
			int scrcoords[] = new int[2];
			w.getLocationOnScreen(scrcoords);
			// Converts the raw screen point into the focused view's parent coordinates so it can
			// be compared with getLeft and getTop. Example: a view at screen x 100 with left 20,
			// touched at raw x 90, gives 90 + 20 - 100 = 10, which is left of 20, so the touch
			// counts as outside.
			float x = event.getRawX() + w.getLeft() - scrcoords[0];
			float y = event.getRawY() + w.getTop() - scrcoords[1];

			Log.d("Activity", "Touch event " + event.getRawX() + ","
					+ event.getRawY() + " " + x + "," + y + " rect "
					+ w.getLeft() + "," + w.getTop() + "," + w.getRight() + ","
					+ w.getBottom() + " coords " + scrcoords[0] + ","
					+ scrcoords[1]);
			// The soft keyboard is dismissed only when the finger lifts and the point lies outside
			// the focused view's bounds; taps inside the field keep it open.
			if (event.getAction() == MotionEvent.ACTION_UP
					&& (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w
							.getBottom())) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getCurrentFocus()
						.getWindowToken(), 0);
			}
		}
		return ret;
	}

	@Override
	public void onPostSuccess(String result, int serviceCode, boolean isSucess) {
		try {
			
			// A failed or null reply falls through silently, and the form stays as entered.
			if ((isSucess == true) && (result != null)) {
				Globals.jsonObj = new JSONObject(result);

				if (serviceCode == 1) {
					// Each known result code maps to its own message; any other code gets the
					// generic try-again toast.
					result = Globals.jsonObj.getString("result");
					// All Validations
					if (result.equals("2002")) {
						Toast.makeText(this, R.string.numbernotexists, Toast.LENGTH_SHORT).show();

					} else if (result.equals("1001")) {
						Toast.makeText(this, "Missing Parameter",
								Toast.LENGTH_SHORT).show();

					} else if (result.equals("2003")) {
						Toast.makeText(this, R.string.phonenumberpasswordwrong,
								Toast.LENGTH_SHORT).show();

					} else if (result.equals("100")) {
						// If userId is absent, getString throws JSONException, which reaches the
						// catch below and shows the try-again toast without storing anything.
						userid = Globals.jsonObj.getString("userId");
						Generalvalues.set_UserID(Login.this, userid);
						Globals.userid=userid;
						
						// Shared Preference for Storing the Previous Values and
						// then to autofill
						if(checkBox.isChecked()==true)
						{
							Log.e("USENAMWE","<><><><><><<>");
							Generalvalues.set_savedPhone(Login.this, et_username.getText().toString().trim());
							Generalvalues.set_savedPassword(Login.this, et_password.getText().toString().trim());
							Generalvalues.set_savedChecked(Login.this, true);
						}
						else
						{
							Generalvalues.set_savedPassword(Login.this, "");
							Generalvalues.set_savedChecked(Login.this, false);
						}
						
						// Runs after both branches, so the username is prefilled on the next visit
						// even when remember-password is off.
						Generalvalues.set_savedPhone(Login.this, et_username.getText().toString().trim());

						Intent in2 = new Intent(Login.this, HomePage.class);
						startActivity(in2);
					} else {
						Toast.makeText(this, getResources().getString(R.string.pleasetryagain),
								Toast.LENGTH_SHORT).show();

					}
				} 
			}
		} catch (JSONException e) {
			// Malformed JSON or a missing result key ends here with the generic retry message.
			e.printStackTrace();
			Toast.makeText(this, getResources().getString(R.string.pleasetryagain), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onPostError(int code, int errorCode) {

	}

	// MD5 password hash
	public static String md5(final String s) {
		MessageDigest digest = null;
		try {
			// Create MD5 Hash
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		digest.update(s.getBytes());
		byte messageDigest[] = digest.digest();

		// Create Hex String
		StringBuffer hexString = new StringBuffer();
		for (int i = 0; i < messageDigest.length; i++) {
			// Masking with 0xFF stops sign extension: byte -1 would otherwise format as ffffffff
			// but becomes ff, and byte 10 formats as a and is padded to 0a, so every byte takes
			// exactly two characters.
			String h = Integer.toHexString(0xFF & messageDigest[i]);
			while (h.length() < 2)
				h = "0" + h;
			hexString.append(h);
		}
		return hexString.toString();
	}
 
}
