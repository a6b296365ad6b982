/*
 * Renders OpenTicketModel tickets as report rows with its own BaseAdapter rather than RowAdapter.
 * getView fills eight TextViews from the ticket at the position, makes only the ticket number
 * clickable, and colours all eight by the assigned level. The list must not be null, since
 * getCount reads its size directly.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardadex.R;
import com.gardadex.main.MyHollandApplication;
import com.gardadex.main.TicketReportActivity;
import com.gardadex.main.TicketReportDetailActivity;
import com.gardadex.model.OpenTicketModel;

import java.util.ArrayList;

/**
 * Report list of tickets fetched online, the twin of OffTicketReportAdapter. Tapping a ticket
 * number opens its details and leaves this screen on the back stack.
 */
public class TicketReportAdapter extends BaseAdapter{
	
	private  	LayoutInflater inflater = null;
	private 	ArrayList<OpenTicketModel> tickets = null;
	/**
	 * Used only to build the detail intent; the activity field starts it.
	 */
	private		Context context;
	private final TicketReportActivity activity;
	

	public TicketReportAdapter(Context context,TicketReportActivity activity, ArrayList<OpenTicketModel> tickets) {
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
		return tickets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View myView = convertView;
		if (myView == null) {
			myView = inflater.inflate(R.layout.ticket_report_cell_view, null);
		}
		
		TextView		TicketNo = (TextView) myView.findViewById(R.id.TicketNo);
		TextView		CustomerName = (TextView) myView.findViewById(R.id.CustomerName);
		TextView		COMPDESC = (TextView) myView.findViewById(R.id.COMPDESC);
		TextView		EnquiryDate = (TextView) myView.findViewById(R.id.EnquiryDate);
		TextView		Mobile_no = (TextView) myView.findViewById(R.id.Mobile_no);
		TextView		Machine_no = (TextView) myView.findViewById(R.id.Machine_no);
		TextView		AssignToCode = (TextView) myView.findViewById(R.id.AssignToCode);
		TextView		Status_tv = (TextView) myView.findViewById(R.id.Status_tv);
		// Gathered so the colour and typeface loop treats every field alike.
		TextView[]		all = {TicketNo, CustomerName, COMPDESC, EnquiryDate, Mobile_no, Machine_no, AssignToCode, Status_tv};
		OpenTicketModel	ticket = tickets.get(position);

		// Concatenating with an empty string turns each value into text whatever its type.
		TicketNo.setText(""+ticket.getTicketNo());
		TicketNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {	
            	Intent i = new Intent(context, TicketReportDetailActivity.class);
				// Reads the ticket again at click time through the captured position and trims the
				// number before passing it as TICKETNO.
				i.putExtra("TICKETNO",tickets.get(position).getTicketNo().trim());
				activity.startActivity(i);
            }
        });
		CustomerName.setText(""+ticket.getCustomerName());
		COMPDESC.setText(""+ticket.getCOMPDESC());
		EnquiryDate.setText(""+ticket.getEnquiryDate());
		Mobile_no.setText(""+ticket.getMobileNo());
		Machine_no.setText(""+ticket.getTractorNo());
		AssignToCode.setText(""+ticket.getAssignToCode());
		Status_tv.setText(OffTicketReportAdapter.toStatusText(ticket.getStatus()));

		// row colour depends on the level the ticket is assigned to, as in OffTicketReportAdapter
		int colour = 0;
		// Each test asks whether the level is a substring of the listed text, so level "4" matches
		// "7,4" and gives yellow, "6" matches "3,6" and gives red, and "100" gives dark green.
		if("100".contains(ticket.getAssignToLevel()))
			colour = Color.parseColor("#006400");
		else if("7,4".contains(ticket.getAssignToLevel()))
			colour = Color.parseColor("#ffff00");
		else if("2,5".contains(ticket.getAssignToLevel()))
			colour = Color.BLUE;
		else if("3,6".contains(ticket.getAssignToLevel()))
			colour = Color.RED;
		for (TextView tv : all) {
			// Zero means no test matched, so the text colour is set only for a recognised level.
			if (colour != 0)
				tv.setTextColor(colour);
			// The typeface is applied to every field whether or not a colour was chosen.
			tv.setTypeface(MyHollandApplication.regularTypeface);
		}
		return myView;
	}

}
