/*
 * Template for the list adapters: getView inflates the row layout when no recycled view is given,
 * then calls the subclass's showRow with the element at that position. items is protected so
 * subclasses such as NewsAdapter can swap it, and replaceItems does the same for callers before
 * redrawing.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardadex.main.MyHollandApplication;

import java.util.ArrayList;

/**
 * Shared base of the list adapters: one row layout per element, getItem returns the element
 * itself, and a null list shows as empty. Each adapter fills a row in showRow.
 */
public abstract class RowAdapter<T> extends BaseAdapter{

	protected ArrayList<T> 		items;
	private LayoutInflater 		inflater;
	private int 				rowLayout;

	public RowAdapter(Context context, ArrayList<T> items, int rowLayout) {
		super();
		this.items = items;
		this.rowLayout = rowLayout;
		inflater = LayoutInflater.from(context);
	}

	/** Fills a row's views for this element. */
	protected abstract void showRow(View row, T item);

	/**
	 * Shows another list in place of the current one.
	 */
	public void replaceItems(ArrayList<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	/** Sets the text of a row's TextView, in the app's regular typeface. */
	protected static void setText(View row, int id, CharSequence text) {
		TextView view = (TextView) row.findViewById(id);
		view.setText(text);
		view.setTypeface(MyHollandApplication.regularTypeface);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list never asks getView or getItem for a
		// position.
		return items == null ? 0 : items.size();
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
		// Inflating against the parent without attaching keeps the layout's own size parameters;
		// the list attaches the row itself.
		if (myView == null) {
			myView = inflater.inflate(rowLayout, parent, false);
		}
		showRow(myView, items.get(position));
		return myView;
	}

}
