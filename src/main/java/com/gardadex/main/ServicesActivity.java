/*
 * Shows a grid of service buttons, each opening another screen or a "Coming soon" dialog, with
 * some of them hidden by values saved in preferences. onCreate asks for coarse location if it is
 * missing. onRequestPermissionsResult handles the answer for request code 200 and offers to ask
 * again when the platform says a rationale should be shown. Customer type "220" hides five
 * buttons, and the timesheet button shows unless the stored ServiceType is an empty string.
 */
package com.gardadex.main;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import android.support.v4.content.ContextCompat;
import app.db.TicketDatabaseHelper;

import com.gardadex.R;

public class ServicesActivity extends NavigationDrawerActivity {

	private String cType, serviceType;

	/**
	 * Passed to ServiceTimeSheetActivity as the "Offline" extra and never changed here.
	 */
	private String offlineFlag ="Offline";

	TicketDatabaseHelper ticketDb;
	/**
	 * OK runs the given listener; Cancel has no listener and just closes the dialog.
	 */
	private void showDialog(String txt, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(txt);
		builder.setPositiveButton("OK", listener);
		builder.setNegativeButton("Cancel", null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Returns true only when the ACCESS_COARSE_LOCATION check returns PERMISSION_GRANTED.
	 */
	private boolean hasLocationPermission() {
		int coarsePermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
		if (coarsePermission != PackageManager.PERMISSION_GRANTED) {
			return false;
		}
		return true;
	}

	/**
	 * Request code 200 is the one onRequestPermissionsResult matches.
	 */
	private void requestLocationPermission() {
		ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 200);
	}

	private void showComingSoon() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Coming soon...");
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_services);
		getSupportActionBar().setTitle("Services");

		ticketDb = new TicketDatabaseHelper(this);
		ticketDb.getOfflineAccessItems();

		// When no value is stored these read back their own key names, so cType is then "CType"
		// and serviceType is non-empty.
		cType = MyHollandApplication.prefs.getString("CType", "CType");
		serviceType = MyHollandApplication.prefs.getString("ServiceType", "ServiceType");

		// Asked only on API 23 and above; older versions grant the permission at install time.
		if(!hasLocationPermission()){
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				requestLocationPermission();
			}
		}

		ImageButton call_btn = (ImageButton) findViewById(R.id.callcenter_btn);
		ImageButton commission_btn = (ImageButton) findViewById(R.id.commission_btn);
		ImageButton resource_btn = (ImageButton) findViewById(R.id.resource_btn);
		ImageButton material_btn = (ImageButton) findViewById(R.id.material_btn);
		ImageButton tlt_btn = (ImageButton) findViewById(R.id.training_btn);
		ImageButton tfb_btn = (ImageButton) findViewById(R.id.training_feedback_btn);
		ImageButton ts_btn = (ImageButton) findViewById(R.id.timesheet_btn);

		// Customer type "220" leaves only the call center button and, when shown, the timesheet
		// button.
		if (cType.equalsIgnoreCase("220")) {
			commission_btn.setVisibility(View.GONE);
			resource_btn.setVisibility(View.GONE);
			material_btn.setVisibility(View.GONE);
			tlt_btn.setVisibility(View.GONE);
			tfb_btn.setVisibility(View.GONE);
		}

		// Example: with nothing stored, the default "ServiceType" has 11 characters, so the button
		// shows; only a stored empty string hides it.
		if (serviceType.length() != 0) {
			ts_btn.setVisibility(View.VISIBLE);
		} else {
			ts_btn.setVisibility(View.GONE);
		}

		call_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),
						CallCenterActivity.class);
				startActivity(i);
			}
		});
		commission_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),
						CommissioningActivity.class);
				startActivity(i);
			}
		});
		resource_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),
						ToolsValueActivity.class);
				startActivity(i);
			}
		});
		material_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showComingSoon();
			}
		});
		tlt_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),
						EurekaActivity.class);
				startActivity(i);
			}
		});
		tfb_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),
						TrainingActivity.class);
				startActivity(i);
			}
		});
		ts_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),
						ServiceTimeSheetActivity.class);
				i.putExtra("Offline", offlineFlag);
				startActivity(i);
			}
		});

	}

	/**
	 * Any other request code falls through with no action.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 200:
				// An empty grantResults, as when the request is interrupted, does nothing.
				if (grantResults.length > 0) {
					boolean locationAccept = grantResults[0] == PackageManager.PERMISSION_GRANTED;
					if (locationAccept) {
						Toast.makeText(this, "Permission Granted", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							// The rationale dialog appears only when the platform says an
							// explanation is due; once the user picks "don't ask again" this
							// returns false and only the denied toast remains.
							if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
								showDialog("Please allow the application to access the device location", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
											requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},200);
										}
									}
								});
								return;
							}
						}
					}
				}
				break;
		}
	}

}
