/*
 * Registers a new user by phone number in two network steps: the get-code button asks the server
 * to send an SMS security code, then the sign-up button sends the same number, an MD5 hash of the
 * password and the code. Both requests go through MainAsyncTask with this activity as listener,
 * sharing the static Globals.gNameValuePairs list and Globals.jsonObj. Their replies return to
 * onPostSuccess, where tag 2 marks the code request and tag 1 marks registration. The fields phone
 * and codeSent carry state from the first step to the second, so sign-up is refused until a code
 * request has returned "100". A successful registration stores the user id, clears the saved login
 * values and opens RegisterSuccessful.
 */
package com.mitara.careerjet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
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

/**
 * The activity is its own MainAsyncTask listener; the integer tag passed with each request is the
 * only thing telling the two replies apart in onPostSuccess.
 */
public class RegNewUser extends Activity implements MainAsynListener<String> {
	ImageView iv_penguin, iv_wechat, iv_qq, iv_getcode, iv_signup;
	EditText et_phone, et_security, et_password, et_confirm_password;
	TextView text1,text2,text3,text4,bottom;
	/**
	 * phone keeps the number as it was when get-code was last tapped; phoneReg is read again at
	 * sign-up and must equal it, so a code cannot be requested for one number and used to register
	 * another.
	 */
	String phone, security, phoneReg, password;
	ProgressDialog progressDialog;
	String msg, result;
	JSONObject json;
	// Internet detector
	Boolean isInternetPresent = false;
	// Connection detector class
	ConnectionDetector cd = new ConnectionDetector(this);
	/**
	 * Becomes true only when a code request returns "100" and is never reset, so a later failed
	 * code request still leaves sign-up open.
	 */
	Boolean codeSent= false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before any content is set, so it stays ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_reg_new_user);
		CommonUtilities.actionbarImplement(RegNewUser.this,
				getString(R.string.registertitle), "", R.drawable.back, 0);
		CommonUtilities.relLayout1.setEnabled(true);
		// Check for Network connections
		isInternetPresent = cd.isConnectingToInternet();
		// The dialog's only button calls finish(), so with no connection the user is sent back out
		// of this screen.
		if (!isInternetPresent) {
			showAlertDialog(RegNewUser.this, getResources().getString(R.string.NoInternetpresence),
					getResources().getString(R.string.NoInternetpresence),false);
		}
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		text4 = (TextView) findViewById(R.id.text4);
		bottom= (TextView)findViewById(R.id.bottom);
		bottom.setText(getResources().getString(R.string.Youcanloginusingthefollowingways));
		iv_penguin = (ImageView) findViewById(R.id.iv_penguin);
		iv_wechat = (ImageView) findViewById(R.id.iv_wechat);
		iv_qq = (ImageView) findViewById(R.id.iv_qq);
		iv_getcode = (ImageView) findViewById(R.id.iv_getcode);
		iv_signup = (ImageView) findViewById(R.id.iv_signup);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_security = (EditText) findViewById(R.id.et_security);
		et_password = (EditText) findViewById(R.id.et_password);
		et_confirm_password = (EditText) findViewById(R.id.et_confirm_password);

		iv_getcode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Spaces become "%20" before the length check, so each space counts as three
				// characters: "12345 67890" (11 chars) becomes "12345%2067890" (13 chars).
				phone = et_phone.getText().toString().replace(" ", "%20");
				
	
				if (phone.equalsIgnoreCase("")) {
					msg = getResources().getString(R.string.correctphonenumber);
					DialogBox(msg);
	
				} 
				else if(phone.length()<11){
					// Only a minimum of 11 characters is checked; longer input and non-digits go
					// through to the server.
					DialogBox(getResources().getString(R.string.correctphonenumber));
				}
				else {
					if (CommonUtilities.getConnectivityStatus(RegNewUser.this)) {
						// A fresh list replaces the shared static one so that parameters from an
						// earlier request, such as userPass, are not sent along.
						Globals.gNameValuePairs = new ArrayList<NameValuePair>();
						Globals.gNameValuePairs.add(new BasicNameValuePair("userName",
								phone));
						// Tag 2 sends the reply to the code-request branch of onPostSuccess.
						new MainAsyncTask(RegNewUser.this, Globals.URL + "register_send_sms",
								2, RegNewUser.this, true,
								Globals.gNameValuePairs, null, "").execute();
					} else {
						CommonUtilities.openInternetDialog(RegNewUser.this);
					}
				}
			}
		});
		// The three social login icons only show a short placeholder toast.
		iv_penguin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Toast.makeText(RegNewUser.this,"进行中", Toast.LENGTH_SHORT).show();
			}
		});
		
		iv_wechat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Toast.makeText(RegNewUser.this,"进行中", Toast.LENGTH_SHORT).show();
			}
		});
		
		iv_qq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Toast.makeText(RegNewUser.this,"进行中", Toast.LENGTH_SHORT).show();
			}
		});

		
		iv_signup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Without a successful code request, none of the fields are read and the user only
				// sees the get-code prompt at 204.
				if(codeSent){
					phoneReg = et_phone.getText().toString().replace(" ", "%20");
					security = et_security.getText().toString().replace(" ", "%20");
					// The password is %20-encoded before hashing, so a space in it is hashed as
					// the three characters "%20".
					password = et_password.getText().toString().replace(" ", "%20");
					String confirm_password = et_confirm_password.getText().toString().replace(" ", "%20");
				
	
				// Checks run in order and stop at the first failure, each showing one dialog; an
				// empty field and a short field give the same phone message.
				if(phoneReg.equalsIgnoreCase("")){
					DialogBox(getResources().getString(R.string.correctphonenumber));
				}
				else if(phoneReg.length()<11){
					DialogBox(getResources().getString(R.string.correctphonenumber));
				}
				else if(!phoneReg.equals(phone))
				{
					// Both values carry the same %20 encoding, so this compares the number exactly
					// as it was sent for the code.
					DialogBox(getResources().getString(R.string.correctphonenumber));		
				}
				else if (security.equalsIgnoreCase("")) {
					msg = "所需的安全码";
					DialogBox(msg);

				} else if (password.equalsIgnoreCase("")) {
					msg = "需要密码";
					DialogBox(msg);

				} else if(password.length() < 6) {
					// The minimum of six is counted after encoding, so "ab cd" (5 chars) passes as
					// "ab%20cd" (7 chars).
					msg = "请输入最少六位的密码";
					DialogBox(msg);
				}

				 else if (confirm_password.equalsIgnoreCase("")) {
					msg = "确认密码要求";
					DialogBox(msg);

				} else if (!confirm_password.equals(password)) {
					// The match is exact and case-sensitive, whereas the emptiness checks above
					// use equalsIgnoreCase against "".
					msg = "密码不匹配";
					DialogBox(msg);

				}
				
				else {
					if (CommonUtilities.getConnectivityStatus(RegNewUser.this)) {
						Globals.gNameValuePairs = new ArrayList<NameValuePair>();
						Globals.gNameValuePairs.add(new BasicNameValuePair("userName",
								phoneReg));
						// Only the lowercase hex MD5 of the password is sent, never the typed
						// text.
						Globals.gNameValuePairs.add(new BasicNameValuePair("userPass",
								md5(password)));
						Globals.gNameValuePairs.add(new BasicNameValuePair("idenCode",
								security));
						// Tag 1 sends the reply to the registration branch of onPostSuccess; a
						// loading message is passed for this request only.
						new MainAsyncTask(RegNewUser.this, Globals.URL + "register",
								1, RegNewUser.this, true,
								Globals.gNameValuePairs, null, getResources()
										.getString(R.string.loadingplesewait))
								.execute();
					} else {
						CommonUtilities.openInternetDialog(RegNewUser.this);
					}
				}
				
				}
				else
				{
					DialogBox(getResources().getString(R.string.Getsecuritycodetocontinue));	
				}
			}
			
		});

	}

	@Override
	public void onBackPressed() {
		finish();
	}
	/**
	 * The status argument does not change the dialog; its button closes the activity, and any
	 * exception from show() is dropped, so the dialog may simply not appear.
	 */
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

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Focus is captured before super handles the event, because that dispatch can move focus
		// to another view.
		View v = getCurrentFocus();
		boolean ret = super.dispatchTouchEvent(ev);

		if (v instanceof EditText) {
			View w = getCurrentFocus();
			int scrcoords[] = new int[2];
			w.getLocationOnScreen(scrcoords);
			// Converts the raw screen touch into the field's parent coordinates: with the field at
			// screen x 100, left 20 and raw x 150, x = 150 + 20 - 100 = 70, which is inside when
			// 20 <= 70 < right.
			float x = ev.getRawX() + w.getLeft() - scrcoords[0];
			float y = ev.getRawY() + w.getTop() - scrcoords[1];

			Log.d("Activity", "Touch event " + ev.getRawX() + "," + ev.getRawY()
					+ " " + x + "," + y + " rect " + w.getLeft() + ","
					+ w.getTop() + "," + w.getRight() + "," + w.getBottom()
					+ " coords " + scrcoords[0] + "," + scrcoords[1]);

			// Only ACTION_UP outside the focused field's bounds hides the keyboard, so taps inside
			// it or drags across it leave it open.
			if (ev.getAction() == MotionEvent.ACTION_UP
					&& (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w
							.getBottom())) {
				// Hide the keyboard when touching outside the focused field
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						getWindow().getCurrentFocus().getWindowToken(), 0);
			}
		}
		return ret;
	}

	@Override
	public void onPostSuccess(String result, int tag, boolean isSucess) {
		// Replies with isSucess false or a null body are ignored here, and the user sees nothing.
		if (isSucess && result != null) {
			try {
				// The reply is parsed into the shared Globals.jsonObj; a missing "result" key or
				// malformed JSON goes to the catch at 361.
				Globals.jsonObj = new JSONObject(result);
				// Only tag 1 takes the registration path; any other tag, in practice 2, is treated
				// as a code-request reply.
				if (tag == 1) {
					result = Globals.jsonObj.getString("result");
					Log.e("register_result_nit ", "" + result);
					// Codes are compared as exact strings, so "3xxx" matches only that literal
					// text from the server.
					if (result.equals("100")) {

						Toast.makeText(RegNewUser.this, R.string.RegistrationSuccessful,
								Toast.LENGTH_SHORT).show();
						// Saved phone, password and the checked flag are cleared, so later login
						// screens start without the old stored values.
						Generalvalues.set_UserID(RegNewUser.this,
								Globals.jsonObj.getString("userId"));
						Generalvalues.set_savedPhone(RegNewUser.this, "");
						Generalvalues.set_savedPassword(RegNewUser.this, "");
						Generalvalues.set_savedChecked(RegNewUser.this, false);
						// No extras are attached, so RegisterSuccessful shows its default
						// registration layout; finish() keeps back navigation from returning to
						// this form.
						Intent in = new Intent(RegNewUser.this,
								RegisterSuccessful.class);
						startActivity(in);
						finish();
					} 
					else if (result.equals("1001")) {
					
						Toast.makeText(RegNewUser.this, "缺少参数",
								Toast.LENGTH_SHORT).show();
					} 
					else if (result.equals("3xxx")) {
	
						Toast.makeText(RegNewUser.this, "服务器数据库错误",
								Toast.LENGTH_SHORT).show();
					}
					
					else if (result.equals("2006")) {
						
						Toast.makeText(RegNewUser.this, R.string.phonenumberhasbeenregistered,
								Toast.LENGTH_SHORT).show();
					} 
					
					else if (result.equals("2007")) {
						
						Toast.makeText(RegNewUser.this, "错误代码。",
								Toast.LENGTH_SHORT).show();
					}
					 else if (result.equals("2008")) {
							
							Toast.makeText(RegNewUser.this, "导入代码超时",
									Toast.LENGTH_SHORT).show();
						} else {
							// Any code not listed, including an unexpected success value, falls
							// through to the generic try-again toast.
							Toast.makeText(RegNewUser.this, "稍后再试",
									Toast.LENGTH_SHORT).show();
						}

				} else {
					result = Globals.jsonObj.getString("result");
					System.out.println("result code" + result);
					
					if (result.equals("100")) {
						// This is the only place that opens the sign-up step.
						codeSent=true;
						Toast.makeText(RegNewUser.this, "请检查您的收件箱的安全码",
								Toast.LENGTH_SHORT).show();
					} 
					
					else if (result.equals("1001")) {
					
						Toast.makeText(RegNewUser.this, "缺少参数",
								Toast.LENGTH_SHORT).show();
					}

					else if (result.equals("3xxx")) {
						
						Toast.makeText(RegNewUser.this, "数据库操作失败失败",
								Toast.LENGTH_SHORT).show();
					}

					
					else if (result.equals("2004")) {
						
						Toast.makeText(RegNewUser.this, R.string.phonenumberhasbeenregistered,
								Toast.LENGTH_SHORT).show();
					} else if (result.equals("2005")) {
						
						Toast.makeText(
								RegNewUser.this,
								"注册时，手机短信验证码接口，发送失败",
								Toast.LENGTH_SHORT).show();
					} 
					
					else {
						Toast.makeText(RegNewUser.this, "稍后再试",
								Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				// The trace goes to standard error and the user gets the same generic toast as an
				// unknown code.
				e.printStackTrace();
				Toast.makeText(RegNewUser.this, "稍后再试", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Failed requests do nothing here, so the user sees no message for them.
	 */
	@Override
	public void onPostError(int tag, int responseCode) {

	}

	// ////////////////////////MD5 Hash Method///////////////////
	public String md5(String in) {
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		digest.update(in.getBytes());
		byte[] hash = digest.digest();
		int len = hash.length;
		StringBuilder sb = new StringBuilder(len << 1);
		for (int i = 0; i < len; i++) {
			sb.append(Character.forDigit((hash[i] & 0xf0) >> 4, 16));
			sb.append(Character.forDigit(hash[i] & 0x0f, 16));
		}
		return sb.toString();
	}

	// ////////////////////////////////DialogBox///////////////
	public void DialogBox(String msg) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				RegNewUser.this);
		alertDialogBuilder.setMessage(msg);
		alertDialogBuilder.setPositiveButton(getString(R.string.done),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
	/**
	 * Closes the screen in the same way as back.
	 */
	public void onLeftClick(View view){
		finish();
	}
}
