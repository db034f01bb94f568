/*
 * Lets the user view and edit a personal profile: name, gender, security question and answer,
 * phone, ID card number and picture, a profile picture, an address, and two province, city and
 * district chains called H and L. Loading starts in onCreate with the profile request. Its reply
 * fills the fields and stored ids and, when the security list is still empty, starts a run of list
 * requests: security questions, then provinces, then cities and districts for each chain that
 * already has an id. Every reply comes back through onPostSuccess, which branches on request codes
 * 1 to 6 and fills shared lists in Globals. One spinner serves every picker, and saving posts a
 * multipart form with the fields as JSON plus any newly picked images.
 */
package com.mitara.careerjet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.Adapter.MyCustomAdapter;
import com.Ralvivik.Model2;
import com.zenvitor.Utilities.CommonUtilities;
import com.zenvitor.Utilities.Generalvalues;
import com.zenvitor.Utilities.Globals;
import com.jsonfiles.MainAsynListener;
import com.jsonfiles.MainAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuildPersonalProfile extends Activity implements OnClickListener, MainAsynListener<String>,
		OnItemSelectedListener {
	TextView txtsecurity, txttele, txtidcard, norequired;
	TextView txthousehold, txtlocation, txtaddress, txtanswers,
			txtidproof;
	EditText edtName, edtanswers, edttele, edtidcard, edtaddress;
	/**
	 * Text views that act as drop-down fields. Tapping one opens spnr with that field's list, and
	 * the chosen name is written back into it. Names with h belong to the H chain, names with l to
	 * the L chain.
	 */
	TextView spnSecurity, spnhProvince, spnlProvince, spnhCity, spnlCity,
			spnhDistrict, spnlDistrict;
	RadioButton rdMale, rdFemale;
	Button btnSave, btnSavenValidate;
	ScrollView scrl;
	Spannable wordtoSpan;
	ImageView im_profilepic, imIdproofsave;
	/**
	 * Last picked picture, after decoding and any rotation. It is handed to Globals.bitmap before
	 * ViewPicture opens.
	 */
	Bitmap bitmapImage;
	/**
	 * The single spinner shared by every picker. Its adapter is replaced on each tap, so its list
	 * always belongs to the field tapped last.
	 */
	Spinner spnr;

	// Global Variables
	File filehead, fileId;
	/**
	 * strLable names the picker tapped last ("S", "PH", "CH", "DH", "PL", "CL" or "DL") and steers
	 * onItemSelected. strLable1 is the chain, "H" or "L", that the next city or district request
	 * is queued under. imageTag is "" until a picture tap sets it to "Profile" or "ID".
	 */
	String strLable, strLable1, strLProvince, strLCity, strLDistrict,
			imageTag = "";
	// The chain ("H" or "L") of each city or district request in flight, oldest first. Requests
	// run one at a time, so each reply takes the chain at the head as its strLable1.
	LinkedList<String> pendingChains = new LinkedList<String>();
	/**
	 * Ids from the profile reply or from the last pick, sent back unchanged by getJSON. An empty
	 * string means nothing is set and stops the follow-up city or district load.
	 */
	String strHProvince, strHCity, strHDistrict, strSecurityId;
	/**
	 * strGender stays "0" until a radio button or the profile reply sets "1" (male) or "2"
	 * (female). tagValidate is "S" or "V" and is read only when the save reply arrives.
	 */
	String strGender = "0", tagValidate = "";
	String imagePath1;
	Uri imageUri;
	LinearLayout ll_gallery, ll_takepicture, ll_cancel;

	/**
	 * Rebuilt on each picture tap and dismissed by any of its three rows.
	 */
	Dialog dialog1;
	/**
	 * Scratch holder for the row being parsed. The same type carries security questions,
	 * provinces, cities and districts as id and name pairs.
	 */
	Model2 pojoModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_build_personal_profile);
		// Views and listeners must be bound before getProfile, because its reply writes into them.
		getIDs();
		getProfile();
		// Any touch on the scroll view hides the keyboard. Returning false lets the scroll view
		// still receive the touch and scroll.
		scrl.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try {
					CommonUtilities.hideSoftKeyboard(BuildPersonalProfile.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		});

	}

	private void getIDs() {
		CommonUtilities.actionbarImplement(BuildPersonalProfile.this, getString(R.string.Personalinformation), "",
				R.drawable.back, R.drawable.home_icon);
		CommonUtilities.relLayout1.setEnabled(true);
		CommonUtilities.relLayout2.setEnabled(true);
		im_profilepic = (ImageView) findViewById(R.id.im_profilepic);
		imIdproofsave = (ImageView) findViewById(R.id.imIdproofsave);

		scrl = (ScrollView) findViewById(R.id.scrl);
		btnSave = (Button) findViewById(R.id.btnSave);
		btnSavenValidate = (Button) findViewById(R.id.btnSavenValidate);

		edtName = (EditText) findViewById(R.id.edtName);
		edtanswers = (EditText) findViewById(R.id.edtanswers);
		edttele = (EditText) findViewById(R.id.edttele);
		edttele.setTextColor(Color.BLACK);
		edtidcard = (EditText) findViewById(R.id.edtidcard);
		edtaddress = (EditText) findViewById(R.id.edtaddress);
		rdMale = (RadioButton) findViewById(R.id.rdMale);
		rdFemale = (RadioButton) findViewById(R.id.rdFemale);

		txtanswers = (TextView) findViewById(R.id.txtanswers);
		txttele = (TextView) findViewById(R.id.txttele);
		txtidcard = (TextView) findViewById(R.id.txtidcard);
		txthousehold = (TextView) findViewById(R.id.txthousehold);
		txtlocation = (TextView) findViewById(R.id.txtlocation);
		txtaddress = (TextView) findViewById(R.id.txtaddress);
		txtidproof = (TextView) findViewById(R.id.txtidproof);
		txtsecurity = (TextView) findViewById(R.id.txtsecurity);
		norequired = (TextView) findViewById(R.id.norequired);

		spnSecurity = (TextView) findViewById(R.id.spnSecurity);
		spnlDistrict = (TextView) findViewById(R.id.spnlDistrict);
		spnhDistrict = (TextView) findViewById(R.id.spnhDistrict);

		spnlCity = (TextView) findViewById(R.id.spnlCity);
		spnhCity = (TextView) findViewById(R.id.spnhCity);

		spnlProvince = (TextView) findViewById(R.id.spnlProvince);
		spnhProvince = (TextView) findViewById(R.id.spnhProvince);
		spnr = (Spinner) findViewById(R.id.spnr);
		im_profilepic.setOnClickListener(this);
		// Required fields get a red star after the label through textToSpan.
		txtsecurity.setText(textToSpan(getString(R.string.security)), TextView.BufferType.SPANNABLE);
		txttele.setText(textToSpan(getString(R.string.teleno)), TextView.BufferType.SPANNABLE);
		txtidcard.setText(textToSpan(getString(R.string.idcardlable)), TextView.BufferType.SPANNABLE);
		// This note puts the star first, so the red span covers index 0 to 1, the opposite end
		// from textToSpan.
		String noreq = "*" + getString(R.string.noreqlable);
		wordtoSpan = new SpannableString(noreq);
		wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		norequired.setText(wordtoSpan, TextView.BufferType.SPANNABLE);

		// Every picker tap opens spnr in code, and the pick comes back through onItemSelected.
		spnr.setOnItemSelectedListener(this);
		spnSecurity.setOnClickListener(this);
		spnhProvince.setOnClickListener(this);
		spnlProvince.setOnClickListener(this);
		spnhCity.setOnClickListener(this);
		spnlCity.setOnClickListener(this);
		spnhDistrict.setOnClickListener(this);
		spnlDistrict.setOnClickListener(this);
		imIdproofsave.setOnClickListener(this);
		btnSavenValidate.setOnClickListener(this);
		btnSave.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// While no picture has been picked, each resume reloads the stored profile image. Once
		// imageTag is set, the picked bitmap on the view is left in place.
		if (imageTag.equals(""))
			CommonUtilities
					.getDisplayImage(BuildPersonalProfile.this, Generalvalues.get_UserImage(BuildPersonalProfile.this),
							im_profilepic, 8);
		// The global flag, set by an ID picture upload, asks for one full reload of the profile
		// when the screen comes back.
		if (Globals.PicLable) {
			// Cleared before the reload, so one flag causes only one reload.
			Globals.PicLable = false;
			getProfile();
		}
	}

	// To add star sign in red color
	public Spannable textToSpan(String text) {
		// Example: "Phone" becomes "Phone*", and the red span runs from index 5 to 6, the star
		// alone. The result also replaces the wordtoSpan field.
		text = text + "*";
		wordtoSpan = new SpannableString(text);

		wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), text.length() - 1, wordtoSpan.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		return wordtoSpan;
	}

	/**
	 * Dialog For Image from Camera and Gallery
	 */
	private void show_upload_dialog() {

		// Request code 1 (camera) or 2 (gallery) tells onActivityResult which branch to take. The
		// imageTag set by the caller tells it which picture to replace.
		dialog1 = new Dialog(BuildPersonalProfile.this);
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog1.setContentView(R.layout.camera_dialog);
		// Only a row tap closes it; a tap outside does not.
		dialog1.setCanceledOnTouchOutside(false);
		dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		ll_gallery = (LinearLayout) dialog1.findViewById(R.id.ll_gallery);
		ll_takepicture = (LinearLayout) dialog1.findViewById(R.id.ll_camera);
		ll_cancel = (LinearLayout) dialog1.findViewById(R.id.ll_cancel);
		dialog1.show();
		ll_takepicture.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString());
				startActivityForResult(intent, 1);
				Log.e("Take picture is clicked", "Take a picture");
				dialog1.dismiss();
			}
		});

		ll_gallery.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
				// The picker is limited to image types.
				photoPickerIntent.setType("image/*");
				startActivityForResult(photoPickerIntent, 2);
				dialog1.dismiss();

			}
		});

		ll_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});

	}

	/**
	 * Opens ViewPicture on the picked picture, so it can be uploaded at once. Cancelling there
	 * keeps the picture for the next save.
	 */
	private void confirmPicture() {
		// The bitmap travels through the shared Globals field, while the path and the "Profile" or
		// "ID" tag travel as extras.
		Globals.bitmap = bitmapImage;
		startActivity(new Intent(this, ViewPicture.class).putExtra("image", imagePath1).putExtra("tag", imageTag));
	}

	/**
	 * Calls for getting image from camera or from gallery.
	 */
	@SuppressWarnings("static-access")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick changes nothing.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				System.out.println("IMAGE SELECTED::: " + data);
				if (data != null) {
					try {
						// The camera result carries the bitmap in the "data" extra. It is written
						// to storage to get a file for the upload.
						bitmapImage = (Bitmap) data.getExtras().getParcelable("data");
						imagePath1 = CommonUtilities.saveimagetosdcard(BuildPersonalProfile.this, bitmapImage);
						// imageTag decides which file and view take the picture; only the matching
						// one of the two is set.
						if (imageTag.equals("Profile")) {
							filehead = new File(imagePath1);
							im_profilepic.setImageBitmap(bitmapImage);
						}
						if (imageTag.equals("ID")) {
							fileId = new File(imagePath1);
							imIdproofsave.setImageBitmap(bitmapImage);
						}
						confirmPicture();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (requestCode == 2) {
				if (data != null) {
					imageUri = data.getData();
				}
				if (imageUri != null) {
					String[] filePath = { MediaStore.Images.Media.DATA };
					// Finds the file path behind the content Uri through the media store's DATA
					// column.
					Cursor cursor = getContentResolver().query(imageUri, filePath, null, null, null);
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePath[0]);
					imagePath1 = cursor.getString(columnIndex);
					Log.e("Path of the picture=", imagePath1 + "");
					cursor.close();

					// The orientation read from the file's EXIF data is used below as the rotation
					// angle for postRotate.
					int orientation = CommonUtilities.getExifOrientation(imagePath1);
					Log.e("ORIENT", orientation + "");

					BitmapFactory.Options options = new BitmapFactory.Options();
					// Decodes at half width and half height, so a 4000 by 3000 photo yields 2000
					// by 1500 pixels, a quarter of the memory.
					options.inSampleSize = 2;
					bitmapImage = BitmapFactory.decodeFile(imagePath1, options);
					// A photo with no local file, such as one kept only online, gives no path or
					// no bitmap. The pictures stay as they were.
					if (imagePath1 == null || bitmapImage == null) {
						Toast.makeText(getApplicationContext(), getString(R.string.pleasetryagain), Toast.LENGTH_SHORT).show();
						return;
					}

					Matrix matrix = new Matrix();
					matrix.postRotate(orientation);

					// The rotated copy is saved to a new file, so the uploaded file holds the
					// turned pixels rather than relying on the EXIF tag.
					bitmapImage = Bitmap.createBitmap(bitmapImage, 0, 0, bitmapImage.getWidth(),
							bitmapImage.getHeight(), matrix, true);

					imagePath1 = CommonUtilities.saveimagetosdcard(BuildPersonalProfile.this, bitmapImage);
					if (imageTag.equals("Profile")) {
						filehead = new File(imagePath1);
						im_profilepic.setImageBitmap(bitmapImage);
					}
					if (imageTag.equals("ID")) {
						fileId = new File(imagePath1);
						imIdproofsave.setImageBitmap(bitmapImage);
					}
					confirmPicture();
				}
			}
		}
	}

	/**
	 * Closes the screen; nothing typed is saved.
	 */
	public void onLeftClick(View view) {
		finish();
	}

	/**
	 * Goes to the home screen through Globals.Home.
	 */
	public void onRightClick(View v) {
		Globals.Home(BuildPersonalProfile.this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both picture views set imageTag before the dialog, so the result lands on the right
		// picture.
		case R.id.im_profilepic:
			imageTag = "Profile";
			show_upload_dialog();
			break;

		case R.id.spnSecurity:
			strLable = "S";
			check_value(Globals.arrSecurity);
			if (Globals.arrSecurity.length > 0) {
				// A list with entries opens the spinner; an empty one shows a message instead,
				// since the spinner would have nothing to offer.
				spnr.performClick();
			} else {
				CommonUtilities.DialogBox(BuildPersonalProfile.this, getString(R.string.noitem));
			}
			break;
		case R.id.spnhProvince:
			strLable = "PH";
			// strLable1 set here is later read by working_checkProvince and working_checkCity when
			// they queue the next request for this chain.
			strLable1 = "H";
			check_value(Globals.arsProvince);
			if (Globals.arsProvince.length > 0) {
				spnr.performClick();
			} else {
				CommonUtilities.DialogBox(BuildPersonalProfile.this, getString(R.string.noitem));
			}
			break;
		// City and district arrays are checked for null, since they are filled only after a city
		// or district reply. While null, the tap does nothing.
		case R.id.spnhCity:
			strLable = "CH";
			strLable1 = "H";
			if (Globals.arrsCityH != null) {
				check_value(Globals.arrsCityH);
				if (Globals.arrsCityH.length > 0) {
					spnr.performClick();
				} else {
					CommonUtilities.DialogBox(BuildPersonalProfile.this, getString(R.string.noitem));
				}
			}
			break;
		case R.id.spnhDistrict:
			strLable = "DH";
			strLable1 = "H";
			if (Globals.arrsDistrictH != null) {

				check_value(Globals.arrsDistrictH);
				if (Globals.arrsDistrictH.length > 0) {
					spnr.performClick();
				} else {
					CommonUtilities.DialogBox(BuildPersonalProfile.this, getString(R.string.noitem));
				}

			}
			break;

		case R.id.spnlProvince:
			strLable = "PL";
			strLable1 = "L";
			check_value(Globals.arsProvince);
			if (Globals.arsProvince.length > 0) {
				spnr.performClick();
			} else {
				CommonUtilities.DialogBox(BuildPersonalProfile.this, getString(R.string.noitem));
			}
			break;
		case R.id.spnlCity:
			strLable = "CL";
			strLable1 = "L";
			if (Globals.arrsCityL != null) {
				check_value(Globals.arrsCityL);
				if (Globals.arrsCityL.length > 0) {
					spnr.performClick();
				} else {
					CommonUtilities.DialogBox(BuildPersonalProfile.this, getString(R.string.noitem));
				}
			}
			break;
		case R.id.spnlDistrict:
			strLable = "DL";
			strLable1 = "L";
			if (Globals.arrsDistrictL != null) {

				check_value(Globals.arrsDistrictL);
				if (Globals.arrsDistrictL.length > 0) {
					spnr.performClick();
				} else {
					CommonUtilities.DialogBox(BuildPersonalProfile.this, getString(R.string.noitem));
				}

			}
			break;
		case R.id.imIdproofsave:
			imageTag = "ID";
			show_upload_dialog();

			break;

		case R.id.btnSave:
			// strGender is left unchanged when neither button is checked, so a value loaded with
			// the profile still counts.
			if (rdMale.isChecked())
				strGender = "1";
			else if (rdFemale.isChecked())
				strGender = "2";
			// "S" makes the save reply show a confirmation. The "V" below makes it open the
			// certification list instead.
			tagValidate = "S";
			if (verifyCredentials().equals(true)) {
				getUpdateProfile();
			}
			break;
		case R.id.btnSavenValidate:
			if (rdMale.isChecked())
				strGender = "1";
			else if (rdFemale.isChecked())
				strGender = "2";
			tagValidate = "V";
			if (verifyCredentials().equals(true)) {
				getUpdateProfile();
			}
			break;
		}
	}

	/**
	 * Checks fields in a fixed order and stops at the first failure: name, gender, security
	 * question, answer, phone, ID card. Only that field gets an error or a toast, and the method
	 * returns true only when all pass. Address, places and pictures are not checked.
	 */
	public Boolean verifyCredentials() {
		Boolean valid = true;
		if (edtName.getText().toString().trim().equalsIgnoreCase("")) {
			edtName.setError(getString(R.string.entername));
			edtName.findFocus();
			edtName.requestFocus(View.FOCUS_UP);
			valid = false;
		} else if (strGender.equalsIgnoreCase("0")) {
			Toast.makeText(getApplicationContext(), "Select Gender", Toast.LENGTH_SHORT).show();
			valid = false;
		} else if (spnSecurity.getText().toString().trim().equalsIgnoreCase("")) {
			spnSecurity.setError(getString(R.string.atleastonequestion));
			spnSecurity.findFocus();
			spnSecurity.requestFocus(View.FOCUS_UP);
			valid = false;
		}

		else if (edtanswers.getText().toString().trim().equalsIgnoreCase("")) {
			edtanswers.setError(getString(R.string.enterzipcode));
			edtanswers.findFocus();
			edtanswers.requestFocus(View.FOCUS_UP);
			valid = false;
		} else if (edttele.getText().toString().trim().equalsIgnoreCase("")) {
			edttele.setError(getString(R.string.entercontactnumber));
			edttele.findFocus();
			edttele.requestFocus(View.FOCUS_UP);
			valid = false;
		} else if (edtidcard.getText().toString().trim().equalsIgnoreCase("")) {
			edtidcard.setError(getString(R.string.enteridcardnumber));
			edtidcard.findFocus();
			edtidcard.requestFocus(View.FOCUS_UP);
			valid = false;
		}
		return valid;
	}

	/**
	 * Replaces the spinner adapter with the given names. A new adapter selects position 0, the
	 * blank entry.
	 */
	void check_value(String a[]) {
		spnr.setAdapter(new MyCustomAdapter(BuildPersonalProfile.this, R.layout.spinner_text, null, a));
	}

	@Override
	public void onPostSuccess(String jsonString, int requestCode, boolean isSuccess) {
		// Replies that failed or came back empty are dropped here; onPostError handles the queue
		// for those.
		if (isSuccess && jsonString != null) {
			if (requestCode == 1) {
				try {
					// Cleared first, so repeated loads do not append duplicates. Its size also
					// decides, after a profile reply, whether the list requests run.
					Globals.arrsecuriyquestion.clear();
					Globals.jsonArray = new JSONArray(jsonString);
					// Every list gets one extra blank entry at index 0, so 3 items from the server
					// give an array of 4. The spinner's default position then yields the blank
					// entry, which onItemSelected ignores. Spinner positions also line up
					// one-to-one with the Model2 lists.
					Globals.arrSecurity = new String[Globals.jsonArray.length() + 1];
					for (int i = 0; i < Globals.jsonArray.length() + 1; i++) {
						pojoModel = new Model2();
						if (i == 0) {
							pojoModel.setSecurityId("");
							pojoModel.setSecurityName("");

						} else {
							pojoModel.setSecurityId(Globals.jsonArray.getJSONObject(i - 1).getString("securityId"));
							pojoModel
									.setSecurityName(Globals.jsonArray.getJSONObject(i - 1).getString("securityName"));
						}

						Globals.arrsecuriyquestion.add(pojoModel);
						// Index i in the name array and in the model list points at the same row,
						// which onItemSelected relies on.
						Globals.arrSecurity[i] = pojoModel.getSecurityName();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs even when parsing failed, so the province load always follows a security
				// reply.
				getProvince();
			} else if (requestCode == 2) {
				try {
					Globals.arrProvince.clear();
					Globals.jsonArray = new JSONArray(jsonString);
					// Same layout as the security list: blank at 0 and server rows shifted by one.
					Globals.arsProvince = new String[Globals.jsonArray.length() + 1];
					for (int i = 0; i < Globals.jsonArray.length() + 1; i++) {
						pojoModel = new Model2();
						if (i == 0) {
							pojoModel.setSecurityId("");
							pojoModel.setSecurityName("");

						} else {
							pojoModel.setSecurityId(Globals.jsonArray.getJSONObject(i - 1).getString("provinceId"));
							pojoModel.setSecurityName(Globals.jsonArray.getJSONObject(i - 1)
									.getString("provinceName"));
						}

						Globals.arrProvince.add(pojoModel);
						Globals.arsProvince[i] = pojoModel.getSecurityName();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Each chain with a stored province gets its own city request. strLable1 is set
				// just before, so getCityQuestions queues the matching chain. With both set, two
				// requests go out, H first.
				if (strHProvince != null && !strHProvince.equals("")) {
					strLable1 = "H";
					getCityQuestions(strHProvince, false);
				}
				if (strLProvince != null && !strLProvince.equals("")) {
					strLable1 = "L";
					getCityQuestions(strLProvince, false);
				}
			}

			else if (requestCode == 3) {
				try {
					Globals.jsonObj = new JSONObject(jsonString);
					// Only result "100" is handled; any other reply leaves the form as it was.
					if (Globals.jsonObj.getString("result").equals("100")) {
						Globals.jsonObj = Globals.jsonObj.getJSONObject("userInfo");
						Generalvalues.set_savedUsername(BuildPersonalProfile.this, getStringJson("userRealName"));
						Generalvalues.set_savedPhone(BuildPersonalProfile.this, getStringJson("userPhone"));
						// Name, phone and head image are also stored through Generalvalues, and
						// onResume reads the image from there.
						Generalvalues.set_UserImage(BuildPersonalProfile.this, getStringJson("userHeadImage").trim());

						// Any value other than "1" or "2" clears both buttons but leaves strGender
						// as it was.
						if (getStringJson("userSex").equals("1")) {
							strGender = "1";
							rdMale.setChecked(true);
						} else if (getStringJson("userSex").equals("2")) {
							strGender = "2";
							rdFemale.setChecked(true);
						} else {
							rdMale.setChecked(false);
							rdFemale.setChecked(false);
						}

						edtName.setText(getStringJson("userRealName"));
						CommonUtilities.getDisplayImage(BuildPersonalProfile.this, getStringJson("userHeadImage"),
								im_profilepic, 8);
						// Names fill the visible fields. The ids below are kept for getJSON and
						// for the follow-up city and district loads.
						spnSecurity.setText(getStringJson("userSecurityQuestionTitle"));
						edtanswers.setText(getStringJson("userSecurityAnswer"));
						edttele.setText(getStringJson("userPhone"));
						edtidcard.setText(getStringJson("userIDCard"));
						CommonUtilities.getDisplayImage(BuildPersonalProfile.this, getStringJson("userIDCardImage"),
								imIdproofsave, 0);
						spnhProvince.setText(getStringJson("userCensusProTitle"));
						spnhCity.setText(getStringJson("userCensusCitTitle"));
						spnhDistrict.setText(getStringJson("userCenSusDisTitle"));
						spnlProvince.setText(getStringJson("userDomicileProTitle"));
						spnlCity.setText(getStringJson("userDomicileCitTitle"));
						spnlDistrict.setText(getStringJson("userDomicileDisTitle"));
						edtaddress.setText(getStringJson("userAddress"));

						strSecurityId = getStringJson("userSecurityQuestionId");
						strHProvince = getStringJson("userCensusProId");
						strHCity = getStringJson("userCensusCitId");
						strHDistrict = getStringJson("userCensusDisId");
						strLProvince = getStringJson("userDomicileProId");
						strLCity = getStringJson("userDomicileCitId");
						strLDistrict = getStringJson("userDomicileDisId");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The list requests run only while the security list is empty. A later reload,
				// such as after an ID upload, fills the form without fetching the lists again.
				if (Globals.arrsecuriyquestion.size() < 1) {
					getSecurityQuestions();
				}
			}

			else if (requestCode == 4) {
				// Polled before anything else in this branch, so the chain is taken off the queue
				// even if the parsing below fails.
				strLable1 = pendingChains.poll();
				try {
					if (strLable1.equals("H")) {
						Globals.jsonObj = new JSONObject(jsonString);
						if (Globals.jsonObj.getString("result").equals("100")) {
							Globals.arrCityH.clear();
							Globals.jsonArray = Globals.jsonObj.getJSONArray("cityInfo");
							Globals.arrsCityH = new String[Globals.jsonArray.length() + 1];
							for (int i = 0; i < Globals.jsonArray.length() + 1; i++) {
								pojoModel = new Model2();
								if (i == 0) {
									pojoModel.setSecurityId("");
									pojoModel.setSecurityName("");

								} else {
									pojoModel.setSecurityId(Globals.jsonArray.getJSONObject(i - 1).getString("cityId"));
									pojoModel.setSecurityName(Globals.jsonArray.getJSONObject(i - 1).getString(
											"cityName"));
								}

								Globals.arrCityH.add(pojoModel);
								Globals.arrsCityH[i] = pojoModel.getSecurityName();

							}
						}
						// A stored city id starts the district load for this chain. strLable1
						// still holds the polled chain, so the district request is queued under
						// the same one.
						if (!strHCity.equals("")) {
							getDistrictQuestions(strHCity, false);
						}
					} else {
						Globals.jsonObj = new JSONObject(jsonString);
						if (Globals.jsonObj.getString("result").equals("100")) {
							Globals.arrCityL.clear();
							Globals.jsonArray = Globals.jsonObj.getJSONArray("cityInfo");
							Globals.arrsCityL = new String[Globals.jsonArray.length() + 1];
							for (int i = 0; i < Globals.jsonArray.length() + 1; i++) {
								pojoModel = new Model2();
								if (i == 0) {
									pojoModel.setSecurityId("");
									pojoModel.setSecurityName("");

								} else {
									pojoModel.setSecurityId(Globals.jsonArray.getJSONObject(i - 1).getString("cityId"));
									pojoModel.setSecurityName(Globals.jsonArray.getJSONObject(i - 1).getString(
											"cityName"));
								}

								Globals.arrCityL.add(pojoModel);
								Globals.arrsCityL[i] = pojoModel.getSecurityName();

							}
						}
						if (!strLCity.equals("")) {
							getDistrictQuestions(strLCity, false);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			else if (requestCode == 5) {
				// The head of the queue names the chain, as with cities. District replies start no
				// further request.
				strLable1 = pendingChains.poll();
				try {
					if (strLable1.equals("H")) {
						Globals.jsonObj = new JSONObject(jsonString);
						if (Globals.jsonObj.getString("result").equals("100")) {
							// Only this chain's lists are replaced, so the other chain's districts
							// stay as they were.
							Globals.arrDistrictH.clear();
							Globals.jsonArray = Globals.jsonObj.getJSONArray("districtInfo");
							Globals.arrsDistrictH = new String[Globals.jsonArray.length() + 1];
							for (int i = 0; i < Globals.jsonArray.length() + 1; i++) {
								pojoModel = new Model2();
								if (i == 0) {
									pojoModel.setSecurityId("");
									pojoModel.setSecurityName("");

								} else {
									pojoModel.setSecurityId(Globals.jsonArray.getJSONObject(i - 1).getString(
											"districtId"));
									pojoModel.setSecurityName(Globals.jsonArray.getJSONObject(i - 1).getString(
											"districtName"));
								}

								Globals.arrDistrictH.add(pojoModel);
								Globals.arrsDistrictH[i] = pojoModel.getSecurityName();

							}
						}
					} else {
						Globals.jsonObj = new JSONObject(jsonString);
						if (Globals.jsonObj.getString("result").equals("100")) {
							Globals.arrDistrictL.clear();
							Globals.jsonArray = Globals.jsonObj.getJSONArray("districtInfo");
							Globals.arrsDistrictL = new String[Globals.jsonArray.length() + 1];
							for (int i = 0; i < Globals.jsonArray.length() + 1; i++) {
								pojoModel = new Model2();
								if (i == 0) {
									pojoModel.setSecurityId("");
									pojoModel.setSecurityName("");

								} else {
									pojoModel.setSecurityId(Globals.jsonArray.getJSONObject(i - 1).getString(
											"districtId"));
									pojoModel.setSecurityName(Globals.jsonArray.getJSONObject(i - 1).getString(
											"districtName"));
								}

								Globals.arrDistrictL.add(pojoModel);
								Globals.arrsDistrictL[i] = pojoModel.getSecurityName();

							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			else if (requestCode == 6) {
				try {
					Globals.jsonObj = new JSONObject(jsonString);
					if (Globals.jsonObj.getString("result").equals("100")) {
						if (tagValidate.equals("S")) {
							// The Globals flag is set only on a plain save, not on save and
							// validate.
							Globals.isServicehitTab3 = true;
							CommonUtilities.DialogBox(BuildPersonalProfile.this, getString(R.string.personalinfosaved));
						} else if (tagValidate.equals("V")) {
							startActivity(new Intent(BuildPersonalProfile.this, CerificationLst.class));
						}
						// Runs for both tags on success, so the stored phone matches what was
						// sent.
						Generalvalues.set_savedPhone(BuildPersonalProfile.this, edttele.getText().toString().trim());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Returns "" when the key is missing (the JSONException is caught and s stays ""), when the
	 * value is null, or when it is the text "null". Other values come back trimmed. It reads the
	 * shared Globals.jsonObj, so that field must point at the user object first.
	 */
	public String getStringJson(String name) {
		String s = "";
		try {
			if (Globals.jsonObj.getString(name) == null || Globals.jsonObj.getString(name).equals("null")) {
				return "";
			}
			s = Globals.jsonObj.getString(name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return s.trim();
	}

	@Override
	public void onPostError(int requestCode, int errorid) {
		// A failed city or district request still drops its chain from the queue, so the next
		// reply takes the right one.
		if (requestCode == 4 || requestCode == 5) {
			pendingChains.poll();
		}

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		// Position 0 is the blank entry that a new adapter selects by itself: the stored id stays.
		if (position == 0)
			return;
		// strLable, set by the last tap, picks the field. Position indexes the model list
		// directly, because both carry the blank at 0. For example, picking the third server
		// province gives position 3 and arrProvince.get(3).
		if (strLable.equals("S")) {
			strSecurityId = Globals.arrsecuriyquestion.get(position).getSecurityId();
			Log.e("Log.e<><><><", "S ID: " + strSecurityId);
			working_checkSecurity(parent.getItemAtPosition(position).toString(), spnSecurity);
		}

		if (strLable.equals("PH")) {
			strHProvince = Globals.arrProvince.get(position).getSecurityId();
			Log.e("Log.e<><><><", "P ID: " + strHProvince);
			working_checkProvince(parent.getItemAtPosition(position).toString(), spnhProvince);
		}
		if (strLable.equals("CH")) {
			strHCity = Globals.arrCityH.get(position).getSecurityId();
			Log.e("Log.e<><><><", "P ID: " + strHCity);
			working_checkCity(parent.getItemAtPosition(position).toString(), spnhCity);
		}
		if (strLable.equals("DH")) {
			strHDistrict = Globals.arrDistrictH.get(position).getSecurityId();
			Log.e("Log.e<><><><", "P ID: " + strHDistrict);
			// Districts end the chain, so the plain text setter is reused and no request follows.
			working_checkSecurity(parent.getItemAtPosition(position).toString(), spnhDistrict);
		}

		if (strLable.equals("PL")) {
			strLProvince = Globals.arrProvince.get(position).getSecurityId();
			Log.e("Log.e<><><><", "P ID: " + strLProvince);
			working_checkProvince(parent.getItemAtPosition(position).toString(), spnlProvince);
		}
		if (strLable.equals("CL")) {
			strLCity = Globals.arrCityL.get(position).getSecurityId();
			Log.e("Log.e<><><><", "P ID: " + strLCity);
			working_checkCity(parent.getItemAtPosition(position).toString(), spnlCity);
		}
		if (strLable.equals("DL")) {
			strLDistrict = Globals.arrDistrictL.get(position).getSecurityId();
			Log.e("Log.e<><><><", "P ID: " + strLDistrict);
			working_checkSecurity(parent.getItemAtPosition(position).toString(), spnlDistrict);
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	/**
	 * Writes the name only when it is not blank. The district and security pickers use it as it
	 * stands.
	 */
	public void working_checkSecurity(String value, TextView txt) {
		if (!value.equalsIgnoreCase("")) {
			txt.setText(value);
		}
	}

	/**
	 * The picked city clears the district and loads a fresh list with the dialog shown, since the
	 * user waits on their own pick.
	 */
	public void working_checkCity(String value, TextView txt) {
		if (!value.equalsIgnoreCase("")) {
			txt.setText(value);
			// The district chosen under the previous city no longer applies.
			if (strLable.equals("CH")) {
				strHDistrict = "";
				spnhDistrict.setText("");
				getDistrictQuestions(strHCity, true);
			} else {
				strLDistrict = "";
				spnlDistrict.setText("");
				getDistrictQuestions(strLCity, true);
			}
		}
	}

	/**
	 * The picked province clears city and district. A city list is requested for the new province,
	 * and the old list stays in Globals until the reply replaces it.
	 */
	public void working_checkProvince(String value, TextView txt) {
		if (!value.equalsIgnoreCase("")) {
			txt.setText(value);
			// The city and district chosen under the previous province no longer apply.
			if (strLable.equals("PH")) {
				strHCity = strHDistrict = "";
				spnhCity.setText("");
				spnhDistrict.setText("");
				getCityQuestions(strHProvince, true);
			} else {
				strLCity = strLDistrict = "";
				spnlCity.setText("");
				spnlDistrict.setText("");
				getCityQuestions(strLProvince, true);
			}
		}
	}

	/**
	 * Get Province from server
	 */

	private void getProvince() {

		// Runs without a dialog as part of the startup run. Its reply, code 2, starts the city
		// loads.
		if (CommonUtilities.getConnectivityStatus(BuildPersonalProfile.this)) {
			String url = Globals.URL + "get_province";
			String message = BuildPersonalProfile.this.getResources().getString(R.string.loadingplesewait);
			// true->For getting dialog.
			// false->For not getting dialog-->get_security,get_province
			new MainAsyncTask(BuildPersonalProfile.this, url, 2, BuildPersonalProfile.this, false, null, null, message)
					.execute();
		} else {
			CommonUtilities.openInternetDialog(BuildPersonalProfile.this);
		}
	}

	/**
	 * Get Profile from server
	 */
	private void getProfile() {

		// Request code 3, with the loading dialog. Offline, the internet dialog opens and nothing
		// else loads.
		if (CommonUtilities.getConnectivityStatus(BuildPersonalProfile.this)) {
			Globals.gNameValuePairs = new ArrayList<NameValuePair>();
			Globals.gNameValuePairs.add(new BasicNameValuePair("userId", Generalvalues
					.get_UserID(BuildPersonalProfile.this)));
			String url = Globals.URL + "user_info";
			String message = BuildPersonalProfile.this.getResources().getString(R.string.loadingplesewait);
			// true->For getting dialog.
			// false->For not getting dialog,like
			// get_city,get_district,get_security,get_province
			new MainAsyncTask(BuildPersonalProfile.this, url, 3, BuildPersonalProfile.this, true,
					Globals.gNameValuePairs, null, message).execute();
		} else {
			CommonUtilities.openInternetDialog(BuildPersonalProfile.this);
		}
	}

	/**
	 * Update Profile
	 */
	private void getUpdateProfile() {

		if (CommonUtilities.getConnectivityStatus(BuildPersonalProfile.this)) {

			// A fresh builder is stored in Globals on each save and set to browser-compatible
			// mode.
			Globals.reqEntity = MultipartEntityBuilder.create();
			Globals.reqEntity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
			// User ID
			Globals.reqEntity.addTextBody("userId", Generalvalues.get_UserID(BuildPersonalProfile.this));

			// User Info
			Globals.reqEntity.addTextBody("userInfo", getJSON(), ContentType.APPLICATION_JSON);

			// user image profile
			if (filehead != null) {
				Globals.reqEntity.addBinaryBody("userHeadImage", filehead, ContentType.create("image/jpeg"),
						filehead.getName());
			}

			// user image for ID
			if (fileId != null) {
				Globals.reqEntity.addBinaryBody("userIDCardImage", fileId, ContentType.create("image/jpeg"),
						fileId.getName());
			}

			String url = Globals.URL + "set_user_info";
			String message = BuildPersonalProfile.this.getResources().getString(R.string.loadingplesewait);
			// true->For getting dialog.
			// false->For not getting dialog,like get_city,get_district
			new MainAsyncTask(BuildPersonalProfile.this, url, 6, BuildPersonalProfile.this, true, null,
					Globals.reqEntity, message).execute();
		} else {
			CommonUtilities.openInternetDialog(BuildPersonalProfile.this);
		}
	}

	// Get JSON
	public String getJSON() {
		JSONObject jsonobject = null;

		try {
			jsonobject = new JSONObject();

			// Ids go out as held, including "" for a place cleared by a new province or city pick.
			jsonobject.put("userRealName", edtName.getText().toString().trim());
			jsonobject.put("userSex", strGender);
			jsonobject.put("userPhone", edttele.getText().toString().trim());
			jsonobject.put("userIDCard", edtidcard.getText().toString().trim());
			jsonobject.put("userSecurityQuestionId", strSecurityId);
			jsonobject.put("userSecurityAnswer", edtanswers.getText().toString().trim());

			jsonobject.put("userCensusProId", strHProvince);
			jsonobject.put("userCensusCitId", strHCity);
			jsonobject.put("userCensusDisId", strHDistrict);
			jsonobject.put("userDomicileProId", strLProvince);
			jsonobject.put("userDomicileCitId", strLCity);
			jsonobject.put("userDomicileDisId", strLDistrict);
			jsonobject.put("userAddress", edtaddress.getText().toString().trim());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonobject.toString();
	}

	/**
	 * * Get security questions from server
	 */
	private void getSecurityQuestions() {

		// Request code 1. Its reply leads on to getProvince.
		if (CommonUtilities.getConnectivityStatus(BuildPersonalProfile.this)) {
			String url = Globals.URL + "get_security";
			String message = BuildPersonalProfile.this.getResources().getString(R.string.loadingplesewait);
			// true->For getting dialog.
			// false->For not getting dialog-->get_security,get_province
			new MainAsyncTask(BuildPersonalProfile.this, url, 1, BuildPersonalProfile.this, false, null, null, message)
					.execute();
		} else {
			CommonUtilities.openInternetDialog(BuildPersonalProfile.this);
		}
	}

	/**
	 * Get City from server
	 */
	private void getCityQuestions(String provinceId, Boolean flag) {

		// strLable1 must name the chain before this call. It is queued as the request goes out and
		// read back when the reply, code 4, arrives. flag is true for a user pick and false during
		// the startup run.
		if (CommonUtilities.getConnectivityStatus(BuildPersonalProfile.this)) {
			Globals.gNameValuePairs = new ArrayList<NameValuePair>();
			Globals.gNameValuePairs.add(new BasicNameValuePair("provinceId", provinceId));
			String url = Globals.URL + "get_city";
			String message = BuildPersonalProfile.this.getResources().getString(R.string.loadingplesewait);
			// true->For getting dialog.
			// false->For not getting dialog,like
			// get_city,get_district,get_security,get_province
			pendingChains.add(strLable1);
			new MainAsyncTask(BuildPersonalProfile.this, url, 4, BuildPersonalProfile.this, flag,
					Globals.gNameValuePairs, null, message).execute();
		} else {
			CommonUtilities.openInternetDialog(BuildPersonalProfile.this);
		}
	}

	/**
	 * Get District from server
	 */
	private void getDistrictQuestions(String cityID, Boolean flag) {

		// Same queueing as getCityQuestions. The reply arrives as code 5 and takes the chain from
		// the head of pendingChains.
		if (CommonUtilities.getConnectivityStatus(BuildPersonalProfile.this)) {
			Globals.gNameValuePairs = new ArrayList<NameValuePair>();
			Globals.gNameValuePairs.add(new BasicNameValuePair("cityId", cityID));
			String url = Globals.URL + "get_district";
			String message = BuildPersonalProfile.this.getResources().getString(R.string.loadingplesewait);
			// true->For getting dialog.
			// false->For not getting dialog,like
			// get_city,get_district,get_security,get_province
			pendingChains.add(strLable1);
			new MainAsyncTask(BuildPersonalProfile.this, url, 5, BuildPersonalProfile.this, flag,
					Globals.gNameValuePairs, null, message).execute();
		} else {
			CommonUtilities.openInternetDialog(BuildPersonalProfile.this);
		}
	}
}
