/*
 * Feeds a spinner with dealer rows, each shown as the dealer code and name joined by "--", or as a
 * bare label for the two placeholder names. getView and getDropDownView both go through
 * createView, so the closed spinner and its drop-down list render each row the same way. The list
 * handed to the constructor is read by position on every call and is not changed here.
 */
package app.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.gardadex.R;
import com.gardadex.main.MyHollandApplication;
import com.gardadex.model.OffEnggNameModel;

import java.util.ArrayList;

public class DealerCodeAdapter implements SpinnerAdapter{


	/**
	 * Backing list indexed directly by getCount, getItem and createView, so any position asked for
	 * must be below its size.
	 */
	private ArrayList<OffEnggNameModel> items;
	private Context 					context;
	private LayoutInflater 				inflater;
	
	
	
	
	public DealerCodeAdapter(Context context, ArrayList<OffEnggNameModel> items) {
		super();
		this.items = items;
		this.context = context;
		// Inflater is resolved once from the context and reused for every row createView builds.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}


	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		 
	}


	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		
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
		// Every row reports id 0, and hasStableIds returns false so the widget does not rely on
		// ids to tell rows apart.
		return 0;
	}


	@Override
	public boolean hasStableIds() {
		return false;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	 
		return createView(position, convertView, parent);
	}


	@Override
	public int getItemViewType(int position) {
		return 0;
	}


	@Override
	public int getViewTypeCount() {
		return 1;
	}


	@Override
	public boolean isEmpty() {
		return false;
	}


	@Override
	public View getDropDownView(int position, View convertView,
			ViewGroup parent) {
		return createView(position, convertView, parent);
	}

	public View createView(int position, View convertView,
			ViewGroup parent) {
		// A fresh row is inflated on each call and convertView is not reused, so the drop-down and
		// closed views never share an instance.
		View 		myView		= inflater.inflate(R.layout.spinner_cell_view, parent, false);
		TextView	spinner_txt_title	= (TextView) myView.findViewById(R.id.spinner_txt_title);
		// Joining the Spanned from Html.fromHtml to a string keeps only its plain text. Code
		// "D&amp;1" with name "North" shows "D&1--North", and a null name shows "D&1--null".
		spinner_txt_title.setText(Html.fromHtml(items.get(position).getDEALERCODE())+"--"+items.get(position).getDEALERNAME());
		// placeholder rows show only their label
		if(items.get(position).getDEALERNAME()!=null && items.get(position).getDEALERNAME().equalsIgnoreCase("Select Dealer Code"))
			spinner_txt_title.setText("Select Dealer Code");
		else if(items.get(position).getDEALERNAME()!=null && items.get(position).getDEALERNAME().equalsIgnoreCase("Not Applicable"))
			spinner_txt_title.setText("Not Applicable");
		
		
		// The typeface comes from a static field on the application class and is applied after the
		// text has been chosen.
		spinner_txt_title.setTypeface(MyHollandApplication.regularTypeface);
		return myView;
	}

}
