/*
 * Shows one month's collection or payment records, fetched from the server for a chosen month and
 * year. onCreate preselects the current month and year in two spinners, sets up the list with its
 * footer and empty view, and starts a CollectionLoadTask; each later spinner selection starts
 * another one. The task builds a query from the stored customer type, the selected year and the
 * month number from monthNumber, and fetches it off the UI thread. On the UI thread it then parses
 * the response into the collections field, which showCollections pushes into one adapter created
 * on first use. The progress dialog is shown in onPreExecute and hidden when the task ends or is
 * cancelled.
 */
package com.gardadex.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.adapter.MtdCollectionAdapter;
import app.core.parser.JsonParser;
import app.util.AppUtils;

import com.gardadex.R;
import com.gardadex.connecton.SoapAuthClient;
import com.gardadex.model.MTDCollection;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * MTD collection screen, lists the collections of the selected month and year.
 */
public class MTDCollectionActivity  extends NavigationDrawerActivity{

	private ListView listView;
	private LinearLayout headerLayout,footerLayout;
	/**
	 * Replaced whole by each finished load, and never null once a load has finished, so the
	 * adapter always gets a list.
	 */
	private ArrayList<MTDCollection> collections;

	/**
	 * Intent extra "Type". It only picks the action bar title, 1 for collection status and 2 for
	 * payment status, and has no effect on the request.
	 */
	private int type;
	private Spinner monthSpinner,yearSpinner;
	private ProgressDialog progressDialog = null;
	/**
	 * Holds only the most recently started task, and is cleared when a task finishes or is
	 * cancelled.
	 */
	private CollectionLoadTask loadTask = null;
	private MtdCollectionAdapter adapter=null;
	/**
	 * Spinner texts of the current selection. The task reads them when it builds the request, so
	 * they must be set before any task runs.
	 */
	private String month, year;
	
	/**
	 * Show/Hide loader
	 * @param isShow
	 */
	private void showProgress(final boolean isShow) {
		// Any exception from show or dismiss is printed and dropped, so a dialog failure never
		// interrupts the load flow.
		try {
			if (isShow) {
				progressDialog.show();
			} else {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Display collection list
	 */
	private void showCollections() {
		// The first load creates the adapter and attaches it to the list. Later loads keep that
		// adapter and swap its items, so the list view is bound only once.
		if (adapter==null) {
			adapter = new MtdCollectionAdapter(getApplicationContext(), collections);
			listView.setAdapter(adapter);
		} else {
			adapter.replaceItems(collections);
		}
	}
	/**
	 * Maps a month abbreviation, compared ignoring case, to 1 to 12, with "june" and "july"
	 * matched in full. For example "Sep" gives 9, and any text with no branch gives 0, which
	 * matches no Calendar month.
	 */
	public int monthNumber(String month) {
		int m = 0;
	    if (month.equalsIgnoreCase("jan")){
	    	m=1;
	    }
	    else if (month.equalsIgnoreCase("feb")){
	    	m=2;
	    }
	    else if (month.equalsIgnoreCase("mar")){
	    	m=3;
	    }
	    else if (month.equalsIgnoreCase("apr")){
	    	m=4;
	    }
	    else if (month.equalsIgnoreCase("may")){
	    	m=5;
	    }
	    else if (month.equalsIgnoreCase("june")){
	    	m=6;
	    }
	    else if (month.equalsIgnoreCase("july")){
	    	m=7;
	    }
	    else if (month.equalsIgnoreCase("aug")){
	    	m=8;
	    }
	    else if (month.equalsIgnoreCase("sep")){
	    	m=9;
	    }
	    else if (month.equalsIgnoreCase("oct")){
	    	m=10;
	    }
	    else if (month.equalsIgnoreCase("nov")){
	    	m=11;
	    }
	    else if (month.equalsIgnoreCase("dec")){
	    	m=12;
	    }
		 return m;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mtddispatch);
		monthSpinner=(Spinner)findViewById(R.id.sort_spinner_month);
		yearSpinner=(Spinner)findViewById(R.id.sort_spinner_year);
		headerLayout=(LinearLayout)findViewById(R.id.include_header);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerLayout = (LinearLayout)inflater.inflate(R.layout.mtd_collection_footer, null, false);
        monthSpinner.setVisibility(View.VISIBLE);
		yearSpinner.setVisibility(View.VISIBLE);
		Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to match monthNumber; in March the field is
        // 2 and currentMonth becomes 3.
        int currentMonth = now.get(Calendar.MONTH)+1;
        int i=0;
        String[] years= getResources().getStringArray(R.array.year_array);
        // Selects the year entry equal to the current year as text. With no match the spinner
        // keeps its initial selection, and because the loop does not stop early, a repeated entry
        // ends on the last match.
        for (i = 0; i < years.length; i++) {
        	   if (String.valueOf(currentYear).equalsIgnoreCase(years[i])) {
        		   yearSpinner.setSelection(i);
        	   }
        }
        String[] months= getResources().getStringArray(R.array.month_array);
        // Each month entry is converted with monthNumber and compared with currentMonth, so the
        // spinner texts must use the spellings monthNumber knows, or no entry is selected.
        for (i = 0; i < months.length; i++) {
        	   if (currentMonth==monthNumber(months[i])) {
        		   monthSpinner.setSelection(i);
        	   }
        }	   
        headerLayout.setVisibility(View.VISIBLE);
		type= getIntent().getIntExtra("Type", 0);
		ActionBar actionBar = getSupportActionBar();
		
		// Read after the preselection above, so the first load, started at the end of onCreate,
		// requests the current month and year.
		year=(String) yearSpinner.getSelectedItem();
		month=(String) monthSpinner.getSelectedItem();
		
		if (type==1) {
			actionBar.setTitle("Collection Status");
		} else if (type==2) {
			actionBar.setTitle("Payment Status");
		} 
		monthSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
	        @Override
	        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
	           // Stores the new month before the task starts, since fetchData reads the field on
	           // the background thread.
	           month=(String) parent.getItemAtPosition(pos);
	           if (AppUtils.isNetworkConnected(getApplicationContext())) {
	        	   loadTask = new CollectionLoadTask();
				   loadTask.execute();
			   } else {
				   AppUtils.showToast(getApplicationContext(),"Network failed. Please try later.");
			   }
	        }
	        @Override
	        public void onNothingSelected(AdapterView<?> parent) {
	        }
	    });
		
		yearSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
	        @Override
	        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
	           year=(String) parent.getItemAtPosition(pos);
	           if (AppUtils.isNetworkConnected(getApplicationContext())) {
	        	   loadTask = new CollectionLoadTask();
				   loadTask.execute();
			   } else {
				   AppUtils.showToast(getApplicationContext(),"Network failed. Please try later.");
			   }
	        }
	        @Override
	        public void onNothingSelected(AdapterView<?> parent) {
	        }
	    });
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Please wait...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(true);
		// List setup
		listView = (ListView)findViewById(R.id.my_list);
		// The footer is added before showCollections sets the adapter. Older ListView versions reject
		// addFooterView after setAdapter.
		listView.addFooterView(footerLayout);
		TextView emptyText = (TextView) findViewById(R.id.tv_data_no_found);
		listView.setEmptyView(emptyText);
		emptyText.setVisibility(View.VISIBLE);
		listView.setBackgroundColor(getResources().getColor(R.color.bg_color));
		listView.setDivider(null);
		// The first load starts only after the dialog, list and empty view exist, since
		// onPreExecute and onPostExecute use them.
		if (AppUtils.isNetworkConnected(getApplicationContext())) {
			loadTask = new CollectionLoadTask();
			loadTask.execute();
		} else {
			AppUtils.showToast(getApplicationContext(),"Network failed. Please try later.");			
		}
   }
	
	/**
	 * MTD Collection Async task
	 * 
	 */
	public class CollectionLoadTask extends AsyncTask<Void, Void, Boolean> {
		private String result;
		@Override
		protected Boolean doInBackground(Void... params) {
			result = fetchData();
			// onPostExecute does not read the returned flag; it judges the outcome from result
			// instead.
			return false;
		}
		
		public String fetchData() {
			SoapAuthClient ac = new SoapAuthClient();
			// The customer type saved under "CType" in the shared preferences (0 when absent) is
			// converted to the LoginType text of the request.
			int cType = MyHollandApplication.prefs.getInt("CType", 0);
			String customerType = AppUtils.getCustomerType(cType) ; 
			String loginId = "";
			// The query uses the month number, not the spinner text; with month "Mar" the request
			// ends in "&mon=3".
			String METHOD_NAME = "Collection?LoginType="+customerType+"&LoginId="+loginId+"&yr="+year+"&mon="+monthNumber(month);
			return ac.fetchData(METHOD_NAME);
	   }

		@Override
		protected void onPostExecute(final Boolean success) {
			
			// Runs on the UI thread, so the list and adapter can be changed here directly.
			loadTask = null;
			// A response of 5 characters or fewer counts as no data, and the list is emptied so
			// that an earlier month's collections are not shown for this one.
			if (result != null && result.length() > 5) {
				JsonParser parser = new JsonParser();
				collections= parser.parseCollections(result);
			} else {
				collections = null;
				AppUtils.showToast(getApplicationContext(),
						"No Record Found.");
			}
			// The adapter never receives null, even when parsing returns null or a load has no
			// data.
			if (collections==null) {
				collections =new ArrayList<MTDCollection>();
			}
			showCollections();
			showProgress(false);
		}

		@Override
		protected void onCancelled() {
			// Hides the dialog even though no list update happens when the task is cancelled.
			loadTask = null;
			
			showProgress(false);
		}
		
		@Override
		protected void onPreExecute() {
			// Shows the dialog on the UI thread before fetchData starts.
			showProgress(true);
			super.onPreExecute();
		}
	}
}
