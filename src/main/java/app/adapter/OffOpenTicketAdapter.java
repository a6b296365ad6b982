/*
 * Binds open-ticket rows to a list, showing ticket number, customer name, complaint description
 * and enquiry date for each entry. Tapping a ticket number opens the update screen for that ticket
 * and closes the owning activity. Row views are recycled through convertView, and the shared
 * regular typeface is set on all four fields.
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
import com.gardadex.main.OffOpenTicketActivity;
import com.gardadex.main.OffOpenTicketUpdateActivity;
import com.gardadex.model.OpenTicketModel;

import java.util.ArrayList;

public class OffOpenTicketAdapter extends BaseAdapter{
	
	private  	LayoutInflater inflater = null;
	private 	ArrayList<OpenTicketModel> tickets = null;
	private		Context context;
	/**
	 * Owning screen, used to start the update screen and then finish itself.
	 */
	private final OffOpenTicketActivity activity;
	

	public OffOpenTicketAdapter(Context context,OffOpenTicketActivity activity, ArrayList<OpenTicketModel> tickets) {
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
		// Rows are not exposed as items, so callers must keep their own list to reach a ticket
		// from a position.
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
	
		// Concatenating with "" turns a null field into the text "null" rather than throwing.
		TicketNo.setText(""+tickets.get(position).getTicketNo());
		TicketNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {	
            	Intent i = new Intent(context, OffOpenTicketUpdateActivity.class);
				// The number is trimmed and sent under the key "TICKETNO"; a null ticket number
				// throws here when the row is tapped.
				i.putExtra("TICKETNO",tickets.get(position).getTicketNo().trim());
				activity.startActivity(i);
				// Finishing after the start means Back from the update screen does not return to
				// this list.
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
