/*
 * Shows the companies the signed-in user follows. onCreate sets up the views and, when a
 * connection is available, posts the user id to company_follow_list through MainAsyncTask with
 * this activity as listener. onPostSuccess turns the reply into JobDetailGetSet rows and either
 * binds them to the list or shows the empty-state text. Tapping a row stores the company id and a
 * tab number in Globals before opening DetailJobInfo.
 */
package com.mitara.careerjet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Adapter.CompnyFollowAdapter;
import com.Ralvivik.JobDetailGetSet;
import com.zenvitor.Utilities.CommonUtilities;
import com.zenvitor.Utilities.Generalvalues;
import com.zenvitor.Utilities.Globals;
import com.jsonfiles.MainAsynListener;
import com.jsonfiles.MainAsyncTask;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CompanyFollow extends Activity implements MainAsynListener<String> {

	ListView listcompnyfollow;
	JobDetailGetSet getSet;
	ArrayList<JobDetailGetSet> arrCopnyfollow;
	CompnyFollowAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_follow);
		// Must run before the request and the click listener, because both use the list view and
		// the row list it creates.
		getIds();

		if (CommonUtilities.getConnectivityStatus(CompanyFollow.this)) {
			// The parameter list is a shared static, so a new one is made before each request to
			// avoid sending pairs left by another screen.
			Globals.gNameValuePairs = new ArrayList<NameValuePair>();
			Globals.gNameValuePairs.add(new BasicNameValuePair("userId",
					Generalvalues.get_UserID(CompanyFollow.this)));
			new MainAsyncTask(CompanyFollow.this, Globals.URL + "company_follow_list", 1, CompanyFollow.this,
					true, Globals.gNameValuePairs, null, getResources().getString(R.string.loadingplesewait)).execute();

		} else {
			CommonUtilities.openInternetDialog(CompanyFollow.this);
		}

		listcompnyfollow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Globals.DetailtabNumber = "2";
				// The company id was stored through setJobId while parsing, so getJobId returns
				// the company id here.
				Globals.CompanyId = arrCopnyfollow.get(position).getJobId();
				Intent intent = new Intent(CompanyFollow.this,
						DetailJobInfo.class);
				startActivity(intent);
			}
		});
	}

	private void getIds() {
		CommonUtilities.actionbarImplement(this,
				getString(R.string.compnmayfollowes), "", R.drawable.back,
				R.drawable.home_icon);
		CommonUtilities.relLayout1.setEnabled(true);
		CommonUtilities.relLayout2.setEnabled(true);
		listcompnyfollow = (ListView) findViewById(R.id.listcompnyfollow);
		arrCopnyfollow = new ArrayList<JobDetailGetSet>();

	}

	@Override
	public void onPostError(int flag, int errorCode) {

	}

	@Override
	public void onPostSuccess(String result, int flag, boolean status) {
		if (status && result != null) {
			try {
				Globals.jsonObj = new JSONObject(result);
				// Only a result of "100" is parsed; any other value leaves the list and the
				// empty-state text unchanged.
				if (Globals.jsonObj.getString("result").equals("100")) {
					Globals.jsonArray = Globals.jsonObj.getJSONArray("list");
					for (int i = 0; i < Globals.jsonArray.length(); i++) {
						getSet = new JobDetailGetSet();
						// JobDetailGetSet fields hold company data: companyId goes into the job
						// id, address into the location and companyScale into the salary range.
						getSet.setJobId(Globals.jsonArray.getJSONObject(i)
								.getString("companyId"));
						getSet.setCompanyname(Globals.jsonArray
								.getJSONObject(i).getString("companyName"));
						getSet.setTxtLocation(Globals.jsonArray
								.getJSONObject(i).getString("address"));
						getSet.setTxtSalaryRange(Globals.jsonArray
								.getJSONObject(i).getString("companyScale"));
						arrCopnyfollow.add(getSet);
					}
					// An empty "list" array still reaches here, so the no-company text is shown
					// instead of an empty list.
					if (arrCopnyfollow.size() > 0) {
						findViewById(R.id.txNoCompany).setVisibility(View.GONE);
						adapter = new CompnyFollowAdapter(CompanyFollow.this,
								arrCopnyfollow);
						listcompnyfollow.setAdapter(adapter);
					} else {
						findViewById(R.id.txNoCompany).setVisibility(
								View.VISIBLE);
					}

				}

			} catch (Exception e) {
				// A missing key or malformed JSON stops parsing, and no adapter is set, even if
				// some rows were already added.
				e.printStackTrace();
			}

		}

	}

	public void onRightClick(View view) {
		Globals.Home(CompanyFollow.this);
	}

	public void onLeftClick(View view) {
		finish();
	}
}
