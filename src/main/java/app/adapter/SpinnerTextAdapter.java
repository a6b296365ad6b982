package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardadex.R;
import com.gardadex.main.MyHollandApplication;

import java.util.ArrayList;

/**
 * Shared base of the one-text spinner adapters: getItem returns the list element itself (callers
 * cast getSelectedItem() to the model), and each row is spinner_cell_view showing getText(item).
 * The closed spinner and its drop-down list are drawn the same way.
 */
public abstract class SpinnerTextAdapter<T> extends BaseAdapter{

	private ArrayList<T> 		items;
	private LayoutInflater 		inflater;

	public SpinnerTextAdapter(Context context, ArrayList<T> items) {
		super();
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	/** The text a row shows for this element. */
	protected abstract String getText(T item);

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
		if (myView == null) {
			myView = inflater.inflate(R.layout.spinner_cell_view, parent, false);
		}
		TextView spinner_txt_title = (TextView) myView.findViewById(R.id.spinner_txt_title);
		spinner_txt_title.setText(getText(items.get(position)));
		spinner_txt_title.setTypeface(MyHollandApplication.regularTypeface);
		return myView;
	}

}
