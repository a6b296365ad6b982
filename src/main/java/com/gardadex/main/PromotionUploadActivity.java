/*
 * Lets a user attach up to three camera photos to a promotion event and submit them with a
 * description. Each capture button starts the camera and has it write to a fixed file named from
 * the event id, customer id and slot. onActivityResult then passes that same path to
 * UploadImageTask, which posts the file as multipart data. On success, the task stores the
 * server's image URL in the field for that slot. The send button builds an AddEventDetails query
 * from the three URL fields, the message, the location and a device id, then runs
 * SubmitPromotionTask, which closes the screen when the reply's status is 1.
 */
package com.gardadex.main;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gardadex.R;
import com.gardadex.connecton.SoapAuthClient;
import com.gardadex.model.PromotionItem;

import app.parser.JsonParser;
import app.util.AppUtils;
import app.util.LocationHelper;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.json.XML;

public class PromotionUploadActivity extends NavigationDrawerActivity {
	private PromotionItem promotionItem;
	private UploadImageTask uploadTask;
	/**
	 * Slot (1 to 3) of the capture button pressed most recently. UploadImageTask.onPostExecute
	 * reads it when the upload finishes, not when it starts, to choose which URL field and button
	 * to update.
	 */
	private int captureIndex;
	/**
	 * Request codes for startActivityForResult; onActivityResult matches them to pick which slot's
	 * file to upload.
	 */
	private int image1RequestCode = 100;
	private int image2RequestCode = 200;
	private int image3RequestCode = 300;

	private String imageFolderPath = null;

	/**
	 * Each is null until that slot's upload succeeds. In the submit query a null is concatenated
	 * as the text "null".
	 */
	private String image1Url = null;
	private String image2Url = null;
	private String image3Url = null;

	private Button captureButton1 = null;
	private Button captureButton2 = null;
	private Button captureButton3 = null;

	private EditText messageEditText;
	private JsonParser jsonParser;
	private LocationHelper locationHelper;
	private ProgressDialog progressDialog = null;

	/**
	 * Any exception thrown by show or dismiss is printed and ignored, so a task callback cannot
	 * crash the screen through the dialog.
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

	/**
	 * Creates the dialog and helpers, wires every button, creates the picture folder and then
	 * requests each missing runtime permission. promotionItem must already be set, because the
	 * title and the image file names read from it.
	 */
	private void setupScreen() {

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Please wait..."); // Setting Message
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(true);

		jsonParser = new JsonParser();
		locationHelper = new LocationHelper(getApplicationContext());

		messageEditText = (EditText) findViewById(R.id.form_message);

		TextView eventType = (TextView) findViewById(R.id.event_title);
		eventType.setText(promotionItem.getEventType());
		eventType.setTypeface(MyHollandApplication.boldTypeface);

		TextView captureTitle = (TextView) findViewById(R.id.upload_image_title);
		captureTitle.setTypeface(MyHollandApplication.regularTypeface);

		TextView sendButton = (TextView) findViewById(R.id.send_btn);
		sendButton.setTypeface(MyHollandApplication.boldTypeface);

		sendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (hasUploadedImage()) {

					if (AppUtils.isNetworkConnected(getApplicationContext())) {

						TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
						String imeiNumber = "00";
						// Stays "00" when the phone state permission is denied or the system keeps
						// the device id from apps.
						try {
							if (telephonyManager != null) {
								imeiNumber = telephonyManager.getDeviceId();
							}
						} catch (SecurityException e) {
						}
						// For example, with event 7, customer 42 and only image 1 uploaded, the
						// string starts
						// AddEventDetails?EventId=7&LoginId=42&image1=<url>&image2=null&image3=null.
						// Only the description goes through AppUtils.encode, and GeoLocation is
						// latitude,longitude from LocationHelper.
						String action = "AddEventDetails?EventId=" + promotionItem.getEventID() + "&LoginId="
								+ MyHollandApplication.prefs.getString("CustomerId", "CustomerId") + "&image1="
								+ image1Url + "&image2=" + image2Url + "&image3=" + image3Url + "&Description="
								+ AppUtils.encode(messageEditText.getText().toString()) + "&GeoLocation="
								+ locationHelper.getLatitude() + "," + locationHelper.getLongitude() + "&IMEINumber="
								+ imeiNumber;
						// Any spaces left after encoding, for example in the URLs or the customer
						// id, become %20 before the string goes to the task.
						action = AppUtils.replaceAll(action, " ", "%20");
						new SubmitPromotionTask().execute(action);

					} else {
						AppUtils.showToast(getApplicationContext(), "Network failed. Please try later.");
					}
				} else {
					AppUtils.showToast(getApplicationContext(), "Please upload a image.");
				}
			}
		});

		TextView cancelButton = (TextView) findViewById(R.id.cancel_btn);
		cancelButton.setTypeface(MyHollandApplication.boldTypeface);

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The path ends in a slash, so onActivityResult can append a file name directly. mkdirs
		// also runs when the folder already exists, and its result is not checked.
		imageFolderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/picFolder/";

		File imagesFolder = new File(imageFolderPath);
		imagesFolder.mkdirs();

		captureButton1 = (Button) findViewById(R.id.capture_image_1);
		captureButton1.setTypeface(MyHollandApplication.boldTypeface);

		captureButton1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				captureIndex = 1;

				// For event 7 and customer 42 the file is picFolder/7_42_image1.jpg.
				// onActivityResult rebuilds the same name by concatenation, so the two places must
				// stay in step.
				Uri fileUri = Uri.fromFile(new File(imageFolderPath,
						promotionItem.getEventID() + "_" + MyHollandApplication.prefs.getString("CustomerId", "CustomerId")
								+ "_image1.jpg"));

				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
				startActivityForResult(cameraIntent, image1RequestCode);
			}
		});

		captureButton2 = (Button) findViewById(R.id.capture_image_2);
		captureButton2.setTypeface(MyHollandApplication.boldTypeface);

		captureButton2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				captureIndex = 2;

				Uri fileUri = Uri.fromFile(new File(imageFolderPath,
						promotionItem.getEventID() + "_" + MyHollandApplication.prefs.getString("CustomerId", "CustomerId")
								+ "_image2.jpg"));

				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
				startActivityForResult(cameraIntent, image2RequestCode);
			}
		});

		captureButton3 = (Button) findViewById(R.id.capture_image_3);
		captureButton3.setTypeface(MyHollandApplication.boldTypeface);

		captureButton3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				captureIndex = 3;

				Uri fileUri = Uri.fromFile(new File(imageFolderPath,
						promotionItem.getEventID() + "_" + MyHollandApplication.prefs.getString("CustomerId", "CustomerId")
								+ "_image3.jpg"));

				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
				startActivityForResult(cameraIntent, image3RequestCode);
			}
		});

		// Each missing permission is requested on its own, and only on API 23 and above, where
		// runtime requests exist. Storage and coarse location share request code 500.
		int permissionCheck = ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);

		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

			String[] permissions = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE };

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

				requestPermissions(permissions, 500);
			}
		}

		permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);

		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

			String[] permissions = new String[] { Manifest.permission.READ_PHONE_STATE };

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

				requestPermissions(permissions, 600);
			}
		}

		permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

			String[] permissions = new String[] { Manifest.permission.CAMERA };

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

				requestPermissions(permissions, 700);
			}
		}

		permissionCheck = ContextCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_COARSE_LOCATION);

		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

			String[] permissions = new String[] { Manifest.permission.ACCESS_COARSE_LOCATION };

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

				requestPermissions(permissions, 500);
			}
		}
	}

	/**
	 * Sends the prebuilt action string through SoapAuthClient and counts only a parsed status of
	 * exactly 1 as success. The dialog is shown before the request and hidden after it, including
	 * on cancel.
	 */
	public class SubmitPromotionTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {

			SoapAuthClient authClient = new SoapAuthClient();
			return jsonParser.parseStatus(authClient.fetchJsonFromXml(params[0])) == 1;
		}

		@Override
		protected void onPostExecute(final Boolean success) {

			if (success) {
				AppUtils.showToast(getApplicationContext(), "Data post successfully! Thank you.");
				// The screen closes only on success, so after a failure the message and the
				// uploaded URLs remain for another send.
				finish();
			} else {
				AppUtils.showToast(getApplicationContext(), "Something wrong. Please try later.");
			}
			showProgress(false);
		}

		@Override
		protected void onCancelled() {

			showProgress(false);
		}

		@Override
		protected void onPreExecute() {
			showProgress(true);

			super.onPreExecute();
		}
	}

	private boolean hasUploadedImage() {
		// Also true for a slot holding the empty string, which is stored when an upload succeeded
		// but no URL could be parsed.
		return image1Url != null || image2Url != null || image3Url != null;
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled camera result matches no branch, so nothing is uploaded and captureIndex
		// keeps the slot that was pressed.
		if (requestCode == image1RequestCode && resultCode == RESULT_OK) {

			uploadTask = new UploadImageTask();
			// This path must equal the file name given to the camera in setupScreen for the same
			// slot.
			uploadTask.execute(imageFolderPath + promotionItem.getEventID() + "_" + MyHollandApplication.prefs.getString("CustomerId", "CustomerId")
					+ "_image1.jpg");

		} else if (requestCode == image2RequestCode && resultCode == RESULT_OK) {

			uploadTask = new UploadImageTask();
			uploadTask.execute(imageFolderPath + promotionItem.getEventID() + "_" + MyHollandApplication.prefs.getString("CustomerId", "CustomerId")
					+ "_image2.jpg");

		} else if (requestCode == image3RequestCode && resultCode == RESULT_OK) {

			uploadTask = new UploadImageTask();
			uploadTask.execute(imageFolderPath + promotionItem.getEventID() + "_" + MyHollandApplication.prefs.getString("CustomerId", "CustomerId")
					+ "_image3.jpg");
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_promotion_upload);

		getSupportActionBar().setTitle("Promotion Activities");

		// Must be read before setupScreen, which uses it at once for the title and file names.
		promotionItem = (PromotionItem) getIntent().getSerializableExtra("Data");

		setupScreen();
	}

	/**
	 * Posts one image file as a single multipart/form-data part named file. It then turns the
	 * server's XML reply into JSON text in responseJson, which onPostExecute parses for the URL.
	 */
	private class UploadImageTask extends AsyncTask<String, String, Boolean> {

		/**
		 * Stays null when the reply is not 200 or the XML cannot be converted; parseImageUrl then
		 * receives null.
		 */
		private String responseJson = null;

		@Override
		protected Boolean doInBackground(final String... params) {

			try {

				String urlString = getString(R.string.EVENT_IMAGES_URL); // server
				
				HttpURLConnection connection = (HttpURLConnection) new URL(urlString).openConnection();
				connection.setDoInput(true);
				connection.setDoOutput(true);
				connection.setUseCaches(false);
				
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Connection", "Keep-Alive");
				// The boundary here must match the delimiter lines written below: the part opens
				// with --***** and the body ends with --*****--.
				connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + "*****");
				
				DataOutputStream request = new DataOutputStream(connection.getOutputStream());
				request.writeBytes("--" + "*****" + "\r\n");
				String pathToOurFile = params[0];
				request.writeBytes("Content-Disposition: form-data; name=\"file\";filename=\""
						+ pathToOurFile + "\"\r\n");
				request.writeBytes("\r\n");
				
				FileInputStream fileInputStream = new FileInputStream(pathToOurFile);
				
				// Chunk sizes come from available(), capped at 1 MiB. A 2.5 MiB file is read as 1
				// MiB, 1 MiB and then 0.5 MiB. When available() reaches 0, the next read asks for
				// 0 bytes, returns 0 and ends the loop. An empty file skips the loop and sends an
				// empty part.
				int bytesAvailable = fileInputStream.available();
				
				int maxBufferSize = 1024 * 1024;
				
				int bufferSize = Math.min(bytesAvailable, maxBufferSize);
				
				byte[] buffer = new byte[bufferSize];
				int bytesRead = fileInputStream.read(buffer, 0, bufferSize);

				while (bytesRead > 0) {
					request.write(buffer, 0, bufferSize);
					bytesAvailable = fileInputStream.available();
					bufferSize = Math.min(bytesAvailable, maxBufferSize);
					bytesRead = fileInputStream.read(buffer, 0, bufferSize);
				}
				
				request.writeBytes("\r\n");
				request.writeBytes("--" + "*****" + "--" + "\r\n");
				
				// getResponseCode sends the request and waits for the reply. Only 200 counts as
				// success; any other code or any exception returns false.
				int serverResponseCode = connection.getResponseCode();
				String serverResponseMessage = connection.getResponseMessage();

				if (serverResponseCode == HttpURLConnection.HTTP_OK) {

					InputStream responseStream = new BufferedInputStream(connection.getInputStream());
					String response = readStream(responseStream);

					try {
						// A conversion error leaves responseJson null, but the task still reports
						// success because the HTTP code was 200.
						JSONObject jobj = XML.toJSONObject(response);
						responseJson = jobj.toString();

					} catch (Exception e) {
						e.getMessage();
					}
				}

				fileInputStream.close();
				request.flush();
				request.close();

				if (serverResponseCode == HttpURLConnection.HTTP_OK) {
					return true;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(final Boolean success) {

			// A failed upload leaves its image unset and its button free for another try.
			if (!success) {
				AppUtils.showToast(getApplicationContext(), "Image upload failed. Please try again.");
			} else if (captureIndex == 1) {

				// On success, the slot chosen by captureIndex takes the parsed URL, or the empty
				// string, and its button stops taking clicks so that slot cannot be captured
				// again.
				image1Url = jsonParser.parseImageUrl(responseJson);
				if (image1Url == null) {
					image1Url = "";
				}

				captureButton1.setText("Image uploaded");
				captureButton1.setClickable(false);

			} else if (captureIndex == 2) {

				image2Url = jsonParser.parseImageUrl(responseJson);
				if (image2Url == null) {
					image2Url = "";
				}

				captureButton2.setText("Image uploaded");
				captureButton2.setClickable(false);

			} else if (captureIndex == 3) {

				image3Url = jsonParser.parseImageUrl(responseJson);
				if (image3Url == null) {
					image3Url = "";
				}
				captureButton3.setText("Image uploaded");
				captureButton3.setClickable(false);
			}

			showProgress(false);
		}

		@Override
		protected void onPreExecute() {

			// The new message stays on the shared dialog, so a later SubmitPromotionTask also
			// shows this text.
			progressDialog.setMessage("Uploading image on server...");
			showProgress(true);
			super.onPreExecute();
		}
	}

	/**
	 * Reads the whole stream as text in the platform default charset and adds \n after each line.
	 * An IOException partway through returns what was read so far. The stream is closed in every
	 * case.
	 */
	public String readStream(final InputStream is) {

		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder b = new StringBuilder();
		String line;

		try {
			while ((line = reader.readLine()) != null) {
				b.append(line + "\n");
			}
		} catch (IOException e) {
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		return b.toString();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The result goes to the superclass. Neither a grant nor a denial changes any state of
		// this screen.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch (requestCode) {
		case 500: {

			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

			} else {

			}

			return;
		}

		}

	}
}
