/*
 * Shows a ticket report list from the local complaint database. onCreate reveals the status and
 * sort spinners and the header, prepares a progress dialog, and styles the list. It then reads the
 * customer type and id from stored preferences: when the type compares equal to "HO", every ticket
 * is loaded, and otherwise only the tickets for that dealer id. Both loaders bind the same report
 * adapter, or show a toast when nothing is found.
 */
package com.gardadex.main;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import app.adapter.OffTicketReportAdapter;
import app.db.ComplaintDatabase;
import app.util.AppUtils;

import com.gardadex.R;
import com.gardadex.model.OpenTicketModel;

import java.util.ArrayList;

public class OffReportActivity extends NavigationDrawerActivity{
	private Spinner statusSpinner;
	private Spinner ddtSpinner;
	private Spinner calltypeSpinner;


	private LinearLayout headerLayout;
	private ListView reportList;
	ComplaintDatabase ticketDao;
	private ProgressDialog loadingDialog = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_off_report);
		
		ticketDao = new ComplaintDatabase(this);
		
		statusSpinner = (Spinner) findViewById(R.id.sort_spinner_status_filter);
		statusSpinner.setVisibility(View.VISIBLE);
		
		ddtSpinner = (Spinner) findViewById(R.id.sort_spinner_ddt);
		ddtSpinner.setVisibility(View.VISIBLE);
		calltypeSpinner = (Spinner) findViewById(R.id.sort_spinner_calltype);
		calltypeSpinner.setVisibility(View.VISIBLE);

		getSupportActionBar().setTitle("Report");
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("Please wait...");
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setIndeterminate(true);
		
		headerLayout = (LinearLayout) findViewById(R.id.include_ticket_report_header);
		headerLayout.setVisibility(View.VISIBLE);

		reportList = (ListView) findViewById(R.id.my_ticket_report_listview);
		reportList.setBackgroundColor(getResources().getColor(
				R.color.bg_color));
		reportList.setDivider(null);

		// The type code defaults to 0 when unset. The id read in the else branch defaults to the
		// literal text "CustomerId", and that text is then used as the dealer filter.
		int user = MyHollandApplication.prefs.getInt("CType", 0);
		String ctype = AppUtils.getCustomerType(user);
		if (ctype == "HO") {
			loadAllReports();
		} else {
			String customer = MyHollandApplication.prefs.getString(
					"CustomerId", "CustomerId");
			loadReportForCustomer(customer);
		}

	}
	
	private void loadAllReports() {
		// Queries all tickets without any customer id. Unlike the open-ticket screen, this is not
		// limited to active tickets by its call.
		ArrayList<OpenTicketModel> openTicketReportList = ticketDao.getAllTickets();
		// An empty result leaves the list without an adapter, so only the header shows, along with
		// the toast.
		if (openTicketReportList.size() > 0) {
			OffTicketReportAdapter adapter = new OffTicketReportAdapter(
					getApplicationContext(), this, openTicketReportList);
			reportList.setAdapter(adapter);
			
		} else
			AppUtils.showToast(getApplicationContext(), "No Record Found.");
	}

	private void loadReportForCustomer(String customer) {
		// Same flow as loadAllReports but filtered by the given id. This is the path for every
		// type that does not compare equal to "HO".
		ArrayList<OpenTicketModel> openTicketReportList = ticketDao.getTicketsByDealer(customer);
		if (openTicketReportList.size() > 0) {
			OffTicketReportAdapter adapter = new OffTicketReportAdapter(
					getApplicationContext(), this, openTicketReportList);
			// A non-empty result replaces any adapter on the list. This runs once per onCreate, so
			// recreating the activity reloads the data.
			reportList.setAdapter(adapter);
			
		} else
			AppUtils.showToast(getApplicationContext(), "No Record Found.");
	
	}
	
	}
