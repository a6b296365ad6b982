/*
 * Binds open-ticket rows for OpenTicketActivity, showing ticket number, customer name, complaint
 * description and enquiry date. A tap on the ticket number starts the update screen for that
 * ticket and then closes the list screen. Rows are recycled via convertView, and all four fields
 * get the shared regular typeface.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardadex.R;
import com.gardadex.main.MyHollandApplication;
import com.gardadex.main.OpenTicketActivity;
import com.gardadex.main.OpenTicketUpdateActivity;
import com.gardadex.model.OpenTicketModel;

import java.util.ArrayList;

public class OpenTicketAdapter extends BaseAdapter{
	
	private  	LayoutInflater inflater = null;
	private 	ArrayList<OpenTicketModel> tickets = null;
	private		Context context;
	/**
	 * Activity that starts the update screen and is finished right after.
	 */
	private final OpenTicketActivity activity;
	

	public OpenTicketAdapter(Context context,OpenTicketActivity activity, ArrayList<OpenTicketModel> tickets) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.tickets = tickets;
		this.activity=activity;
		
	}

	
	@Override
	public int getCount() {
		return tickets.size();
	}

	@Override
	public Object getItem(int position) {
		// No item objects are exposed; the caller's own list is the way to reach a ticket by
		// position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View myView = convertView;
		if (myView == null) {
			myView = inflater.inflate(R.layout.open_ticket_cell_view, null);
		}
		
		TextView		TicketNo = (TextView) myView.findViewById(R.id.TicketNo);
		TextView		CustomerName = (TextView) myView.findViewById(R.id.CustomerName);
		TextView		COMPDESC = (TextView) myView.findViewById(R.id.COMPDESC);
		TextView		EnquiryDate = (TextView) myView.findViewById(R.id.EnquiryDate);
	
		// Prefixing with "" prints a null field as "null" instead of failing.
		TicketNo.setText(""+tickets.get(position).getTicketNo());
		TicketNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {	
            	Intent i = new Intent(context, OpenTicketUpdateActivity.class);
				// The trimmed ticket number travels under "TICKETNO"; a null number throws at tap
				// time.
				i.putExtra("TICKETNO",tickets.get(position).getTicketNo().trim());
				activity.startActivity(i);
				// Finishing the list means Back from the update screen skips past it.
				activity.finish();
            }
        });
		CustomerName.setText(""+tickets.get(position).getCustomerName());
		COMPDESC.setText(""+tickets.get(position).getCOMPDESC());
		EnquiryDate.setText(""+tickets.get(position).getEnquiryDate());
		TicketNo.setTypeface(MyHollandApplication.regularTypeface);
		CustomerName.setTypeface(MyHollandApplication.regularTypeface);
		COMPDESC.setTypeface(MyHollandApplication.regularTypeface);
		EnquiryDate.setTypeface(MyHollandApplication.regularTypeface);
		return myView;
	}

}
