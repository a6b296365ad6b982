/*
 * Dealer codes for the promotion spinner; SpinnerTextAdapter shows DEALERCODE for each, and
 * getSelectedItem returns the PromotionSpinnerModel.
 */
package app.adapter;

import android.content.Context;

import com.gardadex.model.PromotionSpinnerModel;

import java.util.ArrayList;

/**
 * Spinner of dealer codes for promotions; shows DEALERCODE.
 */
public class PromotionSpinnerAdapter extends SpinnerTextAdapter<PromotionSpinnerModel>{

	public PromotionSpinnerAdapter(Context context, ArrayList<PromotionSpinnerModel> items) {
		super(context, items);
	}

	@Override
	protected String getText(PromotionSpinnerModel item) {
		return item.getDEALERCODE();
	}

}
