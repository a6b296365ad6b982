/*
 * Binds ticket report rows, each showing ticket number, customer, complaint, enquiry date, mobile,
 * machine number, assignee code and an Open or Close status. The text colour of all eight fields
 * is picked from the ticket's assign-to level, and tapping the ticket number opens a details
 * screen while this report stays on the back stack. Views are recycled through convertView and
 * every field gets the shared regular typeface.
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
import com.gardadex.main.OffReportActivity;
import com.gardadex.main.OffTicketReportDetailsActivity;
import com.gardadex.model.OpenTicketModel;

import java.util.ArrayList;

public class OffTicketReportAdapter extends BaseAdapter{
	
	private  	LayoutInflater inflater = null;
	private 	ArrayList<OpenTicketModel> tickets = null;
	private		Context context;
	/**
	 * Report screen, used only to start the details activity.
	 */
	private final OffReportActivity activity;
	

	public OffTicketReportAdapter(Context context,OffReportActivity activity, ArrayList<OpenTicketModel> tickets) {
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
		TicketNo.setText(""+tickets.get(position).getTicketNo());
		TicketNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {	
            	Intent i = new Intent(context, OffTicketReportDetailsActivity.class);
				i.putExtra("TICKETNO",tickets.get(position).getTicketNo().trim());
				// Unlike the open-ticket lists, the activity is not finished, so Back returns to
				// this report.
				activity.startActivity(i);
            }
        });
		CustomerName.setText(""+tickets.get(position).getCustomerName());
		COMPDESC.setText(""+tickets.get(position).getCOMPDESC());
		EnquiryDate.setText(""+tickets.get(position).getEnquiryDate());
		Mobile_no.setText(""+tickets.get(position).getMobileNo());
		Machine_no.setText(""+tickets.get(position).getTractorNo());
		AssignToCode.setText(""+tickets.get(position).getAssignToCode());
		Status_tv.setText(toStatusText(tickets.get(position).getStatus()));
		
		// row colour depends on the level the ticket is assigned to
		if("100".contains(tickets.get(position).getAssignToLevel())){
			// The test is a substring match on the level: "1", "10", "0", "100" and an empty level
			// all pick dark green, and a null level throws NullPointerException.
			TicketNo.setTextColor(Color.parseColor("#006400"));
			CustomerName.setTextColor(Color.parseColor("#006400"));
			COMPDESC.setTextColor(Color.parseColor("#006400"));
			EnquiryDate.setTextColor(Color.parseColor("#006400"));
			Mobile_no.setTextColor(Color.parseColor("#006400"));
			Machine_no.setTextColor(Color.parseColor("#006400"));
			AssignToCode.setTextColor(Color.parseColor("#006400"));
			Status_tv.setTextColor(Color.parseColor("#006400"));
		}
		else if("7,4".contains(tickets.get(position).getAssignToLevel())){
			// Reached only when the first test fails; a level of "7" or "4" gives yellow, as does
			// any other substring of "7,4" such as ",".
			TicketNo.setTextColor(Color.parseColor("#ffff00"));
			CustomerName.setTextColor(Color.parseColor("#ffff00"));
			COMPDESC.setTextColor(Color.parseColor("#ffff00"));
			EnquiryDate.setTextColor(Color.parseColor("#ffff00"));
			Mobile_no.setTextColor(Color.parseColor("#ffff00"));
			Machine_no.setTextColor(Color.parseColor("#ffff00"));
			AssignToCode.setTextColor(Color.parseColor("#ffff00"));
			Status_tv.setTextColor(Color.parseColor("#ffff00"));
		}
		else if("2,5".contains(tickets.get(position).getAssignToLevel())){
			// A level of "2" or "5" shows the row in blue.
			TicketNo.setTextColor(Color.BLUE);
			CustomerName.setTextColor(Color.BLUE);
			COMPDESC.setTextColor(Color.BLUE);
			EnquiryDate.setTextColor(Color.BLUE);
			Mobile_no.setTextColor(Color.BLUE);
			Machine_no.setTextColor(Color.BLUE);
			AssignToCode.setTextColor(Color.BLUE);
			 Status_tv.setTextColor(Color.BLUE);
		}
		else if("3,6".contains(tickets.get(position).getAssignToLevel())){
			// A level of "3" or "6" shows red; a level matching no branch, such as "8", leaves the
			// row's text colours as they were.
			TicketNo.setTextColor(Color.RED);
			CustomerName.setTextColor(Color.RED);
			COMPDESC.setTextColor(Color.RED);
			EnquiryDate.setTextColor(Color.RED);
			Mobile_no.setTextColor(Color.RED);
			Machine_no.setTextColor(Color.RED);
			AssignToCode.setTextColor(Color.RED);
			 Status_tv.setTextColor(Color.RED);
		}
		// Typeface is set on all eight fields whichever colour branch ran.
		TicketNo.setTypeface(MyHollandApplication.regularTypeface);
		CustomerName.setTypeface(MyHollandApplication.regularTypeface);
		COMPDESC.setTypeface(MyHollandApplication.regularTypeface);
		EnquiryDate.setTypeface(MyHollandApplication.regularTypeface);
		Mobile_no.setTypeface(MyHollandApplication.regularTypeface);
		Machine_no.setTypeface(MyHollandApplication.regularTypeface);
		AssignToCode.setTypeface(MyHollandApplication.regularTypeface);
		Status_tv.setTypeface(MyHollandApplication.regularTypeface);
		return myView;
	}
	/**
	 * Returns "Open" only for status "1" and "Close" for any other value, including ""; a null
	 * status throws NullPointerException. Being public and static, it can be called without an
	 * adapter instance.
	 */
	public static String toStatusText(String status){
		if(status.equalsIgnoreCase("1"))
			return "Open";
		else
			return "Close";
	}

}
