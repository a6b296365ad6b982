package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardadex.R;
import com.gardadex.main.MyHollandApplication;
import com.gardadex.model.Category;

import java.util.ArrayList;

/**
 * Lists notification categories. A row carries its Category as tag and hands taps to the click
 * listener, which may be null. Category has no fields, so the row has no text.
 */
public class CategoryAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private ArrayList<Category> items;
	private View.OnClickListener listener;

	public CategoryAdapter(Context context, ArrayList<Category> items, View.OnClickListener listener) {
		super();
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
			myView = inflater.inflate(R.layout.category_row, parent, false);
		TextView category_title = (TextView) myView.findViewById(R.id.category_title);
		category_title.setTypeface(MyHollandApplication.regularTypeface);
		myView.setTag(items.get(position));
		if (listener != null)
			myView.setOnClickListener(listener);
		return myView;
	}

}
