/*
 * Shows a list of enquiry records for one category, fetched from a SOAP-backed service. onCreate
 * reads the "HAL" and "Type" extras, sets the title, prepares the spinner dialog and list, and
 * starts HotLoadTask if a network is available. The task fetches the response off the UI thread,
 * parses it into hotModels in onPostExecute and hands the list to a new HotItemAdapter. loadTask
 * holds the running task so onDestroy can cancel it, and it is cleared once the task finishes or
 * is cancelled.
 */
package com.gardadex.main;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.adapter.HotItemAdapter;
import app.common.parser.JsonParser;
import app.util.AppUtils;

import com.gardadex.R;
import com.gardadex.connecton.SoapAuthClient;
import com.gardadex.model.HotModel;

import java.util.ArrayList;

public class HotActivity extends NavigationDrawerActivity {

    private ArrayList<HotModel> hotModels;
    private ProgressDialog progressDialog = null;
    private HotLoadTask loadTask = null;

    private HotItemAdapter adapter = null;
    private ListView listView;
    private LinearLayout headerLayout;
    private String enquiryType;
    private int hotType;

    /**
     * Any exception thrown by show or dismiss is printed and swallowed rather than ending the
     * activity.
     */
    private void setProgressVisible(boolean flag) {
        try {

            if (flag) progressDialog.show();
            else progressDialog.dismiss();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a fresh adapter over the current hotModels on every call; onPostExecute makes sure
     * the list is non-null before calling this.
     */
    private void showHotModels() {

        adapter = new HotItemAdapter(getApplicationContext(), hotModels);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        enquiryType = getIntent().getStringExtra("HAL");

        headerLayout = (LinearLayout) findViewById(R.id.include_hot_header);
        hotType = getIntent().getIntExtra("Type", 0);
        headerLayout.setVisibility(View.VISIBLE);

        // Type 1 titles the screen Hot and 2 titles it Active; any other value, including the
        // default 0 when the extra is absent, gives Live.
        switch (hotType) {
            case 1:
                getSupportActionBar().setTitle("Hot");
                break;
            case 2:
                getSupportActionBar().setTitle("Active");
                break;
            default:
                getSupportActionBar().setTitle("Live");
                break;
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);

        listView = (ListView) findViewById(R.id.my_list);
        listView.setBackgroundColor(getResources().getColor(R.color.bg_color));
        listView.setDivider(null);
        // Without a network no task starts, so the list stays empty and the spinner is never
        // shown.
        if (AppUtils.isNetworkConnected(getApplicationContext())) {

            loadTask = new HotLoadTask();
            loadTask.execute();

        } else AppUtils.showToast(getApplicationContext(), "Network failed. Please try later.");
    }

    @Override
    protected void onDestroy() {
        // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, so the list is
        // not touched after the screen is destroyed.
        if (loadTask != null) loadTask.cancel(true);
        super.onDestroy();
    }

    public class HotLoadTask extends AsyncTask<Void, Void, Boolean> {

        private String response;

        @Override
        protected Boolean doInBackground(Void... params) {

            SoapAuthClient authClient = new SoapAuthClient();
            // LoginType comes from the stored "CType" (default 0) passed through
            // AppUtils.getCustomerType, and LoginId is left empty; if the "HAL" extra was missing,
            // string concatenation writes the text "null" for Type.
            String param = "GetEnquiryDetail?LoginType="
                    + AppUtils.getCustomerType(MyHollandApplication.prefs.getInt("CType", 0))
                    + "&LoginId=&Type=" + enquiryType;
            response = authClient.fetchData(param);

            // The returned flag is never consulted; onPostExecute judges success only from the
            // response field.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {

            loadTask = null;

            // A body of five characters or fewer counts as a failure: a reply of "[]" shows the
            // toast and leaves hotModels as it was.
            if (response != null && response.length() > 5) {

                JsonParser jsonParser = new JsonParser();
                hotModels = jsonParser.parseHotModels(response);

            } else
                AppUtils.showToast(getApplicationContext(), "Fetching data problem! Please try later.");

            // Turns a null from the parser or a failed fetch into an empty list, so the adapter
            // always receives a list.
            if (hotModels == null) hotModels = new ArrayList<>();

            showHotModels();
            setProgressVisible(false);
        }

        @Override
        protected void onCancelled() {
            loadTask = null;
            setProgressVisible(false);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground starts, so the spinner is up for the
            // whole fetch.
            setProgressVisible(true);
            super.onPreExecute();
        }
    }
}
