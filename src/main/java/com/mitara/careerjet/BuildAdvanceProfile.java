/*
 * Lets the user view, change and save six job-wanted choices: location, position, trade, salary,
 * sub-location and landmark. On create it requests the saved choices (request code 2). That
 * response fills the labels and id fields, then loads the option lists into six shared Globals
 * lists (code 1) unless Globals.boolJobWantedOptWebServiceHit is set. A row tap stores the row in
 * posClick, rebuilds the one shared Spinner from that row's list and opens it, and onItemSelected
 * uses posClick to update the matching label and id. The save button posts all six ids (code 3),
 * and onPostSuccess branches on the code.
 */
package com.mitara.careerjet;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.Adapter.MyCustomAdapter;
import com.Ralvivik.Model2;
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

public class BuildAdvanceProfile extends Activity implements View.OnClickListener,
        AdapterView.OnItemSelectedListener, MainAsynListener<String> {

    /**
     * Clickable rows, one per choice; each opens the shared spinner with that choice's options.
     */
    RelativeLayout relWorkplace, relpositiontype, relIndtype, relSalarytype,
            relsublocationtype, rellandmarkktype;
    /**
     * Labels that show each row's current choice, set from the saved titles or from a spinner
     * pick.
     */
    TextView txtWorkplaceeend, txtPositiontypeend, txtIndtypeend, txtSalarytypeend, txtlandmarkktypeend, txtsublocationtypeend;
    /**
     * A single spinner serves all six rows; check_value replaces its items each time a row is
     * tapped.
     */
    Spinner spnr;
    /**
     * Which row opened the spinner, 0 to 5 in the order of onClick's cases. check_value and
     * onItemSelected both branch on it, so it must be set before either runs.
     */
    int posClick;
    /**
     * Spinner labels. Index 0 is a blank entry, so index n maps to list element n - 1.
     */
    String[] arrSpnr;
    ArrayAdapter<Model2> spnAdapter;
    /**
     * Scratch object refilled for each entry while the options response is parsed.
     */
    Model2 pojo;

    /**
     * Selected ids for location, position, trade, salary, sub-location and landmark, posted by
     * setJobWantedSelected. They start at 0 and stay 0 until the saved choices load or the user
     * picks an item.
     */
    int WId, Pid, TId, Sid, Subid, Landid;


    /**
     * Sends the six ids held in the fields above to the server.
     */
    Button btnDetermine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_build_advance_profile);
        getIDs();
        // Only the current selections are requested here. The option lists are fetched later from
        // the code == 2 branch of onPostSuccess, and only once per process.
        getJobWantedSelected();
    }

    /**
     * Sets up the action bar with back and home icons, looks up every view, and registers this
     * activity as the click listener for the rows and the button and as the spinner's item
     * listener.
     */
    private void getIDs() {

        CommonUtilities.actionbarImplement(this, getString(R.string.workintent), "", R.drawable.back, R.drawable.home_icon);
        CommonUtilities.relLayout1.setEnabled(true);
        CommonUtilities.relLayout2.setEnabled(true);

        relWorkplace = (RelativeLayout) findViewById(R.id.relWorkplace);
        relpositiontype = (RelativeLayout) findViewById(R.id.relpositiontype);
        relIndtype = (RelativeLayout) findViewById(R.id.relIndtype);
        relSalarytype = (RelativeLayout) findViewById(R.id.relSalarytype);
        relsublocationtype = (RelativeLayout) findViewById(R.id.relsublocationtype);
        rellandmarkktype = (RelativeLayout) findViewById(R.id.rellandmarkktype);


        txtWorkplaceeend = (TextView) findViewById(R.id.txtWorkplaceeend);
        txtPositiontypeend = (TextView) findViewById(R.id.txtPositiontypeend);
        txtIndtypeend = (TextView) findViewById(R.id.txtIndtypeend);
        txtSalarytypeend = (TextView) findViewById(R.id.txtSalarytypeend);
        txtlandmarkktypeend = (TextView) findViewById(R.id.txtlandmarkktypeend);
        txtsublocationtypeend = (TextView) findViewById(R.id.txtsublocationtypeend);
        spnr = (Spinner) findViewById(R.id.spnr);
        btnDetermine = (Button) findViewById(R.id.btnDetermine);
        relWorkplace.setOnClickListener(this);
        relpositiontype.setOnClickListener(this);
        relIndtype.setOnClickListener(this);
        relSalarytype.setOnClickListener(this);
        relsublocationtype.setOnClickListener(this);
        rellandmarkktype.setOnClickListener(this);
        btnDetermine.setOnClickListener(this);
        // Picks made in the shared spinner arrive in onItemSelected, which reads posClick to know
        // which row they belong to.
        spnr.setOnItemSelectedListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each row case sets posClick before calling check_value, because check_value chooses the
        // title getter from it. The spinner opens only when the row's list has options, so an
        // empty list, as before the options response arrives, shows the no-items dialog instead.
        switch (v.getId()) {
            case R.id.relWorkplace:
                posClick = 0;
                check_value(Globals.arrlocations);
                if (Globals.arrlocations.size() > 0)
                    spnr.performClick();
                else
                    CommonUtilities.DialogBox(this, getString(R.string.noitem));
                break;
            case R.id.relpositiontype:
                posClick = 1;
                check_value(Globals.arrpositions);
                if (Globals.arrpositions.size() > 0)
                    spnr.performClick();
                else
                    CommonUtilities.DialogBox(this, getString(R.string.noitem));
                break;
            case R.id.relIndtype:
                posClick = 2;
                check_value(Globals.arrtrades);
                if (Globals.arrtrades.size() > 0)
                    spnr.performClick();
                else
                    CommonUtilities.DialogBox(this, getString(R.string.noitem));
                break;
            case R.id.relSalarytype:
                posClick = 3;
                check_value(Globals.arrsalarys);
                if (Globals.arrsalarys.size() > 0)
                    spnr.performClick();
                else
                    CommonUtilities.DialogBox(this, getString(R.string.noitem));
                break;
            case R.id.relsublocationtype:
                posClick = 4;
                check_value(Globals.arrsubloc);
                if (Globals.arrsubloc.size() > 0)
                    spnr.performClick();
                else
                    CommonUtilities.DialogBox(this, getString(R.string.noitem));
                break;
            case R.id.rellandmarkktype:
                posClick = 5;
                check_value(Globals.arrlandmark);
                if (Globals.arrlandmark.size() > 0)
                    spnr.performClick();
                else
                    CommonUtilities.DialogBox(this, getString(R.string.noitem));
                break;

            // Saves whatever ids are held at this moment, including 0 for any row never loaded or
            // picked.
            case R.id.btnDetermine:
                setJobWantedSelected();
                break;
        }
    }

    /**
     * Goes to the home screen through Globals.Home.
     */
    public void onRightClick(View v) {
        Globals.Home(this);
    }

    /**
     * Closes this screen and returns to the one below it.
     */
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


        // Example: with three locations the items are blank, A, B, C; picking position 2 shows B
        // and stores the id of Globals.arrlocations.get(1). Position 0 is the blank entry: its
        // empty label leaves the text as it was and no id is changed, so a selection at 0 does
        // nothing.
        switch (posClick) {
            case 0:
                working_checkSecurity(parent.getItemAtPosition(position).toString(), txtWorkplaceeend);
                if (position > 0)
                    WId = Integer.parseInt(Globals.arrlocations.get(position - 1).getCityId());
                break;
            case 1:
                working_checkSecurity(parent.getItemAtPosition(position).toString(), txtPositiontypeend);
                if (position > 0)
                    Pid = Integer.parseInt(Globals.arrpositions.get(position - 1).getPositionid());
                break;
            case 2:
                working_checkSecurity(parent.getItemAtPosition(position).toString(), txtIndtypeend);
                if (position > 0)
                    TId = Integer.parseInt(Globals.arrtrades.get(position - 1).getTradeid());
                break;
            case 3:
                working_checkSecurity(parent.getItemAtPosition(position).toString(), txtSalarytypeend);
                if (position > 0)
                    Sid = Integer.parseInt(Globals.arrsalarys.get(position - 1).getSalaryid());
                break;
            case 4:
                working_checkSecurity(parent.getItemAtPosition(position).toString(), txtsublocationtypeend);
                // Sub-location and landmark keep their id in the salary-id field, because the
                // options parser stores them there, so cases 4 and 5 read getSalaryid.
                if (position > 0)
                    Subid = Integer.parseInt(Globals.arrsubloc.get(position - 1).getSalaryid());
                break;
            case 5:
                working_checkSecurity(parent.getItemAtPosition(position).toString(), txtlandmarkktypeend);
                if (position > 0)
                    Landid = Integer.parseInt(Globals.arrlandmark.get(position - 1).getSalaryid());
                break;
            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }


    /**
     * Writes the picked label into txt unless it is empty, so the blank first spinner item never
     * clears a label that is already shown.
     */
    public void working_checkSecurity(String spinner_selected_value, TextView txt) {

        if (!spinner_selected_value.equalsIgnoreCase("")) {

            txt.setText(spinner_selected_value);
        }
    }

    /**
     * Builds the spinner items from list with a blank first entry, choosing the title getter by
     * posClick, and installs them through a new MyCustomAdapter. An empty list yields an array
     * holding only the blank entry.
     */
    void check_value(ArrayList<Model2> list) {

        arrSpnr = new String[list.size() + 1];
        arrSpnr[0] = "";
        for (int i = 0; i < list.size(); i++) {
            if (posClick == 0) {
                arrSpnr[i + 1] = list.get(i).getCityName();
            }

            if (posClick == 1) {
                arrSpnr[i + 1] = list.get(i).getPositionname();
            }
            if (posClick == 2) {
                arrSpnr[i + 1] = list.get(i).getTradetitle();
            }
            if (posClick == 3) {
                arrSpnr[i + 1] = list.get(i).getSalraytitle();
            }
            // Rows 3, 4 and 5 all read the salary-title field, since the parser also stores
            // sub-location and landmark titles there.
            if (posClick == 4) {
                arrSpnr[i + 1] = list.get(i).getSalraytitle();
            }
            if (posClick == 5) {
                arrSpnr[i + 1] = list.get(i).getSalraytitle();
            }


        }
        // A fresh adapter replaces the previous row's items on every row tap, so the spinner only
        // ever shows one row's options.
        spnr.setAdapter(new MyCustomAdapter(BuildAdvanceProfile.this,
                R.layout.spinner_text, null, arrSpnr));

    }


    /**
     * LoadJobWantedoption
     */

    private void getJobWantedOptions() {
        // Requests the option lists with request code 1 when a connection exists. Otherwise only
        // the internet dialog opens and the lists keep their contents. Globals.gNameValuePairs is
        // replaced, not appended to, so each request carries only its own parameters.
        if (CommonUtilities.getConnectivityStatus(this)) {
            Globals.gNameValuePairs = new ArrayList<NameValuePair>();
            Globals.gNameValuePairs.add(new BasicNameValuePair("userId", Generalvalues.get_UserID(this)));
            new MainAsyncTask(this, Globals.URL + "get_job_wanted_options", 1, this, true, Globals.gNameValuePairs, null,
                    getResources().getString(R.string.loadingplesewait)).execute();
        } else {
            CommonUtilities.openInternetDialog(this);
        }

    }

    /**
     * Requests the user's saved choices with code 2. Their handler also starts the options load,
     * so this call begins the whole loading sequence.
     */
    private void getJobWantedSelected() {
        if (CommonUtilities.getConnectivityStatus(this)) {
            Globals.gNameValuePairs = new ArrayList<NameValuePair>();
            Globals.gNameValuePairs.add(new BasicNameValuePair("userId", Generalvalues.get_UserID(this)));
            new MainAsyncTask(this, Globals.URL + "get_job_wanted", 2, this, true, Globals.gNameValuePairs, null,
                    getResources().getString(R.string.loadingplesewait)).execute();
        } else {
            CommonUtilities.openInternetDialog(this);
        }
    }

    /**
     * Posts the six ids as decimal strings with code 3, exactly as held, so 0 goes out for any row
     * without a choice.
     */
    private void setJobWantedSelected() {
        if (CommonUtilities.getConnectivityStatus(this)) {
            Globals.gNameValuePairs = new ArrayList<NameValuePair>();
            Globals.gNameValuePairs.add(new BasicNameValuePair("userId", Generalvalues.get_UserID(this)));
            Globals.gNameValuePairs.add(new BasicNameValuePair("jobWantedLocationId", WId + ""));
            Globals.gNameValuePairs.add(new BasicNameValuePair("jobWantedPositionId", Pid + ""));
            Globals.gNameValuePairs.add(new BasicNameValuePair("jobWantedTradeId", TId + ""));
            Globals.gNameValuePairs.add(new BasicNameValuePair("jobWantedSalaryId", Sid + ""));
            Globals.gNameValuePairs.add(new BasicNameValuePair("jobWantedSubLocationId", Subid + ""));
            Globals.gNameValuePairs.add(new BasicNameValuePair("jobWantedLandmarkId", Landid + ""));
            new MainAsyncTask(this, Globals.URL + "set_job_wanted", 3, this, true, Globals.gNameValuePairs, null,
                    getResources().getString(R.string.loadingplesewait)).execute();
        } else {
            CommonUtilities.openInternetDialog(this);
        }
    }

    @Override
    public void onPostSuccess(String result, int code, boolean isSucess) {

        // Unsuccessful calls and null results are dropped with no message. The code says which
        // request is being answered: 1 for options, 2 for saved choices, 3 for save.
        if (isSucess && result != null) {
            if (code == 1) {
                try {
                    // All six lists are emptied first so a reload does not duplicate entries. If a
                    // later step throws, only the lists parsed before it are filled.
                    Globals.arrlocations.clear();
                    Globals.arrpositions.clear();
                    Globals.arrtrades.clear();
                    Globals.arrsalarys.clear();
                    Globals.arrsubloc.clear();
                    Globals.arrlandmark.clear();

                    // Set before parsing, so a malformed response still stops the code == 2 branch
                    // from requesting options again.
                    Globals.boolJobWantedOptWebServiceHit = true;
                    Globals.jsonObj = new JSONObject(result);

                    // getJSONArray throws when a key is missing, which skips all the arrays after
                    // it. isNull(0) is also true for an empty array, so an empty array, or one
                    // whose first element is null, adds nothing.
                    Globals.jsonArray = Globals.jsonObj.getJSONArray("locations");
                    if (!Globals.jsonArray.isNull(0)) {
                        for (int i = 0; i < Globals.jsonArray.length(); i++) {
                            // getStringJson reads from Globals.jsonObject1, so that field must
                            // point at the current element before the setters run.
                            Globals.jsonObject1 = Globals.jsonArray.getJSONObject(i);
                            pojo = new Model2();
                            pojo.setCityId(getStringJson("locationId"));
                            pojo.setCityName(getStringJson("locationTitle"));
                            Globals.arrlocations.add(pojo);
                        }
                    }
                    Globals.jsonArray = Globals.jsonObj.getJSONArray("positions");
                    if (!Globals.jsonArray.isNull(0)) {
                        for (int i = 0; i < Globals.jsonArray.length(); i++) {
                            Globals.jsonObject1 = Globals.jsonArray.getJSONObject(i);
                            pojo = new Model2();
                            pojo.setPositionid(getStringJson("positionId"));
                            pojo.setPositionname(getStringJson("positionTitle"));
                            Globals.arrpositions.add(pojo);
                        }
                    }
                    Globals.jsonArray = Globals.jsonObj.getJSONArray("trades");
                    if (!Globals.jsonArray.isNull(0)) {
                        for (int i = 0; i < Globals.jsonArray.length(); i++) {
                            Globals.jsonObject1 = Globals.jsonArray.getJSONObject(i);
                            pojo = new Model2();
                            pojo.setTradeid(getStringJson("tradeId"));
                            pojo.setTradetitle(getStringJson("tradeTitle"));
                            Globals.arrtrades.add(pojo);
                        }
                    }
                    Globals.jsonArray = Globals.jsonObj.getJSONArray("salarys");
                    if (!Globals.jsonArray.isNull(0)) {
                        for (int i = 0; i < Globals.jsonArray.length(); i++) {
                            Globals.jsonObject1 = Globals.jsonArray.getJSONObject(i);
                            pojo = new Model2();
                            pojo.setSalaryid(getStringJson("salaryId"));
                            pojo.setSalraytitle(getStringJson("salaryTitle"));
                            Globals.arrsalarys.add(pojo);
                        }
                    }
                    Globals.jsonArray = Globals.jsonObj.getJSONArray("subLocation");
                    if (!Globals.jsonArray.isNull(0)) {
                        for (int i = 0; i < Globals.jsonArray.length(); i++) {
                            Globals.jsonObject1 = Globals.jsonArray.getJSONObject(i);
                            pojo = new Model2();
                            // Sub-location here, and landmark below, reuse the salary id and title
                            // fields. check_value and onItemSelected read them back from those
                            // same fields.
                            pojo.setSalaryid(getStringJson("subLocationId"));
                            pojo.setSalraytitle(getStringJson("subLocationTitle"));
                            Globals.arrsubloc.add(pojo);
                        }
                    }
                    Globals.jsonArray = Globals.jsonObj.getJSONArray("landmark");
                    if (!Globals.jsonArray.isNull(0)) {
                        for (int i = 0; i < Globals.jsonArray.length(); i++) {
                            Globals.jsonObject1 = Globals.jsonArray.getJSONObject(i);
                            pojo = new Model2();
                            pojo.setSalaryid(getStringJson("landmarkId"));
                            pojo.setSalraytitle(getStringJson("landmarkTitle"));
                            Globals.arrlandmark.add(pojo);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (code == 2) {

                try {
                    Globals.jsonObject1 = new JSONObject(result);

                    // getStringJson returns "" for a missing key, so a response without "result"
                    // falls to the else branch.
                    if (getStringJson("result").equals("100")) {

                        Globals.jsonObject1 = Globals.jsonObject1.getJSONObject("jobWantedInfo");
                        // An empty title shows the modify placeholder instead of a blank label;
                        // the same rule holds for each of the six rows.
                        if (getStringJson("jobWantedLocationTitle").equals(""))
                            txtWorkplaceeend.setText(getString(R.string.modify));
                        else
                            txtWorkplaceeend.setText(getStringJson("jobWantedLocationTitle"));

                        if (getStringJson("jobWantedPositionTitle").equals(""))
                            txtPositiontypeend.setText(getString(R.string.modify));
                        else
                            txtPositiontypeend.setText(getStringJson("jobWantedPositionTitle"));

                        if (getStringJson("jobWantedTradeTitle").equals(""))
                            txtIndtypeend.setText(getString(R.string.modify));
                        else
                            txtIndtypeend.setText(getStringJson("jobWantedTradeTitle"));

                        if (getStringJson("jobWantedSalaryTitle").equals(""))
                            txtSalarytypeend.setText(getString(R.string.modify));
                        else
                            txtSalarytypeend.setText(getStringJson("jobWantedSalaryTitle"));

                        if (getStringJson("jobWantedSubLocationTitle").equals(""))
                            txtsublocationtypeend.setText(getString(R.string.modify));
                        else
                            txtsublocationtypeend.setText(getStringJson("jobWantedSubLocationTitle"));

                        if (getStringJson("jobWantedLandmarkTitle").equals(""))
                            txtlandmarkktypeend.setText(getString(R.string.modify));
                        else
                            txtlandmarkktypeend.setText(getStringJson("jobWantedLandmarkTitle"));

                        // Titles are set before ids are parsed. Each id is parsed on its own, so
                        // an empty or non-numeric one becomes 0 and leaves the others read.
                        WId = getIdJson("jobWantedLocationId");
                        Pid = getIdJson("jobWantedPositionId");
                        TId = getIdJson("jobWantedTradeId");
                        Sid = getIdJson("jobWantedSalaryId");
                        Subid = getIdJson("jobWantedSubLocationId");
                        Landid = getIdJson("jobWantedLandmarkId");

                    } else {

                        // Any result other than "100" puts the modify placeholder on these five
                        // labels, and the id fields keep their values.
                        txtPositiontypeend.setText(getString(R.string.modify));
                        txtIndtypeend.setText(getString(R.string.modify));
                        txtSalarytypeend.setText(getString(R.string.modify));
                        txtsublocationtypeend.setText(getString(R.string.modify));
                        txtlandmarkktypeend.setText(getString(R.string.modify));

                    }

                } catch (Exception ignored) {
                }

                // Runs after the try block, so the options are requested even when parsing the
                // saved choices failed.
                if (!Globals.boolJobWantedOptWebServiceHit) {

                    getJobWantedOptions();

                }
            }

            // Only result "100" gives feedback, the saved dialog. Other results and parse errors
            // pass silently.
            if (code == 3) {

                try {
                    Globals.jsonObject1 = new JSONObject(result);

                    if (getStringJson("result").equals("100")) {

                        CommonUtilities.DialogBox(this, getString(R.string.DetailsSaved));
                    }

                } catch (Exception ignored) {
                }


            }

        }
    }

    /**
     * Errors are ignored: no message is shown and nothing is retried.
     */
    @Override
    public void onPostError(int code, int errorCode) {

    }

    /**
     * Reads key from Globals.jsonObject1 and trims it. A missing key (JSONException) and the
     * literal text "null" both give "", so callers can compare with "" instead of catching
     * exceptions. Example: "  12 " gives "12".
     */
    public String getStringJson(String key) {
        String value = "";
        try {
            if (Globals.jsonObject1.getString(key) != null && !Globals.jsonObject1.getString(key).equals("null")) {
                value = Globals.jsonObject1.getString(key);
                return value.trim();
            } else {
                return "";
            }

        } catch (JSONException e) {
            e.printStackTrace();

        }
        return value.trim();
    }

    /**
     * Reads key as getStringJson does and returns it as an id, or 0 (none) when it is empty or
     * not a number.
     */
    public int getIdJson(String key) {
        try {
            // Example: "7" gives 7, while "" or "abc" give 0.
            return Integer.parseInt(getStringJson(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

}
