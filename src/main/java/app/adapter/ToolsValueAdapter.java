/*
 * Hands the context, the list and the tools_value_row layout to RowAdapter, and fills a row by
 * writing only the item's description into tools_description, leaving its navigation value
 * unshown.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import com.gardadex.R;
import com.gardadex.model.ToolsValueModel;

import java.util.ArrayList;

/**
 * Lists tools by description, in list order.
 */
public class ToolsValueAdapter extends RowAdapter<ToolsValueModel>{

	public ToolsValueAdapter(Context context, ArrayList<ToolsValueModel> items) {
		super(context, items, R.layout.tools_value_row);
	}

	@Override
	protected void showRow(View row, ToolsValueModel item) {
		setText(row, R.id.tools_description, item.getDESCRIPTION());
	}

}
