/*
 * Lists call tickets from a remote service, filtered by status, call type and a ddt spinner.
 * onCreate seeds the three filter strings from the spinners and sets listeners that store a new
 * choice and start a FetchTicketsTask. It then builds the progress dialog and starts a first
 * fetch. The task builds a GetCallReports query from the filters and saved login values and
 * fetches it in the background. It then parses the reply into tickets and rebuilds the list
 * adapter, which also receives this activity.
 */
package com.gardadex.main;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import app.adapter.TicketReportAdapter;
import app.parser.JsonParser;
import app.util.AppUtils;

import com.gardadex.R;
import com.gardadex.connecton.SoapAuthClient;
import com.gardadex.model.OpenTicketModel;

import java.util.ArrayList;

public class TicketReportActivity extends NavigationDrawerActivity {

	/**
	 * Never null after onPostExecute: a short reply and a null parse both become an empty list.
	 */
	private ArrayList<OpenTicketModel> tickets;

	private LinearLayout header_layout;

	private ListView ticket_list;

	private ProgressDialog progressDialog = null;
	/**
	 * Latest started fetch, cleared on finish or cancel; a new selection starts a new task without
	 * stopping one already running.
	 */
	private FetchTicketsTask fetchTask = null;

	private TicketReportAdapter ticketAdapter = null;

	private Spinner statusSpinner, callTypeSpinner, ddtSpinner;
	private String selectedStatus, selectedCallType, selectedDdt;

	/**
	 * Exceptions from show or dismiss are printed and swallowed so the task callbacks continue.
	 */
	private void showProgress(boolean show) {
		try {
			if (show)
				progressDialog.show();
			else
				progressDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a fresh adapter on each fetch, passing both the application context and this
	 * activity.
	 */
	private void showTickets() {
		ticketAdapter = new TicketReportAdapter(getApplicationContext(), TicketReportActivity.this, tickets);
		ticket_list.setAdapter(ticketAdapter);
		if (ticketAdapter != null){
			ticketAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket_report);

		statusSpinner = (Spinner) findViewById(R.id.sort_spinner_status_filter);
		statusSpinner.setVisibility(View.VISIBLE);

		ddtSpinner = (Spinner) findViewById(R.id.sort_spinner_ddt);
		ddtSpinner.setVisibility(View.VISIBLE);

		callTypeSpinner = (Spinner) findViewById(R.id.sort_spinner_calltype);
		callTypeSpinner.setVisibility(View.VISIBLE);

		header_layout = (LinearLayout) findViewById(R.id.include_ticket_report_header);
		// The filters are seeded from the current selections, so the first fetch sends them too.
		selectedStatus = (String) statusSpinner.getSelectedItem();
		selectedCallType = (String) callTypeSpinner.getSelectedItem();
		// The casts need the spinners to hold String items; an empty spinner yields null, which
		// would later fail at selectedDdt.replace.
		selectedDdt = (String) ddtSpinner.getSelectedItem();
		header_layout.setVisibility(View.VISIBLE);
		getSupportActionBar().setTitle("Report");

		statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Stored before execute because doInBackground reads the field when it runs.
				selectedStatus = (String) arg0.getItemAtPosition(arg2);

				if (AppUtils.isNetworkConnected(getApplicationContext())) {
					fetchTask = new FetchTicketsTask();
					fetchTask.execute();
				} else {
					AppUtils.showToast(getApplicationContext(),
							"Network failed. Please try later.");
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {


			}
		});

		callTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				selectedCallType = (String) arg0.getItemAtPosition(arg2);

				if (AppUtils.isNetworkConnected(getApplicationContext())) {
					fetchTask = new FetchTicketsTask();
					fetchTask.execute();
				} else {
					AppUtils.showToast(getApplicationContext(),
							"Network failed. Please try later.");
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {


			}
		});

		ddtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				selectedDdt = (String) arg0.getItemAtPosition(arg2);

				if (AppUtils.isNetworkConnected(getApplicationContext())) {
					fetchTask = new FetchTicketsTask();
					fetchTask.execute();
				} else {
					AppUtils.showToast(getApplicationContext(),
							"Network failed. Please try later.");
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {


			}
		});

		// Must exist before the first execute below, since onPreExecute shows it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Please wait...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(true);

		ticket_list = (ListView) findViewById(R.id.my_ticket_report_listview);
		ticket_list.setBackgroundColor(getResources().getColor(R.color.bg_color));
		ticket_list.setDivider(null);

		// With no network only a toast appears, and the list has no adapter until a later fetch
		// succeeds.
		if (AppUtils.isNetworkConnected(getApplicationContext())) {
			fetchTask = new FetchTicketsTask();
			fetchTask.execute();
		} else {
			AppUtils.showToast(getApplicationContext(),
					"Network failed. Please try later.");
		}



	}

	public class FetchTicketsTask extends AsyncTask<Void, Void, Boolean> {
		private String result;

		@Override
		protected Boolean doInBackground(Void... params) {
			SoapAuthClient soapClient = new SoapAuthClient();
			// Example: ddt "Last Week" is sent as "Last%20Week", while CallType and Status go out
			// as the raw labels. LoginId comes from the saved CustomerId, which reads back
			// "CustomerId" if none is stored.
			String method = "GetCallReports?LoginType="
					+ AppUtils.getCustomerType(MyHollandApplication.prefs.getInt(
					"CType", 0)) + "&LoginId=" + MyHollandApplication.prefs.getString("CustomerId", "CustomerId")
					+ "&CallType=" + selectedCallType +  "&ddt="
					+ selectedDdt.replace(" ", "%20") + "&Status=" + selectedStatus;
			result = soapClient.fetchData(method);

			// The flag is not used; onPostExecute reads result.
			return false;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			fetchTask = null;
			// A response of 5 characters or fewer shows "No Record Found." and an empty list.
			if (result != null && result.length() > 5) {
				JsonParser parser = new JsonParser();
				tickets = parser.parseOpenTickets(result);
			} else {
				AppUtils.showToast(getApplicationContext(),"No Record Found.");
				tickets = new ArrayList<OpenTicketModel>();
			}
			if (tickets == null)
				tickets = new ArrayList<OpenTicketModel>();

			showTickets();
			showProgress(false);

		}

		@Override
		protected void onCancelled() {
			// Cancellation skips onPostExecute, leaving the list as it was.
			fetchTask = null;
			showProgress(false);
		}

		@Override
		protected void onPreExecute() {
			showProgress(true);
			super.onPreExecute();
		}
	}

}
