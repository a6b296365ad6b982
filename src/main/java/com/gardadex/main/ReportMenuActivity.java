/*
 * Shows the reports menu inside the navigation drawer screen, and its lead report button opens
 * ReportActivity.
 */
package com.gardadex.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.gardadex.R;

/**
 * Reports menu opened by the report button of the Sales dashboard. Its one entry opens the lead
 * management report.
 */
public class ReportMenuActivity extends NavigationDrawerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_menu);
		getSupportActionBar().setTitle("Reports");

		// setContentView must come first, or findViewById finds no lead_report_btn and setting the
		// listener throws.
		Button leadReportButton = (Button) findViewById(R.id.lead_report_btn);
		leadReportButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ReportMenuActivity.this, ReportActivity.class));
			}
		});
	}
}
