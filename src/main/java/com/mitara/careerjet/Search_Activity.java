/*
 * Runs a three-tab job-search screen: tab 1 builds search filters from server lists and keeps the
 * user's saved searches, tab 2 shows the user's points with a sign-in action and a web page, and
 * tab 3 shows the profile header and a menu of account screens. Every network call is a
 * MainAsyncTask tagged with a request code, and onPostSuccess picks its branch by that code to
 * parse the JSON, update views and shared static state in Globals, and sometimes start the next
 * request. The chains are saved searches (4), then on first use locations (1), then
 * position/trade/salary lists (2); profile (6) then job status list (7); and sign-in (11) whose
 * dialog button loads points (10). Selected filter ids, the keyword and the current tab live in
 * Globals, so they survive this activity and are set before JobDetail is started.
 * Globals.tabNumber decides which tab getIDs shows when the screen is created.
 */
package com.mitara.careerjet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.Adapter.ComponentAdapter;
import com.Adapter.ComponetAdapterList;
import com.Adapter.PersonalformAdapter;
import com.Adapter.SavedSearchAdapter;
import com.Adapter.StatusAdapter;
import com.Ralvivik.Model;
import com.Ralvivik.Model2;
import com.zenvitor.Utilities.CommonUtilities;
import com.zenvitor.Utilities.Generalvalues;
import com.zenvitor.Utilities.Globals;
import com.jsonfiles.MainAsynListener;
import com.jsonfiles.MainAsyncTask;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the result listener for every MainAsyncTask it starts (passing itself as the listener
 * argument) and as the item-click listener for the profile menu list bound in getIDs.
 */
public class Search_Activity extends Activity implements MainAsynListener<String>, OnItemClickListener
{

	RelativeLayout linear_layout_first_bar1,linear_layout_first_bar2,linear_layout_first_bar3,linear_layout_first_bar4;
	EditText et_search;
	TextView txtname,work_place1,work_place2,work_place3,work_place4,btn_search,Tab1,Tab2,Tab3,Tab_Bottom1,Tab_Bottom2,Tab_Bottom3,txtlocation,txtPoints;
	LinearLayout layout_tab1,layout_tab2,layout_tab3;
	View viewtab3,viewTab2;
	ImageView im_profilepic,imgFeedback,imgInvitation;
	ScrollView sclview;
	RelativeLayout rel2;

	/**
	 * Picker adapters are rebuilt each time a filter dialog opens, so they always reflect the
	 * current Globals lists.
	 */
	ComponentAdapter array_adapter;
	ComponetPos array_adapterpos;
	ComponetAdapterList array_adapterListSal;
	ComponetTradeList array_adapterTrade;

	SavedSearchAdapter adapterl;
	StatusAdapter   sAdapter;
	PersonalformAdapter personalformAdapter;

	/**
	 * listt is reassigned to the list inside whichever picker dialog was opened last; lstSavedData
	 * and listprofile are bound once in getIDs.
	 */
	ListView listt,lstSavedData,listprofile;
	Model mAddressModel;
	Model2 mModel;
	/**
	 * arrSaved is filled by the code 4 branch and cleared by codes 4 and 5; arrStatuslist is
	 * filled by the code 7 branch.
	 */
	ArrayList<Model> arrSaved;
	ArrayList<Model> arrStatuslist; 
	/**
	 * Filled from the code 2 response and only read inside that branch.
	 */
	JSONArray  tradeInfo=null,salaryInfo=null, contacts = null;
	Button im_iconend,im_iconend1,btnBottom;

	/**
	 * Becomes true after a successful saved-search load (code 4) so that tab switches and resumes
	 * do not refetch it; a successful save (code 3) resets it so the next visit reloads the list
	 * including the new entry.
	 */
	Boolean isServicehitTab1=false;
	TextView txtMiddle,txtNoSaved;

	/**
	 * One shared field for every dialog this screen opens (filter pickers, sign-in result, status
	 * choice), so each opening replaces the previous reference.
	 */
	private Dialog list_dialog;

	/**
	 * Keys read from the other_search response (code 2): three arrays, each holding objects with
	 * an id and a title field.
	 */
	private static final String TAG_POSID = "positionId";
	private static final String TAG_POSTIONTITLE = "positionTitle";
	private static final String TAG_TRADEID = "tradeId";
	private static final String TAG_TRADETITLE = "tradeTitle";
	private static final String TAG_SALARYIND = "salaryId";
	private static final String TAG_SALARYTITLE = "salaryTitle";
	private static final String TAG_POSITIONINFO = "positionInfo";
	private static final String TAG_TRADEINFO = "tradeInfo";
	private static final String TAG_SALARYINFO = "salaryInfo";
	CheckBox checkBox1;
	WebView webview;
	/**
	 * statusting is the label passed to PersonalformAdapter; the code 6 branch resets it to the
	 * Turnover string, the status dialog can change it, and code 8 rebuilds the menu with whatever
	 * value it holds.
	 */
	String status="",statusting="";
	int statsPos=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before content is added, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_);
		getIDs();

		// With no stored user id the save option starts unchecked, since saving a search needs a
		// user id.
		if(Generalvalues.get_UserID(Search_Activity.this).equals(""))
		{
			checkBox1.setChecked(false);
		}

		//Search onclick
		btn_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Checked: the conditions are saved on the server first (code 3) and JobDetail
				// opens only when that reply reports success; getJSON also copies the typed
				// keyword into Globals.keyword.
				if(checkBox1.isChecked())
				{
					if (CommonUtilities.getConnectivityStatus(Search_Activity.this)) {
						// The shared static parameter list is replaced with a fresh one before
						// every request, so parameters from an earlier call are never sent along.
						Globals.gNameValuePairs = new ArrayList<NameValuePair>();
						Globals.gNameValuePairs.add(new BasicNameValuePair("userId", Generalvalues.get_UserID(Search_Activity.this)));
						Globals.gNameValuePairs.add(new BasicNameValuePair("conditions",getJSON()));
						String url=Globals.URLSearch+"search_save";
						new MainAsyncTask(Search_Activity.this,url, 3,
								Search_Activity.this, true, Globals.gNameValuePairs,
								null, getResources().getString(R.string.loadingplesewait))
						.execute();
					} else {
						CommonUtilities.openInternetDialog(Search_Activity.this);
					}

				}
				else
				{
					// Unchecked: no server call; the keyword is stored and JobDetail opens with
					// the filter ids already held in Globals.
					Globals.keyword= et_search.getText().toString().trim();
					Intent  i=new Intent(Search_Activity.this, JobDetail.class);
					startActivity(i);
				}
			}
		});
		btnBottom.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {


				// Asks for confirmation; the positive button in showAlertDialog2 clears the user
				// id and opens Login.
				showAlertDialog2(Search_Activity.this, getString(R.string.logout), getString(R.string.areyousure),false);

			}
		});
		checkBox1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Blocks checking the box when nobody is signed in, undoing the tick the click
				// just made.
				if(Generalvalues.get_UserID(Search_Activity.this).equals(""))
				{
					CommonUtilities.DialogBox(Search_Activity.this,getString(R.string.loginfirst));
					checkBox1.setChecked(false);
				}
			}
		});
		rel2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				//Delete all list

				if (CommonUtilities.getConnectivityStatus(Search_Activity.this)) {
					// Deletes all saved searches for this user; the code 5 branch empties the list
					// on success.
					Globals.gNameValuePairs = new ArrayList<NameValuePair>();
					Globals.gNameValuePairs.add(new BasicNameValuePair("userId", Generalvalues.get_UserID(Search_Activity.this)));
					String url=Globals.URLSearch+"empty_search_save";
					new MainAsyncTask(Search_Activity.this,url, 5,
							Search_Activity.this, true, Globals.gNameValuePairs,
							null, getResources().getString(R.string.loadingplesewait))
					.execute();
				} else {
					CommonUtilities.openInternetDialog(Search_Activity.this);
				}

			}
		});

		//TAB1
		//Location

		linear_layout_first_bar1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker dialog must request no-title before setContentView for the same
				// reason as the activity window.
				list_dialog = new Dialog(Search_Activity.this);
				list_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				list_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
				list_dialog.setContentView(R.layout.layout_dailog);
				// Each row comes from Globals.model, which the code 1 branch fills from
				// base_address.
				array_adapter=new ComponentAdapter(Search_Activity.this,R.layout.list_dialog,Globals.model);
				listt=(ListView)list_dialog.findViewById(R.id.dialoglist);
				listt.setAdapter( array_adapter );
				list_dialog.show();

				listt.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
											int pos, long arg3) {
						// The chosen row's id goes into Globals for the search, and its name is
						// shown and also kept in Globals.locationname.
						Globals.locationid=Globals.model.get(pos).getLocationid();
						System.out.println("locationid ID: "+" "+Globals.locationid);
						work_place1.setText(Globals.model.get(pos).getLocationname());
						Globals.locationname = Globals.model.get(pos).getLocationname();

						list_dialog.dismiss();

					}
				});
			}
		});

		//Position

		linear_layout_first_bar2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				list_dialog = new Dialog(Search_Activity.this);
				list_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				list_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
				list_dialog.setContentView(R.layout.layout_dailog);
				// Same picker pattern over Globals.model_pos, filled by the code 2 branch.
				array_adapterpos=new ComponetPos(Search_Activity.this,R.layout.list_dialog,Globals.model_pos);
				listt=(ListView)list_dialog.findViewById(R.id.dialoglist);
				listt.setAdapter( array_adapterpos );
				list_dialog.show();

				listt.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
											int pos, long arg3) {

						// Only the id is stored globally; the title is just displayed.
						Globals.positionid=Globals.model_pos.get(pos).getPositionid();
						System.out.println("positionid ID: "+" "+Globals.positionid);
						work_place2.setText(Globals.model_pos.get(pos).getPositionname());
						list_dialog.dismiss();

					}
				});
			}
		});

		//TradeList

		linear_layout_first_bar3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				list_dialog = new Dialog(Search_Activity.this);
				list_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				list_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
				list_dialog.setContentView(R.layout.layout_dailog);
				// Same picker pattern over Globals.model_trade from the code 2 branch.
				array_adapterTrade=new ComponetTradeList(Search_Activity.this,R.layout.list_dialog,Globals.model_trade);
				listt=(ListView)list_dialog.findViewById(R.id.dialoglist);
				listt.setAdapter( array_adapterTrade );
				System.out.println("size is"+Globals.model_trade.size());
				list_dialog.show();

				listt.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
											int pos, long arg3) {

						Globals.tradeid=Globals.model_trade.get(pos).getTradeid();
						System.out.println("tradeid ID: "+" "+Globals.tradeid);
						work_place3.setText(Globals.model_trade.get(pos).getTradetitle());
						list_dialog.dismiss();

					}
				});
			}
		});

		//Salary

		linear_layout_first_bar4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				list_dialog = new Dialog(Search_Activity.this);
				list_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				list_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
				list_dialog.setContentView(R.layout.layout_dailog);
				// Same picker pattern over Globals.model_sal from the code 2 branch.
				array_adapterListSal=new ComponetAdapterList(Search_Activity.this,R.layout.list_dialog,Globals.model_sal);
				listt=(ListView)list_dialog.findViewById(R.id.dialoglist);
				listt.setAdapter( array_adapterListSal );
				list_dialog.show();

				listt.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
											int pos, long arg3) {

						Globals.salaryid=Globals.model_sal.get(pos).getSalaryid();
						System.out.println("SALARY ID: "+" "+Globals.salaryid);
						work_place4.setText(Globals.model_sal.get(pos).getSalraytitle());
						list_dialog.dismiss();

					}
				});
			}
		});

		Tab1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Recording the tab in Globals lets getIDs reopen this tab next time the activity
				// is created.
				Globals.tabNumber="1";
				Tab_Bottom1.setBackgroundColor(getResources().getColor(R.color.layoutblue));
				Tab_Bottom2.setBackgroundColor(Color.WHITE);
				Tab_Bottom3.setBackgroundColor(Color.WHITE);

				Tab1.setTextColor(getResources().getColor(R.color.layoutblue));
				Tab2.setTextColor(getResources().getColor(R.color.black));
				Tab3.setTextColor(getResources().getColor(R.color.black));

				layout_tab1.setVisibility(View.VISIBLE);
				layout_tab2.setVisibility(View.GONE);
				layout_tab3.setVisibility(View.GONE);
				sclview.setVisibility(View.VISIBLE);

				// Saved searches are fetched only while isServicehitTab1 is false; the code 4
				// reply then may also load the filter lists.
				if(!isServicehitTab1) {
					if (CommonUtilities.getConnectivityStatus(Search_Activity.this)) {
						Globals.gNameValuePairs = new ArrayList<NameValuePair>();
						Globals.gNameValuePairs.add(new BasicNameValuePair("userId", Generalvalues.get_UserID(Search_Activity.this)));
						String url = Globals.URLSearch + "get_search_save";
						new MainAsyncTask(Search_Activity.this, url, 4,
								Search_Activity.this, true, Globals.gNameValuePairs,
								null, getResources().getString(R.string.loadingplesewait))
								.execute();
					} else {
						CommonUtilities.openInternetDialog(Search_Activity.this);
					}
				}

				// Undoes the lottery web view that im_iconend1 may have shown in place of the
				// points panel.
				viewTab2.setVisibility(View.VISIBLE);
				webview.setVisibility(View.GONE);
			}
		});

		//TAB2

		Tab2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {


				// Points need a signed-in user; without a user id the tab stays unchanged and a
				// prompt is shown.
				if(Generalvalues.get_UserID(Search_Activity.this).equals("")) {
					CommonUtilities.DialogBox(Search_Activity.this,getString(R.string.pleaseloginfirst));
				}else {

					Globals.tabNumber="2";
					Tab_Bottom2.setBackgroundColor(getResources().getColor(R.color.layoutblue));
					Tab_Bottom1.setBackgroundColor(Color.WHITE);
					Tab_Bottom3.setBackgroundColor(Color.WHITE);

					Tab1.setTextColor(getResources().getColor(R.color.black));
					Tab2.setTextColor(getResources().getColor(R.color.layoutblue));
					Tab3.setTextColor(getResources().getColor(R.color.black));

					layout_tab1.setVisibility(View.GONE);
					layout_tab2.setVisibility(View.VISIBLE);
					layout_tab3.setVisibility(View.GONE);
					sclview.setVisibility(View.GONE);
					// Points are reloaded on every switch to this tab, answered by the code 10
					// branch.
					get_points();
				}
			}
		});


		//TAB3

		Tab3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {


				// Profile data needs a signed-in user, so the tab is not switched without one.
				if(Generalvalues.get_UserID(Search_Activity.this).equals("")) {
					CommonUtilities.DialogBox(Search_Activity.this,getString(R.string.pleaseloginfirst));
				}else {

					Globals.tabNumber="3";
					Tab_Bottom3.setBackgroundColor(getResources().getColor(R.color.layoutblue));
					Tab_Bottom2.setBackgroundColor(Color.WHITE);
					Tab_Bottom1.setBackgroundColor(Color.WHITE);

					Tab1.setTextColor(getResources().getColor(R.color.black));
					Tab2.setTextColor(getResources().getColor(R.color.black));
					Tab3.setTextColor(getResources().getColor(R.color.layoutblue));

					layout_tab1.setVisibility(View.GONE);
					layout_tab2.setVisibility(View.GONE);
					layout_tab3.setVisibility(View.VISIBLE);
					sclview.setVisibility(View.GONE);
					// Loads the profile (code 6), whose reply then also requests the job status
					// list (code 7).
					Tab3getUserInfo(6);
					viewTab2.setVisibility(View.VISIBLE);
					webview.setVisibility(View.GONE);
				}
			}
		});

		//Saved List
		lstSavedData.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
									long arg3) {

				// Copies the saved search's filters and keywords into Globals so JobDetail is
				// started with exactly that search, bypassing the pickers.
				Globals.locationid     = arrSaved.get(pos).getLocationid();
				Globals.positionid     = arrSaved.get(pos).getPositionid();
				Globals.salaryid   = arrSaved.get(pos).getSalaryid();
				Globals.tradeid    =arrSaved.get(pos).getTradeid();
				Globals.keyword    = arrSaved.get(pos).getKeywords();

				Intent  i=new Intent(Search_Activity.this, JobDetail.class);
				startActivity(i);

			}
		});


		// Returning false lets the scroll view still handle the touch after the keyboard is
		// hidden; failures while hiding are only logged.
		sclview.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try {
					CommonUtilities.hideSoftKeyboard(Search_Activity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		});


		imgFeedback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Feedback and invitation screens both require a stored user id and otherwise show
				// the login prompt.
				if(Generalvalues.get_UserID(Search_Activity.this).equals(""))
				{
					CommonUtilities.DialogBox(Search_Activity.this,getString(R.string.pleaseloginfirst));

				}
				else
				{
					startActivity(new Intent(Search_Activity.this, JobApplicationFeedBack.class));

				}



			}
		});

		imgInvitation.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if(Generalvalues.get_UserID(Search_Activity.this).equals(""))
				{
					CommonUtilities.DialogBox(Search_Activity.this,getString(R.string.pleaseloginfirst));

				}
				else
				{
					startActivity(new Intent(Search_Activity.this, InvitationList.class));

				}

			}
		});

		// Starts the server sign-in (code 11); the reply opens showSignInDialog with the server's
		// message.
		im_iconend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				//Server user sign in

				get_usersignin();

			}
		});

		im_iconend1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The lottery page shows in place of tab 2; the Tab1 and Tab3 handlers undo this.
				get_lottery_url();
				viewTab2.setVisibility(View.GONE);
				webview.setVisibility(View.VISIBLE);
			}
		});

	}


	/**
	 * Shows the sign-in result text; pressing its button reloads the points shown on tab 2 and
	 * closes the dialog.
	 */
	public void showSignInDialog(String msg)
	{

		// A picker or earlier dialog may still be open in the shared field; it is dismissed before
		// the field is overwritten so it is not left on screen without a reference.
		if(list_dialog!=null && list_dialog.isShowing())
			list_dialog.dismiss();

		list_dialog = new Dialog(Search_Activity.this);
		list_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		list_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		list_dialog.setContentView(R.layout.dialog41points);

		TextView t2 = (TextView)list_dialog.findViewById(R.id.t2);
		TextView t3 = (TextView)list_dialog.findViewById(R.id.t3);
		TextView t1 = (TextView)list_dialog.findViewById(R.id.t1);
		Button btnCancel = (Button) list_dialog.findViewById(R.id.btn1);

		// Only t2 gets text here; the remaining views keep the layout's content.
		t2.setText(msg);

		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Points are refreshed because the sign-in may have changed them; the code 10
				// branch writes them to txtMiddle.
				get_points();
				list_dialog.dismiss();
			}
		});

		list_dialog.show();

	}

	/**
	 * Binds views, builds the action bar, creates the two model lists and shows the tab named by
	 * Globals.tabNumber.
	 */
	private void getIDs() {

		// The action bar uses back and home icons; its two tap areas are enabled here.
		CommonUtilities.actionbarImplement(Search_Activity.this, getString(R.string.Searchtitle), "",R.drawable.back,R.drawable.home_icon);
		CommonUtilities.relLayout1.setEnabled(true);
		CommonUtilities.relLayout2.setEnabled(true);

		Tab1=(TextView)findViewById(R.id.Tab1);
		Tab2=(TextView)findViewById(R.id.Tab2);
		Tab3=(TextView)findViewById(R.id.Tab3);
		Tab_Bottom1=(TextView)findViewById(R.id.Tab_Bottom1);
		Tab_Bottom2=(TextView)findViewById(R.id.Tab_Bottom2);
		Tab_Bottom3=(TextView)findViewById(R.id.Tab_Bottom3);

		layout_tab1=(LinearLayout)findViewById(R.id.layout_tab1);
		layout_tab2=(LinearLayout)findViewById(R.id.layout_tab2);
		layout_tab3=(LinearLayout)findViewById(R.id.layout_tab3);

		linear_layout_first_bar1=(RelativeLayout)findViewById(R.id.linear_layout_first_bar1);
		linear_layout_first_bar2=(RelativeLayout)findViewById(R.id.linear_layout_first_bar2);
		linear_layout_first_bar3=(RelativeLayout)findViewById(R.id.linear_layout_first_bar3);
		linear_layout_first_bar4=(RelativeLayout)findViewById(R.id.linear_layout_first_bar4);

		rel2=(RelativeLayout)findViewById(R.id.rel2);
		sclview=(ScrollView)findViewById(R.id.sclview);

		work_place1=(TextView)findViewById(R.id.work_place1);
		work_place2=(TextView)findViewById(R.id.work_place2);
		work_place3=(TextView)findViewById(R.id.work_place3);
		work_place4=(TextView)findViewById(R.id.work_place4);

		btn_search=(TextView)findViewById(R.id.btn_search);
		imgFeedback=(ImageView)findViewById(R.id.imgFeedback);
		imgInvitation=(ImageView)findViewById(R.id.imgInvitation);

		lstSavedData=(ListView)findViewById(R.id.lstSavedData);
		checkBox1=(CheckBox)findViewById(R.id.checkBox1);
		et_search=(EditText)findViewById(R.id.et_search);

		txtNoSaved=(TextView)findViewById(R.id.txtNoSaved);

		// Created before any request can answer, since the code 4 and code 7 branches clear and
		// fill these lists.
		arrSaved=new ArrayList<Model>();
		arrStatuslist=new ArrayList<Model>();


		// Any tabNumber other than "1" or "2" falls to the else branch and selects tab 3; unlike
		// the click handlers, these branches change only bars and layouts, not tab text colours.
		if(Globals.tabNumber.equals("1"))
		{

			Tab_Bottom1.setBackgroundColor(getResources().getColor(R.color.layoutblue));
			Tab_Bottom2.setBackgroundColor(Color.WHITE);
			Tab_Bottom3.setBackgroundColor(Color.WHITE);

			layout_tab1.setVisibility(View.VISIBLE);
			layout_tab2.setVisibility(View.GONE);
			layout_tab3.setVisibility(View.GONE);
			sclview.setVisibility(View.VISIBLE);
		}
		else if(Globals.tabNumber.equals("2"))
		{

			Tab_Bottom2.setBackgroundColor(getResources().getColor(R.color.layoutblue));
			Tab_Bottom1.setBackgroundColor(Color.WHITE);
			Tab_Bottom3.setBackgroundColor(Color.WHITE);

			layout_tab1.setVisibility(View.GONE);
			layout_tab2.setVisibility(View.VISIBLE);
			layout_tab3.setVisibility(View.GONE);
			sclview.setVisibility(View.GONE);
			// The tab 2 branch starts the points request immediately; the tab 3 branch does the
			// same with the profile request.
			get_points();
		}
		else
		{

			Tab_Bottom3.setBackgroundColor(getResources().getColor(R.color.layoutblue));
			Tab_Bottom2.setBackgroundColor(Color.WHITE);
			Tab_Bottom1.setBackgroundColor(Color.WHITE);

			layout_tab1.setVisibility(View.GONE);
			layout_tab2.setVisibility(View.GONE);
			layout_tab3.setVisibility(View.VISIBLE);
			sclview.setVisibility(View.GONE);
			Tab3getUserInfo(6);

		}

		// The profile and points views live inside included layouts, so they are looked up within
		// those containers rather than the activity root.
		viewtab3 = findViewById(R.id.inctab3);
		im_profilepic = (ImageView) viewtab3.findViewById(R.id.im_profilepic);
		txtname = (TextView) viewtab3.findViewById(R.id.txtname);
		txtlocation = (TextView) viewtab3.findViewById(R.id.txtlocation);
		txtPoints = (TextView) viewtab3.findViewById(R.id.txtPoints);
		btnBottom = (Button) viewtab3.findViewById(R.id.btnBottom);
		listprofile=(ListView)viewtab3.findViewById(R.id.listprofile);
		// Menu taps go to this activity's onItemClick, which maps row positions to screens.
		listprofile.setOnItemClickListener(this);


		viewTab2 = findViewById(R.id.inctab2);
		txtMiddle = (TextView) viewTab2.findViewById(R.id.txtMiddle);
		im_iconend = (Button) viewTab2.findViewById(R.id.im_iconend);
		im_iconend1 = (Button) viewTab2.findViewById(R.id.im_iconend1);

		webview=(WebView)findViewById(R.id.webviewgame);

		// Initial state: the points panel is shown and the lottery web view is hidden until
		// im_iconend1 is pressed.
		viewTab2.setVisibility(View.VISIBLE);
		webview.setVisibility(View.GONE);

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Clears the keyword box each time the screen returns to the foreground.
		et_search.setText("");
		if(Globals.tabNumber.equals("1")) {


			// Tab 1 loads saved searches on resume only until one load has succeeded; after a
			// successful save the flag is reset so returning here reloads the list.
			if(!isServicehitTab1) {
				if (CommonUtilities.getConnectivityStatus(this)) {
					Globals.gNameValuePairs = new ArrayList<NameValuePair>();
					Globals.gNameValuePairs.add(new BasicNameValuePair("userId", Generalvalues.get_UserID(this)));
					String url = Globals.URLSearch + "get_search_save";
					new MainAsyncTask(Search_Activity.this, url, 4,
							Search_Activity.this, true, Globals.gNameValuePairs,
							null, getResources().getString(R.string.loadingplesewait))
							.execute();
				} else {
					CommonUtilities.openInternetDialog(this);
				}
			}
		}
		// Tab 3 refreshes the profile on each resume so edits made in the account screens show up.
		if(Globals.tabNumber.equals("3")) {
			Tab3getUserInfo(6);
		}

	}

	// Builds the saved search conditions as a JSON string.

	public String getJSON() {
		// Builds the saved search conditions as an object with locationId, positionId, tradeId,
		// salaryId and keywords. For example, with location id 3, position id 7 and the text "
		// nurse " typed, keywords becomes "nurse" after trimming, beside the stored ids.
		JSONObject responseDetailsJson = null;
		try {
			responseDetailsJson = new JSONObject();
			// Also stores the trimmed keyword in Globals, so JobDetail sees the same keyword after
			// a successful save.
			Globals.keyword= et_search.getText().toString().trim();
			responseDetailsJson.put("locationId",Globals.locationid);
			responseDetailsJson.put("positionId",Globals.positionid);
			responseDetailsJson.put("tradeId",Globals.tradeid);
			responseDetailsJson.put("salaryId", Globals.salaryid);
			responseDetailsJson.put("keywords", Globals.keyword);
			Log.e("Array", "  "+responseDetailsJson.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return responseDetailsJson.toString();
	}


	/**
	 * Back goes to the home screen through Globals.Home; onLeftClick is the method here that
	 * finishes this screen.
	 */
	public void onBackPressed()
	{
		Globals.Home(this);
	}

	@Override
	public void onPostSuccess(String responseString, int requestCode,
							  boolean success) {
		// Every branch runs only for a successful call with a body; onPostError does nothing, so
		// failed calls leave the screen as it was.
		if (success && responseString != null) {

			if(requestCode==1)
			{
				try {
					// Code 1 (base_address) replies with a plain array of location objects that
					// replaces the contents of Globals.model.
					Globals.jsonArray 	= new JSONArray(responseString);
					Globals.model.clear();
					// For an empty array isNull(0) is true, so the loop and the default selection
					// are skipped and Globals.model stays empty.
					if(!Globals.jsonArray.isNull(0))
					{
						for(int i=0;i<Globals.jsonArray.length(); i++){

							mAddressModel= new Model();
							JSONObject attendedJson 	=  Globals.jsonArray.getJSONObject(i);
							mAddressModel.setLocationid(attendedJson.getString("locationId"));
							mAddressModel.setLocationname(attendedJson.getString("locationName").trim());

							Globals.model.add(mAddressModel);

						}
						// The first location becomes the default selection shown in the picker row
						// and sent with the search.
						work_place1.setText(Globals.model.get(0).getLocationname());
						Globals.locationid=Globals.model.get(0).getLocationid();

					}

				} catch (JSONException e) {

					e.printStackTrace();
				}

				// Outside the try, so the position/trade/salary lists (code 2) are requested even
				// if the location parse failed.
				if (CommonUtilities.getConnectivityStatus(Search_Activity.this)) {
					String url = Globals.URLSearch + "other_search";
					new MainAsyncTask(Search_Activity.this, url, 2,
							Search_Activity.this, true, null,
							null, getResources().getString(R.string.loadingplesewait))
					.execute();
				} else {
					CommonUtilities.openInternetDialog(Search_Activity.this);
				}
			}
			else if(requestCode==2)
			{
				try {
					// The three lists are cleared first so a repeated load does not duplicate
					// rows.
					Globals.model_trade.clear();
					Globals.model_sal.clear();
					Globals.model_pos.clear();
					Globals.jsonObj 		= new JSONObject(responseString);
					contacts 			= 	Globals.jsonObj.getJSONArray(TAG_POSITIONINFO);
					tradeInfo 			= 	Globals.jsonObj.getJSONArray(TAG_TRADEINFO);
					salaryInfo 			= 	Globals.jsonObj.getJSONArray(TAG_SALARYINFO);
					// Each array builds Model2 items carrying only its own id and title pair,
					// added to the matching Globals list.
					for (int i = 0; i < tradeInfo.length(); i++)
					{
						JSONObject 		c 			= 	tradeInfo.getJSONObject(i);
						String tradeid   			=    c.getString(TAG_TRADEID);
						String tradetitle   	 	=    c.getString(TAG_TRADETITLE);
						mModel						=	 new Model2();
						mModel.setTradeid(tradeid);
						mModel.setTradetitle(tradetitle);
						Globals.model_trade.add(mModel);

					}
					for (int i = 0; i < salaryInfo.length(); i++)
					{
						JSONObject 		c 			= 	salaryInfo.getJSONObject(i);
						String salaryid   			=    c.getString(TAG_SALARYIND);
						String salarytitle   	 	=    c.getString(TAG_SALARYTITLE);

						mModel						=	 new Model2();
						mModel.setSalaryid(salaryid);
						mModel.setSalraytitle(salarytitle);
						Globals.model_sal.add(mModel);
					}
					for (int i = 0; i < contacts.length(); i++)
					{
						JSONObject 		c 			= 	contacts.getJSONObject(i);
						String posid 				= 	c.getString(TAG_POSID);
						String postitle 			= 	c.getString(TAG_POSTIONTITLE);

						mModel						=	 new Model2();
						mModel.setPositionid(posid);
						mModel.setPositionname(postitle);
						Globals.model_pos.add(mModel);

					}

					// The first entry of each list becomes the default filter, shown in its picker
					// row and stored as the selected id.
					work_place2.setText(Globals.model_pos.get(0).getPositionname());
					work_place3.setText(Globals.model_trade.get(0).getTradetitle());
					work_place4.setText(Globals.model_sal.get(0).getSalraytitle());
					Globals.positionid=Globals.model_pos.get(0).getPositionid();
					Globals.salaryid=Globals.model_sal.get(0).getSalaryid();
					Globals.tradeid=Globals.model_trade.get(0).getTradeid();

					// Marks the filter lists as loaded so later code 4 replies reuse them instead
					// of refetching base_address and other_search.
					Globals.boolCheckList=true;


				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			else if(requestCode==3)
			{
				//Search save api
				try {

					// Code 3 (search_save): on result "100" the saved list is marked stale and
					// JobDetail opens; other results do nothing visible.
					Globals.jsonObj= new JSONObject(responseString);
					String result=Globals.jsonObj.getString("result");

					if(result.equalsIgnoreCase("100"))
					{
						isServicehitTab1=false;
						Intent  i=new Intent(Search_Activity.this, JobDetail.class);
						startActivity(i);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			else if(requestCode==4)
			{
				//get_search_save
				try {

					// Code 4 (get_search_save) replies with a result field and a conditions array
					// of saved searches.
					Globals.jsonObj= new JSONObject(responseString);
					String result=Globals.jsonObj.getString("result");
					// Cleared before the result check, so a reply with any result other than "100"
					// leaves no stale entries behind.
					arrSaved.clear();
					if(result.equalsIgnoreCase("100"))
					{
						// Set only on result "100", so a failed or non-"100" reply causes the next
						// tab 1 visit or resume to try again.
						isServicehitTab1=true;
						Globals.jsonArray 	= 	Globals.jsonObj.getJSONArray("conditions");
						if(!Globals.jsonArray.isNull(0))
						{
							// loop through all saved searches
							for ( int i = 0; i < Globals.jsonArray.length(); i++)
							{
								// Globals.jsonObj is overwritten with each entry; the loop is
								// unaffected because the array was already taken out of it.
								Globals.jsonObj = Globals.jsonArray.getJSONObject(i);
								mAddressModel = new Model();
								mAddressModel.setLocationid(Globals.jsonObj.getString("locationId").trim());
								mAddressModel.setPositionid(Globals.jsonObj.getString("positionId").trim());
								mAddressModel.setTradeid(Globals.jsonObj.getString("tradeId").trim());
								mAddressModel.setSalaryid(Globals.jsonObj.getString("salaryId").trim());
								mAddressModel.setKeywords(Globals.jsonObj.getString("keywords").trim());
								// showString is kept as the saved string, the text
								// SavedSearchAdapter is given for each row.
								mAddressModel.setSavedString(Globals.jsonObj.getString("showString").trim());

								arrSaved.add(mAddressModel);

							}

							// A new adapter is set on each load, and the list view's height is
							// recalculated so it fits inside the scroll view.
							adapterl= new SavedSearchAdapter(this,arrSaved);
							lstSavedData.setAdapter(adapterl);
							CommonUtilities.getListViewSize(lstSavedData);


							// With entries present the "none saved" text hides and rel2, the
							// delete-all control, appears.
							txtNoSaved.setVisibility(View.GONE);
							rel2.setVisibility(View.VISIBLE);

						}
						else
						{
							// An empty conditions array gives the same "none saved" state as a
							// non-"100" result.
							txtNoSaved.setVisibility(View.VISIBLE);
							rel2.setVisibility(View.GONE);

						}
					}
					else
					{

						txtNoSaved.setVisibility(View.VISIBLE);
						rel2.setVisibility(View.GONE);

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after the try whatever the parse outcome: the first time it starts the
				// chain location (1) then other lists (2); once boolCheckList is set it resets all
				// four filters to the first entry of each cached list.
				if(!Globals.boolCheckList)
				{
					if(CommonUtilities.getConnectivityStatus(this)){
						String url=Globals.URLSearch+"base_address";
						new MainAsyncTask(Search_Activity.this, url,1,
								Search_Activity.this, false,null,
								null,getResources().getString(R.string.loadingplesewait)).execute();
					}
					else{
						CommonUtilities.openInternetDialog(Search_Activity.this);
					}
				}
				else{
					work_place1.setText(Globals.model.get(0).getLocationname());
					work_place2.setText(Globals.model_pos.get(0).getPositionname());
					work_place3.setText(Globals.model_trade.get(0).getTradetitle());
					work_place4.setText(Globals.model_sal.get(0).getSalraytitle());

					Globals.locationid=Globals.model.get(0).getLocationid();
					Globals.positionid=Globals.model_pos.get(0).getPositionid();
					Globals.salaryid=Globals.model_sal.get(0).getSalaryid();
					Globals.tradeid=Globals.model_trade.get(0).getTradeid();
				}

			}
			else if(requestCode==5)
			{
				//Empty search delete
				try {

					// Code 5 (empty_search_save): on result "100" the saved list is emptied
					// locally to match the server.
					Globals.jsonObj= new JSONObject(responseString);
					String result=Globals.jsonObj.getString("result");

					if(result.equalsIgnoreCase("100"))
					{
						arrSaved.clear();
						adapterl.notifyDataSetChanged();
						CommonUtilities.getListViewSize(lstSavedData);

						rel2.setVisibility(View.GONE);
						txtNoSaved.setVisibility(View.VISIBLE);
					}
					else
					{
						// Any other result leaves the list as it was and asks the user to try
						// again.
						Toast.makeText(Search_Activity.this, getResources().getString(R.string.pleasetryagain), Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			else if(requestCode==6)
			{
				try {

					// Code 6 (user_center) fills the profile header from the userInfo object.
					Globals.jsonObj= new JSONObject(responseString);
					String result=Globals.jsonObj.getString("result");
					if(result.equalsIgnoreCase("100"))
					{
						Globals.isServicehitTab3=false;

						// Each field falls back when empty: no real name shows the Awaitingname
						// text, no points show "0", no address shows the Awaitingresidence text.
						if(Globals.jsonObj.getJSONObject("userInfo").getString("userRealName").trim().equals(""))
							txtname.setText(R.string.Awaitingname);
						else
							txtname.setText(Globals.jsonObj.getJSONObject("userInfo").getString("userRealName").trim());

						if(Globals.jsonObj.getJSONObject("userInfo").getString("userIntegral").trim().equals(""))
							txtPoints.setText("0");
						else
							txtPoints.setText(Globals.jsonObj.getJSONObject("userInfo").getString("userIntegral").trim());

						if(Globals.jsonObj.getJSONObject("userInfo").getString("userAddress").trim().equals(""))
							txtlocation.setText(R.string.Awaitingresidence);
						else
							txtlocation.setText(Globals.jsonObj.getJSONObject("userInfo").getString("userAddress").trim());

						// The image reference is stored through Generalvalues as well as being
						// shown in the profile picture view.
						Generalvalues.set_UserImage(this,Globals.jsonObj.getJSONObject("userInfo").getString("userImage").trim());

						CommonUtilities.getDisplayImage(this,Globals.jsonObj.getJSONObject("userInfo").getString("userImage").trim(), im_profilepic,8);

						// Every profile load rebuilds the menu with the Turnover label, replacing
						// any choice made in the status dialog.
						statusting=getResources().getString(R.string.Turnover);
						personalformAdapter= new PersonalformAdapter(this,statusting);
						listprofile.setAdapter(personalformAdapter);

						CommonUtilities.getListViewSize(listprofile);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Requested on every successful profile reply, even when result is not "100" or
				// parsing failed.
				Tab3getStatus();
			}
			else if(requestCode==7)
			{
				try {
					// Code 7 (get_job_status_list) replaces arrStatuslist with one Model per
					// entry, holding the id as saved id and the title as saved string.
					arrStatuslist.clear();
					Globals.jsonObj= new JSONObject(responseString);
					Globals.jsonArray = Globals.jsonObj.getJSONArray("list");
					if(!Globals.jsonArray.isNull(0))
					{
						// loop through all job statuses
						for ( int i = 0; i < Globals.jsonArray.length(); i++)
						{

							Globals.jsonObject1 = Globals.jsonArray.getJSONObject(i);
							mAddressModel = new Model();
							mAddressModel.setSavedId(Globals.jsonObject1.getString("id"));
							mAddressModel.setSavedString(Globals.jsonObject1.getString("title"));


							arrStatuslist.add(mAddressModel);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			else if(requestCode==8)
			{
				try {

					// Code 8 (set_job_status): on result "100" the menu is rebuilt with the
					// current statusting label.
					Globals.jsonObj= new JSONObject(responseString);
					String result=Globals.jsonObj.getString("result");
					if(result.equalsIgnoreCase("100"))
					{
						personalformAdapter= new PersonalformAdapter(this,statusting);
						listprofile.setAdapter(personalformAdapter);

						personalformAdapter.notifyDataSetChanged();
						CommonUtilities.getListViewSize(listprofile);

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			else if(requestCode==9)
			{
				// Get lottery url and load it in the webview
				try {

					Globals.jsonObj= new JSONObject(responseString);
					// Settings are applied before loadUrl so the page loads with JavaScript,
					// overview scaling and zoom already enabled.
					webview.getSettings().setJavaScriptEnabled(true);
					webview.getSettings().setLoadWithOverviewMode(true);
					webview.getSettings().setUseWideViewPort(true);
					webview.getSettings().setBuiltInZoomControls(true);
					webview.getSettings().setSupportZoom(true);
					// The page address comes from the url field of the code 9 reply.
					webview.loadUrl(Globals.jsonObj.getString("url"));

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			else if(requestCode==10)
			{

				try {

					Globals.jsonObj= new JSONObject(responseString);
					String result=Globals.jsonObj.getString("result");
					if(result.equalsIgnoreCase("100"))
					{
						// Code 10 (integral) writes the trimmed userIntegral value into the points
						// panel only on result "100".
						txtMiddle.setText(Globals.jsonObj.getString("userIntegral").trim());

					}
				}
				catch (JSONException e) {
					e.printStackTrace();
				}

			}
			else if(requestCode==11)
			{
				try {

					Globals.jsonObj= new JSONObject(responseString);
					String result=Globals.jsonObj.getString("result");
					if(result.equalsIgnoreCase("100"))
					{
						// Code 11 (sign_in) shows the server's text in the sign-in dialog only on
						// result "100".
						showSignInDialog(Globals.jsonObj.getString("text").trim());
					}
				}
				catch (JSONException e){
					e.printStackTrace();
				}
			}
		}

	}

	@Override
	public void onPostError(int requestCode, int errorCode) {
	}

	/**
	 * Logout confirmation: the positive button clears the stored user id, which the login checks
	 * across this screen test for, and opens Login; the negative button only closes the dialog.
	 */
	public void showAlertDialog2(Context context, String title, String message,
								 Boolean status) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setMessage(message);
		alertDialogBuilder.setPositiveButton(getString(R.string.Determine),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						Generalvalues.set_UserID(Search_Activity.this, "");
						startActivity(new Intent(Search_Activity.this,Login.class));
					}
				});

		alertDialogBuilder.setNegativeButton(R.string.recovation,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		// Any exception while creating or showing the dialog is caught and ignored, so no dialog
		// appears in that case.
		try {
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		} catch (Exception e) {
		}

	}

	/**
	 * onRightClick goes to the home screen through Globals.Home, the same as the back key;
	 * onLeftClick finishes this activity.
	 */
	public void onRightClick(View V) {
		Globals.Home(this);

	}


	public void onLeftClick(View V) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// Only taps on the profile menu are handled; positions 0 to 8 each open one screen or
		// action, and any other position does nothing.
		if(parent==listprofile)
		{
			switch (position) {
				case 0:
					callIntent(BuildPersonalProfile.class);
					break;
				case 1:
					callIntent(CerificationLst.class);
					break;
				case 2:
					callIntent(ModifyPassword.class);
					break;
				case 3:
					callIntent(CompanyFollow.class);
					break;
				case 4:
					callIntent(MyJobAct.class);
					break;
				case 5:
					callIntent(BuildAdvanceProfile.class);
					break;
				case 6:
					showStatusDialog();
					break;
				case 7:
					// The "S" value is placed in Globals before MessageReceived starts so that
					// screen finds it already set.
					Globals.isSysorJob="S";
					callIntent(MessageReceived.class);
					break;
				case 8:
					callIntent(SettingAct.class);
					break;
			}


		}
	}



	/**
	 * Status choice dialog: each button closes it, stores its label in statusting and rebuilds the
	 * profile menu with that label; btn1 is disabled right after the dialog is shown.
	 */
	public void showStatusDialog()
	{
		list_dialog = new Dialog(Search_Activity.this);
		list_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		list_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		list_dialog.setContentView(R.layout.layout_dailog6);

		Button btn1 = (Button) list_dialog.findViewById(R.id.btn1);
		Button btn2 = (Button) list_dialog.findViewById(R.id.btn2);
		list_dialog.show();
		btn1.setEnabled(false);

		btn1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				list_dialog.dismiss();
				// The label is kept in statusting so a later code 8 rebuild uses the same choice.
				statusting=getResources().getString(R.string.Service);
				personalformAdapter= new PersonalformAdapter(Search_Activity.this,statusting);
				listprofile.setAdapter(personalformAdapter);
				personalformAdapter.notifyDataSetChanged();
				CommonUtilities.getListViewSize(listprofile);
			}
		});

		btn2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				list_dialog.dismiss();
				statusting=getResources().getString(R.string.Turnover);
				personalformAdapter= new PersonalformAdapter(Search_Activity.this,statusting);
				listprofile.setAdapter(personalformAdapter);
				personalformAdapter.notifyDataSetChanged();
				CommonUtilities.getListViewSize(listprofile);
			}
		});

	}

	/**
	 * Starts the given activity; the intent is also kept in Globals.intent.
	 */
	public void callIntent(Class target) {
		Globals.intent = new Intent(this, target);
		startActivity(Globals.intent);

	}

	/**
	 * Requests the profile with the stored user id; the task is tagged 6 so the profile branch of
	 * onPostSuccess handles the reply and then requests the status list.
	 */
	public void Tab3getUserInfo(int requestCode) {
		if (CommonUtilities.getConnectivityStatus(this)) {
			Globals.gNameValuePairs = new ArrayList<NameValuePair>();
			Globals.gNameValuePairs.add(new BasicNameValuePair("userId", Generalvalues.get_UserID(this)));
			String url=Globals.URL+"user_center";
			new MainAsyncTask(Search_Activity.this,url, 6,
					Search_Activity.this, true, Globals.gNameValuePairs,
					null, getResources().getString(R.string.loadingplesewait))
			.execute();
		} else {
			CommonUtilities.openInternetDialog(this);
		}
	}

	/**
	 * Requests the status list with no parameters, tagged 7.
	 */
	public void Tab3getStatus() {
		if (CommonUtilities.getConnectivityStatus(this)) {
			String url=Globals.URL+"get_job_status_list";
			new MainAsyncTask(Search_Activity.this,url, 7,
					Search_Activity.this, false,null,
					null, getResources().getString(R.string.loadingplesewait))
			.execute();
		} else {
			CommonUtilities.openInternetDialog(this);
		}
	}

	/**
	 * Sends the chosen status id with the user id, tagged 8, so a successful reply rebuilds the
	 * profile menu.
	 */
	public void Tab3setStatus(String id) {
		if (CommonUtilities.getConnectivityStatus(this)){
			Globals.gNameValuePairs = new ArrayList<NameValuePair>();
			Globals.gNameValuePairs.add(new BasicNameValuePair("userId", Generalvalues.get_UserID(this)));
			Globals.gNameValuePairs.add(new BasicNameValuePair("statusId", id));
			String url=Globals.URL+"set_job_status";
			new MainAsyncTask(Search_Activity.this,url, 8,
					Search_Activity.this, true, Globals.gNameValuePairs,
					null, getResources().getString(R.string.loadingplesewait))
			.execute();
		}
		else{
			CommonUtilities.openInternetDialog(this);
		}

	}


	/**
	 * Requests the web page address with no parameters, tagged 9; the reply loads it into the web
	 * view that im_iconend1 has just made visible.
	 */
	public void get_lottery_url()
	{
		if (CommonUtilities.getConnectivityStatus(this)) {
			String url=Globals.URL+"get_lottery_url";
			new MainAsyncTask(Search_Activity.this,url, 9,
					Search_Activity.this, false,null,
					null, getResources().getString(R.string.loadingplesewait))
			.execute();
		} else {
			CommonUtilities.openInternetDialog(this);
		}
	}


	/**
	 * Requests the user's points, tagged 10; called when tab 2 is shown and after the sign-in
	 * dialog is closed.
	 */
	public void get_points()
	{
		if (CommonUtilities.getConnectivityStatus(this)) {

			Globals.gNameValuePairs = new ArrayList<NameValuePair>();
			Globals.gNameValuePairs.add(new BasicNameValuePair("userId", Generalvalues.get_UserID(this)));
			String url=Globals.URL+"integral";
			new MainAsyncTask(Search_Activity.this,url, 10,
					Search_Activity.this, true, Globals.gNameValuePairs,
					null, getResources().getString(R.string.loadingplesewait))
			.execute();
		} else {
			CommonUtilities.openInternetDialog(this);
		}
	}

	/**
	 * Sends the sign-in for the stored user id, tagged 11; a result of "100" opens
	 * showSignInDialog with the returned text.
	 */
	public void get_usersignin()
	{
		if (CommonUtilities.getConnectivityStatus(this)) {

			Globals.gNameValuePairs = new ArrayList<NameValuePair>();
			Globals.gNameValuePairs.add(new BasicNameValuePair("userId", Generalvalues.get_UserID(this)));
			String url=Globals.URL+"sign_in";
			new MainAsyncTask(Search_Activity.this,url, 11,
					Search_Activity.this, true, Globals.gNameValuePairs,
					null, getResources().getString(R.string.loadingplesewait))
			.execute();
		} else {
			CommonUtilities.openInternetDialog(this);
		}

	}

}
