/*
 * Shows BrandItem rows through RowAdapter and filters them in place. allItems keeps the full list
 * while the inherited items field holds what is shown; the filter always searches allItems and
 * publishes its result into items. A row tap passes the item bound to that row to the listener.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;

import app.callback.BrandSelectListener;

import com.gardadex.R;
import com.gardadex.model.BrandItem;

import java.util.ArrayList;

/**
 * Lists brand items (description, type, date). The text filter keeps the items whose description,
 * type or tags contain the typed text, ignoring case; empty text keeps all. Tapping a row hands
 * its item to the listener.
 */
public class NewsAdapter extends RowAdapter<BrandItem> implements Filterable{

	/**
	 * Full list the filter searches; it is set once in the constructor and never changed by
	 * filtering.
	 */
	private ArrayList<BrandItem> allItems;
	private BrandSelectListener listener;

	public NewsAdapter(ArrayList<BrandItem> items, Context context, BrandSelectListener listener) {
		super(context, items, R.layout.news_row);
		this.allItems = items;
		this.listener = listener;
	}

	@Override
	protected void showRow(View row, final BrandItem item) {
		setText(row, R.id.news_short_desc, item.getShortDesc());
		setText(row, R.id.news_type, item.getType());
		setText(row, R.id.news_date, item.getCreateDate());
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onBrandSelected(item);
			}
		});
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// Lowercasing both the query and each field gives a case-blind match, e.g. typing
				// "Trac" finds an item whose type is "tractor".
				String text = constraint.toString().toLowerCase();
				ArrayList<BrandItem> found = new ArrayList<BrandItem>();
				for (BrandItem item : allItems) {
					// Empty text short-circuits to keep every item; a null field never matches,
					// because contains checks it before lowercasing.
					if (text.length() == 0 || contains(item.getShortDesc(), text) || contains(item.getType(), text) || contains(item.getTags(), text))
						found.add(item);
				}
				FilterResults results = new FilterResults();
				results.values = found;
				results.count = found.size();
				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Swaps the shown list for the result and redraws; allItems stays untouched, so a
				// later query starts from the full list again.
				items = (ArrayList<BrandItem>) results.values;
				notifyDataSetChanged();
			}
		};
	}

	private static boolean contains(String value, String text) {
		return value != null && value.toLowerCase().contains(text);
	}

}
