/*
 * Lists delivery feedback for the user's job applications. onCreate sets up the action bar and
 * list, then posts the user id to "get_deliver_feedback" with a progress dialog. onPostSuccess
 * reads the "listInfo" array into JobDetailGetSet rows and binds a FeedBackAdapter in "Feed" mode.
 * Tapping a row stores its job id in Globals and opens DetailJobInfo. The request runs once per
 * creation of the screen, not on resume.
 */
package com.mitara.careerjet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Adapter.FeedBackAdapter;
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

public class JobApplicationFeedBack extends Activity implements MainAsynListener<String> {
	
	ListView lstfeedback;
	FeedBackAdapter adapter;
	/**
	 * Created once in onCreate and only appended to; the item listener reads rows from it by
	 * position.
	 */
	ArrayList<JobDetailGetSet> arrList;
	JobDetailGetSet getset;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_application_feed_back);   
        
        CommonUtilities.actionbarImplement(JobApplicationFeedBack.this, getString(R.string.DeliveryFeedback),"", R.drawable.back, R.drawable.home_icon);
        CommonUtilities.relLayout1.setEnabled(true);
        CommonUtilities.relLayout2.setEnabled(true);
        
        lstfeedback = (ListView)findViewById(R.id.lstfeedback);
        arrList = new ArrayList<JobDetailGetSet>();
        getJobFeedBackWebService();
        lstfeedback.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Unlike InvitationList, no company id and no intent extras are set here, only the
				// shared tab number and job id.
				Globals.DetailtabNumber="1";
				 Globals.JobId=arrList.get(position).getJobId(); 
				 startActivity(new Intent(JobApplicationFeedBack.this, DetailJobInfo.class));
				
			}
		});
	}
	private void getJobFeedBackWebService() {
		if(CommonUtilities.getConnectivityStatus(JobApplicationFeedBack.this)){
			 Globals.gNameValuePairs = new ArrayList<NameValuePair>();
			 Globals.gNameValuePairs.add(new BasicNameValuePair("userId",Generalvalues.get_UserID(JobApplicationFeedBack.this)));
			String  url = Globals.URL+"get_deliver_feedback";
			new MainAsyncTask(JobApplicationFeedBack.this, url, 1, JobApplicationFeedBack.this, true, Globals.gNameValuePairs, null, getResources().getString(R.string.loadingplesewait)).execute();
			
		}else{
			CommonUtilities.openInternetDialog(JobApplicationFeedBack.this);
		}
	}
	@Override
	public void onPostSuccess(String result, int serviceCode, boolean Success) {
		if(Success==true){
			if (result!=null) {
				try {
					// A reply that is not JSON, or one without "listInfo", throws JSONException.
					// It is logged below and leaves the list empty.
					Globals.jsonObj = new JSONObject(result);
					Globals.jsonArray = Globals.jsonObj.getJSONArray("listInfo");
					for (int i = 0; i < Globals.jsonArray.length(); i++) {
						Globals.jsonObject1 = Globals.jsonArray.getJSONObject(i);
						getset = new JobDetailGetSet();
						getset.setJobId(getStringJson("jobId"));
						getset.setJobName(getStringJson("jobName"));
						getset.setCompanyname(getStringJson("companyName"));
						getset.setTxtLocation(getStringJson("address"));
						getset.setTxtSalaryRange(getStringJson("salary"));
						// The delivery status goes into the labelSort field and its change time
						// into the publishing date field.
						getset.setLabelSort(getStringJson("deliverStatus"));
						getset.setTxtPublishingDate(getStringJson("deliverChangeTime"));
						arrList.add(getset);
					}
					// With no rows, no adapter is set and the list stays blank; this screen has no
					// no-data text.
					if(arrList.size()>0)
					 lstfeedback.setAdapter(new FeedBackAdapter(JobApplicationFeedBack.this, arrList,"Feed"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
			}
		}
		
	}
	/**
	 * Returns the trimmed field value of the current Globals.jsonObject1 entry, or "" for a
	 * missing key or the exact text "null".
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
	 * Does nothing, so after a failed request the list stays empty with no message.
	 */
	@Override
	public void onPostError(int serviceCode, int errorCode) {
		
	}
	
	public void onLeftClick(View view){
		finish();
	}
	public void onRightClick(View view){
		Globals.Home(JobApplicationFeedBack.this);
	}


}
