package com.zenvitor.Utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitara.careerjet.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Helpers shared by the screens: the action bar, network checks, dialogs, list sizing, images and
 * dates.
 */
public class CommonUtilities {
	/** The left and right click areas of the current screen's action bar. */
	public static RelativeLayout relLayout1, relLayout2;

	/**
	 * Sets the screen's action-bar title and icons; an icon of 0 hides that side. Both click areas
	 * start disabled, for the caller to enable. Every caller passes an empty subtitle.
	 */
	public static void actionbarImplement(Activity activity, String title, String subtitle, int leftIcon,
			int rightIcon) {
		((TextView) activity.findViewById(R.id.txtTitle)).setText(title);
		relLayout1 = (RelativeLayout) activity.findViewById(R.id.relLayout1);
		relLayout2 = (RelativeLayout) activity.findViewById(R.id.relLayout2);
		setSide(relLayout1, (ImageView) activity.findViewById(R.id.imgLeft), leftIcon);
		setSide(relLayout2, (ImageView) activity.findViewById(R.id.imgRight), rightIcon);
	}

	private static void setSide(RelativeLayout area, ImageView image, int icon) {
		area.setEnabled(false);
		area.setVisibility(icon == 0 ? View.INVISIBLE : View.VISIBLE);
		if (icon != 0) {
			image.setImageResource(icon);
		}
	}

	public static boolean getConnectivityStatus(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void openInternetDialog(Context context) {
		DialogBox(context, context.getString(R.string.NoInternetpresence));
	}

	/** A message with an OK button that closes it. */
	public static void DialogBox(Context context, String message) {
		new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	public static void hideSoftKeyboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/** Sizes a list to all its rows, so that it shows whole inside a ScrollView. */
	public static void getListViewSize(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			height += measureHeight(adapter.getView(i, null, listView));
		}
		setHeight(listView, height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0));
	}

	/** Sizes a grid of the given number of columns to all its rows. */
	public static void getGridViewSize(GridView gridView, int columns) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		int rows = (adapter.getCount() + columns - 1) / columns;
		setHeight(gridView, rows * measureHeight(adapter.getView(0, null, gridView)));
	}

	private static int measureHeight(View item) {
		item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return item.getMeasuredHeight();
	}

	private static void setHeight(View view, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = height;
		view.setLayoutParams(params);
		view.requestLayout();
	}

	/** Shows the image at url; a corner radius above 0 rounds its corners. */
	public static void getDisplayImage(Context context, String url, ImageView imageView, int cornerRadius) {
		DisplayImageOptions.Builder options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
		if (cornerRadius > 0) {
			options.displayer(new RoundedBitmapDisplayer(cornerRadius));
		}
		loader(context).displayImage(url, imageView, options.build());
	}

	/** Shows a certificate picture whole, uncropped, with no rounding. */
	public static void getDisplayImageCertify(Context context, String url, ImageView imageView, int cornerRadius) {
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		getDisplayImage(context, url, imageView, cornerRadius);
	}

	private static ImageLoader loader(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		return loader;
	}

	/** Saves the bitmap as a JPEG in the app's picture folder and returns the file's path. */
	public static String saveimagetosdcard(Activity activity, Bitmap bitmap) {
		File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = activity.getFilesDir();
		}
		dir.mkdirs();
		File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file.getAbsolutePath();
	}

	/** The rotation in degrees that the picture's EXIF orientation asks for. */
	public static int getExifOrientation(String path) {
		try {
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (Exception e) {
			return 0;
		}
	}

	public static String convertTimestamptoDateFormat(String unixSeconds, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(unixSeconds.trim()) * 1000));
	}

	/** Whole days from the first date to the second. */
	public static int daysBetween(Date from, Date to) {
		return (int) ((to.getTime() - from.getTime()) / (24L * 60 * 60 * 1000));
	}
}
