/*
 * Fetches the open tickets for the logged-in customer from the server and lists them, filtered by
 * two spinners: call type and ddt. onCreate reads both spinners' current values and starts a first
 * OpenTicketFetchTask. Each later spinner selection stores the new value in callType or ddtValue
 * and starts another task. The task sends the request off the UI thread, then parses the JSON
 * reply into tickets and rebinds the list. The shared progress dialog is shown in onPreExecute and
 * dismissed when the task ends.
 */
package com.gardadex.main;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import app.adapter.OpenTicketAdapter;
import app.parser.JsonParser;
import app.util.AppUtils;

import com.gardadex.R;
import com.gardadex.connecton.SoapAuthClient;
import com.gardadex.model.OpenTicketModel;

import java.util.ArrayList;

public class OpenTicketActivity extends NavigationDrawerActivity {

    private ArrayList<OpenTicketModel> tickets;
    private ListView ticketList;
    private String callType;
    private String ddtValue;
    private Spinner callTypeSpinner;
    private Spinner ddtSpinner;
    private OpenTicketFetchTask fetchTask = null;
    private OpenTicketAdapter ticketAdapter = null;
    private ProgressDialog progressDialog = null;
    private LinearLayout headerLayout;



    /**
     * Shows or hides the progress dialog.
     * @param show true to show it, false to dismiss it
     */
    private void showProgress(final boolean show) {
        // Any exception from show or dismiss is caught and printed, so a failed dialog call never
        // stops the list from updating.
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
     * Binds the loaded tickets to the list.
     */
    private void showTickets(){
        // A new adapter is built on every fetch, so the list always shows the tickets from the
        // task that finished last.
        ticketAdapter = new OpenTicketAdapter(getApplicationContext(), OpenTicketActivity.this ,tickets);
        ticketList.setAdapter(ticketAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_ticket);
        ddtSpinner = (Spinner) findViewById(R.id.sort_spinner_ddt);
        ddtSpinner.setVisibility(View.VISIBLE);
        callTypeSpinner = (Spinner) findViewById(R.id.sort_spinner_calltype);
        callTypeSpinner.setVisibility(View.VISIBLE);
        headerLayout=(LinearLayout) findViewById(R.id.include_open_ticket_header);

        //Selected item spinner
        callType = (String) callTypeSpinner.getSelectedItem();
        // The first fetch in onCreate uses these starting selections. ddtValue must not be null,
        // because doInBackground calls replace on it.
        ddtValue=(String)ddtSpinner.getSelectedItem();
        headerLayout.setVisibility(View.VISIBLE);
        getSupportActionBar().setTitle("Open Ticket");

        callTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // fetchTask is simply pointed at the new task. An earlier task still running is
                // not cancelled and will also rebind the list when it finishes.
                callType = (String) parent.getItemAtPosition(pos);
                if(AppUtils.isNetworkConnected(getApplicationContext())) {
                    fetchTask = new OpenTicketFetchTask();
                    fetchTask.execute((Void) null);
                }else {
                    AppUtils.showToast(getApplicationContext(), "Network failed. Please try later.");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        ddtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Same refetch path as the call type spinner, using the new ddt value with the
                // current call type.
                ddtValue = (String) parent.getItemAtPosition(pos);
                if(AppUtils.isNetworkConnected(getApplicationContext())) {
                    fetchTask = new OpenTicketFetchTask();
                    fetchTask.execute((Void) null);
                }else {
                    AppUtils.showToast(getApplicationContext(), "Network failed. Please try later.");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // The dialog is built before the first fetch below, because that task's onPreExecute shows
        // it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);

        ticketList = (ListView) findViewById(R.id.my_list);
        ticketList.setBackgroundColor(getResources().getColor(R.color.bg_color));
        ticketList.setDivider(null);

        /**
         * Load the open tickets
         */
        if(AppUtils.isNetworkConnected(getApplicationContext())) {
            fetchTask = new OpenTicketFetchTask();
            fetchTask.execute((Void) null);
        }else {
            AppUtils.showToast(getApplicationContext(), "Network failed. Please try later.");
        }
    }

    /**
     * Open Ticket Fetch Task
     */
    public class OpenTicketFetchTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Written in doInBackground on the worker thread and read in onPostExecute on the UI
         * thread. AsyncTask orders these two steps, so no extra locking is needed.
         */
        private String result;

        @Override
        protected void onPreExecute() {
            showProgress(true);
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Log.d("###", AppUtils.getCustomerType(MyHollandApplication.prefs.getInt("CType", 0)));
            Log.d("###", callType);

            SoapAuthClient soapClient = new SoapAuthClient();
            // The login type comes from the stored CType (0 when unset) passed through
            // AppUtils.getCustomerType. The LoginId falls back to the literal "CustomerId" when
            // none is stored. Only spaces in ddt are escaped, so a value "A B" goes out as A%20B.
            // The call type is sent unescaped.
            result = soapClient.fetchData("GetOpenTickets?" + "LoginType=" + AppUtils
                    .getCustomerType(MyHollandApplication.prefs.getInt("CType", 0)) + "&LoginId=" + MyHollandApplication.prefs.getString("CustomerId", "CustomerId") + "&CallType="+callType+"&ddt="+ddtValue.replace(" ", "%20"));
            // The Boolean is not used. onPostExecute judges the reply by result alone.
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            fetchTask = null;
            // A reply of five characters or fewer counts as no data: the toast shows and the list
            // is replaced by an empty one.
            if(result!=null  && result.length()>5){
                JsonParser parser = new JsonParser();
                tickets = parser.parseOpenTickets(result);

            }else {
                AppUtils.showToast(getApplicationContext(), "No Record Found");
                tickets = new ArrayList<OpenTicketModel>();
            }
            // An empty reply empties the list, and the adapter is never given null.
            if(tickets == null) tickets = new ArrayList<OpenTicketModel>();
            showTickets();
            showProgress(false);
        }

        @Override
        protected void onCancelled() {
            // A cancelled task only clears the reference and hides the dialog, leaving the list as
            // it was.
            fetchTask = null;
            showProgress(false);
        }
    }
}
