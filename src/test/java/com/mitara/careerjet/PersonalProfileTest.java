/*
 * Drives the personal profile screen through loading, picking from its question and place lists,
 * taking pictures by camera or gallery, saving and validation. open clears the cached place arrays
 * and waits for both district arrays to fill, so each test starts from the saved profile. pick and
 * takePicture stand in for taps on the spinner dialogs and the picture chooser. gallery fakes the
 * content resolver so that a picked photo resolves to a file path. Saves are checked by opening
 * the screen again and reading the fields back.
 */
package com.mitara.careerjet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.zenvitor.Utilities.CommonUtilities;
import com.zenvitor.Utilities.Globals;

import java.time.Duration;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

public class PersonalProfileTest extends AppTest {

	/** Opens the personal profile with nothing cached, and waits for the saved profile and both place chains. */
	private static BuildPersonalProfile open() {
		logIn();
		// Nulling the cached place arrays lets the wait below tell when the screen has filled them
		// again; values left by an earlier test would otherwise satisfy it at once.
		Globals.PicLable = false;
		Globals.arrsecuriyquestion = new ArrayList<>();
		Globals.arrsCityH = Globals.arrsDistrictH = Globals.arrsCityL = Globals.arrsDistrictL = null;
		BuildPersonalProfile screen = start(BuildPersonalProfile.class);
		waitFor(() -> Globals.arrsDistrictH != null && Globals.arrsDistrictL != null);
		return screen;
	}

	/** Taps a field and picks the given entry in the list the hidden spinner opens. */
	private static void pick(TextView field, int entry, String shown) {
		field.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // a frame, for the spinner's layout pass
		// clickOnItem picks by position, and the place lists begin with an empty entry, so in
		// those lists position 0 is the blank choice.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		// The text may change only after more looper work, so the helper waits for it instead of
		// asserting.
		waitFor(() -> field.getText().toString().equals(shown));
	}

	/** Taps a picture, chooses the camera or the gallery, and hands back what they would; returns ViewPicture's intent. */
	private static Intent takePicture(BuildPersonalProfile screen, View picture, int source, int result, Intent data) {
		picture.performClick();
		ShadowDialog.getLatestDialog().findViewById(source).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		// Clearing the queue makes the getNextStartedActivity below return only what the screen
		// starts in answer to the result, or null if it starts nothing, which the cancelled-pick
		// test relies on.
		shadowOf(screen).clearNextStartedActivities();
		shadowOf(screen).receiveResult(pick, result, data);
		return shadowOf(screen).getNextStartedActivity();
	}

	/** A photo in the gallery: its content address, whose file path the screen looks up. */
	private static Intent gallery(Activity screen) {
		// The fake cursor hands back the path that saveimagetosdcard returns for a blank 60 by 40
		// bitmap.
		return gallery(screen, CommonUtilities.saveimagetosdcard(screen, Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888)));
	}

	/** A gallery photo with this file path; null for one kept only online. */
	private static Intent gallery(Activity screen, String path) {
		Uri photo = Uri.parse("content://gallery/photos/7");
		// Every column lookup gets index 0 and every getString gets path, so whichever column the
		// screen asks for, it receives this path; moveToFirst always succeeds.
		shadowOf(screen.getContentResolver()).setCursor(photo, new BaseCursor() {
			@Override public boolean moveToFirst() { return true; }
			@Override public int getColumnIndex(String column) { return 0; }
			@Override public String getString(int column) { return path; }
			@Override public void close() {}
		});
		return new Intent().setData(photo);
	}

	/** The screen comes to the front again, as when the picture screen closes. */
	private static void comeBack(Activity screen) {
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(screen);
	}

	private static Intent camera(Bitmap bitmap) {
		// The camera result carries its bitmap under the "data" extra, the key Android's image
		// capture uses for a thumbnail.
		return new Intent().putExtra("data", bitmap);
	}

	@Test
	public void theSavedProfileLoadsWithTheHouseholdAndLivePlaceLists() {
		BuildPersonalProfile screen = open();
		assertEquals("张伟", screen.edtName.getText().toString());
		assertEquals("310101199001011234", screen.edtidcard.getText().toString());
		assertEquals("您母亲的姓名是？", screen.spnSecurity.getText().toString());
		assertEquals("江苏省", screen.spnhProvince.getText().toString());
		assertEquals("玄武区", screen.spnhDistrict.getText().toString());
		assertEquals("浦东新区", screen.spnlDistrict.getText().toString());
		// Each place array starts with an empty string, so real entries start at index 1, as the
		// picks in the other tests assume.
		assertArrayEquals(new String[]{"", "南京市", "苏州市"}, Globals.arrsCityH);
		assertArrayEquals(new String[]{"", "玄武区", "鼓楼区"}, Globals.arrsDistrictH);
		assertArrayEquals(new String[]{"", "上海市"}, Globals.arrsCityL);
		assertArrayEquals(new String[]{"", "浦东新区", "徐汇区", "静安区"}, Globals.arrsDistrictL);
	}

	@Test
	public void pickedPlacesAndAGalleryPictureAreSavedAndSaveThenCertificatesOpensTheList() {
		BuildPersonalProfile screen = open();
		pick(screen.spnSecurity, 2, "您的出生地是？");
		pick(screen.spnhProvince, 2, "北京市");
		// Picking Beijing reloads the city array; it holds two entries, the blank one and a single
		// city, before that city is picked as entry 1.
		waitFor(() -> Globals.arrsCityH.length == 2);
		pick(screen.spnhCity, 1, "北京市");
		waitFor(() -> Arrays.asList(Globals.arrsDistrictH).contains("朝阳区"));
		pick(screen.spnhDistrict, 2, "朝阳区");
		pick(screen.spnlDistrict, 2, "徐汇区");

		// gallery(screen) is evaluated before takePicture runs, so the cursor is registered before
		// the pick result arrives.
		Intent view = takePicture(screen, screen.im_profilepic, R.id.ll_gallery, Activity.RESULT_OK, gallery(screen));
		assertEquals("Profile", view.getStringExtra("tag"));
		ViewPicture confirm = start(ViewPicture.class, view);
		// linearLayout2 finishes the confirm screen at once, unlike linearLayout1 in the next
		// test, which needs a wait; the picture still reaches UserIM once btnSave runs, as the
		// check after reopening shows.
		confirm.linearLayout2.performClick();
		assertTrue(confirm.isFinishing());

		screen.btnSave.performClick();
		waitFor(() -> "个人资料已保存".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));

		BuildPersonalProfile again = open();
		assertEquals("您的出生地是？", again.spnSecurity.getText().toString());
		assertEquals("北京市", again.spnhProvince.getText().toString());
		assertEquals("朝阳区", again.spnhDistrict.getText().toString());
		assertEquals("徐汇区", again.spnlDistrict.getText().toString());
		// UserIM must hold an upload path ending in /files/upload/ followed by digits and .jpg.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(again).getString("UserIM", "").matches(".*/files/upload/\\d+\\.jpg"));
		again.btnSavenValidate.performClick();
		assertEquals(CerificationLst.class.getName(), waitForStarted(again).getComponent().getClassName());
	}

	@Test
	public void pickedPicturesOpenViewPictureWhoseConfirmUploadsThemAtOnce() {
		BuildPersonalProfile screen = open();
		Bitmap head = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
		Intent view = takePicture(screen, screen.im_profilepic, R.id.ll_camera, Activity.RESULT_OK, camera(head));
		// The camera bitmap itself is shown and also kept in Globals.bitmap, and the "image" extra
		// names a file that is not empty.
		assertSame(head, ((BitmapDrawable) screen.im_profilepic.getDrawable()).getBitmap());
		assertSame(head, Globals.bitmap);
		assertEquals("Profile", view.getStringExtra("tag"));
		assertTrue(new File(view.getStringExtra("image")).length() > 0);
		ViewPicture confirm = start(ViewPicture.class, view);
		confirm.linearLayout1.performClick();
		// linearLayout1 finishes only after more looper work, so the test waits for the finish
		// instead of asserting it.
		waitFor(confirm::isFinishing);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(confirm).getString("UserIM", "").matches(".*/files/upload/\\d+\\.jpg"));
	}

	@Test
	public void anIdUploadReloadsTheProfileOnceAndLaterReturnsKeepWhatWasTyped() {
		BuildPersonalProfile screen = open();
		Intent view = takePicture(screen, screen.imIdproofsave, R.id.ll_gallery, Activity.RESULT_OK, gallery(screen));
		assertEquals("ID", view.getStringExtra("tag"));
		ViewPicture idCard = start(ViewPicture.class, view);
		idCard.linearLayout1.performClick();
		waitFor(idCard::isFinishing);
		// Clearing the address before the resume proves the reload: the field fills again only if
		// the profile is loaded once more after the ID upload.
		screen.edtaddress.setText("");
		comeBack(screen);
		waitFor(() -> screen.edtaddress.length() > 0);

		// The second return follows a picture that was not uploaded, and the typed address and the
		// camera picture both survive it.
		screen.edtaddress.setText("南京市玄武区中山路1号");
		Bitmap head = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
		start(ViewPicture.class, takePicture(screen, screen.im_profilepic, R.id.ll_camera, Activity.RESULT_OK, camera(head)))
				.linearLayout2.performClick();
		comeBack(screen);
		// Waits until the latest dialog has closed before reading the fields.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("南京市玄武区中山路1号", screen.edtaddress.getText().toString());
		assertSame(head, ((BitmapDrawable) screen.im_profilepic.getDrawable()).getBitmap());
	}

	@Test
	public void aListOpenedAndLeftWithoutAChoiceKeepsTheSavedOne() {
		BuildPersonalProfile screen = open();
		screen.spnSecurity.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // a frame, for the spinner's layout pass
		// Cancelling rather than clicking an item leaves no choice, so the save must keep the
		// question loaded with the profile.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		screen.btnSave.performClick();
		waitFor(() -> "个人资料已保存".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		assertEquals("您母亲的姓名是？", open().spnSecurity.getText().toString());
	}

	@Test
	public void aCancelledPickOrAPhotoWithNoFileKeepsThePictureAsItWas() {
		BuildPersonalProfile screen = open();
		takePicture(screen, screen.im_profilepic, R.id.ll_gallery, Activity.RESULT_OK, gallery(screen));
		Object shown = screen.im_profilepic.getDrawable();
		File picked = screen.filehead;
		// Each of the three later attempts returns null, meaning ViewPicture is never started; the
		// last one uses a photo whose path is null and also shows the toast checked below.
		assertNull(takePicture(screen, screen.im_profilepic, R.id.ll_camera, Activity.RESULT_CANCELED, null));
		assertNull(takePicture(screen, screen.im_profilepic, R.id.ll_gallery, Activity.RESULT_CANCELED, null));
		assertNull(takePicture(screen, screen.im_profilepic, R.id.ll_gallery, Activity.RESULT_OK, gallery(screen, null)));
		assertEquals("请稍后再试", ShadowToast.getTextOfLatestToast());
		assertSame(shown, screen.im_profilepic.getDrawable());
		assertSame(picked, screen.filehead);
	}

	@Test
	public void anotherProvinceOrCityClearsWhatWasPickedBelowIt() {
		BuildPersonalProfile screen = open();
		pick(screen.spnhCity, 2, "苏州市");
		// A different city blanks the district, and a different province further down blanks its
		// city.
		assertEquals("", screen.spnhDistrict.getText().toString());
		pick(screen.spnlProvince, 2, "北京市");
		assertEquals("", screen.spnlCity.getText().toString());
		screen.btnSave.performClick();
		waitFor(() -> "个人资料已保存".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));

		// Started without open, so the cached place arrays are kept; the saved city comes back
		// with both fields below it still empty.
		BuildPersonalProfile again = start(BuildPersonalProfile.class);
		waitFor(() -> again.spnhCity.getText().toString().equals("苏州市"));
		assertEquals("", again.spnhDistrict.getText().toString());
		assertEquals("", again.spnlCity.getText().toString());
		assertEquals("", again.spnlDistrict.getText().toString());
	}

	@Test
	public void aProfileTheServerDoesNotGiveStillLoadsTheLists() {
		logIn();
		// After logIn, a UserID of 999 points the screen at a profile the server does not return.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("UserID", "999").commit();
		Globals.arrsecuriyquestion = new ArrayList<>();
		Globals.arsProvince = null;
		BuildPersonalProfile screen = start(BuildPersonalProfile.class);
		// The province list still loads, while the province field stays empty.
		waitFor(() -> Globals.arsProvince != null);
		assertEquals("", screen.spnhProvince.getText().toString());
	}

	@Test
	public void validationStopsAtTheFirstMissingField() {
		BuildPersonalProfile screen = open();
		screen.edtanswers.setText("");
		screen.edttele.setText("");
		screen.edtidcard.setText("");
		// Keeping the latest dialog lets the assertSame below prove that the save opened no new
		// dialog.
		Object shown = ShadowDialog.getLatestDialog();
		screen.btnSave.performClick();
		// Three fields are empty but only edtanswers gets an error, so validation checks the
		// fields in order and stops at the first failure.
		assertNotNull(screen.edtanswers.getError());
		assertNull(screen.edtName.getError());
		assertNull(screen.edttele.getError());
		assertNull(screen.edtidcard.getError());
		assertSame(shown, ShadowDialog.getLatestDialog());
	}
}
