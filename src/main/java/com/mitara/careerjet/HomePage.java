/*
 * Shows the home screen: three buttons that open Search_Activity on different tabs, two of them
 * only for a logged-in user, and an ad slider whose images and links are fetched on every resume.
 * The reply fills the shared Globals.arrImage and Globals.arrImageLinks lists in step. The pager
 * adapter reads its count and images from those lists, and a Handler timer turns the pages every
 * five seconds. Tapping one of the first three ads that has a link loads it into the embedded
 * WebView and swaps llMain for llWeb. Back swaps them back before it either closes the screen or
 * shows the logout dialog.
 */
package com.mitara.careerjet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvitor.Utilities.CommonUtilities;
import com.zenvitor.Utilities.ConnectionDetector;
import com.zenvitor.Utilities.Generalvalues;
import com.zenvitor.Utilities.Globals;
import com.jsonfiles.MainAsynListener;
import com.jsonfiles.MainAsyncTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts as its own MainAsynListener, so the ad list reply from GetLinks arrives in onPostSuccess.
 */
public class HomePage extends Activity implements MainAsynListener<String> {

	Boolean isInternetPresent = false;
	ConnectionDetector cd = new ConnectionDetector(this);
	LinearLayout seach_button, profile_button, llMain, llWeb;
	ViewPagerAdapter adapter;
	ViewPager viewpager;
	WebView webview;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	Handler handler;
	TextView text;
	public static ImageView imageView;
	int mFlipping;
	/**
	 * Index of the page the slider shows. Both the page listener and the timer write it, so after
	 * a manual swipe the next automatic step moves on from the swiped page.
	 */
	int item_count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Must come before setContentView, because Android rejects window features that are
		// requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_page);

		CommonUtilities.actionbarImplement(HomePage.this,
				getString(R.string.homepage_title), "", 0, 0);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		editor = preferences.edit();
		// The message service starts only for a logged-in user (non-empty ID) with T2 or T3 set
		// and T4 not set. For example, T2=true, T3=false, T4=false starts it, while T4=true blocks
		// it whatever T2 and T3 are.
		String isUserLogin = Generalvalues.get_UserID(HomePage.this);
		Boolean isFilterTime = preferences.getBoolean("T2", false);
		Boolean isFilterTimeT3 = preferences.getBoolean("T3", false);
		Boolean isNotify = preferences.getBoolean("T4", false);
		if (!isUserLogin.equals("")) {
			if ((isFilterTime || isFilterTimeT3) && !isNotify) {
				Globals.boolService = true;
				startService(new Intent(HomePage.this, MessageService.class));
			}
		}

		isInternetPresent = cd.isConnectingToInternet();
		if (!isInternetPresent) {
			// The same text is used as title and message. The dialog's confirm button finishes
			// this activity.
			showAlertDialog2(HomePage.this, "没有互联网存在", "没有互联网存在", false);
		}

		seach_button = (LinearLayout) findViewById(R.id.seach_button);
		profile_button = (LinearLayout) findViewById(R.id.profile_button);
		llMain = (LinearLayout) findViewById(R.id.llMain);
		llWeb = (LinearLayout) findViewById(R.id.llWeb);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		webview = (WebView) findViewById(R.id.webview);
		// JavaScript, a wide viewport and overview mode let ad pages render at full width, and the
		// zoom settings let the user scale them.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.getSettings().setSupportZoom(true);
		text = (TextView) findViewById(R.id.text);
		text.setText(getResources().getString(R.string.MoreProducts) + "\n"
				+ getResources().getString(R.string.Staytuned));

		seach_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// All three buttons open Search_Activity and differ only in the Globals.tabNumber
				// written first: 1 here, 2 for home and 3 for profile.
				Globals.tabNumber = "1";
				Intent in = new Intent(HomePage.this, Search_Activity.class);
				startActivity(in);
			}
		});

		profile_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				String isUserLogin = Generalvalues.get_UserID(HomePage.this);
				// The profile and home tabs need a logged-in user. With an empty ID a dialog asks
				// for login and nothing is started.
				if (isUserLogin.equals("")) {
					CommonUtilities.DialogBox(HomePage.this,
							getString(R.string.pleaseloginfirst));
				} else {

					Globals.tabNumber = "3";
					Intent in = new Intent(HomePage.this, Search_Activity.class);
					startActivity(in);
				}
			}
		});

		findViewById(R.id.home_button).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						String isUserLogin = Generalvalues
								.get_UserID(HomePage.this);
						if (isUserLogin.equals("")) {
							CommonUtilities.DialogBox(HomePage.this,
									getString(R.string.pleaseloginfirst));
						} else {
							Globals.tabNumber = "2";
							Intent in = new Intent(HomePage.this,
									Search_Activity.class);
							startActivity(in);
						}
					}
				});

		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int p) {
				Log.e("POSTION", "<><> ===" + "<><><><>===" + p);
				item_count = p;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	public void GetLinks() {
		// Runs from onResume, so the ad list is requested again each time the screen returns. When
		// offline, only the connectivity dialog opens.
		if (CommonUtilities.getConnectivityStatus(HomePage.this)) {

			// Uses request code 1 and this activity as the listener, so the reply reaches
			// onPostSuccess.
			new MainAsyncTask(this, Globals.URLAdv + "get_images_links", 1, this, true, null, null,
					getResources().getString(R.string.loadingplesewait)).execute();
		} else {
			CommonUtilities.openInternetDialog(HomePage.this);
		}
	}

	@Override
	public void onBackPressed() {
		// An open ad page is closed first. Only when the main layout is showing does Back finish
		// the screen for a guest, or ask a logged-in user to confirm.
		if (llWeb.getVisibility() == View.VISIBLE) {
			llMain.setVisibility(View.VISIBLE);
			llWeb.setVisibility(View.GONE);
		} else {
			String isUserLogin = Generalvalues.get_UserID(HomePage.this);
			if (isUserLogin.equals("")) {
				finish();
			} else {
				showAlertDialog2(HomePage.this, getString(R.string.logout),
						getString(R.string.areyousure), false);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		GetLinks();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the ad slider, which would otherwise keep reposting itself after the screen is gone.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	public void showAlertDialog2(Context context, String title,
			String message, Boolean status) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				context);
		alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setMessage(message);

		// The confirm button finishes this activity for every caller's title and message, and
		// cancel only dismisses the dialog.
		alertDialogBuilder.setPositiveButton(getString(R.string.Determine),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						HomePage.this.finish();
					}
				});
		alertDialogBuilder.setNegativeButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		// Any exception from creating or showing the dialog is swallowed, so the screen stays as
		// it was.
		try {
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		} catch (Exception e) {

		}
	}

	public void onLeftClick(View view) {
		// Goes through onBackPressed, so it follows the same web view and logout rules.
		onBackPressed();
	}


	@Override
	public void onPostSuccess(String result, int code, boolean isSucess) {
		// A failed or null reply leaves the lists, the adapter and the timer as they were.
		if (isSucess && result != null) {

			try {
				// Both lists are cleared and refilled together, so index i of arrImageLinks holds
				// the link for image i. An empty adURL is stored as the string "null", which the
				// click handler treats as no link.
				Globals.arrImage.clear();
				Globals.arrImageLinks.clear();
				Globals.jsonArray = new JSONArray(result);
				// For an empty array isNull(0) is true, so no entry is read and no new adapter is
				// set, yet the timer below still starts.
				if (!Globals.jsonArray.isNull(0)) {
					for (int i = 0; i < Globals.jsonArray.length(); i++) {

						if (Globals.jsonArray.getJSONObject(i)
								.getString("adURL") != null) {
							if (!Globals.jsonArray.getJSONObject(i)
									.getString("adURL").equalsIgnoreCase("")) {
								Globals.arrImageLinks.add(Globals.jsonArray
										.getJSONObject(i).getString("adURL"));
							} else {
								Globals.arrImageLinks.add("null");
							}
						} else {
							Globals.arrImageLinks.add("null");
						}

						// A missing adURL or adImage key makes getString throw JSONException. That
						// ends the loop and jumps past the timer setup into the catch.
						Globals.arrImage.add(Globals.jsonArray.getJSONObject(i)
								.getString("adImage"));
					}
					if (Globals.arrImage.size() > 0) {
						// A fresh adapter is built on each reply that has images, which also
						// resets the pager to show the new list.
						adapter = new ViewPagerAdapter(HomePage.this,
								Globals.arrImage);
						viewpager.setAdapter(adapter);
					}
				}

				// Stop a slider loop started by an earlier load
				if (handler != null) {
					handler.removeCallbacksAndMessages(null);
				}
				handler = new Handler();
				// Advance the ad slider every 5 seconds, wrapping at the end
				final Runnable r = new Runnable() {
					public void run() {

						// item_count is the page shown, and onPageSelected also sets it whenever
						// the page changes. Each tick moves on one page, wrapping to page 0.
						item_count++;
						// With three images, item_count 2 becomes 3 and wraps to 0, so the pages
						// run 0, 1, 2, 0. With no images it resets to 0 on every tick.
						if (item_count >= Globals.arrImage.size()) {
							item_count = 0;
						}
						viewpager.setCurrentItem(item_count);
						// Reposts itself until a later successful load or onDestroy removes it.
						handler.postDelayed(this, 5000);
					}
				};
				handler.postDelayed(r, 5000);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The lists were cleared above, also behind an adapter from an earlier load that stays
			// on the slider when this reply set no new one.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onPostError(int flag, int error) {

	}

	/**
	 * Builds one full-width image page per entry of Globals.arrImage and opens the matching link
	 * from Globals.arrImageLinks on tap.
	 */
	public class ViewPagerAdapter extends PagerAdapter {

		DisplayImageOptions options;
		Context context;
		ArrayList<String> images;
		int selectedPosition;
		LayoutInflater inflater;

		/**
		 * Keeps only the context and a position; the pages still come from Globals.arrImage.
		 */
		public ViewPagerAdapter(Context con, int pos) {
			this.context = con;
			this.selectedPosition = pos;
			Log.e("Selected Position=", selectedPosition + "");
		}

		public ViewPagerAdapter(Context con, ArrayList<String> images) {
			this.context = con;
			this.images = images;
		}

		@Override
		public int getCount() {
			// The count comes from the shared Globals.arrImage, so it follows the lists that
			// onPostSuccess refills. PagerAdapter needs notifyDataSetChanged after any change to
			// them.
			return Globals.arrImage.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are keyed by their own view, which is what instantiateItem returns.
			return view == object;
		}

		@Override
		public float getPageWidth(int position) {
			return 1f;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {

			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View itemView = inflater
					.inflate(R.layout.pagerimage, container, false);
			final ImageView imgflag = (ImageView) itemView
					.findViewById(R.id.imViewImge);
			// The image URL at this position is handed to CommonUtilities.getDisplayImage, which
			// fills the ImageView.
			CommonUtilities.getDisplayImage(context,
					Globals.arrImage.get(position), imgflag, 0);

			imgflag.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.e("POSTION", "<><> ======" + position);
					// Only positions 0 to 2 can open a link, so a tap on a later page does
					// nothing. A "null" link also does nothing.
					switch (position) {
					case 0:
						if (!Globals.arrImageLinks.get(0).equalsIgnoreCase(
								"null")) {
							// Clears the previous ad page before loading the new one, then hides
							// the main layout so that Back can restore it.
							webview.clearView();
							webview.loadUrl(Globals.arrImageLinks.get(0));
							llWeb.setVisibility(View.VISIBLE);
							llMain.setVisibility(View.GONE);
							Log.e("<><><><><><>", "enter");
						}
						break;
					case 1:
						if (!Globals.arrImageLinks.get(1).equals("null")) {
							webview.clearView();
							webview.loadUrl(Globals.arrImageLinks.get(1));
							llWeb.setVisibility(View.VISIBLE);
							llMain.setVisibility(View.GONE);
						}
						break;
					case 2:
						if (!Globals.arrImageLinks.get(2).equals("null")) {
							webview.clearView();
							webview.loadUrl(Globals.arrImageLinks.get(2));
							llWeb.setVisibility(View.VISIBLE);
							llMain.setVisibility(View.GONE);
						}
						break;

					default:
						break;
					}
				}
			});

			container.addView(itemView);
			return itemView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view that instantiateItem added, since that view is also the key
			// object.
			container.removeView((View) object);
		}
	}

}
