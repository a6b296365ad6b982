package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardadex.R;
import com.gardadex.main.MyHollandApplication;
import com.gardadex.model.MTDDispatch;

import java.util.ArrayList;

/**
 * Lists month-to-date dispatches: code and amount.
 */
public class MtdDispatchAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private ArrayList<MTDDispatch> items;

	public MtdDispatchAdapter(Context context, ArrayList<MTDDispatch> items) {
		super();
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Shows another list in place of the current one.
	 */
	public void replaceItems(ArrayList<MTDDispatch> items) {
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
			myView = inflater.inflate(R.layout.mtd_dispatch_row, parent, false);
		MTDDispatch item = items.get(position);
		TextView dispatch_code = (TextView) myView.findViewById(R.id.dispatch_code);
		dispatch_code.setText(item.getCode());
		dispatch_code.setTypeface(MyHollandApplication.regularTypeface);
		TextView dispatch_amt = (TextView) myView.findViewById(R.id.dispatch_amt);
		dispatch_amt.setText(item.getAmt());
		dispatch_amt.setTypeface(MyHollandApplication.regularTypeface);
		return myView;
	}

}
