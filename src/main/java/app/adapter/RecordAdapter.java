package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardadex.R;
import com.gardadex.main.MyHollandApplication;
import com.gardadex.model.RecModel;

import java.util.ArrayList;

/**
 * Lists records by their Column1 text.
 */
public class RecordAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private ArrayList<RecModel> items;

	public RecordAdapter(Context context, ArrayList<RecModel> items) {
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
			myView = inflater.inflate(R.layout.record_row, parent, false);
		RecModel item = items.get(position);
		TextView record_column1 = (TextView) myView.findViewById(R.id.record_column1);
		record_column1.setText(item.getColumn1());
		record_column1.setTypeface(MyHollandApplication.regularTypeface);
		return myView;
	}

}
