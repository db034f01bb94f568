/*
 * Runs a three-step password change that talks to the server through MainAsyncTask and gets every
 * reply back in onPostSuccess, told apart by a request flag. On start it asks for the user's
 * security question (flag 3) and shows it. The get-code button checks the phone against the saved
 * one and requests an SMS code (flag 1). Only certain flag-1 replies set bool, and the submit
 * button needs bool before it sends the answer, code and hashed password (flag 2). Each request
 * rebuilds the shared Globals.gNameValuePairs list just before the task is built.
 */
package com.mitara.careerjet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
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

public class ModifyPassword extends Activity implements MainAsynListener<String> {
	EditText et_phone, et_password, et_confirm_password, et_security,edtAnswer;
	ImageView iv_getcode;
	ProgressDialog progressDialog;
	String result, msg, phone, security, password;
	JSONObject json;
	Boolean isInternetPresent = false;
	ConnectionDetector cd = new ConnectionDetector(this);
	/**
	 * Gate for the submit button: false until a flag-1 reply of "100" or "2004" sets it, and
	 * nothing in this class sets it back to false.
	 */
	Boolean bool = false;
	TextView txtLableListQues,txtListQues;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		CommonUtilities.actionbarImplement(ModifyPassword.this, getString(R.string.modifypasstitle), "",
				R.drawable.back, R.drawable.home_icon);
		CommonUtilities.relLayout1.setEnabled(true);
		CommonUtilities.relLayout2.setEnabled(true);
		// The request starts before the views below are looked up; its reply is handled in
		// onPostSuccess, which writes the question into txtListQues.
		getSecurityQuestion();
		iv_getcode = (ImageView) findViewById(R.id.iv_getcode);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_security = (EditText) findViewById(R.id.et_security);
		et_password = (EditText) findViewById(R.id.et_password);
		et_confirm_password = (EditText) findViewById(R.id.et_confirm_password);
		edtAnswer = (EditText) findViewById(R.id.edtAnswer);
		et_phone.setTextColor(Color.BLACK);
		txtLableListQues = (TextView) findViewById(R.id.txtLableListQues);
		txtListQues = (TextView) findViewById(R.id.txtListQues);
		

		// The question field only displays the server's text and can't be edited, and black keeps
		// it readable while disabled.
		txtListQues.setEnabled(false);
		txtListQues.setTextColor(Color.BLACK);
		
		iv_getcode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Spaces become "%20" before the checks, so the length test counts each space as
				// three characters: "138 1234567" turns into 13 characters and passes the minimum
				// of 11.
				phone = et_phone.getText().toString().replace(" ", "%20");
				if (phone.equalsIgnoreCase("")) {
					DialogBox(getResources().getString(R.string.correctphonenumber));
				} else if (phone.length() < 11) {
					DialogBox(getResources().getString(R.string.correctphonenumber));
				} else {
					// The typed number must match the stored phone string exactly (after the space
					// replacement) before any SMS request is sent.
					if (phone.equals(Generalvalues.get_savedPhone(ModifyPassword.this))) {
						isInternetPresent = cd.isConnectingToInternet();
						if (!isInternetPresent) {
							// The dialog's button calls finish(), so having no connection here
							// closes the whole screen.
							showAlertDialog(ModifyPassword.this, "没有互联网存在", "没有互联网存在",false);
						} else {
							if (CommonUtilities.getConnectivityStatus(ModifyPassword.this)) {
								// A new list is made for each request, so fields from an earlier
								// request aren't sent again.
								Globals.gNameValuePairs = new ArrayList<NameValuePair>();
								Globals.gNameValuePairs.add(new BasicNameValuePair("userName", phone));
								Globals.gNameValuePairs.add(new BasicNameValuePair("userId",Generalvalues.get_UserID(ModifyPassword.this)));
								new MainAsyncTask(ModifyPassword.this, Globals.URL+ "modify_send_sms", 1,
										ModifyPassword.this, true,
										Globals.gNameValuePairs, null,
										getResources().getString(R.string.loadingplesewait)).execute();
							} else {
								CommonUtilities.openInternetDialog(ModifyPassword.this);
							}
						}
					} else {
						CommonUtilities.DialogBox(ModifyPassword.this, getString(R.string.Phonenumbernotmatch));
					}
				}

			}
		});
		findViewById(R.id.iv_signup).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("BOOL" + bool);
				// Stays false until a code request has succeeded, so submitting first only shows
				// the try-again message.
				if (bool) {
					phone = et_phone.getText().toString().replace(" ", "%20");
					security = et_security.getText().toString().replace(" ","%20");
					password = et_password.getText().toString().replace(" ","%20");
					String confirm_password = et_confirm_password.getText().toString().replace(" ", "%20");
					// The checks run in this order and stop at the first failure; the answer is
					// checked before the phone, and for the answer only, spaces are trimmed rather
					// than encoded.
					if(edtAnswer.getText().toString().trim().equalsIgnoreCase("")){
						msg =getString( R.string.enterzipcode);
						DialogBox(msg);
					}
					else if (phone.equalsIgnoreCase("")) {
						DialogBox(getResources().getString(R.string.correctphonenumber));
					} else if (phone.length() < 11) {
						DialogBox(getResources().getString(R.string.correctphonenumber));
					} else if (security.equalsIgnoreCase("")) {
						msg ="填写所有的细节";
						DialogBox(msg);
					} else if (password.equalsIgnoreCase("")) {
						msg ="填写所有的细节";
						DialogBox(msg);
					} else if (password.length()< 6 ){
						msg = "请输入最少六位的密码";
						DialogBox(msg);
					} else if (confirm_password.equalsIgnoreCase("")) {
						msg ="填写所有的细节";
						DialogBox(msg);
					} else if (!confirm_password.equals(password)) {
						msg ="与上面密码一致";
						DialogBox(msg);
					} else if (CommonUtilities.getConnectivityStatus(ModifyPassword.this)) {
						
	                    Globals.gNameValuePairs = new ArrayList<>();
	                    Globals.gNameValuePairs.add(new BasicNameValuePair("userId", Generalvalues.get_UserID(ModifyPassword.this)));
	                    Globals.gNameValuePairs.add(new BasicNameValuePair("securityAnswer", edtAnswer.getText().toString().trim()));
	                    Globals.gNameValuePairs.add(new BasicNameValuePair("userName", phone));
	                    // The encoded password is hashed, so any spaces are hashed as "%20", and
	                    // only the hex digest is sent.
	                    Globals.gNameValuePairs.add(new BasicNameValuePair("password", md5(password)));
	                    Globals.gNameValuePairs.add(new BasicNameValuePair("idenCode", security));
	                    new MainAsyncTask(ModifyPassword.this, Globals.URL + "modify_password", 2, ModifyPassword.this, true, Globals.gNameValuePairs, null, getResources().getString(R.string.loadingplesewait)).execute();
					}
					else{
						CommonUtilities.openInternetDialog(ModifyPassword.this);
					}
				} else {
					msg = getString(R.string.pleasetryagain);
					DialogBox(msg);
				}
			}
		});
	}

	private void getSecurityQuestion() {
	    if (CommonUtilities.getConnectivityStatus(this)) {
            Globals.gNameValuePairs = new ArrayList<>();
            Globals.gNameValuePairs.add(new BasicNameValuePair("userId", Generalvalues.get_UserID(this)));
            new MainAsyncTask(this, Globals.URL + "get_user_security", 3, ModifyPassword.this, true, Globals.gNameValuePairs, null, getResources().getString(R.string.loadingplesewait)).execute();
        } else {
            CommonUtilities.openInternetDialog(this);
        }
    }

    public void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		// The status argument isn't read; the one button closes the activity, not just the dialog.
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setButton("行", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		// Any exception from show() is caught and dropped, so a failed show leaves the screen as
		// it was.
		try {
			alertDialog.show();
		} catch (Exception e) {
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	// Hides the soft keyboard when a touch ends outside the focused EditText.
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		View v = getCurrentFocus();
		// Focus is read again after dispatch, so a touch that moved focus to another EditText is
		// tested against the new field.
		boolean ret = super.dispatchTouchEvent(ev);

		if (v instanceof EditText) {
			View w = getCurrentFocus();
			int scrcoords[] = new int[2];
			// Converts the raw screen touch into the same frame as getLeft/getTop: with the view
			// at screen x 100, left 20 and a touch at raw x 90, x = 90 + 20 - 100 = 10, which is
			// below left 20, so the touch counts as outside.
			w.getLocationOnScreen(scrcoords);
			float x = ev.getRawX() + w.getLeft() - scrcoords[0];
			float y = ev.getRawY() + w.getTop() - scrcoords[1];
			Log.d("Activity", "Touch event " + ev.getRawX() + "," + ev.getRawY()
					+ " " + x + "," + y + " rect " + w.getLeft() + ","
					+ w.getTop() + "," + w.getRight() + "," + w.getBottom()
					+ " coords " + scrcoords[0] + "," + scrcoords[1]);
			if (ev.getAction() == MotionEvent.ACTION_UP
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
	public void onPostSuccess(String result, int flag, boolean issucess) {
		try {
			String status = null;
			if (issucess) {
				if (result != null) {
					if (flag == 1) {
						Globals.jsonObj = new JSONObject(result);
						// getString throws JSONException if "result" is missing, and the catch
						// below then shows the try-again toast.
						status = Globals.jsonObj.getString("result");
						if (status.equals("100")) {
							bool = true;
							Toast.makeText(ModifyPassword.this,"请检查您的收件箱的安全码", Toast.LENGTH_SHORT).show();
						} else if (status.equals("1001")) {
							Toast.makeText(ModifyPassword.this, "缺少参数",Toast.LENGTH_SHORT).show();
						} else if (status.equals("3xxx")) {
							DialogBox(getResources().getString(R.string.Timeoutverificationcode));
						} else if (status.equals("2004")) {
							// This code also unlocks submitting, the same as "100".
							bool = true;
							Toast.makeText(ModifyPassword.this,"注册时，手机短信验证码接口，手机号已存在", Toast.LENGTH_SHORT).show();
						} else if (status.equals("2009")) {
							Toast.makeText(ModifyPassword.this,"找回密码，手机短信验证码，手机号不存在", Toast.LENGTH_SHORT).show();
						} else if (status.equals("2035")) {
							DialogBox(getResources().getString(R.string.Timeoutverificationcode));
						} else if (status.equals("2034")) {
							DialogBox(getResources().getString(R.string.Verificationcodeerror));
						} else if (status.equals("2032")) {
							DialogBox(getResources().getString(R.string.Securityanswerwrong));
					
						} else {
							DialogBox(getResources().getString(R.string.pleasetryagain));
						}
					} else if (flag == 2) {
						Globals.jsonObj = new JSONObject(result);
						status = Globals.jsonObj.getString("result");
						if (status.equals("100")) {
							Toast.makeText(ModifyPassword.this, "密码修改成功", Toast.LENGTH_SHORT).show();
							// Only this reply closes the screen; every other status leaves the
							// form filled so the user can try again.
							finish();
						} else if (status.equals("1001")) {
							Toast.makeText(ModifyPassword.this, "缺少参数",Toast.LENGTH_SHORT).show();
						} else if (status.equals("3xxx")) {
							Toast.makeText(ModifyPassword.this, "数据库操作失败失败",Toast.LENGTH_SHORT).show();
						} else if (status.equals("2011")) {
							Toast.makeText(ModifyPassword.this,"忘记密码，手机号码不存在", Toast.LENGTH_SHORT).show();
						} else if (status.equals("2012")) {
							Toast.makeText(ModifyPassword.this,"忘记密码，验证码错误", Toast.LENGTH_SHORT).show();
						} else if (status.equals("2013")) {
							Toast.makeText(ModifyPassword.this,"忘记密码，验证码超时", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(ModifyPassword.this,getString(R.string.pleasetryagain), Toast.LENGTH_SHORT).show();
						}
					}else{
						if (result != null) {
							Globals.jsonObj = new JSONObject(result);
							// Any other status leaves the question field as it was, with no
							// message.
							if (Globals.jsonObj.getString("result").equals("100")) {
								txtListQues.setText(Globals.jsonObj.getString("securityQuestion"));
							} 
						} 
					}
				} 
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(ModifyPassword.this,getString(R.string.pleasetryagain), Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onPostError(int flag, int error) {

	}

    public String md5(String password) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // getBytes() uses the platform default charset, so non-ASCII passwords hash according to
        // that encoding.
        md.update(password.getBytes());
        byte byteData[] = md.digest();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < byteData.length; i++) {
            // Adding 0x100 forces three hex digits and substring(1) keeps the last two, which
            // keeps leading zeros: byte 0x0a gives "10a" and then "0a". The 16 digest bytes make
            // 32 characters.
            sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
        }
        return sb.toString();
    }

    public void DialogBox(String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ModifyPassword.this);
        alertDialogBuilder.setMessage(msg);
        // The button has an empty handler, so pressing it only closes the dialog and changes no
        // state.
        alertDialogBuilder.setPositiveButton("done", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface arg0, int arg1) { }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

	public void onLeftClick(View v)
	{
		// Left action does the same as the back key, which just finishes the activity.
		onBackPressed();
	}

	public void onRightClick(View v)
	{
		// Leaves this screen through the shared Globals.Home helper.
		Globals.Home(ModifyPassword.this);
	}

}
