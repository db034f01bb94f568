/*
 * Shows the user's certificates in a list, with a button that opens AddCertification. Every
 * onResume posts the user id to get_certificate, so the list reloads whenever the screen comes
 * back to the front, including after a certificate is added. onPostSuccess parses the "list" array
 * into JobDetailGetSet rows holding a title and image URL and shows them through FeedBackAdapter,
 * or shows the empty-state view when there are none. Failed requests are ignored.
 */
package com.mitara.careerjet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

public class CerificationLst extends Activity implements MainAsynListener<String>, View.OnClickListener {

    ListView lstCertification;

    /**
     * Created only when a response holds at least one row; each such load replaces it.
     */
    FeedBackAdapter adapter;
    Button btnBottom;
    JobDetailGetSet getSet;
    /**
     * Rows behind the adapter; this one list is cleared and refilled on every successful load.
     */
    ArrayList<JobDetailGetSet> arrCertifcates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cerification_lst);
        getIDs();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a connection the internet dialog opens and the list keeps its last contents.
        if (CommonUtilities.getConnectivityStatus(this)) {
            Globals.gNameValuePairs = new ArrayList<NameValuePair>();
            Globals.gNameValuePairs.add(new BasicNameValuePair("userId", Generalvalues.get_UserID(this)));
            new MainAsyncTask(CerificationLst.this, Globals.URL + "get_certificate", 1, CerificationLst.this, true, Globals.gNameValuePairs, null,
                    getResources().getString(R.string.loadingplesewait)).execute();
        } else {
            CommonUtilities.openInternetDialog(this);
        }
    }

    private void getIDs() {

        CommonUtilities.actionbarImplement(this, getString(R.string.certificatetoprove), "", R.drawable.back, R.drawable.home_icon);
        CommonUtilities.relLayout1.setEnabled(true);
        CommonUtilities.relLayout2.setEnabled(true);
        lstCertification = (ListView) findViewById(R.id.lstCertification);
        btnBottom = (Button) findViewById(R.id.btnBottom);
        // Created here, before any response arrives, so onPostSuccess can always clear it.
        arrCertifcates = new ArrayList<JobDetailGetSet>();

        btnBottom.setOnClickListener(this);
    }

    @Override
    public void onPostSuccess(String result, int code, boolean isSucess) {

        try {
            if (isSucess && result != null) {
                Globals.jsonObj = new JSONObject(result);
                // A missing "result" key throws JSONException and is caught below. Like any
                // result code other than "100", it leaves the list as it was shown.
                String status = Globals.jsonObj.getString("result");
                if (status.equals("100")) {
                    Globals.jsonArray = Globals.jsonObj.getJSONArray("list");
                    // Cleared before parsing so a reload does not duplicate rows.
                    arrCertifcates.clear();


                    for (int i = 0; i < Globals.jsonArray.length(); i++) {
                        Globals.jsonObject1 = Globals.jsonArray.getJSONObject(i);

                        getSet = new JobDetailGetSet();

                        getSet.setLabelSort(getStringJson("certificateTitle"));
                        getSet.setImageUrl(getStringJson("certificateImageUrl"));
                        arrCertifcates.add(getSet);

                    }
                    // When a reload returns no rows, the old adapter stays bound to the now-empty
                    // list, and the notify call below clears the view.
                    if (arrCertifcates.size() > 0) {
                        adapter = new FeedBackAdapter(this, arrCertifcates, "Certify");
                        lstCertification.setAdapter(adapter);

                        findViewById(R.id.txNoCompany).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.txNoCompany).setVisibility(View.VISIBLE);
                    }

                    // no adapter exists yet when the first result is empty
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Failed requests leave the list unchanged and show no message.
     */
    @Override
    public void onPostError(int code, int errorCode) {

    }

    /**
     * Reads key from Globals.jsonObject1 and trims it. A missing key or the literal "null" gives
     * "". Example: " Cert " gives "Cert".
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

    @Override
    public void onClick(View v) {

        // btnBottom is the only view registered with this listener, so every click opens
        // AddCertification.
        startActivity(new Intent(CerificationLst.this, AddCertification.class));
    }

    public void onLeftClick(View v) {
        onBackPressed();
    }

    public void onRightClick(View v) {
        Globals.Home(this);
    }
}
