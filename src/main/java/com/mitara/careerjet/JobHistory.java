/*
 * Shows the user's job history. onCreate sets up the action bar, titled with the same
 * DeliveryFeedback string as the feedback screen, and posts the user id to "get_job_history".
 * onPostSuccess reads the "list" array into rows shown by an OthersJobAdapter in "H" mode, or
 * shows the no-data text when there are none. No item listener is set, so rows open nothing.
 */
package com.mitara.careerjet;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.Adapter.FeedBackAdapter;
import com.Adapter.OthersJobAdapter;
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

public class JobHistory extends Activity implements MainAsynListener<String> {
	ListView lsthistory;
	JobDetailGetSet getset;
	ArrayList<JobDetailGetSet> arrList;
	FeedBackAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_history);

		CommonUtilities.actionbarImplement(JobHistory.this,
				getString(R.string.DeliveryFeedback), "", R.drawable.back,
				R.drawable.home_icon);
		CommonUtilities.relLayout1.setEnabled(true);
		CommonUtilities.relLayout2.setEnabled(true);

		lsthistory = (ListView) findViewById(R.id.lsthistory);
		// Created once; only one request runs per creation, so rows are appended just once.
		arrList = new ArrayList<JobDetailGetSet>();
		
		getJobHistoryWebService();

	}

	private void getJobHistoryWebService() {
		if (CommonUtilities.getConnectivityStatus(JobHistory.this)) {
			Globals.gNameValuePairs = new ArrayList<NameValuePair>();
			Globals.gNameValuePairs.add(new BasicNameValuePair(
					"userId", Generalvalues.get_UserID(JobHistory.this)));
			String url = Globals.URL + "get_job_history";
			new MainAsyncTask(JobHistory.this, url, 1, JobHistory.this, true,
					Globals.gNameValuePairs, null,
					getResources().getString(R.string.loadingplesewait))
					.execute();

		} else {
			CommonUtilities.openInternetDialog(JobHistory.this);
		}
	}

	@Override
	public void onPostSuccess(String result, int serviceCode, boolean Success) {
		if (Success == true) {
			if (result != null) {
				try {
					Globals.jsonObj = new JSONObject(result);
					// A missing "list" key throws JSONException into the catch. Then neither
					// branch below runs, and txtNoData keeps whatever visibility the layout gives
					// it.
					Globals.jsonArray = Globals.jsonObj.getJSONArray("list");
					for (int i = 0; i < Globals.jsonArray.length(); i++) {
						Globals.jsonObject1 = Globals.jsonArray
								.getJSONObject(i);
						getset = new JobDetailGetSet();
						// No job or company id is read here; rows keep only display fields.
						getset.setJobName(getStringJson("jobName"));
						getset.setCompanyname(getStringJson("companyName"));
						getset.setTxtLocation(getStringJson("address"));
						getset.setTxtSalaryRange(getStringJson("salary"));
						// The entry's "date" is stored in the publishing date field.
						getset.setTxtPublishingDate(getStringJson("date"));
						arrList.add(getset);
					}
					// An empty array shows the no-data text in place of setting an adapter.
					if (arrList.size() > 0){
						lsthistory.setAdapter(new OthersJobAdapter(
								JobHistory.this, arrList, "H"));
						findViewById(R.id.txtNoData).setVisibility(View.GONE);
					}
						else
						findViewById(R.id.txtNoData).setVisibility(View.VISIBLE);

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}

	}

	/**
	 * Returns the trimmed field value of the current Globals.jsonObject1 entry, or "" when the key
	 * is missing or holds the exact text "null".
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

	/**
	 * Empty, so a failed request leaves the list blank and the no-data text as the layout sets it.
	 */
	@Override
	public void onPostError(int serviceCode, int errorCode) {

	}

	public void onLeftClick(View view) {
		finish();
	}

	public void onRightClick(View view) {
		Globals.Home(JobHistory.this);
	}
}
