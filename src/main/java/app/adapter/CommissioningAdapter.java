package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardadex.R;
import com.gardadex.main.MyHollandApplication;
import com.gardadex.model.CommissioningModel;

import java.util.ArrayList;

/**
 * Lists machine details by machine number.
 */
public class CommissioningAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private ArrayList<CommissioningModel> items;

	public CommissioningAdapter(Context context, ArrayList<CommissioningModel> items) {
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
			myView = inflater.inflate(R.layout.commissioning_row, parent, false);
		CommissioningModel item = items.get(position);
		TextView machine_no = (TextView) myView.findViewById(R.id.machine_no);
		machine_no.setText(item.getMACHINENO());
		machine_no.setTypeface(MyHollandApplication.regularTypeface);
		return myView;
	}

}
