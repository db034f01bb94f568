/*
 * Shows the user's job invitations in four tabs: waiting, accepted, refused and timed out. Each
 * tab has its own ListView, no-data text and list. Each resume finds the views, restores the tab
 * stored in the shared Globals.InvitationTagNum and posts one "olive_branch" request.
 * onPostSuccess parses the reply's "oliveBranch" object into the four lists and binds a fresh
 * adapter to each. Tapping a tab selects it, clears that list and reloads all four. Tapping a row
 * stores the tab, job id and company id in Globals and opens DetailJobInfo, so the same tab is
 * selected again when the screen resumes.
 */
package com.mitara.careerjet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.Adapter.InvitationlstAdapter;
import com.Ralvivik.JobDetailGetSet;
import com.zenvitor.Utilities.CommonUtilities;
import com.zenvitor.Utilities.Generalvalues;
import com.zenvitor.Utilities.Globals;
import com.jsonfiles.MainAsynListener;
import com.jsonfiles.MainAsyncTask;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class InvitationList extends Activity implements MainAsynListener<String>,View.OnClickListener,AdapterView.OnItemClickListener {
	TextView txtInvited,txtAccepted,txtRefused,txtExpired;
	ListView lstInvited,lstAccepted,lstRefused,lstExpired;
	/**
	 * Reassigned for each non-empty list in onPostSuccess, so afterwards it refers only to the
	 * last adapter built; each ListView keeps a reference to its own instance.
	 */
	InvitationlstAdapter adapter;
	/**
	 * Scratch reference used by getJsonArrayData; a new object is made for every JSON entry, so no
	 * two rows share one instance.
	 */
	JobDetailGetSet getSet;
	/**
	 * One list per tab, in the order waiting, accepted, refused, timed out. onItemClick reads rows
	 * from these lists by position, so each must stay the same list its ListView's adapter was
	 * built on.
	 */
	ArrayList<JobDetailGetSet> arrInvited,arrAccepted,arrRefused,arrExpired;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_list);     
		arrAccepted = new ArrayList<JobDetailGetSet>();
		arrInvited = new ArrayList<JobDetailGetSet>();
		arrRefused = new ArrayList<JobDetailGetSet>();
		arrExpired = new ArrayList<JobDetailGetSet>();
		
	}
	/**
	 * Rebuilds the view references on every resume. The four lists are made once, in onCreate, so
	 * the adapters on screen keep the lists that item taps read. It must run before
	 * getInvitationList, because onPostSuccess fills the views it finds.
	 */
	private void getIDs() {
		CommonUtilities.actionbarImplement(InvitationList.this, getString(R.string.Olivebranch),"", R.drawable.back, R.drawable.home_icon);
		CommonUtilities.relLayout1.setEnabled(true);
		CommonUtilities.relLayout2.setEnabled(true);
		txtInvited = (TextView)findViewById(R.id.txtinvitation);
		txtAccepted = (TextView)findViewById(R.id.txtAccepted);
		txtRefused = (TextView)findViewById(R.id.txtRefused);
		txtExpired = (TextView)findViewById(R.id.txtExpired);
		lstInvited = (ListView)findViewById(R.id.lstInvited);
		lstAccepted = (ListView)findViewById(R.id.lstAccepted);
		lstRefused = (ListView)findViewById(R.id.lstRefused);
		lstExpired = (ListView)findViewById(R.id.lstExpired);
		
		txtInvited.setOnClickListener(this);
		txtAccepted.setOnClickListener(this);
		txtRefused.setOnClickListener(this);
		txtExpired.setOnClickListener(this);
		
		txtInvited.setTextColor(getResources().getColor(R.color.layoutblue));
	    txtAccepted.setTextColor(getResources().getColor(R.color.black));
		txtRefused.setTextColor(getResources().getColor(R.color.black));
		txtExpired.setTextColor(getResources().getColor(R.color.black));
		
		lstInvited.setVisibility(View.VISIBLE);
		lstAccepted.setVisibility(View.GONE);
		lstRefused.setVisibility(View.GONE);
		lstExpired.setVisibility(View.GONE);
		
		lstInvited.setOnItemClickListener(this);
		lstAccepted.setOnItemClickListener(this);
		lstRefused.setOnItemClickListener(this);
		lstExpired.setOnItemClickListener(this);
		// Restores the saved tab. The defaults above already select the waiting tab, so any value
		// other than "1" to "4" leaves that tab shown.
		if(Globals.InvitationTagNum.equals("1"))
			TagNumber1();
		if(Globals.InvitationTagNum.equals("2"))
			TagNumber2();
		if(Globals.InvitationTagNum.equals("3"))
			tagNumber3();
		if(Globals.InvitationTagNum.equals("4"))
			tagNumber4();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The tag methods that getIDs may call use the text and list fields, which are assigned
		// earlier in getIDs itself.
		getIDs();
		// Passes true so the blocking dialog is used; every return from DetailJobInfo fetches all
		// four lists again.
		getInvitationList(true);
		
	}
/**
 * Posts only the user id. Globals.gNameValuePairs is replaced on each call, so the request never
 * carries parameters from an earlier screen. With no connection, only the internet dialog is shown,
 * the inline progress bar is hidden and the lists stay as they were.
 */
private void getInvitationList(Boolean showProgressDialog) {
	if(CommonUtilities.getConnectivityStatus(InvitationList.this)){
		 Globals.gNameValuePairs = new ArrayList<NameValuePair>();
		 Globals.gNameValuePairs.add(new BasicNameValuePair("userId",Generalvalues.get_UserID(InvitationList.this)));
		String  url = Globals.URL+"olive_branch";
		// Service code 1 is the only code onPostSuccess parses. showProgressDialog is false when a
		// tab tap has already shown the inline bar.
		new MainAsyncTask(InvitationList.this, url, 1, InvitationList.this, showProgressDialog, Globals.gNameValuePairs, null, getResources().getString(R.string.loadingplesewait)).execute();
		
	}else{
		CommonUtilities.openInternetDialog(InvitationList.this);
		findViewById(R.id.prgrsbar).setVisibility(View.GONE);
	}	
}
@Override
public void onPostSuccess(String result, int serviceCode, boolean Success) {
	try {
		if(Success==true){
			if (result!=null) {
				// The parsed reply must be stored in Globals.jsonObj before the getJsonArrayData
				// calls, which read it from there. A reply that is not a JSON object throws and
				// goes to the catch.
				Globals.jsonObj = new JSONObject(result);
				if(serviceCode==1){
					// Lists are cleared and filled only when "result" is "100". Other values leave
					// all four lists and their adapters as they were, but the progress bar below is
					// still hidden.
					if(Globals.jsonObj.getString("result").equals("100")){
					// All four lists are cleared before parsing, so a reload replaces the rows
					// instead of adding to them. The adapters are set again below.
					arrInvited.clear();
					arrExpired.clear();
					arrAccepted.clear();
					arrRefused.clear();
					// Each call reads one array from the same "oliveBranch" object. A missing
					// array is only logged in getJsonArrayData and leaves that list empty, so its
					// no-data text is shown below.
					getJsonArrayData("waitingList", arrInvited);
					getJsonArrayData("acceptedList", arrAccepted);
					getJsonArrayData("refuseList", arrRefused);
					getJsonArrayData("timeOutList", arrExpired);
					System.out.println("I SIZE"+arrInvited.size());
					System.out.println("A SIZE"+arrAccepted.size());
					System.out.println("R SIZE"+arrRefused.size());
					System.out.println("E SIZE"+arrExpired.size());
					// With an empty list, that ListView's adapter is removed, so no stale rows stay
					// on screen, and its no-data text is made visible.
					if(arrInvited.size()>0)
					{
						adapter = new InvitationlstAdapter(InvitationList.this, arrInvited);
						lstInvited.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						findViewById(R.id.txtNoData).setVisibility(View.GONE);
					}
					else
					{
						lstInvited.setAdapter(null);
						findViewById(R.id.txtNoData).setVisibility(View.VISIBLE);
					}
					if(arrAccepted.size()>0)
					{
						adapter = new InvitationlstAdapter(InvitationList.this, arrAccepted);
						lstAccepted.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						findViewById(R.id.txtNoDataA).setVisibility(View.GONE);
					}
					else
					{
						lstAccepted.setAdapter(null);
						findViewById(R.id.txtNoDataA).setVisibility(View.VISIBLE);
					}
					if(arrRefused.size()>0)
					{
						adapter = new InvitationlstAdapter(InvitationList.this, arrRefused);
						lstRefused.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						findViewById(R.id.txtNoDataR).setVisibility(View.GONE);
					}
					else
					{
						lstRefused.setAdapter(null);
						findViewById(R.id.txtNoDataR).setVisibility(View.VISIBLE);
					}
					if(arrExpired.size()>0)
					{
						adapter = new InvitationlstAdapter(InvitationList.this, arrExpired);
						lstExpired.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						findViewById(R.id.txtNoDataE).setVisibility(View.GONE);
					}
					else
					{
						lstExpired.setAdapter(null);
						findViewById(R.id.txtNoDataE).setVisibility(View.VISIBLE);
					}
					// Applies the selected tab after binding. This hides the no-data texts of the
					// other three tabs, which the branches above may have made visible, while the
					// selected tab's own text keeps the state just set.
					if(Globals.InvitationTagNum.equals("1"))
						TagNumber1();
						if(Globals.InvitationTagNum.equals("2"))
						TagNumber2();
						if(Globals.InvitationTagNum.equals("3"))
						tagNumber3();
						if(Globals.InvitationTagNum.equals("4"))
						tagNumber4();
				}
				}
			
				
				// This runs whenever the result is not null, whatever the service or result code,
				// so the bar shown by onClick is hidden again; a reply that cannot be read hides it
				// in the catch below.
				findViewById(R.id.prgrsbar).setVisibility(View.GONE);
			}
		}
	} catch (Exception e) {
		e.printStackTrace();
		findViewById(R.id.prgrsbar).setVisibility(View.GONE);
	}
}
/**
 * Appends one JobDetailGetSet per entry of the named array inside "oliveBranch". It never clears
 * the target list, so callers clear it first. An entry that is not an object stops the loop,
 * logged, keeping the rows already added. For example, with three entries where the second is a
 * number, one row is added. Missing fields inside an entry become "" through getStringJson instead
 * of stopping the loop.
 */
public void getJsonArrayData(String name, ArrayList<JobDetailGetSet> arrGetset) {
	try {
		// Fetched again on every call because the loop below overwrites Globals.jsonObject1 with
		// each entry, so the "oliveBranch" object is no longer held there after a previous call.
		Globals.jsonObject1 = Globals.jsonObj.getJSONObject("oliveBranch");
		Globals.jsonArray = Globals.jsonObject1.getJSONArray(name);
		for (int i = 0; i < Globals.jsonArray.length(); i++) {
			// getStringJson reads fields from Globals.jsonObject1, so that field must hold the
			// current entry before the setters run.
			Globals.jsonObject1 = Globals.jsonArray.getJSONObject(i);
			getSet = new JobDetailGetSet();
			getSet.setJobId(getStringJson("jobId"));
			getSet.setJobName(getStringJson("jobName"));
			getSet.setInvitationId(getStringJson("invitationId"));
			getSet.setCompnyId(getStringJson("companyId"));
			getSet.setCompanyname(getStringJson("companyName"));
			getSet.setTxtLocation(getStringJson("address"));
			getSet.setTxtSalaryRange(getStringJson("salary"));
			getSet.setNoofdays(getStringJson("date"));
			arrGetset.add(getSet);
		}
		
		
			
	} catch (Exception e) {
		e.printStackTrace();
	}
}

/**
 * Returns the trimmed value of the field in the current Globals.jsonObject1. It returns "" when
 * the key is missing (the JSONException is caught) or the value is exactly the text "null". For
 * example, " 5000 " gives "5000". The "null" test runs before trimming, so " null " comes back as
 * "null".
 */
public String getStringJson(String values) {
	String get = "";
	try {
		if (Globals.jsonObject1.getString(values) != null) {
			if (!Globals.jsonObject1.getString(values).equals("null")) {
				get = Globals.jsonObject1.getString(values);
			} else {
				return get;
			}
		} else {
			return get;
		}
	} catch (JSONException e) {
		e.printStackTrace();
	}
	
	return get.trim();
}
@Override
public void onPostError(int serviceCode, int errorCode) {
	// Only hides the inline bar; all four lists and their adapters keep their last contents.
	findViewById(R.id.prgrsbar).setVisibility(View.GONE);
}
@Override
public void onClick(View v) {
	// Any tab tap selects the tab, empties its list (and takes the adapter off it) and then reloads
	// all four lists, without a dialog, using the inline progress bar instead.
	switch (v.getId()) {
	case R.id.txtinvitation:
		TagNumber1();
		arrInvited.clear();
		lstInvited.setAdapter(null);
		break;
	case R.id.txtAccepted:
		TagNumber2();
		arrAccepted.clear();
		lstAccepted.setAdapter(null);
		break;
	case R.id.txtRefused:
		tagNumber3();
		arrRefused.clear();
		lstRefused.setAdapter(null);
		break;
	case R.id.txtExpired:
		tagNumber4();
		arrExpired.clear();
		lstExpired.setAdapter(null);
		break;
	}
	findViewById(R.id.prgrsbar).setVisibility(View.VISIBLE);
	getInvitationList(false);
}
/**
 * Selects the waiting tab and saves "1" for later resumes. It colours its label, hides the other
 * three no-data texts and lists, and leaves txtNoData as onPostSuccess set it. It needs the fields
 * found in getIDs, so it cannot run before that.
 */
public void TagNumber1() {
	Globals.InvitationTagNum="1";
	txtInvited.setTextColor(getResources().getColor(R.color.layoutblue));
    txtAccepted.setTextColor(getResources().getColor(R.color.black));
	txtRefused.setTextColor(getResources().getColor(R.color.black));
	txtExpired.setTextColor(getResources().getColor(R.color.black));
	
	findViewById(R.id.txtNoDataA).setVisibility(View.GONE);
	findViewById(R.id.txtNoDataR).setVisibility(View.GONE);
	findViewById(R.id.txtNoDataE).setVisibility(View.GONE);
	
	lstInvited.setVisibility(View.VISIBLE);
	lstAccepted.setVisibility(View.GONE);
	lstRefused.setVisibility(View.GONE);
	lstExpired.setVisibility(View.GONE);
}
/**
 * Same steps for the accepted tab with "2"; txtNoDataA is left alone.
 */
public void TagNumber2() {
	Globals.InvitationTagNum="2";
	txtInvited.setTextColor(getResources().getColor(R.color.black));
    txtAccepted.setTextColor(getResources().getColor(R.color.layoutblue));
	txtRefused.setTextColor(getResources().getColor(R.color.black));
	txtExpired.setTextColor(getResources().getColor(R.color.black));
	
	findViewById(R.id.txtNoData).setVisibility(View.GONE);
	findViewById(R.id.txtNoDataR).setVisibility(View.GONE);
	findViewById(R.id.txtNoDataE).setVisibility(View.GONE);
	
	lstInvited.setVisibility(View.GONE);
	lstAccepted.setVisibility(View.VISIBLE);
	lstRefused.setVisibility(View.GONE);
	lstExpired.setVisibility(View.GONE);
}
/**
 * Same steps for the refused tab with "3"; txtNoDataR is left alone.
 */
public void tagNumber3() {
	Globals.InvitationTagNum="3";
	txtInvited.setTextColor(getResources().getColor(R.color.black));
    txtAccepted.setTextColor(getResources().getColor(R.color.black));
	txtRefused.setTextColor(getResources().getColor(R.color.layoutblue));
	txtExpired.setTextColor(getResources().getColor(R.color.black));
	
	findViewById(R.id.txtNoData).setVisibility(View.GONE);
	findViewById(R.id.txtNoDataA).setVisibility(View.GONE);
	findViewById(R.id.txtNoDataE).setVisibility(View.GONE);
	
	lstInvited.setVisibility(View.GONE);
	lstAccepted.setVisibility(View.GONE);
	lstRefused.setVisibility(View.VISIBLE);
	lstExpired.setVisibility(View.GONE);
}
/**
 * Same steps for the timed-out tab with "4"; txtNoDataE is left alone.
 */
public void tagNumber4() {
	Globals.InvitationTagNum="4";
	txtInvited.setTextColor(getResources().getColor(R.color.black));
    txtAccepted.setTextColor(getResources().getColor(R.color.black));
	txtRefused.setTextColor(getResources().getColor(R.color.black));
	txtExpired.setTextColor(getResources().getColor(R.color.layoutblue));
	
	findViewById(R.id.txtNoDataA).setVisibility(View.GONE);
	findViewById(R.id.txtNoDataR).setVisibility(View.GONE);
	findViewById(R.id.txtNoData).setVisibility(View.GONE);
	
	lstInvited.setVisibility(View.GONE);
	lstAccepted.setVisibility(View.GONE);
	lstRefused.setVisibility(View.GONE);
	lstExpired.setVisibility(View.VISIBLE);
}
	public void onLeftClick(View view){
	finish();
}
public void onRightClick(View view){
	Globals.Home(InvitationList.this);
}
/**
 * The tapped ListView is matched by identity to choose the source list, and pos indexes that list
 * directly. Each branch stores its tab number so getIDs reselects that tab on resume.
 */
@Override
public void onItemClick(AdapterView<?> listView, View v, int pos, long arg3) {
	if(listView==lstInvited){
		Globals.InvitationTagNum="1";
		 Globals.JobId=arrInvited.get(pos).getJobId(); 
		 Globals.CompanyId=arrInvited.get(pos).getCompnyId();
		 // Only waiting rows send "InviteId"; the other tabs pass just their tag letter.
		 startActivity(new Intent(InvitationList.this, DetailJobInfo.class)
				 .putExtra("tagDetailJob","I").putExtra("InviteId",arrInvited.get(pos).getInvitationId()));
	}
	if(listView==lstAccepted){
		Globals.InvitationTagNum="2";
		 Globals.JobId=arrAccepted.get(pos).getJobId(); 
		 Globals.CompanyId=arrAccepted.get(pos).getCompnyId();
		 startActivity(new Intent(InvitationList.this, DetailJobInfo.class)
				 .putExtra("tagDetailJob","A"));
	}
	if(listView==lstRefused){
		Globals.InvitationTagNum="3";
		 Globals.JobId=arrRefused.get(pos).getJobId(); 
		 Globals.CompanyId=arrRefused.get(pos).getCompnyId();
		 startActivity(new Intent(InvitationList.this, DetailJobInfo.class)
				 .putExtra("tagDetailJob","R"));
	}
	if(listView==lstExpired){
		Globals.InvitationTagNum="4";
		 Globals.JobId=arrExpired.get(pos).getJobId(); 
		 Globals.CompanyId=arrExpired.get(pos).getCompnyId();
		 startActivity(new Intent(InvitationList.this, DetailJobInfo.class)
				 .putExtra("tagDetailJob","E"));
	}
	// Set for every tap, whichever list it came from.
	Globals.DetailtabNumber="1";
	
}
}
