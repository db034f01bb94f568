/*
 * Runs a two-step password reset by phone number. Tapping the get-code view checks the phone and
 * posts it to forget_send_sms as request 1; a reply with result "100" or "2004" sets the bool
 * flag, which unlocks the second view. That view checks the code and the new password pair, then
 * posts the phone, the code and the MD5 hex of the password to forget as request 2. onPostSuccess
 * branches on the request number and shows a dialog or toast for each result code, opening Login
 * on success. Touches outside a focused EditText hide the soft keyboard.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvitor.Utilities.CommonUtilities;
import com.zenvitor.Utilities.ConnectionDetector;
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

public class ForgotPassword extends Activity implements MainAsynListener<String> {
    /**
     * Filled from the inputs at click time, with spaces turned into %20, just before validation
     * and sending.
     */
    String phone, security, password;
    JSONObject json;
    ImageView iv_getcode;
    TextView iv_signup, bottom, header;
    EditText et_phone, et_security, et_password, et_confirm_password;
    Boolean isInternetPresent = false;
    /**
     * Built during field initialisation with this activity as its context, before onCreate runs.
     */
    ConnectionDetector cd = new ConnectionDetector(this);
    /**
     * Gate for the reset step: false until a code-request reply with result "100" or "2004"
     * arrives, and never set back to false in this class.
     */
    Boolean bool = false;
    String msg;
    String result;
    TextView text1, text2, text3, text4;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        CommonUtilities.actionbarImplement(ForgotPassword.this, getString(R.string.forgot_title), "", R.drawable.back, 0);
        CommonUtilities.relLayout1.setEnabled(true);

        iv_getcode = (ImageView) findViewById(R.id.iv_getcode);
        iv_signup = (TextView) findViewById(R.id.iv_signup);

        et_phone = (EditText) findViewById(R.id.et_phone);
        et_security = (EditText) findViewById(R.id.et_security);
        et_password = (EditText) findViewById(R.id.et_password);
        et_confirm_password = (EditText) findViewById(R.id.et_confirm_password);


        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);
        text4 = (TextView) findViewById(R.id.text4);

        iv_getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces become %20 before the length check, so each space counts as three
                // characters toward the 11-character minimum: "123 4567 890" has 10 digits and
                // becomes 16 characters, so it passes.
                phone = et_phone.getText().toString().replace(" ", "%20");
                if (phone.equalsIgnoreCase("")) {
                    DialogBox(getResources().getString(R.string.correctphonenumber));
                } else if (phone.length() < 11) {
                    DialogBox(getResources().getString(R.string.correctphonenumber));
                } else {
                    // Two connectivity checks run in turn: ConnectionDetector first, whose failure
                    // alert closes the screen when dismissed, then CommonUtilities, whose failure
                    // opens its own internet dialog.
                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent != true) {
                        showAlertDialog(ForgotPassword.this, "没有互联网存在",
                                "没有互联网存在", false);
                    } else {
                        if (CommonUtilities
                                .getConnectivityStatus(ForgotPassword.this)) {
                            // A new list replaces the shared static one, so no parameters from an
                            // earlier request are sent along.
                            Globals.gNameValuePairs = new ArrayList<NameValuePair>();
                            Globals.gNameValuePairs.add(new BasicNameValuePair(
                                    "userName", phone));
                            // Request code 1 is the value that the flag == 1 branch of
                            // onPostSuccess handles.
                            new MainAsyncTask(ForgotPassword.this, Globals.URL + "forget_send_sms", 1,
                                    ForgotPassword.this, true, Globals.gNameValuePairs, null,
                                    getResources().getString(R.string.loadingplesewait)).execute();
                        } else {
                            CommonUtilities
                                    .openInternetDialog(ForgotPassword.this);
                        }
                    }
                }
            }
        });
        iv_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("BOOL" + bool);
                // Until a code request has succeeded, every tap only shows the try-again message.
                if (bool) {
                    phone = et_phone.getText().toString().replace(" ", "%20");
                    // The code and both passwords are encoded the same way, so the confirm check
                    // compares the encoded forms, and a space counts as three characters toward
                    // the six-character minimum.
                    security = et_security.getText().toString()
                            .replace(" ", "%20");
                    password = et_password.getText().toString()
                            .replace(" ", "%20");
                    String confirm_password = et_confirm_password.getText()
                            .toString().replace(" ", "%20");
                    if (phone.equalsIgnoreCase("")) {
                        DialogBox(getResources().getString(R.string.correctphonenumber));
                    } else if (phone.length() < 11) {
                        DialogBox(getResources().getString(R.string.correctphonenumber));
                    } else if (security.equalsIgnoreCase("")) {
                        msg = "填写所有的细节";
                        DialogBox(msg);
                    } else if (password.equalsIgnoreCase("")) {
                        msg = "填写所有的细节";
                        DialogBox(msg);
                    } else if (password.length() < 6) {
                        msg = "请输入最少六位的密码";
                        DialogBox(msg);

                    } else if (confirm_password.equalsIgnoreCase("")) {
                        msg = "填写所有的细节";
                        DialogBox(msg);
                    } else if (!confirm_password.equals(password)) {
                        msg = "与上面密码一致";
                        DialogBox(msg);
                    } else {
                        if (CommonUtilities
                                .getConnectivityStatus(ForgotPassword.this)) {
                            Globals.gNameValuePairs = new ArrayList<NameValuePair>();
                            Globals.gNameValuePairs.add(new BasicNameValuePair(
                                    "userName", phone));
                            // Only the MD5 hex of the new password is sent, computed from the
                            // %20-encoded text.
                            Globals.gNameValuePairs.add(new BasicNameValuePair(
                                    "userPass", md5(password)));
                            Globals.gNameValuePairs.add(new BasicNameValuePair(
                                    "idenCode", security));
                            // Request code 2 selects the flag == 2 branch of onPostSuccess.
                            new MainAsyncTask(ForgotPassword.this, Globals.URL + "forget", 2,
                                    ForgotPassword.this, true, Globals.gNameValuePairs, null,
                                    getResources().getString(R.string.loadingplesewait)).execute();
                        } else {
                            CommonUtilities
                                    .openInternetDialog(ForgotPassword.this);
                        }
                    }
                } else {
                    msg = getString(R.string.pleasetryagain);
                    DialogBox(msg);
                }

            }
        });
    }

    public void showAlertDialog(Context context, String title, String message,
                                Boolean status) {
        // The single button finishes the activity, so dismissing this alert closes the reset
        // screen.
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton("行", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {

                finish();
            }
        });
        // If the dialog cannot be shown, the exception is swallowed and the screen stays open with
        // no alert.
        try {
            alertDialog.show();
        } catch (Exception e) {

        }
    }

    @Override
    public void onBackPressed() {

        finish();

    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Focus is read before dispatch because the touch itself may move focus to another view.
        View v = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(ev);

        if (v instanceof EditText) {
            // After dispatch, focus is read again and its screen position maps the raw touch into
            // the same parent coordinates as getLeft/getTop: with the view at screen x 100 and
            // left 20, a raw x of 150 maps to 70.
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            float x = ev.getRawX() + w.getLeft() - scrcoords[0];
            float y = ev.getRawY() + w.getTop() - scrcoords[1];

            Log.d("Activity", "Touch event " + ev.getRawX() + "," + ev.getRawY()
                    + " " + x + "," + y + " rect " + w.getLeft() + ","
                    + w.getTop() + "," + w.getRight() + "," + w.getBottom()
                    + " coords " + scrcoords[0] + "," + scrcoords[1]);
            // The keyboard is hidden only when a finger lifts outside the focused view, so taps
            // and drags inside it keep the keyboard open.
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

    // AsynLoad onSuccess method
    @Override
    public void onPostSuccess(String result, int flag, boolean status) {
        // Replies with status false or no body are ignored without any message.
        if (status && result != null) {
            try {
                Globals.jsonObj = new JSONObject(result);
                String result1 = Globals.jsonObj.getString("result");
                // flag tells the two requests apart: 1 is the code request and 2 is the reset
                // submission.
                if (flag == 1) {
                    if (result1.equals("100")) {
                        // A result of "100" or "2004" unlocks the reset step; every other result
                        // leaves bool unchanged.
                        bool = true;
                        DialogBox(getString(R.string.checkinbox));
                    } else if (result1.equals("1001")) {
                        DialogBox(getString(R.string.missingparams));

                    } else if (result1.equals("3xxx")) {
                        // The result is compared with the literal text as written; no pattern
                        // matching is done.
                        DialogBox(getResources().getString(R.string.Timeoutverificationcode));
                    } else if (result1.equals("2004")) {
                        bool = true;
                        Toast.makeText(this, "注册时，手机短信验证码接口，手机号已存在", Toast.LENGTH_SHORT).show();
                    } else if (result1.equals("2009")) {
                        Toast.makeText(this, "找回密码，手机短信验证码，手机号不存在", Toast.LENGTH_SHORT).show();
                    } else if (result1.equals("2010")) {
                        Toast.makeText(this, "找回密码，手机短信验证码，发送失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, getString(R.string.pleasetryagain), Toast.LENGTH_SHORT).show();
                    }
                } else if (flag == 2) {
                    if (result1.equals("100")) {
                        Toast.makeText(this, R.string.passwordchanged,
                                Toast.LENGTH_SHORT).show();
                        // On success Login is opened and this activity finished, so Back does not
                        // return to the reset form.
                        Intent in = new Intent(ForgotPassword.this, Login.class);
                        ForgotPassword.this.startActivity(in);
                        finish();
                    } else if (result1.equals("1001")) {
                        Toast.makeText(this, R.string.missingparams,
                                Toast.LENGTH_SHORT).show();
                    } else if (result1.equals("3xxx")) {
                        Toast.makeText(this, "数据库操作失败失败", Toast.LENGTH_SHORT).show();
                    } else if (result1.equals("2011")) {
                        Toast.makeText(this, "忘记密码，手机号码不存在", Toast.LENGTH_SHORT).show();
                    } else if (result1.equals("2012")) {
                        Toast.makeText(this, "忘记密码，验证码错误", Toast.LENGTH_SHORT).show();
                    } else if (result1.equals("2013")) {
                        Toast.makeText(this, "忘记密码，验证码超时", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, getString(R.string.pleasetryagain), Toast.LENGTH_SHORT).show();
                    }


                }
            } catch (JSONException e) {
                // A body that is not JSON, or that lacks "result", ends up here and gets the
                // generic try-again toast.
                e.printStackTrace();
                Toast.makeText(this, getString(R.string.pleasetryagain), Toast.LENGTH_SHORT).show();
            }
        }

    }

    // AsynLoad onError method
    @Override
    public void onPostError(int flag, int error) {

    }

    /**
     * Returns the digest as lowercase hex, two characters per byte, so 32 characters for MD5's 16
     * bytes; the bytes come from getBytes with the platform default charset.
     */
    public String md5(String s) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        digest.update(s.getBytes());
        byte messageDigest[] = digest.digest();

        // Create Hex String
        StringBuffer hexString = new StringBuffer();
        // Adding 0x100 forces three hex digits and substring(1) drops the leading 1, which
        // zero-pads each byte: 0x0a gives 266, then "10a", then "0a"; byte -1 masks to 255, gives
        // 511, then "1ff", then "ff".
        for (int i = 0; i < messageDigest.length; i++)
            hexString.append(Integer.toString((messageDigest[i] & 0xff) + 0x100,
                    16).substring(1));

        return hexString.toString();

    }

    public void DialogBox(String msg) {

        // Informational dialog only: the Done button's listener does nothing, and the dialog
        // simply closes itself.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setPositiveButton("Done",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Delegates to onBackPressed, so this button and the Back key both just finish the activity.
     */
    public void onLeftClick(View view) {
        onBackPressed();
    }
}
