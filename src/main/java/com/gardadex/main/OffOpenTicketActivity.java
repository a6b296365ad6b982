/*
 * Shows a list of open tickets read from the local complaint database. onCreate reveals the sort
 * spinners and the header, styles the list, then reads the customer type and id from stored
 * preferences. Based on the type, it either loads every active ticket or only the tickets assigned
 * to the current customer. Both loaders fill the list through the same adapter, or show a toast
 * when the query returns nothing.
 */
package com.gardadex.main;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import app.adapter.OffOpenTicketAdapter;
import app.db.ComplaintDatabase;
import app.util.AppUtils;

import com.gardadex.R;
import com.gardadex.model.OpenTicketModel;

import java.util.ArrayList;

public class OffOpenTicketActivity extends NavigationDrawerActivity {
	ComplaintDatabase ticketDao;
	private Spinner ddtSpinner;
	private LinearLayout headerLayout;
	private Spinner calltypeSpinner;
	private ListView ticketList;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_off_open_ticket);
		ddtSpinner = (Spinner) findViewById(R.id.sort_spinner_ddt);
		ddtSpinner.setVisibility(View.VISIBLE);
		calltypeSpinner = (Spinner) findViewById(R.id.sort_spinner_calltype);
		calltypeSpinner.setVisibility(View.VISIBLE);
		
		ticketDao = new ComplaintDatabase(this);
		headerLayout = (LinearLayout) findViewById(R.id.include_open_ticket_header);
		
		headerLayout.setVisibility(View.VISIBLE);
		
		getSupportActionBar().setTitle("Open Ticket");
		ticketList = (ListView) findViewById(R.id.my_list);
		ticketList.setBackgroundColor(getResources().getColor(
				R.color.bg_color));
		ticketList.setDivider(null);

		// The stored customer type code defaults to 0 when absent. AppUtils maps it to a type
		// string before the branch below picks a loader.
		int user = MyHollandApplication.prefs.getInt("CType", 0);
		String ctype = AppUtils.getCustomerType(user);
		if (ctype == "HO") {
			loadAllTickets();
		} else {
			// When no id is stored, the lookup falls back to the literal text "CustomerId", and
			// the assignee query then runs with that text.
			String customer = MyHollandApplication.prefs.getString(
					"CustomerId", "CustomerId");
			loadTicketsForCustomer(customer);

		}
	}

	private void loadTicketsForCustomer(String customer) {
		// Queries open tickets by assignee id. An empty result leaves the list without an adapter
		// and only shows a toast, so the header stays above an empty list.
		ArrayList<OpenTicketModel> openTicketList = ticketDao.getOpenTicketsByAssignee(customer);
		if (openTicketList.size() > 0) {
			OffOpenTicketAdapter adapter = new OffOpenTicketAdapter(
					getApplicationContext(), this, openTicketList);
			ticketList.setAdapter(adapter);
			
		} else
			AppUtils.showToast(getApplicationContext(), "No Record Found.");
	}

	// Used for the "HO" customer type
	private void loadAllTickets() {
		// Unlike the customer path, this query takes no id, so the result is not narrowed to the
		// current customer here.
		ArrayList<OpenTicketModel> openTicketList = ticketDao.getActiveTickets();
		if (openTicketList.size() > 0) {
			OffOpenTicketAdapter adapter = new OffOpenTicketAdapter(
					getApplicationContext(), this, openTicketList);
			ticketList.setAdapter(adapter);
					
		} else
			AppUtils.showToast(getApplicationContext(), "No Record Found.");
	}


}
