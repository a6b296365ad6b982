package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import app.callback.BrandSelectListener;

import com.gardadex.R;
import com.gardadex.main.MyHollandApplication;
import com.gardadex.model.BrandItem;

import java.util.ArrayList;

/**
 * Lists brand items (description, type, date). The text filter keeps the items whose description,
 * type or tags contain the typed text, ignoring case; empty text keeps all. Tapping a row hands
 * its item to the listener.
 */
public class NewsAdapter extends BaseAdapter implements Filterable{

	private LayoutInflater inflater;
	private ArrayList<BrandItem> allItems;
	private ArrayList<BrandItem> items;
	private BrandSelectListener listener;

	public NewsAdapter(ArrayList<BrandItem> items, Context context, BrandSelectListener listener) {
		super();
		this.allItems = items;
		this.items = items;
		this.listener = listener;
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
			myView = inflater.inflate(R.layout.news_row, parent, false);
		final BrandItem item = items.get(position);
		TextView news_short_desc = (TextView) myView.findViewById(R.id.news_short_desc);
		TextView news_type = (TextView) myView.findViewById(R.id.news_type);
		TextView news_date = (TextView) myView.findViewById(R.id.news_date);
		news_short_desc.setText(item.getShortDesc());
		news_type.setText(item.getType());
		news_date.setText(item.getCreateDate());
		news_short_desc.setTypeface(MyHollandApplication.regularTypeface);
		news_type.setTypeface(MyHollandApplication.regularTypeface);
		news_date.setTypeface(MyHollandApplication.regularTypeface);
		myView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onBrandSelected(item);
			}
		});
		return myView;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				String text = constraint.toString().toLowerCase();
				ArrayList<BrandItem> found = new ArrayList<BrandItem>();
				for (BrandItem item : allItems) {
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
				items = (ArrayList<BrandItem>) results.values;
				notifyDataSetChanged();
			}
		};
	}

	private static boolean contains(String value, String text) {
		return value != null && value.toLowerCase().contains(text);
	}

}
