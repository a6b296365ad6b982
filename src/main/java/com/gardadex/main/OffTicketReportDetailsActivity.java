/*
 * Shows the stored updates for one ticket. onCreate builds the screen and reads the ticket number
 * from the starting intent, then hands it to loadTickets. loadTickets asks the local complaint
 * database for that ticket's updates and either binds them to the list or shows a toast.
 */
package com.gardadex.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.adapter.OpenTicketUpdateAdapter;
import app.db.ComplaintDatabase;
import app.util.AppUtils;

import com.gardadex.R;
import com.gardadex.model.OpenTicketUpdateModel;

import java.util.ArrayList;

public class OffTicketReportDetailsActivity extends NavigationDrawerActivity{

    private ListView ticketList;
    private String ticketNo;
    ComplaintDatabase ticketService;
    private Button cancelButton;



    /**
     * With zero updates no adapter is set, so the list stays empty and only the toast tells the
     * user. onCreate is the only caller, so this runs once per screen.
     */
    private void loadTickets(String ticketNo){
        ArrayList<OpenTicketUpdateModel> ticketUpdates = ticketService.getTicketUpdateDetails(ticketNo);
        if(ticketUpdates.size()>0) {
            OpenTicketUpdateAdapter adapter = new OpenTicketUpdateAdapter(getApplicationContext(), ticketUpdates);
            ticketList.setAdapter(adapter);
        }
        else{
            AppUtils.showToast(getApplicationContext(), "No Record Found.");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_off_ticket_report_details);
        getSupportActionBar().setTitle("Ticket Detail");
        // The database helper must exist before loadTickets runs at the end of onCreate.
        ticketService = new ComplaintDatabase(this);
        LinearLayout open = (LinearLayout) findViewById(R.id.ll_openticket);
        open.setVisibility(View.VISIBLE);
        ticketList = (ListView) findViewById(R.id.my_list_open);
        ticketList.setBackgroundColor(getResources().getColor(R.color.bg_color));
        ticketList.setDivider(null);
        cancelButton=(Button) findViewById(R.id.cancel_update_bt);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();

            }
        });
        // Without a TICKETNO extra, ticketNo is null and goes to the database query as is.
        Intent intent= getIntent();
        ticketNo=intent.getStringExtra("TICKETNO");
        loadTickets(ticketNo);
        
    }
}
