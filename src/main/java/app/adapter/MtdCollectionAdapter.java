package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardadex.R;
import com.gardadex.main.MyHollandApplication;
import com.gardadex.model.MTDCollection;

import java.util.ArrayList;

/**
 * Lists month-to-date collections: code and number of dispatches.
 */
public class MtdCollectionAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private ArrayList<MTDCollection> items;

	public MtdCollectionAdapter(Context context, ArrayList<MTDCollection> items) {
		super();
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Shows another list in place of the current one.
	 */
	public void replaceItems(ArrayList<MTDCollection> items) {
		this.items = items;
		notifyDataSetChanged();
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
			myView = inflater.inflate(R.layout.mtd_collection_row, parent, false);
		MTDCollection item = items.get(position);
		TextView collection_code = (TextView) myView.findViewById(R.id.collection_code);
		collection_code.setText(item.getcode());
		collection_code.setTypeface(MyHollandApplication.regularTypeface);
		TextView collection_no_disp = (TextView) myView.findViewById(R.id.collection_no_disp);
		collection_no_disp.setText(item.getNo_Disp());
		collection_no_disp.setTypeface(MyHollandApplication.regularTypeface);
		return myView;
	}

}
