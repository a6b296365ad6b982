/*
 * On each broadcast, if the network is available, reads the stored closed timesheets, pending
 * complaints and OffRC tickets. It starts STSSyncService when timesheets exist and SyncService
 * when either of the other two lists has rows, so one broadcast may start both. Any exception,
 * including one from the database reads, is printed and swallowed so onReceive returns normally.
 */
package com.gardadex.connecton;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.db.ComplaintDatabase;
import app.db.TicketDatabaseHelper;
import app.util.AppUtils;

import com.gardadex.model.OffRCModel;
import com.gardadex.model.STSAModel;
import com.gardadex.model.SyncModel;

import java.util.ArrayList;

public class ConnectivityReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		try
		{
			if (AppUtils.isNetworkAvailable(context)) 
			{	
				//check if there is complaint to sync
				TicketDatabaseHelper syncDatabase = new TicketDatabaseHelper(context);
				ComplaintDatabase complaintDatabase = new ComplaintDatabase(context);
				ArrayList<SyncModel> complaints = syncDatabase.getComplaintDetailsForSync();
				ArrayList<OffRCModel> offRcTickets = complaintDatabase.getOffRcTickets();
				// Only rows with status CLOSE count, the same query STSSyncService uploads from.
				ArrayList<STSAModel> closedTimesheets = syncDatabase.getTimesheetDetailsByStatus("CLOSE");
				if(closedTimesheets.size()!=0)
				{
					context.startService(new Intent(context, STSSyncService.class));
				}
				if(complaints.size()!=0 || offRcTickets.size()!=0){ //sync pending complaints and off rc tickets
					context.startService(new Intent(context, SyncService.class));
				}
			}
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
