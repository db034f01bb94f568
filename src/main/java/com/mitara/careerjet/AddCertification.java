/*
 * Collects a certificate title and one picture, then uploads both as a single multipart POST
 * through MainAsyncTask and reacts to the JSON reply. The picture arrives through
 * onActivityResult, which writes it to a JPEG file and keeps that in the file field. The upload
 * click reads the field, so a pick must finish before an upload can start. The multipart builder
 * is stored in Globals.reqEntity before it is handed to the task.
 */
package com.mitara.careerjet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.jsonfiles.MainAsynListener;
import com.jsonfiles.MainAsyncTask;
import com.zenvitor.Utilities.CommonUtilities;
import com.zenvitor.Utilities.Generalvalues;
import com.zenvitor.Utilities.Globals;

import java.io.File;
import java.io.InputStream;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONObject;

/**
 * Adds a certificate: a title and a picture from the camera or the gallery, sent to
 * user/set_certificate. On success it opens the "submitted" screen of RegisterSuccessful and
 * closes, so the list reloads when the user goes back to it.
 */
public class AddCertification extends Activity implements MainAsynListener<String>, View.OnClickListener {
	EditText edtCertTitle;
	ImageView imgCert;
	/**
	 * Null until a picture has been picked and saved; each later pick replaces it, so only the
	 * last picture is uploaded.
	 */
	File file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_certification);
		CommonUtilities.actionbarImplement(this, getString(R.string.certificatetoprove), "", R.drawable.back,
				R.drawable.home_icon);
		// actionbarImplement leaves both bar areas disabled; enabling them lets the back and home
		// taps through.
		CommonUtilities.relLayout1.setEnabled(true);
		CommonUtilities.relLayout2.setEnabled(true);
		edtCertTitle = (EditText) findViewById(R.id.edtCertTitle);
		imgCert = (ImageView) findViewById(R.id.imgCert);
		findViewById(R.id.btnPickCert).setOnClickListener(this);
		findViewById(R.id.btnUploadCert).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every click that is not the pick button is handled as the upload button, the only other
		// view given this listener.
		if (v.getId() == R.id.btnPickCert) {
			showPickDialog();
		} else if (edtCertTitle.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请输入证书名称", Toast.LENGTH_SHORT).show();
		} else if (file == null) {
			Toast.makeText(this, "请选择证书图片", Toast.LENGTH_SHORT).show();
		} else if (CommonUtilities.getConnectivityStatus(this)) {
			Globals.reqEntity = MultipartEntityBuilder.create();
			Globals.reqEntity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
			Globals.reqEntity.addTextBody("userId", Generalvalues.get_UserID(this));
			// The title carries an explicit UTF-8 text/plain type so non-ASCII titles arrive
			// intact; the userId part uses the builder's default text type.
			Globals.reqEntity.addTextBody("certificateTitle", edtCertTitle.getText().toString().trim(),
					ContentType.create("text/plain", "UTF-8"));
			// The file part is always labelled image/jpeg, which matches the JPEG that
			// saveimagetosdcard writes, and carries the file's own name.
			Globals.reqEntity.addBinaryBody("image", file, ContentType.create("image/jpeg"), file.getName());
			// Code 1 comes back to onPostSuccess unchecked, since this screen sends no other
			// request.
			new MainAsyncTask(this, Globals.URL + "set_certificate", 1, this, true, null, Globals.reqEntity,
					getString(R.string.loadingplesewait)).execute();
		} else {
			CommonUtilities.openInternetDialog(this);
		}
	}

	/** The camera (request 1) or the gallery (request 2), as the personal profile takes a picture. */
	private void showPickDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.camera_dialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.findViewById(R.id.ll_camera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no EXTRA_OUTPUT the camera returns only a small thumbnail bitmap in the
				// result extras under "data", which onActivityResult reads.
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.ll_gallery).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A gallery pick returns the chosen image as a content URI in the result's data.
				startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), 2);
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or an empty result leaves any earlier picture and file in place.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		try {
			Bitmap bitmap;
			if (requestCode == 1) {
				// Request 1 is read as the camera thumbnail; any other code is treated as a
				// gallery URI.
				bitmap = (Bitmap) data.getExtras().getParcelable("data");
			} else {
				InputStream in = getContentResolver().openInputStream(data.getData());
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			}
			// Both sources are re-encoded into a new JPEG file, so the upload always sends a file;
			// the preview shows the same bitmap.
			file = new File(CommonUtilities.saveimagetosdcard(this, bitmap));
			imgCert.setImageBitmap(bitmap);
		} catch (Exception e) {
			// A failed decode or read is only logged, and file keeps its previous value.
			e.printStackTrace();
		}
	}

	@Override
	public void onPostSuccess(String result, int code, boolean isSuccess) {
		try {
			// A "result" of "100" means success. Any other value shows the retry toast, while a
			// reply that is not valid JSON is only logged and leaves the screen as it is.
			if (new JSONObject(result).getString("result").equals("100")) {
				// Finishing here keeps this form from coming back when the user leaves the success
				// screen.
				startActivity(new Intent(this, RegisterSuccessful.class).putExtra("tag", "Certify"));
				finish();
			} else {
				Toast.makeText(this, getString(R.string.pleasetryagain), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPostError(int code, int errorCode) {
		// HTTP errors and -1 failures get the same retry toast; both codes are ignored.
		Toast.makeText(this, getString(R.string.pleasetryagain), Toast.LENGTH_SHORT).show();
	}

	public void onLeftClick(View v) {
		finish();
	}

	public void onRightClick(View v) {
		Globals.Home(this);
	}
}
