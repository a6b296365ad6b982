/*
 * Districts for a spinner; each row shows getDistrict_Name through SpinnerTextAdapter, and the
 * selected item is the DistrictModel.
 */
package app.adapter;

import android.content.Context;

import com.gardadex.model.DistrictModel;

import java.util.ArrayList;

/**
 * Spinner of districts; shows the district name.
 */
public class DistrictSpinnerAdapter extends SpinnerTextAdapter<DistrictModel>{

	public DistrictSpinnerAdapter(Context context, ArrayList<DistrictModel> items) {
		super(context, items);
	}

	@Override
	protected String getText(DistrictModel item) {
		return item.getDistrict_Name();
	}

}
