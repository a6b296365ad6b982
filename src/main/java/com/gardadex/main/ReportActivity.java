/*
 * Shows a list of enquiry reports fetched from a remote service, filtered by two spinners, and
 * lets the user phone the contact of a tapped row. onCreate wires the views and spinner listeners,
 * builds the progress dialog and starts a first FetchReportTask. Each spinner change stores the
 * new choice and starts another task. The task builds a GetEnquiry query from the stored sort and
 * status, fetches it off the main thread, then parses the reply into reports and rebuilds the list
 * adapter. Three header handlers open HotActivity with the text of a header label.
 */
package com.gardadex.main;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.adapter.ReportAdapter;
import app.parser.JsonParser;
import app.util.AppUtils;

import com.gardadex.R;
import com.gardadex.connecton.SoapAuthClient;
import com.gardadex.model.ReportModel;

import java.util.ArrayList;

public class ReportActivity extends NavigationDrawerActivity {

	/**
	 * Replaced by each finished fetch and never left null after onPostExecute, which swaps a null
	 * for an empty list.
	 */
	private ArrayList<ReportModel> reports;

	private LinearLayout header_layout;

	private ListView report_list;

	private ProgressDialog progressDialog = null;
	/**
	 * Points at the most recently started fetch and is reset to null when a task finishes or is
	 * cancelled; starting a new task does not cancel an earlier one.
	 */
	private FetchReportTask fetchTask = null;

	private ReportAdapter reportAdapter = null;

	TextView activeReportText, hotReportText, liveReportText;

	private Spinner sortSpinner, statusSpinner;
	/**
	 * Current filter choices, seeded from the spinners in onCreate and read by doInBackground to
	 * build the query; selectedStatus goes through statusToId before it is sent.
	 */
	private String selectedSort, selectedStatus;

	/**
	 * Any exception from show or dismiss is printed and swallowed, so the task callbacks carry on.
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
	 * A new adapter is built over the current reports on every fetch, and the click listener is
	 * set again with it.
	 */
	private void showReports() {
		reportAdapter = new ReportAdapter(getApplicationContext(), reports);
		report_list.setAdapter(reportAdapter);
		report_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				// Without CALL_PHONE the tap only asks for it, with code 500 and only on API 23
				// and above, and returns; the user must tap the row again once it is granted.
				if (ContextCompat.checkSelfPermission(getApplicationContext(),
						Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
					String[] permissions = {Manifest.permission.CALL_PHONE};
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						requestPermissions(permissions,500);
					}
					// calling is not possible until the permission is granted
					return;
				}

				// The tapped row's model supplies the number, and ACTION_CALL dials it straight
				// away rather than opening the dialer.
				ReportModel cm = (ReportModel) arg0.getItemAtPosition(arg2);
				Intent i = new Intent(Intent.ACTION_CALL);
				i.setData(Uri.parse("tel:" + cm.getMOBILENO()));
				startActivity(i);

			}
		});
	}

	/**
	 * Maps a status label to the code sent as Status, ignoring case: "live" gives 1, "Converted To
	 * CASE" gives 4, "All" gives -1 and any other label gives 0. A null status throws, since
	 * equalsIgnoreCase is called on it.
	 */
	public int statusToId(String status) {

		if (status.equalsIgnoreCase("All"))
			return -1;

		if (status.equalsIgnoreCase("Live"))
			return 1;

		if (status.equalsIgnoreCase("Lost To Competition"))
			return 2;

		if (status.equalsIgnoreCase("Dropped Purchase"))
			return 3;

		if (status.equalsIgnoreCase("Converted To CASE"))
			return 4;

		return 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);

		sortSpinner = (Spinner) findViewById(R.id.sort_spinner_ddt);
		statusSpinner = (Spinner) findViewById(R.id.spinner_status);
		// Seeding from the current selections lets the first fetch below build its query before
		// any listener has fired.
		selectedSort = sortSpinner.getSelectedItem().toString();
		selectedStatus = statusSpinner.getSelectedItem().toString();

		header_layout = (LinearLayout) findViewById(R.id.include_header_report);
		header_layout.setVisibility(View.VISIBLE);
		activeReportText = (TextView) findViewById(R.id.active_report_text);
		hotReportText = (TextView) findViewById(R.id.hot_report_text);
		liveReportText = (TextView) findViewById(R.id.live_report_text);
		getSupportActionBar().setTitle("Lead Management");

		sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The choice is stored before execute because doInBackground reads the field when
				// it runs.
				selectedSort = (String) arg0.getItemAtPosition(arg2);

				if (AppUtils.isNetworkConnected(getApplicationContext())) {
					fetchTask = new FetchReportTask();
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

		statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

				selectedStatus = (String) adapterView.getItemAtPosition(i);

				if (AppUtils.isNetworkConnected(getApplicationContext())) {
					fetchTask = new FetchReportTask();
					fetchTask.execute();
				} else {
					AppUtils.showToast(getApplicationContext(),
							"Network failed. Please try later.");
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		// Built before the first execute below, since onPreExecute shows this dialog.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Please wait...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(true);

		report_list = (ListView) findViewById(R.id.my_list);
		report_list.setBackgroundColor(getResources().getColor(R.color.bg_color));
		report_list.setDivider(null);

		// First load with the seeded filters; with no network only a toast is shown and the list
		// stays without an adapter.
		if (AppUtils.isNetworkConnected(getApplicationContext())) {
			fetchTask = new FetchReportTask();
			fetchTask.execute();
		} else {
			AppUtils.showToast(getApplicationContext(),
					"Network failed. Please try later.");
		}

		// Asks for CALL_PHONE up front with the same request code as the row tap; below API 23 no
		// request is made.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
			String[] permissions = {Manifest.permission.CALL_PHONE};
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				requestPermissions(permissions,500);
			}
		}

	}

	/**
	 * Opens HotActivity with the view's text ("Active") as "HAL" and Type 2. The hot report sends
	 * "Hot" and Type 1.
	 */
	public void perform_active_report(View view){
		Intent re = new Intent(getApplicationContext(), HotActivity.class);
		re.putExtra("HAL", activeReportText.getText());
		re.putExtra("Type", 2);
		startActivity(re);
	}
	public void perform_hot_report(View view){
		Intent re = new Intent(getApplicationContext(), HotActivity.class);
		re.putExtra("HAL", hotReportText.getText());
		re.putExtra("Type", 1);
		startActivity(re);
	}
	/**
	 * Unlike the other two handlers, no Type extra is added, so HotActivity receives only HAL.
	 */
	public void perform_live_report(View view){
		Intent re = new Intent(getApplicationContext(), HotActivity.class);
		re.putExtra("HAL", liveReportText.getText());
		startActivity(re);
	}

	public class FetchReportTask extends AsyncTask<Void, Void, Boolean> {
		private String result;

		@Override
		protected Boolean doInBackground(Void... params) {
			SoapAuthClient soapClient = new SoapAuthClient();
			// Example: sort "This Month" with status "Live" ends the query with
			// "&ddt=This%20Month&Status=1". Only spaces in the sort are escaped, and LoginId is
			// sent empty.
			String method = "GetEnquiry?LoginType="
					+ AppUtils.getCustomerType(MyHollandApplication.prefs.getInt(
							"CType", 0)) + "&LoginId=&ddt="
					+ selectedSort.replace(" ","%20") + "&Status="+statusToId(selectedStatus);
			result = soapClient.fetchData(method);

			// The returned flag is not read; onPostExecute works from the result field.
			return false;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			fetchTask = null;
			// A response of 5 characters or fewer counts as no data, and the list is emptied so
			// that the reports of earlier filters are not shown for these.
			if (result != null && result.length() > 5) {
				JsonParser parser = new JsonParser();
				reports = parser.parseReports(result);
			} else {
				reports = null;
				AppUtils.showToast(getApplicationContext(),
						"Fetching data problem! Please try later.");
			}
			if (reports == null)
				reports = new ArrayList<ReportModel>();

			showReports();
			showProgress(false);
		}

		@Override
		protected void onCancelled() {
			// Cancellation skips onPostExecute, so the list is left as it was and only the dialog
			// is closed.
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
