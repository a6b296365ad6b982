/*
 * Shows ReportModel enquiries through RowAdapter, one report_row each with enquiry type, name,
 * dealer, mobile number and model of interest, all written on every bind so recycled rows show
 * only current values.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import com.gardadex.R;
import com.gardadex.model.ReportModel;

import java.util.ArrayList;

/**
 * Lists enquiry reports. getItem returns the ReportModel of the row.
 */
public class ReportAdapter extends RowAdapter<ReportModel>{

	public ReportAdapter(Context context, ArrayList<ReportModel> items) {
		super(context, items, R.layout.report_row);
	}

	@Override
	protected void showRow(View row, ReportModel item) {
		setText(row, R.id.report_enquiry_type, item.getEnquirytype());
		setText(row, R.id.report_name, item.getNAME());
		setText(row, R.id.report_dealer, item.getDealer());
		setText(row, R.id.report_mobile, item.getMOBILENO());
		setText(row, R.id.report_model, item.getModelOfInterest());
	}

}
