package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardadex.R;
import com.gardadex.main.MyHollandApplication;
import com.gardadex.model.GetDetailsModel;

import java.util.ArrayList;

/**
 * Rows of commissioning parts: description, part number, quantity and type.
 */
public class PartsAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private ArrayList<GetDetailsModel> items;

	public PartsAdapter(Context context, ArrayList<GetDetailsModel> items) {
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
			myView = inflater.inflate(R.layout.parts_row, parent, false);
		GetDetailsModel item = items.get(position);
		TextView part_desc = (TextView) myView.findViewById(R.id.part_desc);
		part_desc.setText(item.getPARTDESC());
		part_desc.setTypeface(MyHollandApplication.regularTypeface);
		TextView part_no = (TextView) myView.findViewById(R.id.part_no);
		part_no.setText(item.getPARTNO());
		part_no.setTypeface(MyHollandApplication.regularTypeface);
		TextView part_qty = (TextView) myView.findViewById(R.id.part_qty);
		part_qty.setText(item.getPARTQTY());
		part_qty.setTypeface(MyHollandApplication.regularTypeface);
		TextView part_com_type = (TextView) myView.findViewById(R.id.part_com_type);
		part_com_type.setText(item.getCOMTYPE());
		part_com_type.setTypeface(MyHollandApplication.regularTypeface);
		return myView;
	}

}
