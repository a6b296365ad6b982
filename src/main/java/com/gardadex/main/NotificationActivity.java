/*
 * Notification screen whose list is bound once to a CategoryAdapter over a list created empty in
 * onCreate, to which nothing here adds items. The action bar's up button finishes the activity.
 */
package com.gardadex.main;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ListView;

import app.adapter.CategoryAdapter;

import com.gardadex.R;
import com.gardadex.model.Category;

import java.util.ArrayList;

/**
 * Notification list screen.
 * 
 */
public class NotificationActivity extends AppCompatActivity {
	private ListView listView;
	private CategoryAdapter adapter;
	private ArrayList<Category> categories;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification);
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle("Notifications");
		actionBar.setDisplayHomeAsUpEnabled(true);

		// The field is always null on a fresh instance, so the adapter receives an empty list
		// rather than null.
		if (categories == null) {
			categories = new ArrayList<Category>();
		}
		listView = (ListView) findViewById(R.id.notification_list);
		adapter = new CategoryAdapter(getApplicationContext(), categories, null);
		listView.setAdapter(adapter);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow enabled in onCreate arrives as android.R.id.home and simply closes this
		// screen; other items go to the default handling.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
