/*
 * Shows one job and its company in two tabs, and lets a signed-in user apply for the job, follow
 * the company, or accept or refuse an invitation. Each action puts its parameters in
 * Globals.gNameValuePairs and starts a MainAsyncTask with a request number. onPostSuccess branches
 * on that number and parses the JSON reply through getStringJson, which reads the shared
 * Globals.jsonObj. A job_details reply chains a company_details request, whose reply fills the
 * company tab and a list of the company's other jobs; picking one of those sets Globals.JobId and
 * reloads. Globals.DetailtabNumber picks the starting tab and follows the user's tab switches.
 */
package com.mitara.careerjet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Adapter.GridCompanyInfoAdapter;
import com.Adapter.GridSpotlightInfoAdapter;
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

public class DetailJobInfo extends Activity implements View.OnClickListener, MainAsynListener<String> {

    /**
     * Image entries from the company_details "companyEnvironment" array, rebuilt on each company
     * reply and handed to the photo grid adapter.
     */
    ArrayList<String> gridImages;
    /**
     * Entries of the job's "brightPoint" array, sized to that array on each job reply; for
     * example, two entries give a length of 2.
     */
    String[] brightPoints;
    GridView gridSpotlight, gridPhotos;
    ListView listOtherJobs;
    /**
     * Other jobs of the same company, minus the job on screen. It is created once in getIDs and
     * cleared before each company reply refills it, so positions in listOtherJobs match indexes
     * here.
     */
    ArrayList<JobDetailGetSet> arrOtherjobs;
    JobDetailGetSet jobDetailGetSet;
    /**
     * showButton holds the job reply's "showButton": "1" shows the apply button, "0" shows the
     * applied text, and any other value leaves both views as they were. compnyname is copied into
     * each other-job row.
     */
    String compnyname, showButton = "";
    /**
     * Read by the job reply: while false, that reply chains a company_details request; when true,
     * it only resizes the photo grid and resets this flag to false.
     */
    boolean boolCompnyWeborNot = false;
    /**
     * Taken from the "tagDetailJob" extra. "I" swaps the bottom bar for accept and reject buttons,
     * "R" and "E" replace the apply button with a fixed message, and "" (after picking another
     * job) applies none of these.
     */
    String tag = "";
    Bundle bundle;
    /**
     * Read from the "InviteId" extra only when tag is "I"; sent as invitationId by the accept and
     * refuse requests.
     */
    private String InviteId;
    /**
     * Company sent to company_details and company_follow. It is set from the job reply's
     * "companyId" or, when the company tab opens first, from Globals.CompanyId.
     */
    String CompanyId;
    Button btnBottom, btnAccept, btnReject;
    LinearLayout layout_tab1;
    RelativeLayout relTab2;
    TextView txtjobdetail, txtcmpnyinfo, txtposition, txtcName, txtLoc, tJobtype, tNeedAmt, tSalaryrange, txtdetaildesp,
            txtApplyed;
    View incTab2;
    TextView tattcmpnyname, tcompanyscale, txtcompnynature, txtcompnyreg, tcAddress, txtdetaildesp2;
    /**
     * Set true only after a successful job_apply response (flag 3), and reset when job details
     * load (flag 1).
     */
    Boolean boolApply=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getIDs must run before the listener below is attached, because it is what assigns
        // listOtherJobs; it also starts the first network request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_job_info);
        getIDs();

        listOtherJobs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // Clearing tag means the "I", "R" and "E" handling no longer applies to the newly
                // picked job, which is not the one the screen was opened for.
                tag="";

                // Globals.JobId is read by both job_details and job_apply, so it must be set
                // before getJobDetails. The company reply later uses it to leave this job out of
                // the other-jobs list.
                Globals.JobId = arrOtherjobs.get(position).getJobId();
                txtjobdetail.setTextColor(getResources().getColor(R.color.layoutblue));
                txtcmpnyinfo.setTextColor(getResources().getColor(R.color.black));
                findViewById(R.id.Tab_Bottom1).setVisibility(View.VISIBLE);
                findViewById(R.id.Tab_Bottom2).setVisibility(View.GONE);
                layout_tab1.setVisibility(View.VISIBLE);
                relTab2.setVisibility(View.GONE);
                btnBottom.setText(R.string.applyforjob);
                // The job reply chains a new company_details request, so the other-jobs list is
                // rebuilt without the job just picked.
                getJobDetails();
            }
        });
    }

    /**
     * Request number 1 sends the reply to the flag 1 branch of onPostSuccess. With no connection
     * it opens the internet dialog instead and sends nothing.
     */
    public void getJobDetails() {
        if (CommonUtilities.getConnectivityStatus(DetailJobInfo.this)) {
            // Each request builds a new list and assigns it to the shared Globals.gNameValuePairs.
            // The task keeps a reference to this list, so a later request replacing the global
            // does not change the parameters already handed to it.
            Globals.gNameValuePairs = new ArrayList<NameValuePair>();
            Globals.gNameValuePairs.add(new BasicNameValuePair("jobId", Globals.JobId));
            Globals.gNameValuePairs.add(new BasicNameValuePair("userId", Generalvalues.get_UserID(DetailJobInfo.this)));
            new MainAsyncTask(DetailJobInfo.this, Globals.URLJob + "job_details", 1, DetailJobInfo.this, true,
                    Globals.gNameValuePairs, null, getResources().getString(R.string.loadingplesewait)).execute();
        } else {
            CommonUtilities.openInternetDialog(DetailJobInfo.this);
        }
    }

    /**
     * Request number 2 loads the company tab and the other-jobs list through the flag 2 branch. It
     * is used when the screen opens on the company tab. When the job tab opens first, the same
     * request is built inline after the job reply.
     */
    public void companyDetails() {
        if (CommonUtilities.getConnectivityStatus(DetailJobInfo.this)) {
            Globals.gNameValuePairs = new ArrayList<NameValuePair>();
            Globals.gNameValuePairs.add(new BasicNameValuePair("companyId", CompanyId));
            new MainAsyncTask(DetailJobInfo.this, Globals.URLJob + "company_details", 2, DetailJobInfo.this, false,
                    Globals.gNameValuePairs, null, getResources().getString(R.string.loadingplesewait)).execute();
        } else {
            CommonUtilities.openInternetDialog(DetailJobInfo.this);
        }

    }

    private void getIDs() {
        // Sets up the action bar with a back icon and a home icon, whose clicks land in
        // onLeftClick and onRightClick.
        CommonUtilities.actionbarImplement(DetailJobInfo.this, getString(R.string.Detail), "", R.drawable.back,
                R.drawable.home_icon);
        CommonUtilities.relLayout1.setEnabled(true);
        CommonUtilities.relLayout2.setEnabled(true);
        txtjobdetail = (TextView) findViewById(R.id.txtjobdetail);
        txtcmpnyinfo = (TextView) findViewById(R.id.txtcmpnyinfo);
        relTab2 = (RelativeLayout) findViewById(R.id.relTab2);
        layout_tab1 = (LinearLayout) findViewById(R.id.layout_tab1);
        txtposition = (TextView) findViewById(R.id.txtposition);
        txtcName = (TextView) findViewById(R.id.txtcName);
        txtLoc = (TextView) findViewById(R.id.txtLoc);
        tJobtype = (TextView) findViewById(R.id.tJobtype);
        tNeedAmt = (TextView) findViewById(R.id.tNeedAmt);
        tSalaryrange = (TextView) findViewById(R.id.tSalaryrange);
        txtdetaildesp = (TextView) findViewById(R.id.txtdetaildesp);
        txtApplyed = (TextView) findViewById(R.id.txtApplyed);
        gridSpotlight = (GridView) findViewById(R.id.gridSpotlight);
        btnBottom = (Button) findViewById(R.id.btnBottom);
        btnAccept = (Button) findViewById(R.id.btnAccept);
        btnReject = (Button) findViewById(R.id.btnReject);

        btnBottom.setText(R.string.applyforjob);

        // Extras are optional. With no bundle, tag stays "" and the screen acts as a plain job
        // view.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            tag = bundle.getString("tagDetailJob");
            if(tag.equals("I")){
                InviteId = bundle.getString("InviteId");
            }

        }
        txtjobdetail.setTextColor(getResources().getColor(R.color.layoutblue));
        layout_tab1.setVisibility(View.VISIBLE);

        // For invitations, the apply bar (relbotom) is hidden and the accept and reject bar
        // (llBottom) is shown in its place.
        if(tag.equals("I")){
            findViewById(R.id.relbotom).setVisibility(View.GONE);
            findViewById(R.id.llBottom).setVisibility(View.VISIBLE);
        }

        incTab2 = findViewById(R.id.incTab2);
        tattcmpnyname = (TextView) findViewById(R.id.tattcmpnyname);
        tcompanyscale = (TextView) findViewById(R.id.tcompanyscale);
        txtcompnynature = (TextView) findViewById(R.id.txtcompnynature);
        txtcompnyreg = (TextView) findViewById(R.id.txtcompnyreg);
        tcAddress = (TextView) findViewById(R.id.tcAddress);
        txtdetaildesp2 = (TextView) findViewById(R.id.txtdetaildesp2);
        listOtherJobs = (ListView) findViewById(R.id.listOtherJobs);
        gridPhotos = (GridView) findViewById(R.id.gridPhotos);

        txtjobdetail.setOnClickListener(this);
        txtcmpnyinfo.setOnClickListener(this);
        btnBottom.setOnClickListener(this);
        btnAccept.setOnClickListener(this);
        btnReject.setOnClickListener(this);
        // Must exist before any company reply arrives, since the flag 2 branch clears and refills
        // it.
        arrOtherjobs = new ArrayList<JobDetailGetSet>();

        // The tab last chosen, kept in Globals, decides both the starting layout and the first
        // request. Tab "1" loads job_details, which then chains company_details. Any other value
        // loads only company_details, using Globals.CompanyId.
        if (Globals.DetailtabNumber.equals("1")) {
            txtjobdetail.setTextColor(getResources().getColor(R.color.layoutblue));
            txtcmpnyinfo.setTextColor(getResources().getColor(R.color.black));
            findViewById(R.id.Tab_Bottom1).setVisibility(View.VISIBLE);
            findViewById(R.id.Tab_Bottom2).setVisibility(View.GONE);
            layout_tab1.setVisibility(View.VISIBLE);
            relTab2.setVisibility(View.GONE);
            btnBottom.setText(R.string.applyforjob);
            getJobDetails();

        } else {
            txtjobdetail.setTextColor(getResources().getColor(R.color.black));
            txtcmpnyinfo.setTextColor(getResources().getColor(R.color.layoutblue));
            findViewById(R.id.Tab_Bottom1).setVisibility(View.GONE);
            findViewById(R.id.Tab_Bottom2).setVisibility(View.VISIBLE);
            layout_tab1.setVisibility(View.GONE);
            relTab2.setVisibility(View.VISIBLE);
            btnBottom.setText(R.string.follow);
            CompanyId = Globals.CompanyId;
            companyDetails();

        }
    }

    @Override
    public void onClick(View v) {
        // btnBottom serves both tabs; the tab handlers below change its text, and that text
        // decides its action.
        switch (v.getId()) {

            case R.id.btnBottom:

                // The button's current text selects the action. Neither branch changes the text,
                // so only one of the two runs per click. An empty user id shows the login prompt
                // and sends nothing.
                if (btnBottom.getText().toString().equalsIgnoreCase(getResources().getString(R.string.applyforjob))) {
                    if (!Generalvalues.get_UserID(DetailJobInfo.this).equals("")) {
                        CheckProfileCompleteWebserice();
                    } else {
                        CommonUtilities.DialogBox(DetailJobInfo.this, getResources().getString(R.string.pleaseloginfirst));
                    }
                }

                if (btnBottom.getText().toString().equalsIgnoreCase(getResources().getString(R.string.follow))) {
                    if (!Generalvalues.get_UserID(DetailJobInfo.this).equals("")) {
                        if (CommonUtilities.getConnectivityStatus(DetailJobInfo.this)) {
                            // Follow sends the current CompanyId with the user id as request
                            // number 4.
                            Globals.gNameValuePairs = new ArrayList<NameValuePair>();
                            Globals.gNameValuePairs.add(new BasicNameValuePair("companyId", CompanyId));
                            Globals.gNameValuePairs
                                    .add(new BasicNameValuePair("userId", Generalvalues.get_UserID(DetailJobInfo.this)));
                            new MainAsyncTask(DetailJobInfo.this, Globals.URLJob + "company_follow", 4, DetailJobInfo.this, true,
                                    Globals.gNameValuePairs, null,
                                    getResources().getString(R.string.loadingplesewait)).execute();
                        } else {
                            CommonUtilities.openInternetDialog(DetailJobInfo.this);
                        }
                    } else {
                        CommonUtilities.DialogBox(DetailJobInfo.this, this.getString(R.string.pleaseloginfirst));
                    }
                }

                break;

            case R.id.txtjobdetail:

                // Switching tabs sends no request; it only changes views and records the tab in
                // Globals.DetailtabNumber.
                txtjobdetail.setTextColor(getResources().getColor(R.color.layoutblue));
                txtcmpnyinfo.setTextColor(getResources().getColor(R.color.black));
                findViewById(R.id.Tab_Bottom1).setVisibility(View.VISIBLE);
                findViewById(R.id.Tab_Bottom2).setVisibility(View.GONE);
                layout_tab1.setVisibility(View.VISIBLE);
                relTab2.setVisibility(View.GONE);
                btnBottom.setText(R.string.applyforjob);
                Globals.DetailtabNumber = "1";
                if(tag.equals("I")){
                    findViewById(R.id.relbotom).setVisibility(View.GONE);
                    findViewById(R.id.llBottom).setVisibility(View.VISIBLE);
                } else {
                    // These checks run in order, and each later match overrides the views set by
                    // an earlier one. Example: showButton "1" shows the button, but tag "E" then
                    // hides it and shows the expired text.
                    if(showButton.equals("1")){

                        txtApplyed.setVisibility(View.GONE);
                        btnBottom.setVisibility(View.VISIBLE);

                    }
                    if(showButton.equals("0")){

                        txtApplyed.setVisibility(View.VISIBLE);
                        btnBottom.setVisibility(View.GONE);

                    }

                    // boolApply is only set by a successful apply to the job shown. It overrides
                    // showButton, which still holds the value from before the apply, so returning
                    // to this tab does not show the apply button again.
                    if(boolApply){

                        txtApplyed.setVisibility(View.VISIBLE);
                        btnBottom.setVisibility(View.GONE);

                    }

                    if(tag.equals("R")){

                        txtApplyed.setVisibility(View.VISIBLE);
                        btnBottom.setVisibility(View.GONE);
                        txtApplyed.setText(R.string.rejectthisjob);
                    }
                    if(tag.equals("E")){

                        txtApplyed.setVisibility(View.VISIBLE);
                        btnBottom.setVisibility(View.GONE);
                        txtApplyed.setText(R.string.jobhasexpired);
                    }
                }

                break;

            case R.id.txtcmpnyinfo:
                // The company tab always shows the single bottom button as a follow button,
                // enabled with the blue background, even for invitations. It hides the applied
                // text, which the job tab recomputes when it is selected again.
                txtjobdetail.setTextColor(getResources().getColor(R.color.black));
                txtcmpnyinfo.setTextColor(getResources().getColor(R.color.layoutblue));
                findViewById(R.id.Tab_Bottom1).setVisibility(View.GONE);
                findViewById(R.id.Tab_Bottom2).setVisibility(View.VISIBLE);
                layout_tab1.setVisibility(View.GONE);
                relTab2.setVisibility(View.VISIBLE);
                btnBottom.setText(R.string.follow);
                Globals.DetailtabNumber = "2";

                findViewById(R.id.relbotom).setVisibility(View.VISIBLE);
                findViewById(R.id.llBottom).setVisibility(View.GONE);
                findViewById(R.id.txtApplyed).setVisibility(View.GONE);
                btnBottom.setVisibility(View.VISIBLE);
                btnBottom.setBackgroundResource(R.drawable.bluehover);
                btnBottom.setEnabled(true);
                break;

            case R.id.btnAccept:
                AcceptJobWebserice();
                break;

            case R.id.btnReject:
                RefuseJobWebserice();
                break;

        }

	}

	/**
	 * Back in the action bar closes this screen.
	 */
	public void onLeftClick(View v) {
		finish();
	}

	/**
	 * Home in the action bar hands off to Globals.Home.
	 */
	public void onRightClick(View v) {
		Globals.Home(DetailJobInfo.this);
	}

    /**
     * First step of applying, request number 7. The flag 7 branch decides whether job_apply
     * (request 3) follows.
     */
    public void CheckProfileCompleteWebserice() {
        if (CommonUtilities.getConnectivityStatus(DetailJobInfo.this)) {
            Globals.gNameValuePairs = new ArrayList<NameValuePair>();
            Globals.gNameValuePairs.add(new BasicNameValuePair("userId", Generalvalues.get_UserID(DetailJobInfo.this)));
            new MainAsyncTask(DetailJobInfo.this, Globals.URL + "check_complete", 7, DetailJobInfo.this, true,
                    Globals.gNameValuePairs, null, getResources().getString(R.string.loadingplesewait)).execute();
        } else {
            CommonUtilities.openInternetDialog(DetailJobInfo.this);
        }
    }

    /**
     * Sends the current Globals.JobId; a "100" reply sets boolApply and hides the apply button
     * once the dialog is confirmed.
     */
    public void ApplyJobWebService() {
        if (CommonUtilities.getConnectivityStatus(DetailJobInfo.this)) {
            Globals.gNameValuePairs = new ArrayList<NameValuePair>();
            Globals.gNameValuePairs.add(new BasicNameValuePair("jobId", Globals.JobId));
            Globals.gNameValuePairs
                    .add(new BasicNameValuePair("userId", Generalvalues.get_UserID(DetailJobInfo.this)));
            new MainAsyncTask(DetailJobInfo.this, Globals.URLJob + "job_apply", 3, DetailJobInfo.this, true,
                    Globals.gNameValuePairs, null, getResources().getString(R.string.loadingplesewait)).execute();
        } else {
            CommonUtilities.openInternetDialog(DetailJobInfo.this);
        }
    }

    /**
     * Accept and refuse call the same olive_operate endpoint and differ only in "operate" ("1" or
     * "2") and in request number (5 or 6).
     */
    public void AcceptJobWebserice() {
        if (CommonUtilities.getConnectivityStatus(DetailJobInfo.this)) {
            Globals.gNameValuePairs = new ArrayList<NameValuePair>();
            Globals.gNameValuePairs.add(new BasicNameValuePair("invitationId", InviteId));
            Globals.gNameValuePairs.add(new BasicNameValuePair("operate", "1"));
            new MainAsyncTask(DetailJobInfo.this, Globals.URL + "olive_operate", 5, DetailJobInfo.this, true,
                    Globals.gNameValuePairs, null, getResources().getString(R.string.loadingplesewait)).execute();
        } else {
            CommonUtilities.openInternetDialog(DetailJobInfo.this);
        }
    }

    public void RefuseJobWebserice() {
        if (CommonUtilities.getConnectivityStatus(DetailJobInfo.this)) {
            Globals.gNameValuePairs = new ArrayList<NameValuePair>();
            Globals.gNameValuePairs.add(new BasicNameValuePair("invitationId", InviteId));
            Globals.gNameValuePairs.add(new BasicNameValuePair("operate", "2"));
            new MainAsyncTask(DetailJobInfo.this, Globals.URL + "olive_operate", 6, DetailJobInfo.this, true,
                    Globals.gNameValuePairs, null, getResources().getString(R.string.loadingplesewait)).execute();
        } else {
            CommonUtilities.openInternetDialog(DetailJobInfo.this);
        }
    }


    @Override
    public void onPostSuccess(String result, int flag, boolean boolFlag) {


		// Replies are handled only when boolFlag is true. A null result returns with no change on
		// screen.
		if (boolFlag == true) {

			if (result == null) {

				return;
			}
			if (flag == 1) {

				try {
					// getStringJson reads Globals.jsonObj, so the reply must be stored there
					// before "result" is read.
					Globals.jsonObj = new JSONObject(result);
					String value = getStringJson("result");

					if (value.equals("100")) {

						// From here Globals.jsonObj is the nested "jobInfo" object, so every later
						// getStringJson call in this branch reads jobInfo keys.
						Globals.jsonObj = Globals.jsonObj.getJSONObject("jobInfo");
						txtcName.setText(getStringJson("companyName"));
						txtposition.setText(getStringJson("jobPost"));
						tSalaryrange.setText(getStringJson("salary"));
						tNeedAmt.setText(getStringJson("recruitNum"));
						tJobtype.setText(getStringJson("jobType"));
                        txtLoc.setText(getStringJson("locationTitle"));
						txtdetaildesp.setText(getStringJson("requirement"));
						CompanyId = getStringJson("companyId");
                        showButton = getStringJson("showButton");
                        // A newly loaded job starts from the server's showButton, not from an
                        // apply made for the job shown before.
                        boolApply=false;

                        // The same visibility rules as the job tab handler, minus the boolApply
                        // check, since boolApply was just reset.
                        if(showButton.equals("1")){

                            txtApplyed.setVisibility(View.GONE);
                            btnBottom.setVisibility(View.VISIBLE);

                        }
                        if(showButton.equals("0")){

                            txtApplyed.setVisibility(View.VISIBLE);
                            btnBottom.setVisibility(View.GONE);

                        }

                        if(tag.equals("R")){

                            txtApplyed.setVisibility(View.VISIBLE);
                            btnBottom.setVisibility(View.GONE);
                            txtApplyed.setText(R.string.rejectthisjob);
                        }
                        if(tag.equals("E")){

                            txtApplyed.setVisibility(View.VISIBLE);
                            btnBottom.setVisibility(View.GONE);
                            txtApplyed.setText(R.string.jobhasexpired);
                        }
                        // A missing "brightPoint" key throws and jumps to the catch. That also
                        // skips the chained company_details request below.
                        Globals.jsonArray = Globals.jsonObj.getJSONArray("brightPoint");
                        brightPoints = new String[Globals.jsonArray.length()];
                        for (int i = 0; i < Globals.jsonArray.length(); i++) {
                            brightPoints[i] = Globals.jsonArray.getString(i);
                        }

                        gridSpotlight.setAdapter(new GridSpotlightInfoAdapter(DetailJobInfo.this, brightPoints));
                        CommonUtilities.getGridViewSize(gridSpotlight, 3);
                    }

                    // Runs whether or not result was "100". On another result, the chained request
                    // uses the CompanyId held from before.
                    if (boolCompnyWeborNot == false) {

                        if (CommonUtilities.getConnectivityStatus(DetailJobInfo.this)) {
                            Globals.gNameValuePairs = new ArrayList<NameValuePair>();
                            Globals.gNameValuePairs.add(new BasicNameValuePair("companyId", CompanyId));
                            // Request number 2 is built here rather than through companyDetails.
                            new MainAsyncTask(DetailJobInfo.this, Globals.URLJob + "company_details", 2, DetailJobInfo.this, false,
                                    Globals.gNameValuePairs, null, getResources().getString(R.string.loadingplesewait))
                                    .execute();
                        } else {
                            CommonUtilities.openInternetDialog(DetailJobInfo.this);
                        }

                    } else {
                        CommonUtilities.getGridViewSize(gridPhotos, 2);
                        boolCompnyWeborNot = false;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (flag == 2) {

                try {
                    Globals.jsonObj = new JSONObject(result);
                    String value = getStringJson("result");
                    if (value.equals("100")) {

                        // Later getStringJson calls in this branch read keys of the nested
                        // "companyInfo" object.
                        Globals.jsonObj = Globals.jsonObj.getJSONObject("companyInfo");
                        tcompanyscale.setText(getStringJson("companyScale"));
                        compnyname = getStringJson("companyName");
                        tattcmpnyname.setText(getStringJson("companyName"));
                        txtcompnynature.setText(getStringJson("companyProperty"));
                        tcAddress.setText(getStringJson("companyAddress"));
                        txtdetaildesp2.setText(getStringJson("companyDescription"));

                        // Only "1" and "0" set the registration text; any other value leaves it as
                        // it was.
                        if (getStringJson("companyIsRegist").equals("1")) {
                            txtcompnyreg.setText(R.string.registered);
                        }
                        if (getStringJson("companyIsRegist").equals("0")) {
                            txtcompnyreg.setText(R.string.notregistered);
                        }

                        gridImages = new ArrayList<String>();
                        Globals.jsonArray = Globals.jsonObj.getJSONArray("companyEnvironment");

                        // An empty array counts as null at index 0, so it skips this block and
                        // leaves the photo grid unchanged.
                        if (!Globals.jsonArray.isNull(0)) {

                            for (int i = 0; i < Globals.jsonArray.length(); i++) {

                                gridImages.add(Globals.jsonArray.getString(i));
                            }

                            if (gridImages.size() > 0) {
                                gridPhotos.setAdapter(new GridCompanyInfoAdapter(DetailJobInfo.this, gridImages));
                                CommonUtilities.getGridViewSize(gridPhotos, 2);
                            }
                        }

                        // Cleared before refilling so rows from an earlier company reply do not
                        // stay in the list.
                        arrOtherjobs.clear();

                        Globals.jsonArray = Globals.jsonObj.getJSONArray("companyOtherJob");

                        // Example: ids A, B and C with Globals.JobId B give a list of A and C, and
                        // the no-other-jobs text is hidden. If only B comes back, the list is
                        // empty and that text is shown. An empty array changes neither the list
                        // nor the text.
                        if (!Globals.jsonArray.isNull(0)) {
                            for (int i = 0; i < Globals.jsonArray.length(); i++) {

                                Globals.jsonObject1 = Globals.jsonArray.getJSONObject(i);

                                // Skip the job that is currently being shown
                                if (!Globals.JobId.equals(Globals.jsonObject1.getString("jobId"))) {
                                    Log.e("I<><><><><>", "<><><>  " + i);
                                    jobDetailGetSet = new JobDetailGetSet();
                                    // Each row carries the company name from this reply and the
                                    // job's name, address and salary.
                                    jobDetailGetSet.setTxtJobDetail(compnyname);
                                    jobDetailGetSet.setJobId(Globals.jsonObject1.getString("jobId"));
                                    jobDetailGetSet.setCompanyname(Globals.jsonObject1.getString("jobName"));
                                    jobDetailGetSet
                                            .setTxtLocation(Globals.jsonObject1.getString("jobAddress"));
                                    jobDetailGetSet.setTxtSalaryRange(Globals.jsonObject1.getString("jobSalary"));
                                    arrOtherjobs.add(jobDetailGetSet);
                                } else {
                                    Log.e("I<><><ELSE><><>", "<>ELSEW<><>   " + i);
                                }
                            }
                            if (arrOtherjobs.size() > 0) {
                                listOtherJobs.setAdapter(new OthersJobAdapter(DetailJobInfo.this, arrOtherjobs, "O"));
                                CommonUtilities.getListViewSize(listOtherJobs);
                                findViewById(R.id.txNoOtherJobs).setVisibility(View.GONE);
                            } else {
                                findViewById(R.id.txNoOtherJobs).setVisibility(View.VISIBLE);
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (flag == 3) {

                try {
                    Globals.jsonObj = new JSONObject(result);
                    String value = getStringJson("result");
                    if (value.equals("100")) {
                        // The "Apply" action makes the dialog's OK button hide the apply button
                        // and show the applied text. boolApply keeps that state when the user
                        // switches back to the job tab.
                        DialogBox(getString(R.string.jobapplied), "Apply");
                        boolApply=true;
                    } else {
                        CommonUtilities.DialogBox(DetailJobInfo.this, getString(R.string.jobappliederror));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (flag == 4) {

                try {
                    Globals.jsonObj = new JSONObject(result);
                    String value = getStringJson("result");
                    if (value.equals("100")) {
                        // Follow success only shows a message; the follow button stays shown and
                        // enabled.
                        CommonUtilities.DialogBox(DetailJobInfo.this, getString(R.string.companyfollowed));
                    } else {
                        CommonUtilities.DialogBox(DetailJobInfo.this, getString(R.string.jobappliederror));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (flag == 5) {

                try {
                    Globals.jsonObj = new JSONObject(result);
                    String value = getStringJson("result");
                    if (value.equals("100")) {

                        // Confirming this dialog sets Globals.InvitationTagNum and closes the
                        // screen (see setDialogMethod).
                        DialogBox(getString(R.string.invitationaccepted), "Accept");

                    } else {
                        CommonUtilities.DialogBox(DetailJobInfo.this, getString(R.string.jobappliederror));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (flag == 6) {

                try {
                    Globals.jsonObj = new JSONObject(result);
                    String value = getStringJson("result");
                    if (value.equals("100")) {

                        DialogBox(getString(R.string.invitationrefused), "Refuse");
                    } else {
                        CommonUtilities.DialogBox(DetailJobInfo.this, getString(R.string.jobappliederror));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
			} else if (flag == 7) {

                // Applying is two steps: check_complete, then job_apply only when "userComplete"
                // is "1". Otherwise, or when "result" is not "100", the user is sent to
                // BuildPersonalProfile. A missing "userComplete" key throws and is only logged.
                try {
                    Globals.jsonObj = new JSONObject(result);
                    String value = getStringJson("result");
                    if (value.equals("100")) {

                        if (Globals.jsonObj.getString("userComplete").equals("1")) {
                            ApplyJobWebService();
                        } else {
                            startActivity(new Intent(DetailJobInfo.this, BuildPersonalProfile.class));
                        }

                    } else {

                        startActivity(new Intent(DetailJobInfo.this, BuildPersonalProfile.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


		}

	}

    /**
     * Does nothing, so a failed request leaves the screen as it was, with no message.
     */
    @Override
    public void onPostError(int flag, int error) {

	}

	/**
	 * Returns the trimmed string for key in Globals.jsonObj. A missing key throws, is caught and
	 * logged, and gives "". A JSON null or the text "null" also gives "". Example: "  5 " returns
	 * "5".
	 */
	public String getStringJson(String key) {
		String returnString = "";
		try {

			if (Globals.jsonObj.getString(key) == null || Globals.jsonObj.getString(key).equals("null")) {
				return "";
			}

			returnString = Globals.jsonObj.getString(key);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return returnString.trim();
	}

    /**
     * OK is the only button, and it passes action to setDialogMethod.
     */
    public void DialogBox(String Message, final String action) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setMessage(Message);

        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                setDialogMethod(action);
            }
        });


        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Called only from the OK button of DialogBox. "Accept" and "Refuse" store "2" or "3" in
     * Globals.InvitationTagNum before closing the screen. "Apply" only swaps the button for the
     * applied text. Any other action does nothing.
     */
    public void setDialogMethod(String action) {

        if(action.equals("Accept")){
            Globals.InvitationTagNum = "2";
            finish();
        }

        if(action.equals("Refuse")){
            Globals.InvitationTagNum = "3";
            finish();
        }
        if(action.equals("Apply")){

            findViewById(R.id.txtApplyed).setVisibility(View.VISIBLE);
            btnBottom.setVisibility(View.GONE);
        }
    }
}
