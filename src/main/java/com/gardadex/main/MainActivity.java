/*
 * Dashboard of seven image buttons that each open a sales screen. onCreate sets the layout and
 * calls findButtons, which looks up the buttons; setListeners then registers this activity as
 * their click listener, and setButtonIcons reads the stored user type and picks icons. onClick
 * turns the clicked view into a screen code, and openScreen maps that code and the user type to an
 * activity and its "Type" extra.
 */
package com.gardadex.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageButton;

import com.gardadex.R;

/**
 * Welcome Dashboard screen 
 *
 */
public class MainActivity extends NavigationDrawerActivity implements 
		NavigationView.OnNavigationItemSelectedListener,
		android.view.View.OnClickListener {
	private ImageButton enquiryButton, promotionalButton,
			brandButton, brochureButton, invoiceButton,
			paymentButton, reportButton;
	/**
	 * Customer type read from the "CType" preference by setButtonIcons. openScreen uses it to
	 * choose the "Type" extra for the payment button, so it must be loaded before any click, which
	 * the call chain from onCreate ensures.
	 */
	private int userType;
	
	/**
	 * Open respective screen
	 * @param type
	 */
	private void openScreen(int type) {
		Intent intent =null;
		// Codes come from onClick. 3 and 4 open the same screen with Type 1 and 2, 5 opens
		// dispatch with Type 2, and 6 opens collection with Type 1, or with Type 2 (payment) for
		// user type 30, whose button shows the payment icon. Any code without a branch shows the
		// coming-soon dialog.
		if (type==1) {
			intent = new Intent(MainActivity.this,EnquiryCreationActivity.class);
		} else if (type==3) {
			intent = new Intent(MainActivity.this,BrandAmbassadorActivity.class);
			intent.putExtra("Type", 1);
		} else if (type==2) {
			intent = new Intent(MainActivity.this,PromotionActivity.class);
		} else if (type==4) {
			intent = new Intent(MainActivity.this,BrandAmbassadorActivity.class);
			intent.putExtra("Type", 2);
		} else if (type==5) {
			intent = new Intent(MainActivity.this,MTDDispatchActivity.class);
			intent.putExtra("Type", 2);
		} else if (type==5) {
			intent = new Intent(MainActivity.this,MTDDispatchActivity.class);
			intent.putExtra("Type", 2);
		} else if (type==6 && userType!=30) {
			intent = new Intent(MainActivity.this,MTDCollectionActivity.class);
			intent.putExtra("Type", 1);
		} else if (type==6) {
			intent = new Intent(MainActivity.this,MTDCollectionActivity.class);
			intent.putExtra("Type", 2);
		} else if (type==7) {
			intent = new Intent(MainActivity.this,ReportMenuActivity.class);
		} else {
			showComingSoon();
		}
		// Only a branch that built an intent starts an activity. With FLAG_ACTIVITY_CLEAR_TOP, if
		// the target is already in the task, the activities above it are closed rather than
		// another copy being stacked on top.
		if (intent!=null) {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}
	
	private void findButtons() {
		 invoiceButton = (ImageButton)findViewById(R.id.invoice_btn);
	     paymentButton = (ImageButton)findViewById(R.id.payment_btn);
	     reportButton = (ImageButton)findViewById(R.id.report_btn);
	     enquiryButton = (ImageButton)findViewById(R.id.enquiry_btn);
	     promotionalButton = (ImageButton)findViewById(R.id.promotional_btn);
	     brandButton = (ImageButton)findViewById(R.id.brand_btn);
	     brochureButton = (ImageButton)findViewById(R.id.brochure_btn);
	     
	     // Listeners are registered only after every button has been found, since setListeners
	     // dereferences each field.
	     setListeners();
	}
	
	/**
	 * Set invoice and payment button icons by user type
	 */
	private void setButtonIcons() {
		userType = MyHollandApplication.prefs
				.getInt("CType", 0);
		// User type 30 gets invoice and payment icons; every other type gets MTD dispatch and MTD
		// collection icons on the same two buttons.
		if (userType==30) {
        	invoiceButton.setBackgroundResource(R.drawable.invoice_icon);
    		paymentButton.setBackgroundResource(R.drawable.payment_icon);
        } else {
        	invoiceButton.setBackgroundResource(R.drawable.mtd_dispatch_icon);
    		paymentButton.setBackgroundResource(R.drawable.mtd_collection_icon);
        }
	}
	/**
	 * Set listeners
	 */
	private void setListeners() {
		// Also sets the action bar title, so the title depends on this call from findButtons.
		getSupportActionBar().setTitle("Sales");
		
		enquiryButton.setOnClickListener(this);
		promotionalButton.setOnClickListener(this);
		brandButton.setOnClickListener(this);
		brochureButton.setOnClickListener(this);
		invoiceButton.setOnClickListener(this);
		paymentButton.setOnClickListener(this);
		reportButton.setOnClickListener(this);
		
		setButtonIcons();
	}
	
	/**
	 * Show coming soon dialog if user click on Coming soon button
	 */
	private void showComingSoon() {
		// A plain message dialog whose OK button only dismisses it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Coming soon...");
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				// User clicked OK button
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	/**
	 * Handle on click event
	 * Show respective screen
	 */
	@Override
	public void onClick(View v) {
		// Maps the clicked button's id to codes 1 to 7; a view with none of these ids returns
		// without opening anything.
		int screenType = 0;
		if (v.getId() == R.id.enquiry_btn) {
			screenType = 1;
		} else if (v.getId() == R.id.promotional_btn) {
			screenType = 2;
		} else if (v.getId() == R.id.brand_btn) {
			screenType = 3;
		} else if (v.getId() == R.id.brochure_btn) {
			screenType = 4;
		} else if (v.getId() == R.id.invoice_btn) {
			screenType = 5;
		} else if (v.getId() == R.id.payment_btn) {
			screenType = 6;
		} else if (v.getId() == R.id.report_btn) {
			screenType = 7;
		} else  {
			return;
		} 
		openScreen(screenType);
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findButtons();
	}
}
