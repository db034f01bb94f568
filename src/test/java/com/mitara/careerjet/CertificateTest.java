/*
 * Robolectric tests of the certificate screens: the list, the add screen with its camera-picked
 * picture, and the success screen the upload hands over to. Each screen is driven by real clicks.
 * The intent one screen starts is then passed to the next screen by hand. The list controller is
 * paused and stopped while the add and success screens run, then restarted, so its reload on
 * return is exercised. The add screen's checks are walked toast by toast before an upload goes
 * through.
 */
package com.mitara.careerjet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CertificateTest extends AppTest {

	/**
	 * Builds a fresh row view from the adapter instead of reading a laid-out child, so it works
	 * for rows that are not on screen.
	 */
	private static String title(ListView list, int row) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.txtTitle)).getText().toString();
	}

	/** Picks a picture with the camera in AddCertification's dialog. */
	private static Bitmap takePicture(AddCertification add) {
		// The 90x60 bitmap is the camera result; callers compare it with assertSame, so this exact
		// instance is returned.
		Bitmap picture = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888);
		add.findViewById(R.id.btnPickCert).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_camera).performClick();
		// The camera intent is taken and the queue then cleared, so a later look at started
		// activities sees only what the upload starts.
		Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
		shadowOf(add).clearNextStartedActivities();
		// Answering with the same intent lets Robolectric match the result to the request the
		// screen made; the bitmap goes under the "data" extra, as a camera thumbnail does.
		shadowOf(add).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		return picture;
	}

	@Test
	public void anAddedCertificateIsSubmittedAndShowsInTheList() {
		logIn();
		ActivityController<CerificationLst> controller = Robolectric.buildActivity(CerificationLst.class).setup();
		CerificationLst list = controller.get();
		// Counts are read only once the adapter exists, which marks the first load as done.
		waitFor(() -> list.lstCertification.getAdapter() != null);
		assertEquals(2, list.lstCertification.getAdapter().getCount());
		assertEquals("英语六级证书", title(list.lstCertification, 1));

		list.btnBottom.performClick();
		Intent adding = shadowOf(list).getNextStartedActivity();
		// Pausing and stopping the list matches it being covered by the add screen, so restart and
		// resume later drive its reload.
		controller.pause().stop();
		AddCertification add = start(AddCertification.class, adding);
		add.edtCertTitle.setText("会计从业资格证");
		Bitmap picture = takePicture(add);
		assertSame(picture, ((BitmapDrawable) add.imgCert.getDrawable()).getBitmap());
		add.findViewById(R.id.btnUploadCert).performClick();
		// The intent the upload starts carries tag "Certify" and is handed to the success screen
		// below.
		Intent submitted = waitForStarted(add);
		assertEquals("Certify", submitted.getStringExtra("tag"));
		assertTrue(add.isFinishing());

		RegisterSuccessful done = start(RegisterSuccessful.class, submitted);
		assertEquals("提交成功", done.header.getText().toString());
		done.authenticate_button.performClick();
		assertTrue(done.isFinishing());
		// Closing the success screen starts nothing, so control falls back to the list controller
		// kept alive above.
		assertNull(shadowOf(done).getNextStartedActivity());

		controller.restart().resume();
		// After the reload the new certificate is the third row, index 2, behind the two loaded at
		// first.
		waitFor(() -> list.lstCertification.getAdapter().getCount() == 3);
		assertEquals("会计从业资格证", title(list.lstCertification, 2));
	}

	@Test
	public void aReloadTheServerRefusesKeepsTheListAsShown() {
		logIn();
		ActivityController<CerificationLst> controller = Robolectric.buildActivity(CerificationLst.class).setup();
		CerificationLst list = controller.get();
		waitFor(() -> list.lstCertification.getAdapter() != null);
		// With UserID 999 the reload is refused, and the two rows already shown must stay.
		PreferenceManager.getDefaultSharedPreferences(list).edit().putString("UserID", "999").commit();
		controller.pause().resume();
		// The progress dialog being hidden marks the end of the refused reload.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(2, list.lstCertification.getAdapter().getCount());
		assertEquals("英语六级证书", title(list.lstCertification, 1));
	}

	@Test
	public void uploadNeedsATitleAndAPicture() {
		logIn();
		AddCertification add = start(AddCertification.class);
		// An empty title is caught first, then a missing picture, so the toasts come in that
		// order.
		add.findViewById(R.id.btnUploadCert).performClick();
		assertEquals("请输入证书名称", ShadowToast.getTextOfLatestToast());
		add.edtCertTitle.setText("会计从业资格证");
		add.findViewById(R.id.btnUploadCert).performClick();
		assertEquals("请选择证书图片", ShadowToast.getTextOfLatestToast());
		takePicture(add);
		add.findViewById(R.id.btnUploadCert).performClick();
		// Only with both a title and a picture does the upload start another screen.
		waitForStarted(add);
	}
}
