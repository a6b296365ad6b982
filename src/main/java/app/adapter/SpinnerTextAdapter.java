/*
 * Reduces each spinner adapter to one method: subclasses supply getText, and showRow writes that
 * text into spinner_cell_view's spinner_txt_title through RowAdapter.setText.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import com.gardadex.R;

import java.util.ArrayList;

/**
 * Shared base of the one-text spinner adapters: getItem returns the list element itself (callers
 * cast getSelectedItem() to the model), and each row is spinner_cell_view showing getText(item).
 * The closed spinner and its drop-down list are drawn the same way.
 */
public abstract class SpinnerTextAdapter<T> extends RowAdapter<T>{

	public SpinnerTextAdapter(Context context, ArrayList<T> items) {
		super(context, items, R.layout.spinner_cell_view);
	}

	/** The text a row shows for this element. */
	protected abstract String getText(T item);

	/**
	 * Every subclass shares this row, so changing it changes every spinner built on this class.
	 */
	@Override
	protected void showRow(View row, T item) {
		setText(row, R.id.spinner_txt_title, getText(item));
	}

}
