package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardadex.R;
import com.gardadex.main.MyHollandApplication;
import com.gardadex.model.ToolsValueModel;

import java.util.ArrayList;

/**
 * Lists tools by description, in list order.
 */
public class ToolsValueAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private ArrayList<ToolsValueModel> items;

	public ToolsValueAdapter(Context context, ArrayList<ToolsValueModel> items) {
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
			myView = inflater.inflate(R.layout.tools_value_row, parent, false);
		ToolsValueModel item = items.get(position);
		TextView tools_description = (TextView) myView.findViewById(R.id.tools_description);
		tools_description.setText(item.getDESCRIPTION());
		tools_description.setTypeface(MyHollandApplication.regularTypeface);
		return myView;
	}

}
