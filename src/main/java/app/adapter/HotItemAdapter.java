package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardadex.R;
import com.gardadex.main.MyHollandApplication;
import com.gardadex.model.HotModel;

import java.util.ArrayList;

/**
 * Lists hot enquiries: name, phone and follow-up, one row each.
 */
public class HotItemAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private ArrayList<HotModel> items;

	public HotItemAdapter(Context context, ArrayList<HotModel> items) {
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
			myView = inflater.inflate(R.layout.hot_item_row, parent, false);
		HotModel item = items.get(position);
		TextView hot_name = (TextView) myView.findViewById(R.id.hot_name);
		hot_name.setText(item.getName());
		hot_name.setTypeface(MyHollandApplication.regularTypeface);
		TextView hot_phone = (TextView) myView.findViewById(R.id.hot_phone);
		hot_phone.setText(item.getPhone());
		hot_phone.setTypeface(MyHollandApplication.regularTypeface);
		TextView hot_follow = (TextView) myView.findViewById(R.id.hot_follow);
		hot_follow.setText(item.getFollow());
		hot_follow.setTypeface(MyHollandApplication.regularTypeface);
		return myView;
	}

}
