/*
 * Previews a picked image and, on confirmation, uploads it as a multipart POST, either as the
 * user's profile picture or as an ID card image, chosen by the "tag" extra. The image path and tag
 * come from the launching intent, and the preview bitmap is read from Globals.bitmap. Each upload
 * method rebuilds the shared Globals.reqEntity and starts MainAsyncTask with flag 1 or 2, passing
 * this activity as its listener. onPostSuccess branches on that flag, records the outcome in
 * Globals and closes the screen on success.
 */
package com.mitara.careerjet;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvitor.Utilities.CommonUtilities;
import com.zenvitor.Utilities.Generalvalues;
import com.zenvitor.Utilities.Globals;
import com.jsonfiles.MainAsynListener;
import com.jsonfiles.MainAsyncTask;

import java.io.File;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewPicture extends Activity implements MainAsynListener<String> {
	ImageView imgPic;
	LinearLayout linearLayout1, linearLayout2;
	TextView txtUpload;
	File file;
	FileBody fileBody;
	String imagepath,tag;
	Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_pic_dialog_box);
		bundle = getIntent().getExtras();
		// Without extras, file stays null and the upload sends no image part.
		if (bundle != null) {
			imagepath=bundle.getString("image");
			tag=bundle.getString("tag");
			file=new File(imagepath);
		}
		imgPic = (ImageView) findViewById(R.id.imgPic);

		linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
		linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
		txtUpload = (TextView) findViewById(R.id.txtUpload);

		// The preview depends on the caller having set Globals.bitmap; otherwise the view is left
		// as inflated.
		if (Globals.bitmap != null) {
			imgPic.setImageBitmap(Globals.bitmap);
		}

		linearLayout1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the tags "Profile" and "ID" start an upload; any other tag makes this
				// button do nothing.
				if (tag.equals("Profile")) {
					setUserImage();
				} else if (tag.equals("ID")) {
					setIdproofImage();
				}				
			}
		});

		linearLayout2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onPostSuccess(String result, int flag, boolean issuccess) {
		try {
			// Failed or null responses fall through here with no message shown.
			if (issuccess && result != null) {
				if (flag == 1) {
					Globals.jsonObj = new JSONObject(result);
					// Only a result of "100" counts as success; any other value shows a retry
					// toast and keeps the screen open so the user can confirm again.
					if (Globals.jsonObj.getString("result").equals("100")) {
						Globals.isServicehitTab3=true;
						// The returned imgUrl is stored through Generalvalues before the screen
						// closes.
						Generalvalues.set_UserImage(ViewPicture.this, Globals.jsonObj.getString("imgUrl"));
						finish();
					} else
						Toast.makeText(getApplicationContext(),getString(R.string.pleasetryagain),Toast.LENGTH_SHORT).show();
				}
				else if (flag == 2)
				{
					Globals.jsonObj = new JSONObject(result);
					if (Globals.jsonObj.getString("result").equals("100")) {
						// ID card success only sets this flag; nothing else is read from the
						// response.
						Globals.PicLable=true;
						finish();
					} else
						Toast.makeText(getApplicationContext(),getString(R.string.pleasetryagain),Toast.LENGTH_SHORT).show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPostError(int flag, int error) {

	}

	public void setUserImage()
	{
		try {

			if (CommonUtilities.getConnectivityStatus(ViewPicture.this)) {
				// A fresh builder on each call keeps parts from an earlier attempt out of the
				// shared Globals.reqEntity.
				Globals.reqEntity = MultipartEntityBuilder.create();
				Globals.reqEntity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
				Globals.reqEntity.addTextBody("userId", Generalvalues.get_UserID(ViewPicture.this));

				if (file != null) {
					// The file goes under the "image" field, labelled JPEG and named after the
					// file, whatever its real format.
					Globals.reqEntity.addBinaryBody("image",file,
							ContentType.create("image/jpeg"),file.getName());
				}
				
				// Flag 1 ties the response to the profile branch of onPostSuccess.
				MainAsyncTask asyncTask = new MainAsyncTask(ViewPicture.this,Globals.URL+"set_head", 1, ViewPicture.this, 
									true, null, Globals.reqEntity,getResources().getString(R.string.loadingplesewait));
						asyncTask.execute();
			}
			else {
				// With no connectivity nothing is sent; a dialog is shown instead.
				CommonUtilities.openInternetDialog(ViewPicture.this);
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setIdproofImage()
	{
		try {

			if (CommonUtilities.getConnectivityStatus(ViewPicture.this)) {
				Globals.reqEntity = MultipartEntityBuilder.create();
				Globals.reqEntity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
				Globals.reqEntity.addTextBody("userId", Generalvalues.get_UserID(ViewPicture.this));
				// This screen always sends cardSide as "1".
				Globals.reqEntity.addTextBody("cardSide", "1");

				if (file != null) {
					Globals.reqEntity.addBinaryBody("image",file,
							ContentType.create("image/jpeg"),file.getName());
				}

				// Flag 2 routes the response to the ID card branch of onPostSuccess.
				MainAsyncTask asyncTask = new MainAsyncTask(ViewPicture.this,Globals.URL+"set_id_card", 2, ViewPicture.this,
						true, null, Globals.reqEntity,getResources().getString(R.string.loadingplesewait));
				asyncTask.execute();
			}
			else {
				CommonUtilities.openInternetDialog(ViewPicture.this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
