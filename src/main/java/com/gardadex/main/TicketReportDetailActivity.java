/*
 * Shows the update history of one ticket, whose number arrives as the TICKETNO extra. onCreate
 * wires a cancel button that closes the screen, builds the progress dialog and, when online,
 * starts one FetchTicketDetailTask. The task requests GetCallDetails for that ticket, parses the
 * reply into details and sets a new adapter on the list.
 */
package com.gardadex.main;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.adapter.OpenTicketUpdateAdapter;
import app.parser.JsonParser;
import app.util.AppUtils;

import com.gardadex.R;
import com.gardadex.connecton.SoapAuthClient;
import com.gardadex.model.OpenTicketUpdateModel;

import java.util.ArrayList;

public class TicketReportDetailActivity extends NavigationDrawerActivity {

	/**
	 * Stays null until a fetch finishes; onPostExecute turns a failed reply or a null parse into
	 * an empty list.
	 */
	private ArrayList<OpenTicketUpdateModel> details;

	private ListView detail_list;

	private ProgressDialog progressDialog = null;
	private FetchTicketDetailTask fetchTask = null;

	private OpenTicketUpdateAdapter detailAdapter = null;

	private Button cancelButton;

	private String ticketNo;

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
	 * Builds a new adapter over details each time; details is non-null here because onPostExecute
	 * replaces null first.
	 */
	private void showDetails() {
		detailAdapter = new OpenTicketUpdateAdapter(getApplicationContext(),
				details);
		detail_list.setAdapter(detailAdapter);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket_report_detail);

		cancelButton = (Button) findViewById(R.id.cancel_update_bt);

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// If the extra is missing this is null, and the query then carries the text "null" as
		// TicketNo.
		ticketNo = getIntent().getStringExtra("TICKETNO");

		LinearLayout detail_layout = (LinearLayout) findViewById(R.id.ll_openticket);
		detail_layout.setVisibility(View.VISIBLE);

		getSupportActionBar().setTitle("Ticket Detail");

		// Created before the fetch below so onPreExecute can show it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Please wait...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(true);

		detail_list = (ListView) findViewById(R.id.my_list_open);
		detail_list.setBackgroundColor(getResources().getColor(R.color.bg_color));
		detail_list.setDivider(null);

		if (AppUtils.isNetworkConnected(getApplicationContext())) {
			fetchTask = new FetchTicketDetailTask();
			fetchTask.execute();
		} else {
			AppUtils.showToast(getApplicationContext(),
					"Network failed. Please try later.");
		}

	}

	public class FetchTicketDetailTask extends AsyncTask<Void, Void, Boolean> {
		private String result;

		@Override
		protected Boolean doInBackground(Void... params) {
			SoapAuthClient soapClient = new SoapAuthClient();
			// LoginId is sent empty, and the ticket number selects the record.
			String method = "GetCallDetails?LoginType="
					+ AppUtils.getCustomerType(MyHollandApplication.prefs.getInt(
							"CType", 0)) + "&LoginId=&TicketNo=" + ticketNo;
			result = soapClient.fetchData(method);

			return false;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			fetchTask = null;
			// A reply of 5 characters or fewer counts as failure: details keeps its earlier value,
			// which is null after this screen's single fetch, and it becomes an empty list below.
			if (result != null && result.length() > 5) {
				JsonParser parser = new JsonParser();
				details = parser.parseTicketDetails(result);
			} else {
				AppUtils.showToast(getApplicationContext(),
						"Fetching data problem! Please try later.");
			}
			if (details == null)
				details = new ArrayList<OpenTicketUpdateModel>();

			showDetails();
			showProgress(false);
		}

		@Override
		protected void onCancelled() {
			// Cancellation skips onPostExecute, so no adapter is set and only the dialog closes.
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
