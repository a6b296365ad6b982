/*
 * Lists promotion events, filtered by a dealer chosen in a spinner. onCreate builds the list and
 * dialog, asks for dealer codes through a callback-driven RequestTask, and starts a first
 * PromotionFetchTask. When the dealer codes arrive, the callback fills the spinner with an "All"
 * entry first. Each spinner selection then stores dealerCode and starts another
 * PromotionFetchTask, which sends GetEvent off the UI thread and rebinds the list with the parsed
 * events. Tapping an event opens PromotionUploadActivity with that event.
 */
package com.gardadex.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import app.adapter.PromotionItemAdapter;
import app.adapter.PromotionSpinnerAdapter;
import app.callback.ServiceCallback;
import app.core.parser.ResponseParser;
import app.util.AppUtils;

import com.gardadex.R;
import com.gardadex.connecton.RequestTask;
import com.gardadex.connecton.SoapAuthClient;
import com.gardadex.model.PromotionItem;
import com.gardadex.model.PromotionSpinnerModel;

import java.util.ArrayList;

public class PromotionActivity extends NavigationDrawerActivity {
    private ListView eventList;
    private ArrayList<PromotionItem> events;
    private String dealerCode;
    /**
     * This shared parser is used by the dealer-code callback. The fetch task builds its own.
     */
    private ResponseParser parser = new ResponseParser();
    private ProgressDialog progressDialog = null;
    private PromotionFetchTask eventTask = null;
    private PromotionItemAdapter eventAdapter = null;
    private Spinner dealerSpinner;
    private ArrayList<PromotionSpinnerModel> dealers;

    /**
     * A new adapter on every call, so the list shows whichever fetch finished last.
     */
    private void showEvents(ArrayList<PromotionItem> events){
        eventAdapter = new PromotionItemAdapter(getApplicationContext(), events);
        eventList.setAdapter(eventAdapter);
    }

    //Service Callback for server
    private ServiceCallback requestCallback = new ServiceCallback() {

        @Override
        public void onFailure(String message) {
            AppUtils.showToast(getApplicationContext(), "Something wrong. Please try later.");
        }

        @Override
        public void onResult(String result, String from) {
            if(result!=null) {
                // from is the tag passed to RequestTask, and only the GetDealerCode tag is
                // handled. A non-null reply with any other tag is ignored without a toast.
                if(from.equalsIgnoreCase("GetDealerCode")) {
                    dealers = parser.parseDealerCodes(result);
                    // The "All" entry sits at position 0. Selecting it sends DEALERCODE=All to the
                    // event query.
                    PromotionSpinnerModel allEntry = new PromotionSpinnerModel();
                    allEntry.setDEALERCODE("All");
                    dealers.add(0, allEntry);
                    PromotionSpinnerAdapter ps = new PromotionSpinnerAdapter(getApplicationContext(), dealers);
                    dealerSpinner.setAdapter(ps);
                }
            }else {
                AppUtils.showToast(getApplicationContext(), "Something wrong. Please try later.");
            }
        }
    };

    /**
     * Shows or hides the progress dialog.
     * @param show true to show it, false to dismiss it
     */
    private void showProgress(final boolean show) {
        // Exceptions from show or dismiss are caught and printed, so a dialog problem never stops
        // the caller.
        try {
            if(show){
                progressDialog.show();
            }
            else{
                progressDialog.dismiss();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Requests the dealer codes for the dealer spinner.
     */
    private void loadDealerCodes(){
        if(AppUtils.isNetworkConnected(getApplicationContext())) {
            showProgress(true);
            // The query carries the login type from the stored CType (0 when unset) and the stored
            // customer id, falling back to the literal "CustomerId".
            RequestTask req = new RequestTask(requestCallback,"GetDealerCode", "GetDealerCode?"+"LoginType="+AppUtils.getCustomerType(MyHollandApplication.prefs.getInt("CType", 0))+"&LoginId="+MyHollandApplication.prefs.getString("CustomerId", "CustomerId"));
            req.execute();
        }
        else {
            AppUtils.showToast(getApplicationContext(), "Network failed. Please check your connection.");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_ambassador);
        dealerSpinner = (Spinner) findViewById(R.id.dealer_spinner_permotion);
        dealerSpinner.setVisibility(View.VISIBLE);
        getSupportActionBar().setTitle("Promotion Activities");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);

        eventList = (ListView) findViewById(R.id.my_list);
        eventList.setBackgroundColor(getResources().getColor(R.color.bg_color));
        eventList.setDivider(null);
        eventList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int pos, long id) {
                Intent intent = new Intent(getApplicationContext(), PromotionUploadActivity.class);
                // The list position indexes straight into events, the same list given to the
                // adapter. putExtra accepts PromotionItem only as a Serializable or Parcelable.
                intent.putExtra("Data", events.get(pos));
                // If PromotionUploadActivity is already in the task, the activities above it are
                // cleared and that instance is brought forward.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        // The spinner has no adapter yet at this point. Its entries arrive later through the
        // dealer-code callback.
        dealerSpinner.setSelection(0);
        dealerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                PromotionSpinnerModel data = (PromotionSpinnerModel) parent.getSelectedItem();
                // An entry with a null code keeps the previously chosen dealerCode.
                if(data.getDEALERCODE()!=null) dealerCode = data.getDEALERCODE();

                if(AppUtils.isNetworkConnected(getApplicationContext())) {
                    eventTask = new PromotionFetchTask();
                    eventTask.execute((Void) null);
                }else {
                    AppUtils.showToast(getApplicationContext(), "Network failed. Please try later.");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // The dealer codes are requested before the first event fetch. That fetch starts while
        // dealerCode is still null, so string concatenation sends DEALERCODE=null.
        loadDealerCodes();

        /**
         * Load the promotion events
         */
        if(AppUtils.isNetworkConnected(getApplicationContext())) {
            eventTask = new PromotionFetchTask();
            eventTask.execute((Void) null);
        }else {
            AppUtils.showToast(getApplicationContext(), "Network failed. Please try later.");
        }

    }

    /**
     * Event List Fetch Task
     */
    public class PromotionFetchTask extends AsyncTask<Void, Void, Boolean> {
        private String result;

        @Override
        protected void onPreExecute() {
            // The same dialog is shown by loadDealerCodes, so both requests share one progress
            // indicator.
            showProgress(true);
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            SoapAuthClient soapClient = new SoapAuthClient();
            // LoginId is sent empty here. Events are filtered only by login type and dealer code.
            result = soapClient.fetchData("GetEvent?"+"LoginType="+AppUtils.getCustomerType(MyHollandApplication.prefs.getInt("CType", 0))+"&LoginId=&DEALERCODE="+dealerCode);
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            eventTask = null;
            // Unlike the other screens, any non-null reply is parsed, with no minimum length.
            if(result!=null){
                ResponseParser parser = new ResponseParser();
                events = parser.parsePromotionItems(result);
            }else {
                AppUtils.showToast(getApplicationContext(), "Fetching data problem! Please try later.");
            }
            // After a failed fetch, events still holds the list from the last successful fetch,
            // and that list is shown again.
            showEvents(events);
            showProgress(false);
        }

        @Override
        protected void onCancelled() {
            // A cancelled task leaves the current list in place and only hides the dialog.
            eventTask = null;
            showProgress(false);
        }
    }

}
