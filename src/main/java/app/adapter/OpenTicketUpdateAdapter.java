/*
 * Shows each ticket update as one block of text listing the record's fields as label and value
 * pairs, with a dashed rule between them. There are no per-field views: the whole record is built
 * into a single string and set on one TextView per row. Row views are recycled through
 * convertView.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardadex.R;
import com.gardadex.main.MyHollandApplication;
import com.gardadex.model.OpenTicketUpdateModel;

import java.util.ArrayList;

public class OpenTicketUpdateAdapter extends BaseAdapter{
	
	private  	LayoutInflater inflater = null;
	/**
	 * Update records read by position; getCount returns their number, while getItem returns null.
	 */
	private 	ArrayList<OpenTicketUpdateModel> updates = null;
	private		Context context;
	

	public OpenTicketUpdateAdapter(Context context, ArrayList<OpenTicketUpdateModel> updates) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.updates = updates;
	}

	
	@Override
	public int getCount() {
		return updates.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so no stable ids are offered.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View myView = convertView;
		if (myView == null) {
			// Inflated without a parent, and only when no recycled view is offered.
			myView = inflater.inflate(R.layout.open_ticket_update_cell_view, null);
		}
		
		// This single TextView is the only view of the row layout that is filled in.
		TextView		option_title = (TextView) myView.findViewById(R.id.option_title);
		// Some labels differ from their getters: "Machine No" shows getTractorNo, "Customer No"
		// shows getMobileNo, "Tehsil" shows getVillage, "Assign Person" shows getAssignToCode and
		// "Activity Type" shows getComplaintType. Values are joined by string concatenation, so a
		// null field prints as "null", and the block ends with a closing dashed line.
		option_title.setText(" Ticket No : "+updates.get(position).getTicketNo()+
							 "\n --------------------------------------------------------\n Machine No : "+updates.get(position).getTractorNo()+
							 "\n --------------------------------------------------------\n Customer No : "+updates.get(position).getMobileNo()+
							 "\n --------------------------------------------------------\n Customer Name : "+updates.get(position).getCustomerName()+
							 "\n --------------------------------------------------------\n Caller Name : "+updates.get(position).getCallername()+
							 "\n --------------------------------------------------------\n Product : "+updates.get(position).getProdname()+
							 "\n --------------------------------------------------------\n Model  : "+updates.get(position).getModelcode()+
							 "\n --------------------------------------------------------\n State : "+updates.get(position).getStateName()+
							 "\n --------------------------------------------------------\n District :    "+updates.get(position).getDistrict()+
							 "\n --------------------------------------------------------\n Tehsil : "+updates.get(position).getVillage()+
							 "\n --------------------------------------------------------\n Hour : "+updates.get(position).getHour()+
							 "\n --------------------------------------------------------\n Call Type : "+updates.get(position).getType()+
							 "\n --------------------------------------------------------\n Activity Type :  "+updates.get(position).getComplaintType()+
							 "\n --------------------------------------------------------\n Lead Source  :  "+updates.get(position).getSourceLead()+
							 "\n --------------------------------------------------------\n Query/Complaint : "+updates.get(position).getQuery()+
							 "\n --------------------------------------------------------\n Assign Person : "+updates.get(position).getAssignToCode()+
							 "\n --------------------------------------------------------\n Complaint Date : "+updates.get(position).getStartDate()+
							 "\n --------------------------------------------------------\n Complaint Time : "+updates.get(position).getStartTime()+
							 "\n --------------------------------------------------------\n Reach Time : "+updates.get(position).getREACHTIME()+
							 "\n --------------------------------------------------------\n Resolve Time  : "+updates.get(position).getRESOLVERTIME()+
							 "\n --------------------------------------------------------\n Action Taken  : "+updates.get(position).getActionTaken()+
							 "\n --------------------------------------------------------");
		// Typeface is applied after the text, using the shared instance from the application
		// class.
		option_title.setTypeface(MyHollandApplication.regularTypeface);
		return myView;
	}

}
