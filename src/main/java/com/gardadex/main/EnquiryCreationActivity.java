/*
 * Shows an enquiry form in a fragment container, and asks for phone-state permission on Android M
 * and later. Form fragments call submitWithConfirmation or submitEnquiry. The confirmation dialog
 * either pushes a details fragment or posts the enquiry as type "1". EnquirySubmitTask does the
 * posting off the main thread, shows the activity's shared progress dialog, and finishes the
 * activity when JsonParser reports status 1.
 */
package com.gardadex.main;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import app.enquiry.EnquiryFormFragment;
import app.enquiry.EnquiryDetailsFormFragment;
import app.parser.JsonParser;
import app.util.AppUtils;

import com.gardadex.R;
import com.gardadex.connecton.SoapAuthClient;

public class EnquiryCreationActivity extends NavigationDrawerActivity {

	private ProgressDialog progressDialog = null;

	/**
	 * Expects params as {task type, label, payload}. Only index 0 (a number string) and index 2
	 * (the request sent to fetchJsonFromXml) are read.
	 */
	private class EnquirySubmitTask extends AsyncTask<String, String, String> {

		private int taskType;
		
		@Override
		protected String doInBackground(String... params) {
			// Integer.valueOf throws for a non-numeric type, so callers always pass "1" or "2".
			taskType = Integer.valueOf(params[0]);
			SoapAuthClient soapClient = new SoapAuthClient();
			return soapClient.fetchJsonFromXml(params[2]);
		}

		@Override
		protected void onPostExecute(String result) {
			boolean isSuccess = false;
			if (taskType == 1) {
				JsonParser jsonParser = new JsonParser();
				// Both known types succeed only when parseStatus returns 1. Any other type leaves
				// isSuccess false and shows the failure toast.
				isSuccess = jsonParser.parseStatus(result) == 1;
			} else if (taskType == 2) {
				JsonParser jsonParser = new JsonParser();
				isSuccess = jsonParser.parseStatus(result) == 1;
			}			
			if (isSuccess) {
				AppUtils.showToast(getApplicationContext(), "Thank you for submit your details. We will contact you soon.");
				// Success closes the whole activity; failure leaves the form on screen so the user
				// can retry.
				finish();
			}else{
				AppUtils.showToast(getApplicationContext(), "Something wrong. Please try later.");
			}
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
		
		@Override
		protected void onPreExecute() {
			try {
				progressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPreExecute();
		}
	}

	private void showFormAndRequestPhoneState() {
		showFragment(new EnquiryFormFragment(), false, false);
		// On SDK below M there is no runtime request, and 600 is the request code any result
		// callback would receive.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED) {
			String[] readePhone={Manifest.permission.READ_PHONE_STATE};
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
				requestPermissions(readePhone, 600);
			}
		}
	}

    public void showFragment(Fragment fragment, boolean isBack, boolean isFinish) {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		
		// Back-stack entries are named after the fragment class and slide in with animations. The
		// other path replaces the content with no history, and commitAllowingStateLoss lets it
		// commit even after state has been saved.
		if (isBack && !isFinish) {
			ft.setCustomAnimations(R.anim.enter_from_right,
					R.anim.exit_to_left, R.anim.enter_from_left,
					R.anim.exit_to_right);
			ft.replace(R.id.frame_content, fragment);
			ft.addToBackStack(fragment.getClass().getSimpleName());
			
			ft.commit();
		} else {
			ft.replace(R.id.frame_content, fragment);
			ft.commitAllowingStateLoss();
		}
	}

	/**
	 * Sends as type "2" with no network check, unlike the "No" path in the confirmation dialog.
	 */
	public void submitEnquiry(String params) {
		new EnquirySubmitTask().execute("2", "EnquiryCreation", params);
	}

	public void submitWithConfirmation(final String enquiryRequest, final String name,
			final String mobileNo, final String city,
			final String description, final int productPosition) {
		showSubmitConfirmation(enquiryRequest, name, mobileNo, city,description, productPosition);
	}

	private void showSubmitConfirmation(final String enquiryRequest,
			final String name, final String mobileNo,  final String city, final String description, final int productPosition) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Do you want to submit more details?");
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
				
				// Passing true, false adds the details form to the back stack, so Back returns to
				// the first form.
				showFragment(new EnquiryDetailsFormFragment().newInstance(name, mobileNo, city, description, productPosition),
						true, false);
			}
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
				// Without a connection, nothing is sent and the dialog has already closed, so the
				// user must submit again.
				if (AppUtils.isNetworkConnected(getApplicationContext())) {
					new EnquirySubmitTask().execute("1", "AddEnquiryForAll", enquiryRequest);
				} else {
					AppUtils.showToast(getApplicationContext(), "Network failed. Please try later.");
				}
			}
		});
		builder.create();
		builder.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enquiry_creation);
		getSupportActionBar().setTitle("Enquiry Creation");
		progressDialog = new ProgressDialog(EnquiryCreationActivity.this);
		progressDialog.setMessage("Please wait...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(true);
		showFormAndRequestPhoneState();
	}
}
