package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardadex.R;
import com.gardadex.main.MyHollandApplication;
import com.gardadex.model.PromotionItem;

import java.util.ArrayList;

/**
 * Lists promotion events: type, summary, date and location. A null list shows as empty.
 */
public class PromotionItemAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private ArrayList<PromotionItem> items;

	public PromotionItemAdapter(Context context, ArrayList<PromotionItem> items) {
		super();
		this.items = items != null ? items : new ArrayList<PromotionItem>();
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
			myView = inflater.inflate(R.layout.promotion_item_row, parent, false);
		PromotionItem item = items.get(position);
		TextView event_type = (TextView) myView.findViewById(R.id.event_type);
		event_type.setText(item.getEventType());
		event_type.setTypeface(MyHollandApplication.regularTypeface);
		TextView event_summary = (TextView) myView.findViewById(R.id.event_summary);
		event_summary.setText(item.getEventSummary());
		event_summary.setTypeface(MyHollandApplication.regularTypeface);
		TextView event_date = (TextView) myView.findViewById(R.id.event_date);
		event_date.setText(item.getEventDate());
		event_date.setTypeface(MyHollandApplication.regularTypeface);
		TextView event_location = (TextView) myView.findViewById(R.id.event_location);
		event_location.setText(item.getEventLocation());
		event_location.setTypeface(MyHollandApplication.regularTypeface);
		return myView;
	}

}
