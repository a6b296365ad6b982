/*
 * Shows the training layout inside the navigation drawer screen and titles it "Training Feedback";
 * nothing else happens here.
 */
package com.gardadex.main;

import android.os.Bundle;

import com.gardadex.R;

/**
 * Training feedback screen, opened from the Services menu.
 */
public class TrainingActivity extends NavigationDrawerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_training);
		getSupportActionBar().setTitle("Training Feedback");
	}

}
