package com.gardadex.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.DealerCodeAdapter;
import app.adapter.SpinnerDataAdapter;
import app.callback.ServiceCallback;
import app.db.TicketDatabaseHelper;
import app.parser.JsonParser;
import app.util.AppUtils;
import app.util.LocationHelper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.gardadex.R;
import com.gardadex.connecton.ApiClient;
import com.gardadex.connecton.ApiResult;
import com.gardadex.connecton.HollandWebServiceApi;
import com.gardadex.connecton.RequestTask;
import com.gardadex.connecton.SoapAuthClient;
import com.gardadex.model.GetServiceEnggModel;
import com.gardadex.model.OffEnggNameModel;
import com.gardadex.model.STSAModel;
import com.gardadex.model.SpinnerData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceTimeSheetActivity extends NavigationDrawerActivity {

	private Spinner categorySpinner = null;
	private Spinner subCategorySpinner = null;
	private Spinner subSubCategorySpinner = null;
	private EditText dateEditText = null;
	private EditText taskSummaryEditText = null;
	private EditText locationEditText = null;
	private EditText outcomeEditText = null;
	private Spinner dealerSpinner = null;
	private Spinner serviceEngSpinner = null;
	LinearLayout dealerLayout;
	LinearLayout serviceEngLayout;
	private Spinner productSpinner = null;
	private Spinner accompaniedSpinner = null;
	private Button cancelButton = null;
	private Button sendButton = null;
	private Button closeButton = null;
	/**
	 * Recreated on every Send and Close click, so the coordinates read there come from a fresh
	 * helper. AddTimesheetTask and UpdateTimesheetTask read it again on their background thread
	 * when they build the query.
	 */
	private LocationHelper locationHelper;
	/**
	 * taskSummary, location, outcome and dateTime are copied from the form right before a send or
	 * close, and the tasks' URL builders read these fields. They must therefore be assigned before
	 * execute() is called.
	 */
	private String taskSummary = null;
	private String location = null;
	private String outcome = null;
	private String dateTime = null;
	/**
	 * Record number of the open sheet, taken from element 0 of timesheets. It is the ID sent by
	 * UpdateTimesheetTask and the row changed by the offline close.
	 */
	private int recNo;
	/**
	 * Open sheets found at start; only element 0 is ever read. Non-null means a sheet is open, and
	 * every spinner reply then selects the stored value and disables the spinner. An empty reply
	 * or list is turned back into null.
	 */
	private ArrayList<STSAModel> timesheets = null;
	// For dropdown
	public ArrayList<SpinnerData> categories = null;
	/**
	 * Online lists, replaced on each tagged reply in responseListener. Send, Close and the spinner
	 * listeners index them by selected position, so each must be the very list behind its
	 * spinner's current adapter.
	 */
	public ArrayList<SpinnerData> accompaniedList = null;
	public ArrayList<SpinnerData> subCategories = null;
	public ArrayList<SpinnerData> subSubCategories = null;
	public ArrayList<SpinnerData> dealers = null;
	public ArrayList<SpinnerData> products = null;
	/** Common objects */
	private ProgressDialog progressDialog = null;
	private JsonParser parser = new JsonParser();
	/**
	 * Each is set when its task starts; the add and load tasks null their own reference in
	 * onPostExecute.
	 */
	private AddTimesheetTask addTask = null;
	private UpdateTimesheetTask updateTask = null;
	private LoadTimesheetTask loadTask = null;
	private int categoryIndex;

	/**
	 * Request codes given to startActivityForResult and matched again in onActivityResult: 0 for
	 * the camera, 1 for the gallery.
	 */
	private int cameraRequestCode = 0;
	private int galleryRequestCode = 1;
	TicketDatabaseHelper ticketDb;
	/**
	 * Values taken from the selected spinner rows at send or close time. categoryId,
	 * subCategoryId, subSubCategoryId, dealerCode and accompaniedBy are row ids; product is the
	 * row title.
	 */
	private String categoryId;
	private String subCategoryId;
	private String dealerCode;
	private String product;
	private String accompaniedBy;
	private String subSubCategoryId;
	/**
	 * Built once in onCreate and passed as the last argument of the offline insert.
	 */
	String timesheetId;

	/**
	 * status and image1 to image3 hold the values of the closed row read back for syncTimesheet; a
	 * missing image becomes an empty string there.
	 */
	private String status;
	private String image1, image2, image3;
	/**
	 * Base64 JPEG of each picked photo, filled by saveCameraImage or handleGalleryResult and
	 * stored with an offline insert. A slot that was never picked stays null.
	 */
	String image1Base64, image2Base64, image3Base64;
	/**
	 * The image view last tapped. Its id decides which Base64 slot the next camera or gallery
	 * result fills.
	 */
	ImageView currentImageView;
	/**
	 * Reverse-geocoded address parts, joined with commas for GPSLOCATIONNAME or the offline place
	 * name. They stay null until a geocode runs while location is enabled.
	 */
	public String addressLine, locality, adminArea;

	LocationManager locationManager;
	/**
	 * Created by the first requestLocationSettings call and then kept. Once it is non-null, later
	 * calls return at once.
	 */
	private GoogleApiClient googleApiClient;

	/**
	 * Intent extra "Offline". Every branch compares it case-insensitively with "Offline"; null or
	 * any other value means online.
	 */
	private String offlineMode;
	/**
	 * Offline lists read from the database, with prompt rows added in front. Send, Close and the
	 * listeners index them by spinner position.
	 */
	ArrayList<SpinnerData> offlineCategories;
	ArrayList<SpinnerData> offlineSubCategories;
	ArrayList<SpinnerData> offlineSubSubCategories;
	ArrayList<OffEnggNameModel> offlineDealers;
	/**
	 * Read only while the service engineer layout is visible; onCreate hides that layout.
	 */
	ArrayList<GetServiceEnggModel> serviceEngineers;
	ArrayList<SpinnerData> offlineProducts;
	ArrayList<SpinnerData> offlineAccompanied;

/**
 * Shows or hides the single dialog built in onCreate, which every task shares. Any exception from
 * show or dismiss is printed and dropped, so it does not reach the calling task.
 */
private void showProgress(final boolean show ) {

		try{
			if ( show ){
				progressDialog.show();
			}else{
				progressDialog.dismiss();
			}
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * True only when coarse and fine location are both granted. Either one alone counts as
	 * missing, and Send then asks again through requestLocationPermissions. The result is also
	 * printed to standard output.
	 */
	private boolean hasLocationPermission() {
		int coarseResult = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION);
		int fineResult = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION);

		boolean granted = (coarseResult == PackageManager.PERMISSION_GRANTED  && fineResult == PackageManager.PERMISSION_GRANTED );
		System.out.println("### result is=="+granted);
		return granted;
	}

	/**
	 * Asks for both location permissions under request code 200, the only code that
	 * onRequestPermissionsResult handles. The code 500 request made in onCreate gets no handling
	 * there.
	 */
	private void requestLocationPermissions() {
		ActivityCompat.requestPermissions(ServiceTimeSheetActivity.this, new String[] { android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION }, 200);
	}

	/**
	 * Asks Google Play services whether the device settings can serve a high-accuracy request (30
	 * s interval, 5 s fastest). When the user can fix them, the system dialog is shown. The client
	 * and the check are both created only while googleApiClient is null, so a second call does
	 * nothing.
	 */
	private void requestLocationSettings() {
		if (googleApiClient == null) {
			googleApiClient = new GoogleApiClient.Builder(ServiceTimeSheetActivity.this)
					.addApi(LocationServices.API).addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
						@Override
						public void onConnected(Bundle bundle) {

						}

						@Override
						public void onConnectionSuspended(int i) {
							// A suspended connection is reopened at once on the same client.
							googleApiClient.connect();
						}
					}).addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
						@Override
						public void onConnectionFailed(ConnectionResult connectionResult) {
							Log.d("Location error","Location error " + connectionResult.getErrorCode());
						}
					}).build();
			googleApiClient.connect();

			LocationRequest locationRequest = LocationRequest.create();
			locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
			locationRequest.setInterval(30 * 1000);
			locationRequest.setFastestInterval(5 * 1000);
			LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

			builder.setAlwaysShow(true);

			PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
			result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
				@Override
				public void onResult(LocationSettingsResult result) {
					final Status status = result.getStatus();
					// SUCCESS and SETTINGS_CHANGE_UNAVAILABLE do nothing. Only RESOLUTION_REQUIRED
					// shows a dialog; its result comes back with code 199, which matches neither
					// branch of onActivityResult. The user then has to tap Send or Close again.
					switch (status.getStatusCode()) {
						case LocationSettingsStatusCodes.SUCCESS:
							break;
						case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
							// Location settings are not satisfied. But could be fixed by showing the user a dialog.
							try {
								// Show the dialog by calling startResolutionForResult().
								status.startResolutionForResult(ServiceTimeSheetActivity.this, 199);
							} catch (IntentSender.SendIntentException e) {
								// Ignore the error.
							}
							break;
						case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
							// Location settings are not satisfied. However, we have no way to fix the
							// settings so we won't show the dialog.
							break;
					}
				}
			});
		}
	}

	/**
	 * Acts only while permission is still missing on API 23 or later. It shows a dialog the user
	 * cannot cancel, whose single button opens this app's system details screen with request code
	 * 1000. It is reached from onRequestPermissionsResult when no rationale is to be shown.
	 */
	private void showPermissionSettingsDialog() {
		if (!hasLocationPermission()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ServiceTimeSheetActivity.this);
				builder.setTitle("Change Permissions in Settings");
				builder.setMessage("\nClick SETTINGS to Manually Set\n" + "Permissions to use Current Location");
				builder.setCancelable(false);
				builder.setPositiveButton("SETTINGS", new DialogInterface.OnClickListener() {
					@SuppressLint("InlinedApi")
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Displays Application Info screen for Settings, User must press Back to Return to App
						final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						intent.setData(Uri.fromParts("package", getPackageName(), null));
						startActivityForResult(intent, 1000);
					}
				});
				builder.create().show();
			}
		}
	}

/**
 * Copies the first open sheet into the text fields and recNo, and does nothing while timesheets is
 * null. Summary and location are locked. Outcome stays editable because Close reads it back and
 * validateCloseForm requires it.
 */
private void fillFormFromSheet() {
		if (timesheets != null) {
			taskSummary = timesheets.get(0).getTASKSUMMARY();
			taskSummaryEditText.setText(taskSummary);
			taskSummaryEditText.setEnabled(false);
			locationEditText.setText(timesheets.get(0).getLOCATION());
			locationEditText.setEnabled(false);
			outcomeEditText.setText(timesheets.get(0).getOUTCOME());
			recNo = timesheets.get(0).getRECNO();
		}
	}

/**
 * Posts a new sheet online. It reads the activity fields that the Send handler assigns just before
 * execute(), and a parsed reply finishes the activity.
 */
public class AddTimesheetTask extends AsyncTask<Void, Void, String> {

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

			showProgress(true);

	}

	/**
	 * LOGINID is sent empty. GPSLOCATION is latitude and longitude joined by a comma, so 1.5 and
	 * 2.25 give "1.5,2.25". GPSLOCATIONNAME joins the three address fields, so empty parts give
	 * ",,".
	 */
	@Override
	protected String doInBackground(Void... params) {
		// Prepare the input values
		// The typed and looked-up texts are escaped, each on its own.
		String url = "ADDTIMESHEET?CATEGORYID=" + categoryId + "&SUBCATEGORYID=" + subCategoryId + "&TASKSUMMARY=" + AppUtils.encode(taskSummary) + "&LOCATION=" + AppUtils.encode(location) + "&OUTCOME="
				+ AppUtils.encode(outcome) + "&GPSLOCATION=" + locationHelper.getLatitude() + "," + locationHelper.getLongitude() + "&LOGINID=&DATETIME1=" + AppUtils.encode(dateTime) + "&GPSLOCATIONNAME=" + AppUtils.encode(addressLine + "," + locality + "," + adminArea) +"&DEALERCODE="+dealerCode+"&PRODUCT="+AppUtils.encode(product)+"&ACCOMPANIEDBY="+accompaniedBy+"&SSUBCATID="+subSubCategoryId;

		// Blocking request on the background thread. Its raw text, which may be null, goes on to
		// onPostExecute.
		return new SoapAuthClient().fetchData(url);

	}

	@Override
	protected void onPostExecute(String response) {
		addTask = null;

		// A null reply, or one of 5 characters or fewer, counts as failure. A longer reply must be
		// a JSON array whose elements are JSON object strings with a "Result" field. Each
		// element's Result is toasted and finish() is called on each pass; parse errors are only
		// printed.
		if ((response != null) && response.length() > 5) {
			try {
				JSONArray responseArray = new JSONArray(response);
				for (int i = 0; i < responseArray.length(); i++) {
					JSONObject jsonObject = new JSONObject(responseArray.getString(i));
					String rc = jsonObject.getString("Result");
						Toast.makeText(ServiceTimeSheetActivity.this, rc, Toast.LENGTH_LONG).show();

						showProgress(false);
						ServiceTimeSheetActivity.this.finish();

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			// The message is one of two string resources, picked by the current connectivity.
			String errorMessage = (AppUtils.isNetworkConnected(getApplicationContext())) ? getString(R.string.network_failure_message) : getString(R.string.somthing_wrong);
			AppUtils.showToast(getApplicationContext(), errorMessage);
			showProgress(false);
		}
	}
}


/**
 * Fetches the user's open sheet online. The reply is kept in responseBody because doInBackground
 * always returns false and onPostExecute ignores that value.
 */
public class LoadTimesheetTask extends AsyncTask<Void, Void, Boolean> {
	private String responseBody = null;

	@Override
	protected void onPreExecute() {
		showProgress(true);
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// LoginId goes out empty in the query text.
		String subUrl = "GetTIMESHEET?LoginId=";
		responseBody = new SoapAuthClient().fetchData(subUrl);

		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showProgress(false);
		loadTask = null;

		// "[]" followed by a newline is the empty-array reply. Together with the length test, any
		// reply of 5 characters or fewer means no sheet is open.
		if (responseBody != null && !responseBody.equalsIgnoreCase("[]\n") && responseBody.length() > 5) {
			timesheets = new JsonParser().parseTimesheets(responseBody);
			// A reply without a row is no open sheet either; timesheets stays null, as the
			// spinner replies expect.
			if (timesheets == null || timesheets.isEmpty()) {
				timesheets = null;
				return;
			}
			// Only the text fields are filled here. The spinners are matched later, as their lists
			// arrive through responseListener while timesheets is non-null.
			fillFormFromSheet();
			// Closing mode: an open sheet can only be closed, not sent again.
			closeButton.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.GONE);
		}
	}

}

/**
 * Copy of the first CLOSE row read from the database after an offline close, handed field by field
 * to syncTimesheet.
 */
private ArrayList<STSAModel> closedTimesheets = null;
private String closedCategoryId,closedSubCategoryId,closedTaskSummary,closedLocation,closedOutcome,closedDateTime,
		closedGpsLocation,closedLoginId,closedGpsLocationName,closedDealerCode,closedProduct,closedAccompaniedBy,closedSubSubCategoryId,closeTime;
/**
 * Unique number of that row, sent as the last sync argument.
 */
private String uniqueNo;

/**
 * Closes the open sheet online. The constructor flag decides what follows a reply: true only
 * finishes, while false finishes and then relaunches this screen with the same intent so a new
 * sheet can be opened.
 */
public class UpdateTimesheetTask extends AsyncTask<Void, Void, Boolean> {
	private String responseBody;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		showProgress(true);
	}

	/**
	 * Sends the same fields as the add request plus ID=recNo. Dealer, product, accompanied by and
	 * sub sub category are not included.
	 */
	@Override
	protected Boolean doInBackground(Void... params) {
		// Prepare the input values
		String url = "UPDATETIMESHEET?CATEGORYID=" + categoryId + "&SUBCATEGORYID=" + subCategoryId + "&TASKSUMMARY=" + AppUtils.encode(taskSummary) + "&LOCATION=" + AppUtils.encode(location) + "&OUTCOME="
				+ AppUtils.encode(outcome) + "&GPSLOCATION=" + locationHelper.getLatitude() + "," + locationHelper.getLongitude() + "&LOGINID=&DATETIME1=" + AppUtils.encode(dateTime) + "&ID=" + recNo + "&GPSLOCATIONNAME=" + AppUtils.encode(addressLine + "," + locality + "," + adminArea);
			responseBody = new SoapAuthClient().fetchData(url);

		return false;
	}

	/**
	 * Set by the constructor: true for the No answer, false for Yes.
	 */
	Boolean closeAndReturn;
	public UpdateTimesheetTask(Boolean close){
closeAndReturn = close;
		}

	@Override
	protected void onPostExecute(Boolean result) {

		// Any reply longer than 4 characters counts as success; its text is not parsed.
		if (responseBody != null && responseBody.length() > 4) {
			AppUtils.showToast(getApplicationContext(), "Timesheet Closed Successfully");
			showProgress(false);
			if(closeAndReturn){
				ServiceTimeSheetActivity.this.finish();
			}else {
				// finish() followed by startActivity(getIntent()) relaunches the form with the
				// same extras, so offline mode and the open-sheet lookup run again.
				ServiceTimeSheetActivity.this.finish();
				startActivity(getIntent());
			}
		} else {
			String errorMessage = (AppUtils.isNetworkConnected(getApplicationContext())) ? getString(R.string.network_failure_message)
					: getString(R.string.somthing_wrong);
			AppUtils.showToast(getApplicationContext(), errorMessage);
			showProgress(false);
		}
	}

}

/**
 * One callback for every RequestTask started by the fetch methods. The tag given when the task is
 * created selects which list and spinner a reply fills. A null reply only shows a toast and leaves
 * the spinner as it was.
 */
private ServiceCallback responseListener = new ServiceCallback() {

	@Override
	public void onResult(String response, String tag) {
		if (response != null) {
			if (tag.equalsIgnoreCase("GetTIMESHEETCategory")) {
				categories = parser.parseCategories(response);
				// Set data to category spinner
				SpinnerDataAdapter categoryDataAdapter = new SpinnerDataAdapter(getApplicationContext(), categories);
				categorySpinner.setAdapter(categoryDataAdapter);
				categorySpinner.setSelection(categoryIndex, true);
				// While a sheet is open, the stored category is selected and the spinner locked.
				// Selecting a non-zero row fires the category listener, which requests the next
				// level, so an open sheet fills the whole chain one reply at a time.
				if (timesheets != null) {
					categorySpinner.setSelection(findCategoryIndex(categorySpinner, timesheets.get(0).getCATEGORYID()));
					categorySpinner.setEnabled(false);
				}
			} else if (tag.equalsIgnoreCase("GetTIMESHEETSUBCategory")) {
				subCategories = parser.parseSubCategories(response);
				// Set data to sub category spinner
				SpinnerDataAdapter subCategoryDataAdapter = new SpinnerDataAdapter(getApplicationContext(), subCategories);
				subCategorySpinner.setAdapter(subCategoryDataAdapter);
				if (timesheets != null) {
					subCategorySpinner.setSelection(findSubCategoryIndex(subCategorySpinner, timesheets.get(0).getSUBCATEGORYID()));
					subCategorySpinner.setEnabled(false);
				}
			} else if (tag.equalsIgnoreCase("GetTIMESHEETSUBSUBCategory")) {
				subSubCategories = parser.parseSubSubCategories(response);
				// Set data to sub sub category spinner
				SpinnerDataAdapter SubsubCategoryDataAdapter = new SpinnerDataAdapter(getApplicationContext(), subSubCategories);
				subSubCategorySpinner.setAdapter(SubsubCategoryDataAdapter);
				if (timesheets != null) {
					subSubCategorySpinner.setSelection(findSubSubCategoryIndex(subSubCategorySpinner, timesheets.get(0).getSSUBCATID()));
					subSubCategorySpinner.setEnabled(false);
				}
			}
			else if (tag.equalsIgnoreCase("GetDealerCode")) {
				dealers = parser.parseDealers(response);
				// Set data to dealer spinner
				SpinnerDataAdapter dealerDataAdapter = new SpinnerDataAdapter(getApplicationContext(), dealers);
				dealerSpinner.setAdapter(dealerDataAdapter);
				if (timesheets != null) {
					// Dealers are matched by row id against the stored DEALERCODE; a locked dealer
					// row still fires the product load.
					dealerSpinner.setSelection(findDealerIndex(dealerSpinner, timesheets.get(0).getDEALERCODE()));
					dealerSpinner.setEnabled(false);
				}
			}
			else if (tag.equalsIgnoreCase("GetTimesheetProducts")) {
				products = parser.parseProducts(response);
				// Set data to product spinner
				SpinnerDataAdapter productDataAdapter = new SpinnerDataAdapter(getApplicationContext(), products);
				productSpinner.setAdapter(productDataAdapter);
				// Products are matched by title, because Send stores the title as PRODUCT.
				if (timesheets != null) {
					productSpinner.setSelection(findProductIndex(productSpinner, timesheets.get(0).getPRODUCT()));
					productSpinner.setEnabled(false);
				}
			}
			else if (tag.equalsIgnoreCase("GETACCOMPANIEDBY")) {
				accompaniedList = parser.parseAccompaniedBy(response);

				// Set data to accompanied by spinner
				SpinnerDataAdapter accompaniedDataAdapter = new SpinnerDataAdapter(getApplicationContext(), accompaniedList);
				accompaniedSpinner.setAdapter(accompaniedDataAdapter);
				// Last link of the chain; the accompanied spinner has no listener, so nothing
				// further loads.
				if (timesheets != null) {
					accompaniedSpinner.setSelection(findAccompaniedIndex(accompaniedSpinner, timesheets.get(0).getACCOMPANIEDBY()));
					accompaniedSpinner.setEnabled(false);
				}
			}

		} else {
			AppUtils.showToast(getApplicationContext(), "Something wrong. Please try later.");
		}
	}

	// Any failed request gives the same toast, and the spinner keeps its previous adapter.
	@Override
	public void onFailure(String response) {
		AppUtils.showToast(getApplicationContext(), "Something wrong. Please try later.");
	}
};

	/**
	 * Returns the index of the first category whose id contains the given id as a substring, or 0
	 * when none does. The loop is bounded by spinner.getCount() but reads categories, so the
	 * spinner's adapter must be built from that same list. Example: ids "0", "4", "7" with id "7"
	 * give 2.
	 */
	private int findCategoryIndex(Spinner spinner, String id) {
		int index = 0;
		for (int i = 0; i < spinner.getCount(); i++) {
			if (categories.get(i).getId().contains(id)) {
				index = i;
				break;
			}

		}
		return index;

	}

	/**
	 * Same search over subCategories, bounded by the sub category spinner's row count.
	 */
	private int findSubCategoryIndex(Spinner spinner, String id) {
		int index = 0;
		for (int i = 0; i < spinner.getCount(); i++) {
			if (subCategories.get(i).getId().contains(id)) {
				index = i;
				break;
			}

		}
		return index;

	}

	/**
	 * Same search over subSubCategories, using the stored SSUBCATID.
	 */
	private int findSubSubCategoryIndex(Spinner spinner, String id) {
		int index = 0;
		for (int i = 0; i < spinner.getCount(); i++) {
			if (subSubCategories.get(i).getId().contains(id)) {
				index = i;
				break;
			}

		}
		return index;

	}

    /**
     * Same search over dealers, matching the stored dealer code against row ids.
     */
    private int findDealerIndex(Spinner spinner, String code) {
        int index = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (dealers.get(i).getId().contains(code)) {
                index = i;
                break;
            }

        }
        return index;
    }

	/**
	 * Offline dealer search on DEALERCODE, with the two rows added in onCreate taking part. A
	 * stored "-1" stops at index 1, the Not Applicable row, since "1" at index 0 does not contain
	 * "-1".
	 */
	private int findOfflineDealerIndex(Spinner spinner, String code) {
		int index = 0;
		for (int i = 0; i < spinner.getCount(); i++) {
			if (offlineDealers.get(i).getDEALERCODE().contains(code)) {
				index = i;
				break;
			}

		}
		return index;
	}

	/**
	 * Matches on title, since Send stores the product title rather than its id.
	 */
	private int findProductIndex(Spinner spinner, String title) {
		int index = 0;
		for (int i = 0; i < spinner.getCount(); i++) {
			if (products.get(i).getTitle().contains(title)) {
				index = i;
				break;
			}

		}
		return index;
	}

	/**
	 * Offline product search by title over the list from loadOfflineProducts. A stored "Not
	 * Applicable" gives 1, because "Select Product" at 0 does not contain it.
	 */
	private int findProductIndexByTitle(Spinner spinner, String title) {
		int index = 0;
		for (int i = 0; i < spinner.getCount(); i++) {
			if (offlineProducts.get(i).getTitle().contains(title)) {
				index = i;
				break;
			}

		}
		return index;
	}

	/**
	 * Same first-substring search over accompaniedList, with 0 as the fallback.
	 */
	private int findAccompaniedIndex(Spinner spinner, String id) {
		int index = 0;
		for (int i = 0; i < spinner.getCount(); i++) {
			if (accompaniedList.get(i).getId().contains(id)) {
				index = i;
				break;
			}

		}
		return index;
	}

	/**
	 * Offline form of the accompanied search over the list that loadOfflineAccompanied builds.
	 */
	private int findOfflineAccompaniedIndex(Spinner spinner, String id) {
		int index = 0;
		for (int i = 0; i < spinner.getCount(); i++) {
			if (offlineAccompanied.get(i).getId().contains(id)) {
				index = i;
				break;
			}

		}
		return index;
	}

	/**
	 * Offline category search. Index 0 is the prompt row with id "0", so a stored id containing
	 * "0" can stop there.
	 */
	private int findOfflineCategoryIndex(Spinner spinner, String id) {
		int index = 0;
		for (int i = 0; i < spinner.getCount(); i++) {

			if (offlineCategories.get(i).getId().contains(id)) {
				index = i;
				break;
			}

		}
		return index;
	}

	/**
	 * Offline sub category search, same rule and same 0 fallback.
	 */
	private int findOfflineSubCategoryIndex(Spinner spinner, String id) {
    int index = 0;
    for (int i = 0; i < spinner.getCount(); i++) {

			if (offlineSubCategories.get(i).getId().contains(id)) {
				index = i;
				break;
			}

		}
		return index;
	}

	/**
	 * Offline sub sub category search, same rule and same 0 fallback.
	 */
	private int findOfflineSubSubCategoryIndex(Spinner spinner, String id) {
		int index = 0;
		for (int i = 0; i < spinner.getCount(); i++) {

			if (offlineSubSubCategories.get(i).getId().contains(id)) {
				index = i;
				break;
			}

		}
		return index;
	}

	/**
	 * Requests dealer codes for the logged-in customer. LoginType comes from the stored CType (0
	 * when unset) through AppUtils.getCustomerType, and LoginId from the stored CustomerId.
	 * Without network only a toast appears, and the empty dealer spinner then fails validation.
	 */
	private void fetchDealers() {
		if (AppUtils.isNetworkConnected(getApplicationContext())) {
			// Call webservice to fetch the dealer codes the user may choose
			String subUrl = "GetDealerCode?LoginType=" + AppUtils.getCustomerType(MyHollandApplication.prefs.getInt("CType", 0)) + "&LoginId=" + MyHollandApplication.prefs.getString("CustomerId", "CustomerId");
			RequestTask task = new RequestTask(responseListener, "GetDealerCode", subUrl);
			task.execute();
		} else {
			AppUtils.showToast(getApplicationContext(), "Network failed. Please check your connection.");
		}
	}

	/**
	 * Each fetch method follows one pattern. With network, it starts a RequestTask carrying
	 * responseListener and a tag equal to the endpoint name. Without network, it only shows a
	 * toast.
	 */
	private void fetchCategories() {
		if (AppUtils.isNetworkConnected(getApplicationContext())) {
			// Call webservice to fetch categories
			String subUrl = "GetTIMESHEETCategory?";
			RequestTask task = new RequestTask(responseListener, "GetTIMESHEETCategory", subUrl);
			task.execute();
		} else {
			AppUtils.showToast(getApplicationContext(), "Network failed. Please check your connection.");
		}
	}

	/**
	 * Requests the sub categories of the given row; the category id goes into the query without
	 * escaping.
	 */
	private void fetchSubCategories(SpinnerData categoryData) {
		if (AppUtils.isNetworkConnected(getApplicationContext())) {
			// Call webservice to fetch sub categories
			String subUrl = "GetTIMESHEETSUBCategory?CATEGORYID=" + categoryData.getId();
			RequestTask task = new RequestTask(responseListener, "GetTIMESHEETSUBCategory", subUrl);
			task.execute();
		} else {
			AppUtils.showToast(getApplicationContext(), "Network failed. Please check your connection.");
		}
	}

    /**
     * Requests the sub sub categories of the given sub category row by its id.
     */
    private void fetchSubSubCategories(SpinnerData SubcategoryData) {
        if (AppUtils.isNetworkConnected(getApplicationContext())) {
            // Call webservice to fetch sub sub categories
            String subUrl = "GetTIMESHEETSUBSUBCategory?SUBCATEGORYID=" + SubcategoryData.getId();
            RequestTask task = new RequestTask(responseListener, "GetTIMESHEETSUBSUBCategory", subUrl);
            task.execute();
        } else {
            AppUtils.showToast(getApplicationContext(), "Network failed. Please check your connection.");
        }
    }

	private void fetchAccompanied() {
		if (AppUtils.isNetworkConnected(getApplicationContext())) {
			// Call webservice to fetch accompanied by list
			String subUrl = "GETACCOMPANIEDBY?";
			RequestTask task = new RequestTask(responseListener, "GETACCOMPANIEDBY", subUrl);
			task.execute();
		} else {
			AppUtils.showToast(getApplicationContext(), "Network failed. Please check your connection.");
		}
	}

	/**
	 * Not filtered by dealer: the same product list is requested every time a non-zero dealer row
	 * is picked.
	 */
	private void fetchProducts() {
		if (AppUtils.isNetworkConnected(getApplicationContext())) {

			// Call webservice to fetch products
			String subUrl = "GetTimesheetProducts?";
			RequestTask task = new RequestTask(responseListener, "GetTimesheetProducts", subUrl);
			task.execute();
		} else {
			AppUtils.showToast(getApplicationContext(), "Network failed. Please check your connection.");
		}
	}

	/**
	 * Reloads categories from the database and puts a prompt row with id "0" at index 0, so
	 * database rows start at 1 and position 0 is what validation rejects. While a sheet is open,
	 * the stored category is selected and locked, which fires the next load.
	 */
	private void loadOfflineCategories() {

		offlineCategories = ticketDb.getCategories();
		SpinnerData categoryData = new SpinnerData();
		categoryData.setId("0");
		categoryData.setTitle("Select Category");
		offlineCategories.add(0, categoryData);
		SpinnerDataAdapter categoryDataAdapter = new SpinnerDataAdapter(getApplicationContext(), offlineCategories);
		categorySpinner.setAdapter(categoryDataAdapter);

		if (timesheets != null && timesheets.size() != 0) {
			categorySpinner.setSelection(findOfflineCategoryIndex(categorySpinner, timesheets.get(0).getCATEGORYID()));
			categorySpinner.setEnabled(false);

		}
	}

	/**
	 * Sub categories of the given category id, following the same prompt-at-0 pattern.
	 */
	private void loadOfflineSubCategories(String categoryId) {

		offlineSubCategories = ticketDb.getSubCategories(categoryId);
		SpinnerData categoryData = new SpinnerData();
		categoryData.setId("0");
		categoryData.setTitle("Select Sub Category");
		offlineSubCategories.add(0, categoryData);
		SpinnerDataAdapter subCategoryDataAdapter = new SpinnerDataAdapter(getApplicationContext(), offlineSubCategories);
		subCategorySpinner.setAdapter(subCategoryDataAdapter);

		if (timesheets != null && timesheets.size() != 0) {
			subCategorySpinner.setSelection(findOfflineSubCategoryIndex(subCategorySpinner, timesheets.get(0).getSUBCATEGORYID()));
			subCategorySpinner.setEnabled(false);

		}
	}

	/**
	 * Sub sub categories of the given sub category id, following the same prompt-at-0 pattern.
	 */
	private void loadOfflineSubSubCategories(String subcategoryId) {

		offlineSubSubCategories = ticketDb.getSubSubCategories(subcategoryId);
		SpinnerData subcategoryData = new SpinnerData();
		subcategoryData.setId("0");
		subcategoryData.setTitle("Select Sub Sub Category");
		offlineSubSubCategories.add(0, subcategoryData);
		SpinnerDataAdapter subSubCategoryDataAdapter = new SpinnerDataAdapter(getApplicationContext(), offlineSubSubCategories);
		subSubCategorySpinner.setAdapter(subSubCategoryDataAdapter);

		if (timesheets != null && timesheets.size() != 0) {
			subSubCategorySpinner.setSelection(findOfflineSubSubCategoryIndex(subSubCategorySpinner, timesheets.get(0).getSSUBCATID()));
			subSubCategorySpinner.setEnabled(false);

		}
	}

	/**
	 * Accompanied-by names from the database with the prompt row at 0. A locked selection here
	 * fires nothing further.
	 */
	private void loadOfflineAccompanied() {

		offlineAccompanied = ticketDb.getAccompaniedList();
		SpinnerData accompanied = new SpinnerData();
		accompanied.setId("0");
		accompanied.setTitle("Select Accompanied By");
		offlineAccompanied.add(0, accompanied);
		SpinnerDataAdapter accompaniedByAdapter = new SpinnerDataAdapter(getApplicationContext(), offlineAccompanied);
		accompaniedSpinner.setAdapter(accompaniedByAdapter);

		if (timesheets != null && timesheets.size() != 0) {
			accompaniedSpinner.setSelection(findOfflineAccompaniedIndex(accompaniedSpinner, timesheets.get(0).getACCOMPANIEDBY()));
			accompaniedSpinner.setEnabled(false);

		}
	}

	/**
	 * Two fixed rows come before the database rows: "Select Product" (id "0") at 0 and "Not
	 * Applicable" (id "-1") at 1. Validation rejects only position 0, so Not Applicable is a valid
	 * choice, and picking it still loads categories.
	 */
	private void loadOfflineProducts() {

		offlineProducts = ticketDb.getProductNames();
		SpinnerData placeholder = new SpinnerData();
		placeholder.setId("0");
		placeholder.setTitle("Select Product");
		SpinnerData notApplicable = new SpinnerData();
		notApplicable.setId("-1");
		notApplicable.setTitle("Not Applicable");
		offlineProducts.add(0, placeholder);
		offlineProducts.add(1, notApplicable);
		SpinnerDataAdapter productAdapter = new SpinnerDataAdapter(getApplicationContext(), offlineProducts);
		productSpinner.setAdapter(productAdapter);

		if (timesheets != null && timesheets.size() != 0) {
			productSpinner.setSelection(findProductIndexByTitle(productSpinner, timesheets.get(0).getPRODUCT()));
			productSpinner.setEnabled(false);

		}
	}

	/**
	 * Builds the form and starts the first loads in this order: ids and helpers, the offline flag
	 * and views, the open-sheet lookup, then dealers, a geocode, and finally the listeners and
	 * buttons. Dealers come after the lookup so that their replies can match against timesheets.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_time_sheet);

		getSupportActionBar().setTitle("Service Timesheet");
		progressDialog = new ProgressDialog(ServiceTimeSheetActivity.this);
		progressDialog.setMessage("Please wait...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		// Timesheet id is built from customer id, current time and a random number
		Random random = new Random();
		// nextInt(15) gives 0 to 14, so randInt is 65 to 79, and String.valueOf prints that int as
		// digits; for example 7 gives "72". The id is the customer id, then epoch milliseconds,
		// then those two digits.
		int randInt = random.nextInt(15) + 'A';
		String randomPart = String.valueOf(randInt);
		long date = System.currentTimeMillis();
		String timePart = String.valueOf(date);
		// Falls back to the literal "CustomerId" when no customer id is stored.
		String customerId = MyHollandApplication.prefs.getString("CustomerId", "CustomerId");
		timesheetId = customerId+timePart+randomPart;

		ticketDb = new TicketDatabaseHelper(this);

		locationHelper = new LocationHelper(this);
		// Only coarse location is asked for here, under code 500; Send later needs both coarse and
		// fine.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION};
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				requestPermissions(permissions, 500);
			}
		}
		// Read before any load, because every branch below depends on it.
		offlineMode = getIntent().getStringExtra("Offline");
		dateEditText = (EditText) findViewById(R.id.date_et);
		taskSummaryEditText = (EditText) findViewById(R.id.task_summary_et);
		locationEditText = (EditText) findViewById(R.id.location_et);
		outcomeEditText = (EditText) findViewById(R.id.outcome_et);

		cancelButton = (Button) findViewById(R.id.cancel_btn);
		sendButton = (Button) findViewById(R.id.send_btn);

		closeButton = (Button) findViewById(R.id.close_btn);

		//Spinners
		categorySpinner = (Spinner) findViewById(R.id.timesheet_category_spinner);
		subCategorySpinner = (Spinner) findViewById(R.id.timesheet_subcategory_spinner);
        dealerSpinner = (Spinner) findViewById(R.id.dealer_spinner);
        serviceEngSpinner = (Spinner) findViewById(R.id.serviceEnggSpinner);
		productSpinner=(Spinner) findViewById(R.id.product_spinner);
		accompaniedSpinner=(Spinner) findViewById(R.id.accompanied_spinner);
        subSubCategorySpinner = (Spinner) findViewById(R.id.sub_subcategory_spinner);

        dealerLayout = (LinearLayout) findViewById(R.id.lay_dealerSpinner);
        serviceEngLayout = (LinearLayout) findViewById(R.id.lay_ServiceEngSpinner);
        // The dealer row starts shown and the engineer row hidden. Both validators check the
        // dealer prompt only while the dealer layout is visible.
        serviceEngLayout.setVisibility(View.GONE);
        dealerLayout.setVisibility(View.VISIBLE);
		//Set date to current date
		String currentDate = (String) android.text.format.DateFormat.format("dd/MM/yyyy kk:mm:ss", Calendar.getInstance().getTime());
		dateEditText.setText(currentDate);
		dateEditText.setEnabled(false);
		// Offline, the first OPEN row in the database becomes the open sheet, and its text fields
		// are filled inline the way fillFormFromSheet does for online replies.
		if(offlineMode!=null&&offlineMode.equalsIgnoreCase("Offline")){

			timesheets = ticketDb.getTimesheetsByStatus("OPEN");

			if (timesheets != null && timesheets.size() != 0) {
				recNo = timesheets.get(0).getRECNO();
				taskSummary = timesheets.get(0).getTASKSUMMARY();
				taskSummaryEditText.setText(taskSummary);
				taskSummaryEditText.setEnabled(false);
				locationEditText.setText(timesheets.get(0).getLOCATION());
				locationEditText.setEnabled(false);
				outcomeEditText.setText(timesheets.get(0).getOUTCOME());
				closeButton.setVisibility(View.VISIBLE);
				sendButton.setVisibility(View.GONE);

			}

		}else if (AppUtils.isNetworkConnected(getApplicationContext())) {
			// Online, the open sheet arrives asynchronously through LoadTimesheetTask.
			loadTask = new LoadTimesheetTask();
			loadTask.execute();
		} else {
			AppUtils.showToast(getApplicationContext(), "Network failed. Please try later.");
		}

	// Offline dealers get a placeholder with code "1" at position 0 and "Not Applicable" with code
	// "-1" at position 1, mirroring the product list. Online, the list is requested after the open
	// timesheet, so its reply comes after that one.
	if(offlineMode!=null&&offlineMode.equalsIgnoreCase("Offline")){
		offlineDealers = ticketDb.getAllDealers();
		OffEnggNameModel placeholder = new OffEnggNameModel();
		placeholder.setDEALERCODE("1");
		placeholder.setDEALERNAME("Select Dealer Code");
		OffEnggNameModel notApplicable = new OffEnggNameModel();
		notApplicable.setDEALERCODE("-1");
		notApplicable.setDEALERNAME("Not Applicable");
		offlineDealers.add(0, placeholder);
		offlineDealers.add(1, notApplicable);
		DealerCodeAdapter dealerAdapter = new DealerCodeAdapter(getApplicationContext(), offlineDealers);
		dealerSpinner.setAdapter(dealerAdapter);
		// An open sheet selects and locks its dealer. That non-zero selection fires the dealer
		// listener and so starts the product load.
		if (timesheets != null && timesheets.size() != 0) {
			dealerSpinner.setSelection(findOfflineDealerIndex(dealerSpinner, timesheets.get(0).getDEALERCODE()));
			dealerSpinner.setEnabled(false);
		}
	}else {
		fetchDealers();
	}
		// Geocoding here needs network and uses at most one result. The address parts reach the
		// fields only while location is enabled. A failed lookup is printed and leaves empty
		// strings.
		if (AppUtils.isNetworkConnected(getApplicationContext())) {

			// These locals shadow the fields of the same names until they are copied at the end.
			String addressLine = "";
			String locality = "";
			String adminArea = "";

			Geocoder geocoder = new Geocoder(this, Locale.getDefault());
			List<Address> address = null;

			if (locationHelper.isLocationEnabled()) {
				try {
					address = geocoder.getFromLocation(locationHelper.getLatitude(), locationHelper.getLongitude(), 1);
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (address != null && address.size() != 0) {
					addressLine = address.get(0).getAddressLine(0);
					locality = address.get(0).getLocality();
					adminArea=  address.get(0).getAdminArea();
				}
				this.addressLine = addressLine;
				this.locality = locality;
				this.adminArea=adminArea;
			}

		}

		// Start of the chain. Position 0 is the prompt and is ignored; any other row loads
		// products, from the database offline or the service online.
		dealerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
				if (pos == 0) {

				} else {


					if(offlineMode!=null&&offlineMode.equalsIgnoreCase("Offline")) {
						loadOfflineProducts();
					}else {
						fetchProducts();
					}

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		// A non-zero product row loads categories.
		productSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
				if (pos == 0) {

				} else {
						if(offlineMode!=null&&offlineMode.equalsIgnoreCase("Offline")) {
							loadOfflineCategories();
						}else {
							fetchCategories();
						}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});


		// A non-zero category row loads sub categories, using the id at that position in whichever
		// list backs the spinner.
		categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
				if (pos == 0) {

				} else {

					if(offlineMode!=null&&offlineMode.equalsIgnoreCase("Offline")) {
						loadOfflineSubCategories(offlineCategories.get(pos).getId());
					}else {
							fetchSubCategories(categories.get(pos));
					}

				}

			}


			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		// A non-zero sub category row loads sub sub categories, read from the list matching the
		// current mode.
		subCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {

				if (pos == 0){} else{

					if(offlineMode!=null&&offlineMode.equalsIgnoreCase("Offline")) {
						loadOfflineSubSubCategories(offlineSubCategories.get(pos).getId());
					}else {
						fetchSubSubCategories(subCategories.get(pos));
					}

				}


			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		// A non-zero sub sub category row loads the accompanied-by list, the last step of the
		// chain.
		subSubCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {

				if (pos == 0){} else{
						if(offlineMode!=null&&offlineMode.equalsIgnoreCase("Offline")) {
							loadOfflineAccompanied();
						}else {
							fetchAccompanied();
						}

				}


			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		// Leaves without saving or sending anything.
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ServiceTimeSheetActivity.this.finish();
			}
		});

		// Send passes four gates in order: permission on API 23 and up, the GPS provider,
		// validateSendForm, then an enabled location. Each failing gate asks for what is missing
		// and returns without sending, so the user taps Send again.
		sendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A new helper on each click, so the later position reads are fresh.
				locationHelper = new LocationHelper(ServiceTimeSheetActivity.this);

				if (!hasLocationPermission() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					requestLocationPermissions();
				} else {
					locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
					if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
						requestLocationSettings();
					} else if (validateSendForm()) {

						if (locationHelper.isLocationEnabled()) {
							Calendar c = Calendar.getInstance();
							// Year-first timestamp, sent as DATETIME1 or stored offline.
							dateTime = (String) android.text.format.DateFormat.format("yyyy-MM-dd kk:mm:ss", c.getTime());
							taskSummary = taskSummaryEditText.getText().toString();
							location = locationEditText.getText().toString();
							outcome = outcomeEditText.getText().toString();
							// Each id below is read by selected position from the list that fed
							// its spinner. validateSendForm has already ruled out the prompt at 0
							// and the -1 of an empty spinner.
							if(offlineMode!=null&&offlineMode.equalsIgnoreCase("Offline")) {
								categoryId = offlineCategories.get(categorySpinner.getSelectedItemPosition()).getId();
							}else {
								categoryId = categories.get(categorySpinner.getSelectedItemPosition()).getId();
							}

							if(offlineMode!=null&&offlineMode.equalsIgnoreCase("Offline")) {
								subCategoryId = offlineSubCategories.get(subCategorySpinner.getSelectedItemPosition()).getId();
							}else {
								subCategoryId = subCategories.get(subCategorySpinner.getSelectedItemPosition()).getId();
							}

							if(offlineMode!=null&&offlineMode.equalsIgnoreCase("Offline")) {
								dealerCode = serviceEngLayout.getVisibility() == View.VISIBLE ?
										serviceEngineers.get(serviceEngSpinner.getSelectedItemPosition()).getrecno() :
										offlineDealers.get(dealerSpinner.getSelectedItemPosition()).getDEALERCODE();
							}else {
								dealerCode = dealers.get(dealerSpinner.getSelectedItemPosition()).getId();
							}

							// Offline, the dealer code is finally taken from the chosen dealer
							// row, so index 1 gives "-1".
							if(offlineMode!=null&&offlineMode.equalsIgnoreCase("Offline")) {
								dealerCode = offlineDealers.get(dealerSpinner.getSelectedItemPosition()).getDEALERCODE();
							}

							// The product is stored and sent by its title, not its id.
							if(offlineMode!=null&&offlineMode.equalsIgnoreCase("Offline")) {
								product = offlineProducts.get(productSpinner.getSelectedItemPosition()).getTitle();
							}else {
								product = products.get(productSpinner.getSelectedItemPosition()).getTitle();
							}

							if(offlineMode!=null&&offlineMode.equalsIgnoreCase("Offline")) {
								accompaniedBy= offlineAccompanied.get(accompaniedSpinner.getSelectedItemPosition()).getId();
							}else {
								accompaniedBy = accompaniedList.get(accompaniedSpinner.getSelectedItemPosition()).getId();
							}

							if(offlineMode!=null&&offlineMode.equalsIgnoreCase("Offline")) {
								subSubCategoryId = offlineSubSubCategories.get(subSubCategorySpinner.getSelectedItemPosition()).getId();
							}else {
								subSubCategoryId = subSubCategories.get(subSubCategorySpinner.getSelectedItemPosition()).getId();
							}

							// Geocodes again at send time, so the place name goes with the
							// coordinates being sent. No result gives empty strings, which join to
							// ",,".
							String addressLine = "";
							String locality = "";
							String adminArea = "";

							Geocoder geocoder = new Geocoder(getApplicationContext());
							List<Address> address = null;

							if (locationHelper.isLocationEnabled()) {

								try {
									address = geocoder.getFromLocation(locationHelper.getLatitude(), locationHelper.getLongitude(), 1);
								} catch (IOException e) {
									e.printStackTrace();
								}
								if (address != null && address.size() != 0) {
									addressLine = address.get(0).getAddressLine(0);
									locality = address.get(0).getLocality();
									adminArea=  address.get(0).getAdminArea();
								} else {

									addressLine = "";
									locality = "";
									adminArea= "";

								}
								ServiceTimeSheetActivity.this.addressLine = addressLine;
								ServiceTimeSheetActivity.this.locality = locality;
								ServiceTimeSheetActivity.this.adminArea = adminArea;

							}

							// Offline, this writes a row with status OPEN, the customer id as
							// login id and the three Base64 images, then finishes. The toast uses
							// the activity context and still shows after finish().
							if(offlineMode!=null&&offlineMode.equalsIgnoreCase("Offline")) {

								boolean success = ticketDb.insertTimesheet(categoryId, subCategoryId, taskSummary, location, outcome, locationHelper.getLatitude() + "," + locationHelper.getLongitude(), MyHollandApplication.prefs
										.getString("CustomerId", "CustomerId"), dateTime, ServiceTimeSheetActivity.this.addressLine + "," + ServiceTimeSheetActivity.this.locality + "," + ServiceTimeSheetActivity.this.adminArea, dealerCode, product, accompaniedBy, subSubCategoryId, "OPEN",image1Base64,image2Base64,image3Base64,timesheetId);
								finish();

								Toast.makeText(ServiceTimeSheetActivity.this, success ? "Timesheet Opened Successfully" : getString(R.string.somthing_wrong), Toast.LENGTH_SHORT).show();
							}else {
								// Online, AddTimesheetTask reads the fields assigned above on its
								// own thread.
								if (AppUtils.isNetworkConnected(getApplicationContext())) {
									addTask = new AddTimesheetTask();
									addTask.execute();
								} else {
									AppUtils.showToast(getApplicationContext(), "Network failed. Please try later.");
								}
							}
						} else {
							// With location off, the helper asks for it and nothing is sent.
							locationHelper.requestLocation();
						}
					}
				}
			}
		});


		// Close first needs a valid form and an enabled location. It then asks whether a new
		// ticket should follow: Yes closes and reopens this screen, No closes and leaves.
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				locationHelper = new LocationHelper(ServiceTimeSheetActivity.this);
				if (validateCloseForm()) {
					if (locationHelper.isLocationEnabled()) {
						final AlertDialog.Builder builder = new AlertDialog.Builder(ServiceTimeSheetActivity.this);
						builder.setTitle("Do You Want to Create New Ticket");
						builder.setCancelable(false);
						builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {


								// The Yes path repeats the permission, GPS provider and validation
								// gates before closing.
								if (!hasLocationPermission() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
									requestLocationPermissions();
								} else {
									locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
									if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
										requestLocationSettings();
									} else if (validateCloseForm()) {
										Calendar c = Calendar.getInstance();

										dateTime = (String) android.text.format.DateFormat.format("yyyy-MM-dd kk:mm:ss", c.getTime());
										taskSummary = taskSummaryEditText.getText().toString();
										location = locationEditText.getText().toString();
										outcome = outcomeEditText.getText().toString();
										if(offlineMode!=null&&offlineMode.equalsIgnoreCase("Offline")) {
											categoryId = offlineCategories.get(categorySpinner.getSelectedItemPosition()).getId();
										}else {
											categoryId = categories.get(categorySpinner.getSelectedItemPosition()).getId();
										}
										if(offlineMode!=null&&offlineMode.equalsIgnoreCase("Offline")) {
											subCategoryId = offlineSubCategories.get(subCategorySpinner.getSelectedItemPosition()).getId();
										}else {
											subCategoryId = subCategories.get(subCategorySpinner.getSelectedItemPosition()).getId();
										}
										String addressLine = "";
										String locality = "";
										String adminArea="";

										Geocoder geocoder = new Geocoder(getApplicationContext());
										List<Address> address = null;

										if (locationHelper.isLocationEnabled()) {
											try {
												address = geocoder.getFromLocation(locationHelper.getLatitude(), locationHelper.getLongitude(), 1);
											} catch (IOException e) {
												e.printStackTrace();
											}
											if (address != null && address.size() != 0) {
												addressLine = address.get(0).getAddressLine(0);
												locality = address.get(0).getLocality();
												adminArea=address.get(0).getAdminArea();
											} else {
												addressLine = "";
												locality = "";
												adminArea="";
											}
											ServiceTimeSheetActivity.this.addressLine = addressLine;
											ServiceTimeSheetActivity.this.locality = locality;
											ServiceTimeSheetActivity.this.adminArea = adminArea;
										} else {
											locationHelper.requestLocation();
										}
										// Offline close: row recNo gets status CLOSE, the current
										// outcome and the close time, then the screen restarts.
										// With network, the first CLOSE row returned by the
										// database is copied and sent through syncTimesheet.
										if(offlineMode!=null&&offlineMode.equalsIgnoreCase("Offline")) {
											boolean success = ticketDb.updateTimesheet(recNo, outcome, "CLOSE", dateTime);
											ServiceTimeSheetActivity.this.finish();
											// Relaunching with getIntent() keeps the offline
											// extra; the new form looks up OPEN rows again.
											startActivity(getIntent());
											if (success) {
												Toast.makeText(ServiceTimeSheetActivity.this, "Timesheet closed Successfully", Toast.LENGTH_SHORT).show();
												closedTimesheets=ticketDb.getTimesheetDetailsByStatus("CLOSE");
												if (AppUtils.isNetworkConnected(ServiceTimeSheetActivity.this)&&closedTimesheets.size()!=0) {
													uniqueNo = closedTimesheets.get(0).getUniqueNo();
													closedCategoryId = closedTimesheets.get(0).getCATEGORYID();
													closedSubCategoryId = closedTimesheets.get(0).getSUBCATEGORYID();
													closedTaskSummary = closedTimesheets.get(0).getTASKSUMMARY();
													closedLocation = closedTimesheets.get(0).getLOCATION();
													closedOutcome = closedTimesheets.get(0).getOUTCOME();
													closedGpsLocation = closedTimesheets.get(0).getGPSLOCATION();
													closedLoginId = closedTimesheets.get(0).getLoginId();
													closedDateTime = closedTimesheets.get(0).getDATETIMEV();
													closedGpsLocationName = closedTimesheets.get(0).getGPSLOCATIONNAME();
													closedDealerCode = closedTimesheets.get(0).getDEALERCODE();
													closedProduct = closedTimesheets.get(0).getPRODUCT();
													closedAccompaniedBy = closedTimesheets.get(0).getACCOMPANIEDBY();
													closedSubSubCategoryId = closedTimesheets.get(0).getSSUBCATID();
													closeTime = closedTimesheets.get(0).getClosetime();

													status = closedTimesheets.get(0).getSTATUS();

													image1 = closedTimesheets.get(0).getImage1();
													image2 = closedTimesheets.get(0).getImage2();
													image3 = closedTimesheets.get(0).getImage3();
													// Null images become empty strings before the sync
													// call.
													image1 = image1!=null?image1:"";
													image2 = image2!=null?image2:"";
													image3 = image3!=null?image3:"";

													syncTimesheet(closedCategoryId, closedSubCategoryId, closedTaskSummary, closedLocation, closedOutcome, closedGpsLocation, closedLoginId, closedDateTime, closedGpsLocationName, closedDealerCode, closedProduct, closedAccompaniedBy, closedSubSubCategoryId,closeTime,status,image1,image2,image3,uniqueNo);


												}
											} else {
												Toast.makeText(ServiceTimeSheetActivity.this, "Something wrong. Please try later.", Toast.LENGTH_SHORT).show();
											}
										}else {
											if (AppUtils.isNetworkConnected(getApplicationContext())) {
												// false means finish and relaunch once the reply
												// arrives.
												updateTask = new UpdateTimesheetTask(false);
												updateTask.execute();
											} else {
												AppUtils.showToast(getApplicationContext(), "Network failed. Please try later.");
											}
										}
									}
								}
							}
						});

						// No closes without the permission and GPS gates that Yes applies. The
						// address is only refreshed if location is already enabled.
						builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								Calendar c = Calendar.getInstance();

								dateTime = (String) android.text.format.DateFormat.format("yyyy-MM-dd kk:mm:ss", c.getTime());
								taskSummary = taskSummaryEditText.getText().toString();
								location = locationEditText.getText().toString();
								outcome = outcomeEditText.getText().toString();
								if(offlineMode!=null&&offlineMode.equalsIgnoreCase("Offline")) {
									categoryId = offlineCategories.get(categorySpinner.getSelectedItemPosition()).getId();
								}else {
									categoryId = categories.get(categorySpinner.getSelectedItemPosition()).getId();
								}
								if(offlineMode!=null&&offlineMode.equalsIgnoreCase("Offline")) {
									subCategoryId = offlineSubCategories.get(subCategorySpinner.getSelectedItemPosition()).getId();
								}else {
									subCategoryId = subCategories.get(subCategorySpinner.getSelectedItemPosition()).getId();
								}
								String addressLine = "";
								String locality = "";
								String adminArea="";

								Geocoder geocoder = new Geocoder(getApplicationContext());
								List<Address> address = null;

								if (locationHelper.isLocationEnabled()) {
									try {
										address = geocoder.getFromLocation(locationHelper.getLatitude(), locationHelper.getLongitude(), 1);
									} catch (IOException e) {
										e.printStackTrace();
									}
									if (address != null && address.size() != 0) {
										addressLine = address.get(0).getAddressLine(0);
										locality = address.get(0).getLocality();
										adminArea=address.get(0).getAdminArea();
									} else {
										addressLine = "";
										locality = "";
										adminArea="";
									}
									ServiceTimeSheetActivity.this.addressLine = addressLine;
									ServiceTimeSheetActivity.this.locality = locality;
									ServiceTimeSheetActivity.this.adminArea = adminArea;
								} else {
									locationHelper.requestLocation();
								}
								if(offlineMode!=null&&offlineMode.equalsIgnoreCase("Offline")) {
									// Offline No runs the same update and sync as Yes, but the
									// screen is not relaunched.
									boolean success = ticketDb.updateTimesheet(recNo, outcome, "CLOSE", dateTime);
									ServiceTimeSheetActivity.this.finish();
									if (success) {
										Toast.makeText(ServiceTimeSheetActivity.this, "Timesheet closed Successfully", Toast.LENGTH_SHORT).show();
										closedTimesheets=ticketDb.getTimesheetDetailsByStatus("CLOSE");
										if (AppUtils.isNetworkConnected(ServiceTimeSheetActivity.this)&&closedTimesheets.size()!=0) {
											uniqueNo = closedTimesheets.get(0).getUniqueNo();
											closedCategoryId = closedTimesheets.get(0).getCATEGORYID();
											closedSubCategoryId = closedTimesheets.get(0).getSUBCATEGORYID();
											closedTaskSummary = closedTimesheets.get(0).getTASKSUMMARY();
											closedLocation = closedTimesheets.get(0).getLOCATION();
											closedOutcome = closedTimesheets.get(0).getOUTCOME();
											closedGpsLocation = closedTimesheets.get(0).getGPSLOCATION();
											closedLoginId = closedTimesheets.get(0).getLoginId();
											closedDateTime = closedTimesheets.get(0).getDATETIMEV();
											closedGpsLocationName = closedTimesheets.get(0).getGPSLOCATIONNAME();
											closedDealerCode = closedTimesheets.get(0).getDEALERCODE();
											closedProduct = closedTimesheets.get(0).getPRODUCT();
											closedAccompaniedBy = closedTimesheets.get(0).getACCOMPANIEDBY();
											closedSubSubCategoryId = closedTimesheets.get(0).getSSUBCATID();
											closeTime = closedTimesheets.get(0).getClosetime();

											status = closedTimesheets.get(0).getSTATUS();

											image1 = closedTimesheets.get(0).getImage1();
											image2 = closedTimesheets.get(0).getImage2();
											image3 = closedTimesheets.get(0).getImage3();
											image1 = image1!=null?image1:"";
											image2 = image2!=null?image2:"";
											image3 = image3!=null?image3:"";

											syncTimesheet(closedCategoryId, closedSubCategoryId, closedTaskSummary, closedLocation, closedOutcome, closedGpsLocation, closedLoginId, closedDateTime, closedGpsLocationName, closedDealerCode, closedProduct, closedAccompaniedBy, closedSubSubCategoryId,closeTime,status,image1,image2,image3,uniqueNo);


										}
									} else {
										Toast.makeText(ServiceTimeSheetActivity.this, "Something wrong. Please try later.", Toast.LENGTH_SHORT).show();
									}
								}else {
									if (AppUtils.isNetworkConnected(getApplicationContext())) {
										// true means only finish once the reply arrives.
										updateTask = new UpdateTimesheetTask(true);
										updateTask.execute();
									} else {
										AppUtils.showToast(getApplicationContext(), "Network failed. Please try later.");
									}
								}
							}
						});

						builder.create().show();
					} else {
						locationHelper.requestLocation();
					}
				}
			}
		});


	}

    /**
     * Sends one closed offline timesheet with Retrofit, asynchronously. On a reply whose first
     * Message equals "Timesheet Sync Successfully" (case ignored), the local row is deleted. That
     * row is found again as the first CLOSE row in the database; the uniqueNo argument is not used
     * for this. Any other reply, or a failure, leaves the row stored for a later sync.
     */
    private void syncTimesheet(String categoryId, String subCategoryId, String taskSummary, String location, String outcome, String gpsLoction,
                               String loginId, String dateTime, String gpsLocationName, String dealerCode, String product, String accompaniedBy, String subSubCategoryId,String closeTime,String status,String image1,String image2,String image3,String uniqueNo) {
        // Customer id and security token come from preferences, empty when unset. All remaining
        // values are passed in the order of the parameters above.
        ApiClient
                .getRetrofit()
                .create(HollandWebServiceApi.class)
                .syncTimesheet(MyHollandApplication.prefs.getString("CustomerId", ""),
                        MyHollandApplication.prefs.getString("Security_token", ""),
                        "NWpjYk81N1BMeA==",
                        categoryId, subCategoryId, taskSummary, location, outcome, gpsLoction,
                        loginId, dateTime, gpsLocationName, dealerCode, product, accompaniedBy, subSubCategoryId,closeTime,status,image1,image2,image3,uniqueNo)
                .enqueue(new Callback<List<ApiResult>>() {
                    @Override
                    public void onResponse(Call<List<ApiResult>> call, Response<List<ApiResult>> response) {
                        // Retrofit gives a null body for an unsuccessful HTTP reply, which is then
                        // ignored like a failure.
                        List<ApiResult> result = response.body();
                        if (result != null) {
                            if (result.get(0).getMessage() != null && result.get(0).getMessage().equalsIgnoreCase("Timesheet Sync Successfully")) {
                                try {
                                    ticketDb.deleteTimesheetByUniqueNo(
                                            ticketDb.getTimesheetDetailsByStatus("CLOSE").get(0).getUniqueNo());
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<ApiResult>> call, Throwable t) {
                    }
                });
    }

	/**
	 * OK runs the given listener, and Cancel only dismisses the dialog.
	 */
	private void showConfirmDialog(String message, DialogInterface.OnClickListener okListener) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(ServiceTimeSheetActivity.this);
		builder.setMessage(message);
		builder.setPositiveButton("OK", okListener);
		builder.setNegativeButton("Cancel", null);
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	/**
	 * Handles code 200 only. Results come in request order, coarse at 0 and fine at 1, and both
	 * must be granted. On refusal, a case that warrants a rationale offers to ask again. Otherwise
	 * the settings dialog is shown, because the system no longer shows the request for a
	 * permission refused with "don't ask again".
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 200) {
			if ( grantResults.length > 0 ){
				boolean coarset = grantResults[0] == PackageManager.PERMISSION_GRANTED ? true : false;
				boolean finet = grantResults[1] == PackageManager.PERMISSION_GRANTED ? true : false;
				if ( coarset && finet ) {
					Toast.makeText(ServiceTimeSheetActivity.this, "Permission Granted", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(ServiceTimeSheetActivity.this, "Permission Denied", Toast.LENGTH_SHORT).show();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						if (shouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
							showConfirmDialog("Please allow the application to access the device location", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
										requestPermissions(new String[] { android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION },200);
									}
								}
							});
						} else {
							showPermissionSettingsDialog();
						}
					}
				}
			}
		}
	}

	/**
	 * Without EXTRA_OUTPUT the camera app returns only a small bitmap in the "data" extra, which
	 * saveCameraImage reads.
	 */
	private void openCamera() {
		Intent cameraintent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(cameraintent, cameraRequestCode);
	}

	/**
	 * Accepts any image type through a chooser; the picked content Uri comes back in
	 * data.getData().
	 */
	private void openGallery() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, "Select File"), galleryRequestCode);
	}

	/**
	 * Checks run in screen order and stop at the first problem, which shows one toast. A spinner
	 * fails at position 0 (the prompt) or -1 (no adapter or an empty list), and the dealer prompt
	 * counts only while its layout is visible. Text fails only when fully empty, so spaces pass.
	 * Unlike validateSendForm, an empty outcome is also rejected.
	 */
	public boolean validateCloseForm() {
		boolean success = false;

		if ((dealerLayout.getVisibility()== View.VISIBLE&&dealerSpinner.getSelectedItemPosition() == 0)||dealerSpinner.getSelectedItemPosition() == AdapterView.INVALID_POSITION) {
			AppUtils.showToast(getApplicationContext(), "Please select Dealer");
		} else if ((productSpinner.getSelectedItemPosition() == 0||productSpinner.getSelectedItemPosition() == AdapterView.INVALID_POSITION)) {
			AppUtils.showToast(getApplicationContext(), "Please select Product");
		} else if ((categorySpinner.getSelectedItemPosition() == 0 ||categorySpinner.getSelectedItemPosition() == AdapterView.INVALID_POSITION)) {
			AppUtils.showToast(getApplicationContext(), "Please select Category");
		} else if ((subCategorySpinner.getSelectedItemPosition() == 0 ||subCategorySpinner.getSelectedItemPosition() == AdapterView.INVALID_POSITION)) {
			AppUtils.showToast(getApplicationContext(), "Please select Sub Category");
		} else if ((subSubCategorySpinner.getSelectedItemPosition() == 0||subSubCategorySpinner.getSelectedItemPosition() == AdapterView.INVALID_POSITION)) {
			AppUtils.showToast(getApplicationContext(), "Please select Sub Sub Category");
		} else if ((accompaniedSpinner.getSelectedItemPosition() == 0||accompaniedSpinner.getSelectedItemPosition() == AdapterView.INVALID_POSITION)) {
			AppUtils.showToast(getApplicationContext(), "Please select Accompanied By");
		} else if (taskSummaryEditText.getText().toString().equalsIgnoreCase("")) {
			AppUtils.showToast(getApplicationContext(), "Please enter Task Summary");
		} else if (locationEditText.getText().toString().equalsIgnoreCase("")) {
			AppUtils.showToast(getApplicationContext(), "Please enter Location");
		} else if (outcomeEditText.getText().toString().equalsIgnoreCase("")) {
			AppUtils.showToast(getApplicationContext(), "Please enter Purpose/Outcome");
		} else {
			success = true;
		}

		return success;
	}

	/**
	 * Send requires no outcome. As in validateCloseForm, position 0 and a spinner with no adapter
	 * yet (-1) are rejected.
	 */
	public boolean validateSendForm() {
		boolean success = false;

		if ((dealerLayout.getVisibility()== View.VISIBLE&&dealerSpinner.getSelectedItemPosition() == 0)||dealerSpinner.getSelectedItemPosition() == AdapterView.INVALID_POSITION){
			AppUtils.showToast(getApplicationContext(), "Please select Dealer");
		} else if (productSpinner.getSelectedItemPosition() == 0||productSpinner.getSelectedItemPosition() == AdapterView.INVALID_POSITION) {
			AppUtils.showToast(getApplicationContext(), "Please select Product");
		} else if ((categorySpinner.getSelectedItemPosition() == 0||categorySpinner.getSelectedItemPosition() == AdapterView.INVALID_POSITION) ) {
			AppUtils.showToast(getApplicationContext(), "Please select Category");
		} else if ((subCategorySpinner.getSelectedItemPosition() == 0||subCategorySpinner.getSelectedItemPosition() == AdapterView.INVALID_POSITION) ) {
			AppUtils.showToast(getApplicationContext(), "Please select Sub Category");
		} else if ((subSubCategorySpinner.getSelectedItemPosition() == 0||subSubCategorySpinner.getSelectedItemPosition() == AdapterView.INVALID_POSITION) ) {
			AppUtils.showToast(getApplicationContext(), "Please select Sub Sub Category");
		} else if (accompaniedSpinner.getSelectedItemPosition() == 0||accompaniedSpinner.getSelectedItemPosition() == AdapterView.INVALID_POSITION) {
			AppUtils.showToast(getApplicationContext(), "Please select Accompanied By");
		} else if (taskSummaryEditText.getText().toString().equalsIgnoreCase("")) {
			AppUtils.showToast(getApplicationContext(), "Please enter Task Summary");
		} else if (locationEditText.getText().toString().equalsIgnoreCase("")) {
			AppUtils.showToast(getApplicationContext(), "Please enter Location");
		} else {
			success = true;
		}

		return success;
	}



	// For Camera and Gallery:
	protected void showImagePickerDialog()
	{
		// A full-width dialog anchored at the bottom, dimming the screen behind it at 0.75. Camera
		// and gallery each dismiss it first, then start their request for currentImageView.
		final LayoutInflater inflater = LayoutInflater.from(ServiceTimeSheetActivity.this);
		final Dialog dialog = new Dialog(ServiceTimeSheetActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().getAttributes().dimAmount = 0.75f;
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(inflater.inflate(R.layout.popup_option, null));
		dialog.show();
		TextView tvCamera = (TextView) dialog.findViewById(R.id.tvCamera);
		TextView tvGallery = (TextView) dialog.findViewById(R.id.tvGallery);
		TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);

		tvCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				openCamera();
			}
		});

		tvGallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				openGallery();
			}
		});

		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
	}

	/**
	 * Scales to exactly 260 by 260 whatever the aspect ratio: a 520 by 390 photo gets factors 0.5
	 * and about 0.667. The result is a JPEG at quality 100, Base64 encoded with the DEFAULT flag,
	 * which breaks lines every 76 characters.
	 */
	private String encodeBitmapBase64(Bitmap bmp){
		int newWidth = 260;
		int newHeight = 260;
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizedBitmap = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, false);

		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
		return Base64.encodeToString(outStream.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * Writes the thumbnail as JPEG quality 90 to the external storage root, named by the current
	 * milliseconds. Write errors are printed, and the image is still shown and encoded. The view
	 * id picks the slot: ivImage fills image1Base64, ivImage1 fills image2Base64, ivImage2 fills
	 * image3Base64, and any other id fills none.
	 */
	private void saveCameraImage(Intent data) {
		Bitmap photo = (Bitmap) data.getExtras().get("data");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
		File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
		FileOutputStream fo;
		try {
			destination.createNewFile();
			fo = new FileOutputStream(destination);
			fo.write(bytes.toByteArray());
			fo.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		currentImageView.setImageBitmap(photo);
		if(currentImageView.getId()==R.id.ivImage)
			image1Base64 = encodeBitmapBase64(photo);
		else if(currentImageView.getId()==R.id.ivImage1)
			image2Base64 = encodeBitmapBase64(photo);
		else if(currentImageView.getId()==R.id.ivImage2)
			image3Base64 = encodeBitmapBase64(photo);
	}

	/**
	 * Reads the picked image at full size through the content resolver, then shows and encodes it
	 * into the slot picked by the same id rule as saveCameraImage.
	 */
	private void handleGalleryResult(Intent data) {
		Bitmap bitmap = null;
		// With no data, or an image that cannot be read, bitmap stays null.
		if (data != null) {
			try {
				bitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// A pick that gave no image keeps the slot as it was.
		if (bitmap == null)
			return;

		currentImageView.setImageBitmap(bitmap);
		if(currentImageView.getId()==R.id.ivImage)
			image1Base64 = encodeBitmapBase64(bitmap);
		else if(currentImageView.getId()==R.id.ivImage1)
			image2Base64 = encodeBitmapBase64(bitmap);
		else if(currentImageView.getId()==R.id.ivImage2)
			image3Base64 = encodeBitmapBase64(bitmap);
	}

	/**
	 * Only RESULT_OK results are used, and only for codes 0 (camera) and 1 (gallery); codes 199
	 * and 1000 fall through. A cancelled pick leaves its slot unchanged.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			if (requestCode == galleryRequestCode) {
				handleGalleryResult(data);
			} else if (requestCode == cameraRequestCode) {
				saveCameraImage(data);
			}
		}
	}

	/**
	 * Click handler for the image views. findViewById on a view with its own id returns that view,
	 * so currentImageView becomes the tapped view, which must be an ImageView. The picker then
	 * fills that view's slot.
	 */
	public void onClick(View v) {

		currentImageView = (ImageView) v.findViewById(v.getId());
		showImagePickerDialog();
	}



}
