package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardadex.R;
import com.gardadex.main.MyHollandApplication;
import com.gardadex.model.ReportModel;

import java.util.ArrayList;

/**
 * Lists enquiry reports. getItem returns the ReportModel of the row.
 */
public class ReportAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private ArrayList<ReportModel> items;

	public ReportAdapter(Context context, ArrayList<ReportModel> items) {
		super();
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View myView = convertView;
		if (myView == null)
			myView = inflater.inflate(R.layout.report_row, parent, false);
		ReportModel item = items.get(position);
		TextView report_enquiry_type = (TextView) myView.findViewById(R.id.report_enquiry_type);
		report_enquiry_type.setText(item.getEnquirytype());
		report_enquiry_type.setTypeface(MyHollandApplication.regularTypeface);
		TextView report_name = (TextView) myView.findViewById(R.id.report_name);
		report_name.setText(item.getNAME());
		report_name.setTypeface(MyHollandApplication.regularTypeface);
		TextView report_dealer = (TextView) myView.findViewById(R.id.report_dealer);
		report_dealer.setText(item.getDealer());
		report_dealer.setTypeface(MyHollandApplication.regularTypeface);
		TextView report_mobile = (TextView) myView.findViewById(R.id.report_mobile);
		report_mobile.setText(item.getMOBILENO());
		report_mobile.setTypeface(MyHollandApplication.regularTypeface);
		TextView report_model = (TextView) myView.findViewById(R.id.report_model);
		report_model.setText(item.getModelOfInterest());
		report_model.setTypeface(MyHollandApplication.regularTypeface);
		return myView;
	}

}
