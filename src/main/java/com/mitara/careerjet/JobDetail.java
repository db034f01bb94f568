/*
 * Shows job search results for the criteria held in Globals and lets the user narrow them by
 * landmark, metro station or posting age, or switch to nearby jobs. onCreate sends the search
 * request, and onPostSuccess, keyed by request code, chains the loads in a fixed order: search
 * results (1), nearby jobs (4), landmarks (2), then metro lines (3). Each next request is sent
 * only if the previous response arrived as a success and parsed without a JSONException. Filters
 * never refetch: getList, getListbylandmark and getListbyMetroid copy matches from
 * arrJobDetailGetSet into arrSelectedByDate. arrMain is refilled whenever the results adapter is
 * set, so a row tap can look up its job by position.
 */
package com.mitara.careerjet;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Adapter.JobdetailsAdapter;
import com.Adapter.LandmarkSubwayAdapter;
import com.Ralvivik.JobDetailGetSet;
import com.zenvitor.Utilities.CommonUtilities;
import com.zenvitor.Utilities.Generalvalues;
import com.zenvitor.Utilities.Globals;
import com.jsonfiles.MainAsynListener;
import com.jsonfiles.MainAsyncTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for clicks, list item clicks and network callbacks, so each handler
 * branches on the view, list or request code it receives.
 */
public class JobDetail extends Activity implements MainAsynListener<String>,
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * btnmiddle and btnright switch the landmark panel between the single landmark list and the
	 * two-list metro picker; btnlft only shows the location name.
	 */
	Button btnlft, btnmiddle, btnright;
	/**
	 * list_option2 holds landmarks, list_optionlft metro lines, list_optionryt the stations of the
	 * chosen line, list_option2ryt the posting-age ranges, and job_details_listview the results.
	 */
	ListView list_option2, list_optionlft, list_optionryt, list_option2ryt,
			job_details_listview;
	/**
	 * relinclude is the filter overlay; hiding it brings the results back. rel_optionleft holds
	 * the landmark and metro panel, and rel_option2ryt holds the date panel.
	 */
	RelativeLayout rel_optionleft, rel_option2ryt, relinclude;
	LinearLayout linear_layout_all_job_position, linear_layout_near_by_jobs,
			llnearbyjobs, lllandmarkfilter, llfilterbytime, lltwolist,
			llmainfilter;
	View in_option2;
	/**
	 * count and count1 hold the open/closed state of the landmark and time panels by parity. Both
	 * start at 0, so the first header tap opens its panel. The remaining fields are running
	 * tallies filled by getNoofDays.
	 */
	int count = 0, count1 = 0, metroId,one=0,three=0,seven=0,fourteen=0,month=0,threemonth=0,sixmonth=0;
	/**
	 * arrJobDetailGetSet keeps every parsed search result and is the source for all filters;
	 * arrSelectedByDate receives each filter's output; JobarrDate holds the date-range rows with
	 * their counts.
	 */
	ArrayList<JobDetailGetSet> JobarrLandmark, JobarrDate, arrJobDetailGetSet,
			arrSelectedByDate;
	/**
	 * JarrCity holds metro lines, each carrying its own station list; JarrStation is rebuilt for
	 * each line while parsing; arrMain mirrors the rows given to the results adapter.
	 */
	ArrayList<JobDetailGetSet> JarrCity, JarrStation, JobsNearBy, arrMain;
	JobdetailsAdapter adapter;
	/**
	 * Scratch references that each parse loop points at a fresh object before adding it to a list.
	 */
	JobDetailGetSet mAddressModel, mStation;
	LandmarkSubwayAdapter adapter1;
	TextView textview1;

	/**
	 * getIDs runs before the request so every list already exists when the first response arrives.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_search_result_based_on_filter);
		getIDs();
		if (CommonUtilities.getConnectivityStatus(JobDetail.this)) {

			// The shared Globals.gNameValuePairs is replaced before each request, so these
			// parameters belong to this search only.
			Globals.gNameValuePairs = new ArrayList<NameValuePair>();
			Globals.gNameValuePairs.add(new BasicNameValuePair("locationId",
					Globals.locationid));
			Globals.gNameValuePairs.add(new BasicNameValuePair("positionId",
					Globals.positionid));
			Globals.gNameValuePairs.add(new BasicNameValuePair("tradeId",
					Globals.tradeid));
			Globals.gNameValuePairs.add(new BasicNameValuePair("salaryId",
					Globals.salaryid));
			Globals.gNameValuePairs.add(new BasicNameValuePair("keywords", Globals.keyword));
			

			// Request code 1 selects the search_result branch in onPostSuccess, which starts the
			// chain of follow-up loads.
			new MainAsyncTask(this,
					Globals.URLSearch + "search_result", 1,
					this, true,
					Globals.gNameValuePairs, null, getResources().getString(
							R.string.loadingplesewait)).execute();

		} else {
			CommonUtilities.openInternetDialog(JobDetail.this);
		}

	}

	/**
	 * Binds views from the layout and from the included in_option2 panel, creates every list
	 * empty, and registers this activity as listener. It starts with the results visible and the
	 * overlay hidden.
	 */
	private void getIDs() {
		CommonUtilities.actionbarImplement(JobDetail.this,
				getString(R.string.jobdetailtitle), "", R.drawable.back,
				R.drawable.home_icon);
		CommonUtilities.relLayout1.setEnabled(true);
		CommonUtilities.relLayout2.setEnabled(true);
		job_details_listview = (ListView) findViewById(R.id.job_details_listview);
		in_option2 = findViewById(R.id.in_option2);
		btnlft = (Button) in_option2.findViewById(R.id.btnlft);
		btnright = (Button) in_option2.findViewById(R.id.btnright);
		btnmiddle = (Button) in_option2.findViewById(R.id.btnmiddle);
		list_option2 = (ListView) in_option2.findViewById(R.id.list_option2);
		list_optionlft = (ListView) in_option2
				.findViewById(R.id.list_optionlft);
		list_optionryt = (ListView) in_option2
				.findViewById(R.id.list_optionryt);
		list_option2ryt = (ListView) in_option2
				.findViewById(R.id.list_option2ryt);

		rel_optionleft = (RelativeLayout) in_option2
				.findViewById(R.id.rel_optionleft);
		rel_option2ryt = (RelativeLayout) in_option2
				.findViewById(R.id.rel_option2ryt);
		relinclude = (RelativeLayout) findViewById(R.id.relinclude);
		linear_layout_all_job_position = (LinearLayout) findViewById(R.id.linear_layout_all_job_position);
		linear_layout_near_by_jobs = (LinearLayout) findViewById(R.id.linear_layout_near_by_jobs);
		llnearbyjobs = (LinearLayout) findViewById(R.id.llnearbyjobs);
		lllandmarkfilter = (LinearLayout) findViewById(R.id.lllandmarkfilter);
		llfilterbytime = (LinearLayout) findViewById(R.id.llfilterbytime);
		lltwolist = (LinearLayout) findViewById(R.id.lltwolist);
		llmainfilter = (LinearLayout) findViewById(R.id.llmainfilter);
		textview1 = (TextView) findViewById(R.id.textView1);

		// Created before any network response, so the callbacks and filters never meet a null
		// list.
		arrJobDetailGetSet = new ArrayList<JobDetailGetSet>();
		JobsNearBy = new ArrayList<JobDetailGetSet>();
		JobarrLandmark = new ArrayList<JobDetailGetSet>();
		JobarrDate = new ArrayList<JobDetailGetSet>();
		JarrCity = new ArrayList<JobDetailGetSet>();
		JarrStation = new ArrayList<JobDetailGetSet>();
		arrSelectedByDate = new ArrayList<JobDetailGetSet>();
		arrMain = new ArrayList<JobDetailGetSet>();
		// all the events

		rel_optionleft.setOnClickListener(this);
		rel_option2ryt.setOnClickListener(this);
		relinclude.setOnClickListener(this);
		linear_layout_all_job_position.setOnClickListener(this);
		linear_layout_near_by_jobs.setOnClickListener(this);
		llnearbyjobs.setOnClickListener(this);
		lllandmarkfilter.setOnClickListener(this);
		llfilterbytime.setOnClickListener(this);
		lltwolist.setOnClickListener(this);
		// btnlft only gets text here and no click listener.
		btnlft.setText(Globals.locationname);
		btnmiddle.setOnClickListener(this);
		btnright.setOnClickListener(this);
		list_optionlft.setOnItemClickListener(this);
		list_option2ryt.setOnItemClickListener(this);
		list_optionryt.setOnItemClickListener(this);
		list_option2.setOnItemClickListener(this);
		job_details_listview.setOnItemClickListener(this);
		// All visibilty
		relinclude.setVisibility(View.GONE);
		job_details_listview.setVisibility(View.VISIBLE);

	}

	/**
	 * The two filter headers toggle their panels by the parity of count and count1; the tabs and
	 * buttons just swap styling and visibility.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lllandmarkfilter:
			// Even count opens the landmark panel with the landmark list tab highlighted. Odd
			// count closes it. For example, count 0 opens and becomes 1, and the next tap closes
			// it and becomes 2.
			if (count % 2 == 0) {

				job_details_listview.setVisibility(View.GONE);
				relinclude.setVisibility(View.VISIBLE);
				btnmiddle
						.setBackgroundResource(R.drawable.blue_solid_blackborder);
				btnmiddle.setTextColor(Color.WHITE);
				btnright.setBackgroundResource(R.drawable.ryt);
				btnright.setTextColor(Color.BLACK);
				list_option2.setVisibility(View.VISIBLE);
				lltwolist.setVisibility(View.GONE);
				rel_option2ryt.setVisibility(View.GONE);
				rel_optionleft.setVisibility(View.VISIBLE);
				findViewById(R.id.txtNoresult).setVisibility(View.GONE);

			} else {
				// On close, the results come back only if arrMain has rows; otherwise txtNoresult
				// is shown.
				if (arrMain.size() > 0) {
					job_details_listview.setVisibility(View.VISIBLE);
					relinclude.setVisibility(View.GONE);
					findViewById(R.id.txtNoresult).setVisibility(View.GONE);
				} else {
					job_details_listview.setVisibility(View.GONE);
					relinclude.setVisibility(View.GONE);
					findViewById(R.id.txtNoresult).setVisibility(View.VISIBLE);
				}
			}
			count++;
			break;
		case R.id.llfilterbytime:
			// The date panel's adapter is rebuilt from JobarrDate on each open, so it shows the
			// counts made in onPostSuccess. If JobarrDate is empty, the panel opens with whatever
			// adapter list_option2ryt already had.
			if (count1 % 2 == 0) {
				relinclude.setVisibility(View.VISIBLE);
				rel_option2ryt.setVisibility(View.VISIBLE);
				rel_optionleft.setVisibility(View.GONE);
				job_details_listview.setVisibility(View.GONE);
				if (JobarrDate.size() > 0) {
					relinclude.setVisibility(View.VISIBLE);
					rel_option2ryt.setVisibility(View.VISIBLE);
					rel_optionleft.setVisibility(View.GONE);
					job_details_listview.setVisibility(View.GONE);
					adapter1 = new LandmarkSubwayAdapter(JobDetail.this,
							JobarrDate, "R");
					list_option2ryt.setAdapter(adapter1);
					findViewById(R.id.txtNoresult).setVisibility(View.GONE);
				}
				

			} else {
				if (arrMain.size() > 0) {
					findViewById(R.id.txtNoresult).setVisibility(View.GONE);
					relinclude.setVisibility(View.GONE);
					job_details_listview.setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.txtNoresult).setVisibility(View.VISIBLE);
					relinclude.setVisibility(View.GONE);
					job_details_listview.setVisibility(View.GONE);
				}
			}
			count1++;
			break;
		// All-jobs tab: drops any active filter and shows the full search result again, refilling
		// arrMain to match.
		case R.id.linear_layout_all_job_position:
			linear_layout_all_job_position
					.setBackgroundResource(R.drawable.home_blue);
			linear_layout_near_by_jobs
					.setBackgroundResource(R.drawable.location_white);
			llnearbyjobs.setVisibility(View.GONE);
			llmainfilter.setVisibility(View.VISIBLE);
			job_details_listview.setVisibility(View.VISIBLE);
			relinclude.setVisibility(View.GONE);
			findViewById(R.id.txtNoresult).setVisibility(View.GONE);
			arrMain.clear();
			if (arrJobDetailGetSet.size() > 0) {	
				arrMain.addAll(arrJobDetailGetSet);
				adapter = new JobdetailsAdapter(JobDetail.this,
						R.layout.list_view_based_filter, arrJobDetailGetSet,"");
				job_details_listview.setAdapter(adapter);
			} else {
				llnearbyjobs.setVisibility(View.GONE);
				llmainfilter.setVisibility(View.VISIBLE);
				job_details_listview.setVisibility(View.GONE);
				relinclude.setVisibility(View.GONE);
				findViewById(R.id.txtNoresult).setVisibility(View.VISIBLE);
			}

			break;
		case R.id.linear_layout_near_by_jobs:

			// Nearby jobs need a logged-in user. An empty user id only shows a dialog and leaves
			// the screen unchanged.
			if (Generalvalues.get_UserID(JobDetail.this).equals("")) {
				CommonUtilities.DialogBox(JobDetail.this,
						getString(R.string.pleaseloginfirst));
			} else {
				linear_layout_all_job_position
						.setBackgroundResource(R.drawable.blue_white);
				linear_layout_near_by_jobs
						.setBackgroundResource(R.drawable.location_blue);
				llnearbyjobs.setVisibility(View.VISIBLE);
				llmainfilter.setVisibility(View.GONE);
				job_details_listview.setVisibility(View.VISIBLE);
				relinclude.setVisibility(View.GONE);
				findViewById(R.id.txtNoresult).setVisibility(View.GONE);
				arrMain.clear();
				// JobsNearBy was loaded by request 4 during start-up; nothing here fetches it
				// again.
				if (JobsNearBy.size() > 0) {
					arrMain.addAll(JobsNearBy);
					adapter = new JobdetailsAdapter(JobDetail.this,R.layout.list_view_based_filter, JobsNearBy,"Nearby");
					job_details_listview.setAdapter(adapter);
				} else {
					job_details_listview.setVisibility(View.GONE);
					findViewById(R.id.txtNoresult).setVisibility(View.VISIBLE);
				}
			}
			break;
		// Landmark list tab: shows list_option2 and hides the two metro lists.
		case R.id.btnmiddle:
			btnmiddle.setBackgroundResource(R.drawable.blue_solid_blackborder);
			btnmiddle.setTextColor(Color.WHITE);
			btnright.setBackgroundResource(R.drawable.ryt);
			btnright.setTextColor(Color.BLACK);
			lltwolist.setVisibility(View.GONE);
			list_option2.setVisibility(View.VISIBLE);
			break;
		// Metro tab: shows the line and station lists side by side in place of the landmark list.
		case R.id.btnright:
			btnmiddle.setBackgroundResource(R.drawable.full);
			btnmiddle.setTextColor(Color.BLACK);
			btnright.setBackgroundResource(R.drawable.blue_solid_blackborder);
			btnright.setTextColor(Color.WHITE);
			lltwolist.setVisibility(View.VISIBLE);
			list_option2.setVisibility(View.GONE);
			break;
		}

	}

	/**
	 * Sends the user id with request code 4. Case 1 of onPostSuccess calls it after the search
	 * results are handled, which makes nearby jobs the second load.
	 */
	public void JobNearbyWebservice() {
		if (CommonUtilities.getConnectivityStatus(JobDetail.this)) {

			Globals.gNameValuePairs = new ArrayList<NameValuePair>();
			Globals.gNameValuePairs.add(new BasicNameValuePair("userId",
					Generalvalues.get_UserID(JobDetail.this)));
			new MainAsyncTask(this, Globals.URL + "get_near_by", 4,
					this, true,
					Globals.gNameValuePairs, null, getResources().getString(
							R.string.loadingplesewait)).execute();

		} else {
			CommonUtilities.openInternetDialog(JobDetail.this);
		}
	}

	/**
	 * Does nothing when issucess is false or result is null. Since each step sends the next
	 * request, a failure at any point leaves every later list empty.
	 */
	@Override
	public void onPostSuccess(String result, int from, boolean issucess) {
		JSONArray arr, arrStation;
		if (issucess) {
			try {
				if (result != null) {
					switch (from) {
					case 1:
						Globals.jsonObj = new JSONObject(result);
						// Only result code "100" is parsed. Other codes skip parsing, but the
						// chain still moves on to the next request.
						if (Globals.jsonObj.getString("result").equals("100")) {
							arr = Globals.jsonObj.getJSONArray("jobInfo");
							// isNull(0) is also true for an empty array, so an empty jobInfo is
							// shown as no results.
							if (!arr.isNull(0)) {
								for (int i = 0; i < arr.length(); i++) {
									JSONObject obj = arr.getJSONObject(i);

									mAddressModel = new JobDetailGetSet();
									mAddressModel .setTxtJobDetail(obj
											.getString("jobDes"));
									mAddressModel
											.setCompanyname(obj
													.getString("jobCompany"));
									mAddressModel.setTxtSalaryRange(obj
											.getString("jobSalary"));
									mAddressModel
											.setTxtPublishingDate(obj
													.getString("jobAddTime"));
									mAddressModel.setTxtLocation(obj
											.getString("jobLocation"));
									mAddressModel.setJobId(obj
											.getString("jobId"));
									mAddressModel.setLocationId(obj
											.getString("locationId"));
									mAddressModel
											.setSubLocationId(obj
													.getString("subLocationId"));
									mAddressModel
											.setMetroStationId(obj
													.getString("metroStationId"));
									// getNoofDays returns the age in days and also bumps the age
									// tallies used below.
									mAddressModel.setNoofdays(getNoofDays(mAddressModel.getTxtPublishingDate())+"");
									Log.e("NO OF DAYS","DAYS: <><><><><>>"+mAddressModel.getNoofdays());
									
									// Appends without clearing, so the search results are loaded
									// once per activity instance.
									arrJobDetailGetSet.add(mAddressModel);

								}
								arrMain.clear();								
								job_details_listview.setVisibility(View.VISIBLE);									
									if (arrJobDetailGetSet.size() > 0) {
										arrMain.addAll(arrJobDetailGetSet);
										adapter = new JobdetailsAdapter(
												JobDetail.this,
												R.layout.list_view_based_filter,
												arrJobDetailGetSet,"");
										job_details_listview.setAdapter(adapter);
										findViewById(R.id.txtNoresult)
												.setVisibility(View.GONE);
									} else {
										findViewById(R.id.txtNoresult)
												.setVisibility(View.VISIBLE);
									}
								

							} else {
								job_details_listview.setVisibility(View.GONE);
								findViewById(R.id.txtNoresult).setVisibility(
										View.VISIBLE);
							}
							// Builds the date-filter rows. Row 0 holds the total count. Rows 1–7
							// hold the tallies for ages under 1, 3, 7, 14, 31, 92 and 184 days,
							// which match the getList thresholds in onItemClick. Row 8 gets a
							// blank count, and any later row gets none. For jobs aged 0, 2 and 10
							// days, row 0 is 3 and rows 1–7 are 1,2,2,3,3,3,3.
							for (int i = 0; i < getResources()
									.getStringArray(R.array.list1).length; i++) {
																
								mAddressModel = new JobDetailGetSet();
								if(i==0)
								{
									mAddressModel.setNoofdays(arrJobDetailGetSet.size()+"");
								}
								else if(i==1)
								{
									mAddressModel.setNoofdays(one+""); 
								}
								else if(i==2)
								{
									mAddressModel.setNoofdays(three+"");
								}
								else if(i==3)
								{
									mAddressModel.setNoofdays(seven+"");
								}
								else if(i==4)
								{
									mAddressModel.setNoofdays(fourteen+"");
								}
								else if(i==5)
								{
									mAddressModel.setNoofdays(month+"");
								}
								else if(i==6)
								{
									mAddressModel.setNoofdays(threemonth+"");
								}
								else if(i==7)
								{
									mAddressModel.setNoofdays(sixmonth+"");
								}
								else if(i==8)
								{
									mAddressModel.setNoofdays("");
								}
								JobarrDate.add(mAddressModel);
							}
							
								
						}
						// Runs whenever this branch is reached, whatever the result code, and
						// starts request 4.
						JobNearbyWebservice();
						break;
					case 2:
						Globals.jsonObj = new JSONObject(result);
						if (Globals.jsonObj.getString("result").equals("100")) {
							// Landmarks keep their name in the companyname field.
							// getListbylandmark later matches their locationId against each job's
							// subLocationId.
							arr = Globals.jsonObj.getJSONArray("locationInfo");
							if (!arr.isNull(0)) {

								for (int i = 0; i < arr.length(); i++) {
									JSONObject obj = arr.getJSONObject(i);
									mAddressModel = new JobDetailGetSet();
									mAddressModel.setLocationId(obj
											.getString("locationId"));
									mAddressModel.setCompanyname(obj
											.getString("locationName"));
									JobarrLandmark.add(mAddressModel);

								}
								adapter1 = new LandmarkSubwayAdapter(
										JobDetail.this, JobarrLandmark, "L");
								list_option2.setAdapter(adapter1);

							}
						}
						// Metro lines are requested for the same location id that the search used,
						// as request 3, the last step of the chain.
						if (CommonUtilities.getConnectivityStatus(JobDetail.this)) {
							Globals.gNameValuePairs = new ArrayList<NameValuePair>();
							Globals.gNameValuePairs.add(new BasicNameValuePair(
									"cityId", Globals.locationid));
							new MainAsyncTask(this, Globals.URLSearch + "metro", 3,
									this, false,
									Globals.gNameValuePairs, null, getResources()
											.getString(R.string.loadingplesewait))
									.execute();

						} else {
							CommonUtilities.openInternetDialog(JobDetail.this);
						}

						break;
					case 3:
						// Each line gets a freshly created JarrStation, so lines never share a
						// station list.
						Globals.jsonObj = new JSONObject(result);
						if (Globals.jsonObj.getString("result").equals("100")) {
							arr = Globals.jsonObj.getJSONArray("metroInfo");
							if (!arr.isNull(0)) {
								for (int i = 0; i < arr.length(); i++) {
									JSONObject obj = arr.getJSONObject(i);
									mAddressModel = new JobDetailGetSet();
									mAddressModel.setCityId(obj
											.getString("lineId"));
									mAddressModel.setCityName(obj
											.getString("lineName"));
									// stations per line
									JarrStation = new ArrayList<JobDetailGetSet>();
									arrStation = obj.getJSONArray("stations");
									if (!arr.isNull(0)) {
										for (int j = 0; j < arrStation.length(); j++) {
											JSONObject obj1 = arrStation
													.getJSONObject(j);
											mStation = new JobDetailGetSet();
											mStation.setStationId(obj1
													.getString("stationId"));
											mStation.setStationName(obj1
													.getString("stationName"));
											JarrStation.add(mStation);
										}
									}
									mAddressModel.setJarrStation(JarrStation);
									JarrCity.add(mAddressModel);
								}

								// Adapter positions line up with JarrCity indexes, which
								// onItemClick relies on when it stores Globals.clickPos.
								adapter1 = new LandmarkSubwayAdapter(
										JobDetail.this, JarrCity, "C");
								list_optionlft.setAdapter(adapter1);

							}
						}

						break;
					case 4:

						Globals.jsonObj = new JSONObject(result);
						if (Globals.jsonObj.getString("result").equals("100")) {
							// Nearby jobs use different keys and carry no location, metro or
							// posting-age data, so the landmark, metro and date filters only work
							// on the search results.
							arr = Globals.jsonObj.getJSONArray("jobs");
							if (!arr.isNull(0)) {
								for (int i = 0; i < arr.length(); i++) {
									JSONObject obj = arr.getJSONObject(i);

									mAddressModel = new JobDetailGetSet();
									mAddressModel.setTxtJobDetail(obj
											.getString("title"));
									mAddressModel.setCompanyname(obj
											.getString("company"));
									mAddressModel.setTxtSalaryRange(obj
											.getString("salary"));
									mAddressModel.setTxtPublishingDate(obj
											.getString("date"));
									mAddressModel.setTxtLocation(obj
											.getString("location"));
									mAddressModel
											.setJobId(obj.getString("id"));

									JobsNearBy.add(mAddressModel);
								}

							}
						}

						// Starts request 2 for the landmarks.
						if (CommonUtilities.getConnectivityStatus(JobDetail.this)) {

							Globals.gNameValuePairs = new ArrayList<NameValuePair>();
							Globals.gNameValuePairs
									.add(new BasicNameValuePair("parentId",
											Globals.locationid));
							new MainAsyncTask(this, Globals.URLSearch
									+ "address", 2,
									this, false,
									Globals.gNameValuePairs, null, getResources()
											.getString(R.string.loadingplesewait))
									.execute();

						} else {
							CommonUtilities.openInternetDialog(JobDetail.this);
						}
						break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Failed requests are ignored, which also ends the chain of loads.
	 */
	@Override
	public void onPostError(int from, int errorCode) {

	}

	/**
	 * Treats the argument as Unix seconds and multiplies by 1000 for milliseconds. A non-numeric
	 * string makes Long.parseLong throw NumberFormatException, which the JSONException handler in
	 * onPostSuccess does not catch.
	 */
	public int getNoofDays(String unixdate) {
		long unix_seconds = Long.parseLong(unixdate);
		// convert seconds to milliseconds
		long unix_date = unix_seconds * 1000;

		// create the date object
		Date date = new Date(unix_date);

		Calendar c = Calendar.getInstance();
		c.setTime(date);
		Calendar cc = Calendar.getInstance(); // Current date

		// The tallies are cumulative. A 5-day-old job bumps seven, fourteen, month, threemonth and
		// sixmonth, but not one or three. An age of 184 days or more bumps none.
		int days = CommonUtilities.daysBetween(c.getTime(), cc.getTime());
		if (days<1)
		{
			one++;
		}
		if(days<3){
			three++;
		}
		if(days<7){
			seven++;
		}
		if(days<14)
		{
			fourteen++;
		}
		if(days<31)
		{
			month++;
		}
		if(days<92){
			threemonth++;
		}
		if(days<184)
		{
			sixmonth++;
		}
		return days;
	}
	
	/**
	 * Closes this screen.
	 */
	public void onLeftClick(View v)
	{
		finish();
	}
	/**
	 * Hands off to Globals.Home with this activity.
	 */
	public void onRightClick(View v)
	{
		Globals.Home(JobDetail.this);
	}

	/**
	 * One handler serves five lists, told apart by comparing the parent with each list field.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Choosing a metro line stores its index in Globals.clickPos. The station branch and
		// getListbyMetroid read that index, so a station tap always refers to the line chosen most
		// recently. A line without stations clears the station list.
		if (parent == list_optionlft) {
			((LandmarkSubwayAdapter) list_optionlft.getAdapter()).setSelectedIndex(position);
			Globals.clickPos = position;
			if (JarrCity.get(position).getJarrStation().size() > 0) {
				list_optionryt
						.setAdapter(new LandmarkSubwayAdapter(JobDetail.this,
								JarrCity.get(position).getJarrStation(), "RYT"));
			} else {
				list_optionryt.setAdapter(null);
			}
		}

		if (parent == list_option2ryt) {
			// Position 0 shows every job. Positions 1–7 map to the same day limits as the tallies.
			// Any other position leaves arrSelectedByDate as the previous filter left it.
			if(position==0)
			{
				arrSelectedByDate.clear();
				arrSelectedByDate.addAll(arrJobDetailGetSet);
			}
			if(position==1){
				getList(1);
			}
			if(position==2){
				getList(3);
			}
			if(position==3){
				getList(7);
			}
			if(position==4){
				getList(14);
			}
			if(position==5){
				getList(31);
			}
			if(position==6){
				getList(92);
			}
			if(position==7){
				getList(184);
			}
			Log.e("Arraylist size","<><>,."+arrSelectedByDate.size());
			// arrMain is refilled only when there are matches. With no matches, the results list
			// is hidden, so its stale contents can't be tapped.
			if (arrSelectedByDate.size() > 0) {
				arrMain.clear();
				arrMain.addAll(arrSelectedByDate);
				adapter = new JobdetailsAdapter(JobDetail.this,
						R.layout.list_view_based_filter, arrSelectedByDate,"");
				job_details_listview.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				job_details_listview.setVisibility(View.VISIBLE);
				findViewById(R.id.txtNoresult).setVisibility(View.GONE);
			} else {
				job_details_listview.setVisibility(View.GONE);
				findViewById(R.id.txtNoresult).setVisibility(View.VISIBLE);
			}
			relinclude.setVisibility(View.GONE);
			// Picking a row closes the panel, so count1 is advanced to keep its parity in step.
			// For example, 1 becomes 2, and the next header tap opens the panel again.
			count1++;
		}

		// Landmark chosen: filters by that landmark and shows its name in textview1.
		if (parent == list_option2) {
			getListbylandmark(position);
			if (arrSelectedByDate.size() > 0) {
				arrMain.clear();
				arrMain.addAll(arrSelectedByDate);
				adapter = new JobdetailsAdapter(JobDetail.this,
						R.layout.list_view_based_filter, arrSelectedByDate,"");
				job_details_listview.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				job_details_listview.setVisibility(View.VISIBLE);
				findViewById(R.id.txtNoresult).setVisibility(View.GONE);
			} else {
				job_details_listview.setVisibility(View.GONE);
				findViewById(R.id.txtNoresult).setVisibility(View.VISIBLE);
			}
			textview1.setText(JobarrLandmark.get(position).getCompanyname()
					.trim());
			relinclude.setVisibility(View.GONE);
			// Closing the panel here advances count so the next landmark-header tap reopens it.
			count++;

		}

		// Station chosen: filters by the station on the line at Globals.clickPos and shows the
		// station's name.
		if (parent == list_optionryt) {
			getListbyMetroid(position);
			if (arrSelectedByDate.size() > 0) {
				arrMain.clear();
				arrMain.addAll(arrSelectedByDate);
				adapter = new JobdetailsAdapter(JobDetail.this,
						R.layout.list_view_based_filter, arrSelectedByDate,"");
				job_details_listview.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				job_details_listview.setVisibility(View.VISIBLE);
				findViewById(R.id.txtNoresult).setVisibility(View.GONE);
			} else {
				job_details_listview.setVisibility(View.GONE);
				findViewById(R.id.txtNoresult).setVisibility(View.VISIBLE);
			}
			textview1.setText(JarrCity.get(Globals.clickPos).getJarrStation()
					.get(position).getStationName().trim());
			relinclude.setVisibility(View.GONE);
			count++;
		}

		// Positions index arrMain, which is why every branch that sets the results adapter refills
		// arrMain. The job id and tab number are passed to DetailJobInfo through Globals, not
		// through the Intent.
		if (parent == job_details_listview) {
			Globals.DetailtabNumber = "1";
			Globals.JobId= arrMain.get(position).getJobId();
			
			startActivity(new Intent(JobDetail.this, DetailJobInfo.class));
			
		}
	}

	/**
	 * Keeps jobs strictly younger than the given number of days, recomputing each age now. It goes
	 * through getNoofDays, so the tallies keep growing, but JobarrDate already copied their values
	 * at load time.
	 */
	public void getList(int days) {
		arrSelectedByDate.clear();
		for (int j = 0; j < arrJobDetailGetSet.size(); j++) {
			int noofDays1 = getNoofDays(arrJobDetailGetSet.get(j).getTxtPublishingDate());
			if (noofDays1 < days) {
				Log.e("DAYS<><><>","<>><"+noofDays1+"<<<<<<<<<"+arrSelectedByDate.size() );
				arrSelectedByDate.add(arrJobDetailGetSet.get(j));
			}
		}
	}
	/**
	 * pos indexes JobarrLandmark, matching the list_option2 adapter built from it. Keeps jobs
	 * whose subLocationId equals that landmark's locationId.
	 */
	public void getListbylandmark(int pos) {
		arrSelectedByDate.clear();
		for (int j = 0; j < arrJobDetailGetSet.size(); j++) {
			if (JobarrLandmark.get(pos).getLocationId().equals(arrJobDetailGetSet.get(j).getSubLocationId())) {
				arrSelectedByDate.add(arrJobDetailGetSet.get(j));
			}
		}
	}
	
	/**
	 * Takes the station at pos on the line at Globals.clickPos and keeps jobs whose metroStationId
	 * equals that station's id.
	 */
	public void getListbyMetroid(int pos)
	{
		arrSelectedByDate.clear();
		for (int j = 0; j < arrJobDetailGetSet.size(); j++) {
			if (JarrCity.get(Globals.clickPos).getJarrStation().get(pos).getStationId().equals(arrJobDetailGetSet.get(j).getMetroStationId())) {
				arrSelectedByDate.add(arrJobDetailGetSet.get(j));
			}
		}
	}

}
