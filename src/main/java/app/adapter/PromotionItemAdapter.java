/*
 * Shows PromotionItem events through RowAdapter, one promotion_item_row each with type, summary,
 * date and location; RowAdapter reports zero rows for a null list, and replaceItems swaps in new
 * data.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import com.gardadex.R;
import com.gardadex.model.PromotionItem;

import java.util.ArrayList;

/**
 * Lists promotion events: type, summary, date and location. A null list shows as empty.
 */
public class PromotionItemAdapter extends RowAdapter<PromotionItem>{

	public PromotionItemAdapter(Context context, ArrayList<PromotionItem> items) {
		super(context, items, R.layout.promotion_item_row);
	}

	@Override
	protected void showRow(View row, PromotionItem item) {
		setText(row, R.id.event_type, item.getEventType());
		setText(row, R.id.event_summary, item.getEventSummary());
		setText(row, R.id.event_date, item.getEventDate());
		setText(row, R.id.event_location, item.getEventLocation());
	}

}
