/*
 * Collects a form of product, model, machine serial number, problem, suggestion, creator, region
 * and mobile number, plus up to three photos, and submits it to a web service. onCreate wires the
 * views and starts two background lookups through RequestTask. Their replies arrive in the shared
 * responseCallback, which fills the product and engineer spinners, and picking a product starts
 * the model lookup. Tapping an image view goes through onClick and showImageSourceDialog to the
 * camera or gallery, and onActivityResult stores the picture as Base64 for the tapped view. Send
 * runs validateForm, asks for confirmation, then submitRequest posts everything with Retrofit and
 * closes the screen on a non-empty reply.
 */
package com.gardadex.main;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import app.adapter.CallSpinnerAdapter;
import app.adapter.ProductSpinnerAdapter;
import app.adapter.ServiceEngineerSpinnerAdapter;
import app.callback.ServiceCallback;
import app.common.parser.JsonParser;
import app.util.AppUtils;

import com.gardadex.R;
import com.gardadex.connecton.ApiClient;
import com.gardadex.connecton.ApiResult;
import com.gardadex.connecton.HollandWebServiceApi;
import com.gardadex.connecton.RequestTask;
import com.gardadex.model.CallModel;
import com.gardadex.model.GetServiceEnggModel;
import com.gardadex.model.ProductModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EurekaActivity extends NavigationDrawerActivity {
	private Spinner productSpinner,modelSpinner,regionSpinner,serviceEnggSpinner;
	private Button sendButton, cancelButton;
	/**
	 * The image view tapped most recently. onActivityResult writes the picked picture into it and
	 * reads its id to choose which Base64 field to fill, so it must be set before a picker starts.
	 */
	ImageView selectedImageView;

	private EditText machineNoEt,problemEt,suggestionEt,mobileEt;


	private  String machineNo, problemObserved, suggestion;
	private ProgressDialog progressDialog=null;
	private JsonParser dataParser=new JsonParser();
	private ArrayList<ProductModel> products;
	private ArrayList<CallModel> callModels;
	private ArrayList<GetServiceEnggModel> serviceEngineers;
	String savedMobile;
	/**
	 * Base64 JPEG strings of the three photos, one per image view. Each stays null until a photo
	 * is picked for that view, and is turned into "" just before submitting.
	 */
	String ivImageData,ivImage1Data,ivImage2Data;
	/**
	 * The two request codes, 0 and 1, let onActivityResult tell the camera reply from the gallery
	 * reply.
	 */
	private int customerType,cameraRequestCode=0,galleryRequestCode=1;
	String regionName,mobileNumber;
	private ProductModel selectedProduct;
	private CallModel selectedModel;
	private GetServiceEnggModel selectedEngineer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eureka );
		getSupportActionBar().setTitle("Eureka"); 

		// One dialog is reused: setProgressVisible shows it while submitRequest waits and hides it
		// on the failure paths.
		progressDialog=new ProgressDialog(this);
		progressDialog.setMessage("Please wait...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(true);

		productSpinner=(Spinner)findViewById(R.id.product_spinner);
		modelSpinner=(Spinner)findViewById(R.id.model_code_spiner);
		serviceEnggSpinner=(Spinner)findViewById(R.id.getserviceengg_spinner);
		regionSpinner=(Spinner)findViewById(R.id.region_spinner);
		machineNoEt=(EditText)findViewById(R.id.machine_no_et);
		problemEt=(EditText)findViewById(R.id.problem_et);
		suggestionEt=(EditText)findViewById(R.id.suggestion_et);
		mobileEt=(EditText)findViewById(R.id.mobile_et);
		sendButton=(Button)findViewById(R.id.send_btn);
		cancelButton=(Button)findViewById(R.id.cancel_btn);

		// Both values come from the app-wide preferences. The mobile field is prefilled only when
		// the stored customer type equals 161; otherwise it starts empty.
		savedMobile = MyHollandApplication.prefs.getString("Mobile","");
		customerType=MyHollandApplication.prefs.getInt("CType",0);
		if(customerType == 161){
			mobileEt.setText(savedMobile);
		}else{
			mobileEt.setText("");
		}

		// Both lookups run in the background and answer through responseCallback, so the spinners
		// stay empty until the replies arrive. The customer id falls back to the literal
		// "CustomerId" when none is stored.
		loadProducts();
		loadServiceEngineers(MyHollandApplication.prefs.getString("CustomerId","CustomerId"));


		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The confirmation dialog only appears once validateForm reports that every field
				// passed its check.
				if(validateForm()){
					final android.support.v7.app.AlertDialog.Builder dialogBuilder=new android.support.v7.app.AlertDialog.Builder(EurekaActivity.this);
					dialogBuilder.setTitle("Do you want to submit?");
					dialogBuilder.setCancelable(false);
					dialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Values are read when Yes is pressed. The casts rely on each spinner
							// holding the model type its adapter was built from in
							// responseCallback.
							machineNo=machineNoEt.getText().toString();
							problemObserved=problemEt.getText().toString();
							suggestion=suggestionEt.getText().toString();
							selectedProduct=(ProductModel) productSpinner.getSelectedItem();
							selectedModel=(CallModel) modelSpinner.getSelectedItem();
							selectedEngineer=(GetServiceEnggModel) serviceEnggSpinner.getSelectedItem();
							regionName=regionSpinner.getSelectedItem().toString();
							mobileNumber=mobileEt.getText().toString();

							// With no connection nothing is sent and the form keeps its contents.
							if(AppUtils.isNetworkConnected(getApplicationContext())){
								// Photos that were never picked are sent as empty strings, so
								// every request carries all three image parameters.
								ivImageData=ivImageData==null?"":ivImageData;
								ivImage1Data=ivImage1Data==null?"":ivImage1Data;
								ivImage2Data=ivImage2Data==null?"":ivImage2Data;
								submitRequest(selectedProduct.getPRODNAME(),
										selectedModel.getmodelcode(),
										machineNo,problemObserved,suggestion,selectedEngineer.getrecno(),
										ivImageData,ivImage1Data,ivImage2Data,
										MyHollandApplication.prefs.getString("CustomerId","CustomerId"),regionName,mobileNumber);


							}else{
								AppUtils.showToast(getApplicationContext(),"There is some problem in network connection. Please check your network settings.");
							}
						}
					});
					dialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					}); 
					dialogBuilder.create().show();
				}
			}
		}); 

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		productSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
									   int pos, long id) {
				ProductModel pm=(ProductModel) arg0.getSelectedItem();
				// Position 0 is the "Select Product" placeholder added in responseCallback. The
				// selection that fires after setAdapter lands there and is ignored, so no model
				// lookup starts until a real product is chosen. The name check also skips a
				// product whose name is null or equals the placeholder text.
				if(productSpinner.getSelectedItemPosition()!=0){
					if (pm.getPRODNAME()!=null && !pm.getPRODNAME().equalsIgnoreCase("Select Product")) 
						loadCallModels(pm.getPRODNAME());
				}  
			}

			@Override public void onNothingSelected(AdapterView<?> arg0) {}
		});

	}
	/**
	 * v.findViewById(v.getId()) returns v itself when v carries that id, so the tapped view
	 * becomes the target for the next picked image. The cast assumes the tapped view is an
	 * ImageView.
	 */
	public void onClick(View v) {
		selectedImageView=(ImageView)v.findViewById(v.getId()); 
		showImageSourceDialog();
	}
	/**
	 * Checks run in screen order and stop at the first failure, showing one toast for it. The
	 * mobile number is checked only by length, not by content. For example, "98765" passes the
	 * empty check and fails the 10-character check.
	 */
	public boolean validateForm() {
		if(regionSpinner.getSelectedItemPosition()==0){
			AppUtils.showToast(getApplicationContext(),"Please select Region Name.");
		}else if(productSpinner.getSelectedItemPosition()==0){
			AppUtils.showToast(getApplicationContext(),"Please select Product Name.");
		}else if(modelSpinner.getSelectedItemPosition()==0){
			AppUtils.showToast(getApplicationContext(),"Please select Model Name.");
		}else if(machineNoEt.getText().toString().equalsIgnoreCase("")){
			AppUtils.showToast(getApplicationContext(),"Please enter Machine Serial No.");
		}else if(problemEt.getText().toString().equalsIgnoreCase("")){
			AppUtils.showToast(getApplicationContext(),"Please enter Problem Observed.");
		}else if(suggestionEt.getText().toString().equalsIgnoreCase("")){
			AppUtils.showToast(getApplicationContext(),"Please enter Suggestion.");
		}else if(serviceEnggSpinner.getSelectedItemPosition()==0){
			AppUtils.showToast(getApplicationContext(),"Please select Created By.");
		}else if(mobileEt.getText().toString().equalsIgnoreCase("")){
			AppUtils.showToast(getApplicationContext(),"Please enter Mobile No.");
		}else if(mobileEt.getText().toString().length()!=10){
			AppUtils.showToast(getApplicationContext(),"Please enter 10 Digit Mobile No.");
		}else
			return true;
		return false;
	}

	@SuppressWarnings("deprecation")
	private void loadProducts(){ 
		// The second RequestTask argument is the action key that responseCallback uses to tell the
		// replies apart. The third argument is the query path.
		if(AppUtils.isNetworkConnected(getApplicationContext()))
			new RequestTask(responseCallback,"GetProducts","GetCallProducts?").execute();
		else
			AppUtils.showToast(getApplicationContext(),"Network failed. Please check your connection.");
	}
	@SuppressWarnings("deprecation")
	private void loadCallModels(String productName){
		// Only spaces are escaped, to %20; every other character goes into the query unchanged.
		// For example, "Model A" becomes ProductName=Model%20A.
		if(AppUtils.isNetworkConnected(getApplicationContext()))
			new RequestTask(responseCallback,"GetCallModels","GetCallModels?ProductName="+productName.replace(" ", "%20")).execute();
		else
			AppUtils.showToast(getApplicationContext(),"Network failed. Please check your connection.");
	}
	@SuppressWarnings("deprecation")
	private void loadServiceEngineers(String dealerCode){
		// The dealer code is the stored customer id passed in from onCreate, escaped the same way
		// as the product name.
		if(AppUtils.isNetworkConnected(getApplicationContext()))
			new RequestTask(responseCallback,"GetServiceEngg","GetServiceEnggEureka?DealerCode="+dealerCode.replace(" ", "%20")).execute();
		else
			AppUtils.showToast(getApplicationContext(),"Network failed. Please check your connection.");
	}
	@SuppressWarnings("deprecation")
	private ServiceCallback responseCallback=new ServiceCallback(){
		@Override
		public void onFailure(String errorMessage) {
			AppUtils.showToast(getApplicationContext(),"Something wrong. Please try later.");
		}
		@Override
		public void onResult(String response, String actionKey) {
			// Each list gets a placeholder at index 0, which the checks in validateForm treat as
			// "nothing chosen". Setting a fresh adapter puts the spinner back on that placeholder.
			// This is how the model list resets after each product change.
			if(response!=null){
				if(actionKey.equalsIgnoreCase("GetProducts")){
					products=dataParser.parseProducts(response);
					ProductModel newProductModel=new ProductModel();
					newProductModel.setPRODNAME("Select Product");
					// A reply with three products gives a list of four, with the placeholder at
					// index 0 and the real products at 1 to 3.
					products.add(0,newProductModel);
					ProductSpinnerAdapter adapter=new ProductSpinnerAdapter(getApplicationContext(), products);
					productSpinner.setAdapter(adapter); 
				}else if(actionKey.equalsIgnoreCase("GetCallModels")){
					callModels=dataParser.parseCallModels(response);
					CallModel newCallModel=new CallModel();
					newCallModel.setmodelcode("Select Model");
					callModels.add(0,newCallModel);
					CallSpinnerAdapter adapter=new CallSpinnerAdapter(getApplicationContext(), callModels);
					// Each product change replaces the model list with a fresh adapter, so a model
					// picked for the previous product is dropped.
					modelSpinner.setAdapter(adapter);
				}else if(actionKey.equalsIgnoreCase("GetServiceEngg")){
					serviceEngineers=dataParser.parseServiceEngineers(response);
					GetServiceEnggModel newModel=new GetServiceEnggModel();
					newModel.setempname("Created By");
					serviceEngineers.add(0,newModel);
					ServiceEngineerSpinnerAdapter adapter=new ServiceEngineerSpinnerAdapter(getApplicationContext(), serviceEngineers);
					serviceEnggSpinner.setAdapter(adapter);
				}
			}else
				AppUtils.showToast(getApplicationContext(),"Something wrong. Please try later.");
		}
	};

	// Scales the image to 260x260 and returns it as a Base64-encoded JPEG.
	private String toBase64(Bitmap image){
		int width=image.getWidth();
		int height=image.getHeight();
		// Each axis is scaled separately, so the aspect ratio is not kept. For example, a 520x390
		// image gets scales 0.5 and about 0.667, and both sides end up 260.
		float bitmapScaleX = (float)260/width;
		float bitmapScaleY = (float)260/height;

		Matrix scaleMatrix = new Matrix();
		scaleMatrix.postScale(bitmapScaleX,bitmapScaleY);
		Bitmap scaledBitmap = Bitmap.createBitmap(image, 0, 0, width, height, scaleMatrix, false);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 100 is the highest JPEG setting, which gives the largest Base64 string.
		scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] b = baos.toByteArray();
		return Base64.encodeToString(b, Base64.DEFAULT);
	}
	protected void showImageSourceDialog() {
		LayoutInflater li=LayoutInflater.from(this);
		// The dialog is full width, sits at the bottom of the screen and dims the activity behind
		// it by 0.75.
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().getAttributes().dimAmount = 0.75f;
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(li.inflate(R.layout.popup_option, null));
		dialog.show();

		// The option views exist only after setContentView, so their listeners are attached here,
		// after show. Each option dismisses the dialog before starting its picker.
		TextView camera=(TextView)dialog.findViewById(R.id.tvCamera);
		TextView gallery=(TextView)dialog.findViewById(R.id.tvGallery);
		TextView cancel=(TextView)dialog.findViewById(R.id.tvCancel);


		camera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				launchCamera();
			}
		});

		gallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				openGallery();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	private void launchCamera(){
		// No output file is given, so the camera app returns only a small bitmap in the "data"
		// extra, which onActivityResult reads.
		Intent camera = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(camera, cameraRequestCode);
	}
	private void openGallery(){
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// The chooser lets the user pick any app that returns image content. The result comes back
		// as a content URI in the intent data.
		startActivityForResult(Intent.createChooser(intent,"Select File"),galleryRequestCode);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker is ignored, leaving the earlier image and its Base64 data unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == galleryRequestCode) {

				Bitmap bitmap = null;
				if(data != null){
					try{
						// The full-size image is loaded from the returned URI. An IOException is
						// logged and leaves bitmap null, which the check below then handles.
						bitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(),data.getData());
					}catch(IOException e){
						e.printStackTrace();
					}
				}
				// A pick that gave no image keeps the slot as it was
				if(bitmap == null)
					return;
				selectedImageView.setImageBitmap(bitmap);

				// Only these three ids are mapped. A view with any other id shows the image but
				// stores no data for submitting.
				if(selectedImageView.getId() == R.id.ivImage){
					ivImageData =  toBase64(bitmap);
				}else if(selectedImageView.getId() == R.id.ivImage1){
					ivImage1Data = toBase64(bitmap);
				}else if(selectedImageView.getId() == R.id.ivImage2){
					ivImage2Data = toBase64(bitmap);
				}

			}  
			else if (requestCode == cameraRequestCode) {
				// A JPEG copy at quality 90 is written to external storage, named by the current
				// time in milliseconds. Write failures are only logged, and the bitmap is still
				// shown and encoded below.
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
				File destination = new File(Environment
						.getExternalStorageDirectory(), System.currentTimeMillis()
						+ ".jpg");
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
				selectedImageView.setImageBitmap(bitmap);

				if(selectedImageView.getId() == R.id.ivImage){
					ivImageData =  toBase64(bitmap);
				}else if(selectedImageView.getId() == R.id.ivImage1){
					ivImage1Data = toBase64(bitmap);
				}else if(selectedImageView.getId() == R.id.ivImage2){
					ivImage2Data = toBase64(bitmap);
				}
			}
		}
	}
	
	private void submitRequest(final String productName, final String modelCode, final String machinSerialNo, final String problemObserved, final String suggestion, final String engineerNo, final String imageData1, final String imageData2, final String imageData3, final String customerId,
							   final String regionCode, final String custMobileNo){
		// The progress dialog stays up until one of the reply paths below hides it or the activity
		// finishes.
		setProgressVisible(true);
		HollandWebServiceApi holApi=ApiClient.getRetrofit().create(HollandWebServiceApi.class);
		// The account id and security token come from the preferences and fall back to "". This
		// fallback differs from the customerId parameter, which fell back to "CustomerId".
		Call<List<ApiResult>> call=holApi.submitEureka(
				MyHollandApplication.prefs.getString("CustomerId", ""),
				MyHollandApplication.prefs.getString("Security_token", ""),
				"NWpjYk81N1BMeA==",
				productName,
				modelCode,
				machinSerialNo,
				problemObserved,
				suggestion,
				engineerNo,
				imageData1,
				imageData2,
				imageData3,
				customerId,
				regionCode,
				custMobileNo);
		// enqueue returns at once. On Android, Retrofit delivers these callbacks on the main
		// thread, so they can touch the UI directly.
		call.enqueue(new Callback<List<ApiResult>>(){
			@Override
			public void onResponse(Call<List<ApiResult>> call, Response<List<ApiResult>> response) {
				List<ApiResult> apiResults=response.body();
				// No body (an HTTP error), no row or an empty first value is a failed submit.
				if(apiResults!=null && !apiResults.isEmpty() && apiResults.get(0).getColumn1()!=null
						&& !apiResults.get(0).getColumn1().equalsIgnoreCase("")){
					AppUtils.showToast(getApplicationContext(),"Submit  Successfully");
					EurekaActivity.this.finish();
				} else {
					setProgressVisible(false);
					AppUtils.showToast(getApplicationContext(),"Something went wrong. Please try latter.");
				}
			}
			@Override
			public void onFailure(Call<List<ApiResult>> call, Throwable t) {
				// A network failure only hides the progress dialog; no message is shown, and the
				// form stays filled so it can be sent again.
				setProgressVisible(false);
			}
		});
	}

	/**
	 * Exceptions from show or dismiss are logged and swallowed, for example when the activity's
	 * window is already gone.
	 */
	private void setProgressVisible(boolean show){
		try{
			if(show)
				progressDialog.show();
			else
				progressDialog.dismiss();
		}catch(Exception e){e.printStackTrace();} 
	}
}
