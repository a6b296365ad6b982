/*
 * Shows a list of tool entries fetched from a remote service and opens each entry's NAVIGATION
 * address in whatever app can view it. onCreate builds the spinner dialog and the list, then
 * starts LoadToolsValueTask only when the network is connected. The task fetches the raw response
 * off the main thread, parses it in onPostExecute, and builds a new adapter from the result. With
 * no network, only a toast appears and no adapter is set.
 */
package com.gardadex.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.adapter.ToolsValueAdapter;
import app.common.parser.JsonParser;
import app.util.AppUtils;

import com.gardadex.R;
import com.gardadex.connecton.SoapAuthClient;
import com.gardadex.model.ToolsValueModel;

import java.util.ArrayList;

public class ToolsValueActivity extends NavigationDrawerActivity {

	private ListView listView;
	private ArrayList<ToolsValueModel> toolsValues;
	private ProgressDialog progressDialog = null;
	private LoadToolsValueTask loadTask = null;
	private ToolsValueAdapter adapter = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tools_value);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Please wait...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(true);
	getSupportActionBar().setTitle("Tools");
		listView = (ListView) findViewById(R.id.my_list);
		listView.setBackgroundColor(getResources().getColor(R.color.bg_color));
		listView.setDivider(null);

     	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
            // position indexes toolsValues, the same list the adapter was built from, so a tapped
            // row and its address match.
            Uri webpage = Uri.parse(toolsValues.get(position).getNAVIGATION());
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, webpage);
            startActivity(viewIntent);
            }
        });
     	
     	if (AppUtils.isNetworkConnected(getApplicationContext())) {
			loadTask = new LoadToolsValueTask();
			loadTask.execute();
		} else {
			AppUtils.showToast(getApplicationContext(), "Network failed. Please try later.");
		}
   }
	
	/**
	 * Non-static inner task: it writes toolsValues and loadTask on the activity and drives the
	 * shared progress dialog.
	 */
	public class LoadToolsValueTask extends AsyncTask<Void, Void, Boolean> {
		private String response;
		
		@Override
		protected Boolean doInBackground(Void... params) {
			 SoapAuthClient service = new SoapAuthClient();
	         // Runs on the background thread; the raw text is kept in the field for onPostExecute
	         // to parse on the main thread.
	         response = service.fetchData("GetToolsValue?");
	         // onPostExecute judges the outcome from response, not from this returned value.
	         return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			loadTask = null;
			// A null response, or one of five characters or fewer, counts as a failed fetch and
			// shows a toast instead of being parsed.
			if (response != null && response.length() > 5) {
				JsonParser parser = new JsonParser();
				toolsValues = parser.parseToolsValues(response);
			}else{
				AppUtils.showToast(getApplicationContext(), "Fetching data problem! Please try later.");
			}
			// Falls back to an empty list when the fetch failed or parsing gave null, so
			// setupAdapter always receives a list.
			if(toolsValues == null){
				toolsValues = new ArrayList<ToolsValueModel>();
			}
			setupAdapter();
			showProgress(false);
		}
		
		@Override
		protected void onCancelled() {
			loadTask = null;
			showProgress(false);
		}
		
		@Override
		protected void onPreExecute() {
			showProgress(true);
			super.onPreExecute();
		}
	}
	
	private void setupAdapter() {
		adapter = new  ToolsValueAdapter (getApplicationContext(), toolsValues);
		listView.setAdapter(adapter);
	}
	
	/**
	 * Any exception from show or dismiss is caught and printed, so the task's callbacks still
	 * finish.
	 */
	private void showProgress(boolean show) {
		try {
			if (show) {
				progressDialog.show();
			} else {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
