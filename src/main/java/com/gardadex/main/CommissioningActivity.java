/*
 * Runs the commissioning form: it loads products into a spinner, fetches the check list for the
 * chosen product type, and loads a group's check items when that group is expanded. Focus changes
 * on the client name look up the machine number and autofill the dealer and client fields. Parts
 * are added with AddDetailTask and the part list is reloaded with DetailsTask. Camera or gallery
 * images fill five Base64 slots, and Save posts every field as a form to AddCommissioningHdr. The
 * tasks share the activity's string fields, which UI handlers copy from the views before each task
 * starts. uniqueId comes from the last expanded check group and ties the part and header requests
 * together.
 */
package com.gardadex.main;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.adapter.CommissionCheckAdapter;
import app.adapter.PartsAdapter;
import app.adapter.ProductSpinnerAdapter;
import app.callback.ServiceCallback;
import app.core.parser.JsonParser;
import app.util.AppUtils;

import com.gardadex.R;
import com.gardadex.connecton.RequestTask;
import com.gardadex.connecton.SoapAuthClient;
import com.gardadex.model.ChieldViewModel;
import com.gardadex.model.CommissionCheckModel;
import com.gardadex.model.CommissioningModel;
import com.gardadex.model.GetDetailsModel;
import com.gardadex.model.ProductModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class CommissioningActivity extends NavigationDrawerActivity{
	/**
	 * Static, so every instance of the activity shares it; onCreate rebinds it to the current
	 * layout's date view before setDateText writes to it.
	 */
	private static TextView dateText;
	private TextView modelNoValue;
	private TextView dealerCodeValue;
	private TextView dealerNameValue;
	private TextView customerValue;
	private TextView addMoreText;
	private Button saveButton;
	private Spinner productSpinner;
	private Spinner typeSpinner;
	private EditText machineNoInput;
	private EditText clientNameInput;
	private EditText clientAddressInput;
	private EditText smrInput;
	private EditText otherInput;
	private EditText followingRepairInput;
	private EditText anyOtherInput;
	private EditText designationInput;
	private EditText serviceEngineerInput;
	private EditText tyreSizeInput;
	private EditText moldSizeInput;
	private EditText engineSrNoInput;
	private EditText transmissionInput;
	private EditText rearAxleInput;
	private EditText partDescInput;
	private EditText partNoInput;
	private EditText partQtyInput;
	private LinearLayout listContainer;
	/**
	 * Each task field is assigned when its task starts and set back to null in that task's
	 * onPostExecute or onCancelled.
	 */
	private AddDetailTask addDetailTask=null;
	private DetailsTask detailsTask = null;	
	private PartsAdapter detailsAdapter=null;
	private ProgressDialog progressDialog = null;
	private SaveHeaderTask saveHeaderTask=null;
	private MachineLookupTask machineLookupTask=null;
	private ArrayList<ProductModel> products;
	/**
	 * Products are parsed with this app.common parser, while check lists, check items, machine
	 * rows and part rows each use a new app.core JsonParser per response.
	 */
	private app.common.parser.JsonParser parser = new app.common.parser.JsonParser();
	/**
	 * These strings are snapshots of form inputs, copied on the UI thread before a task starts so
	 * that doInBackground reads plain values instead of views.
	 */
	private String machineNo;
	/**
	 * The unique number of the check group last expanded while online. It is sent as RecNo by the
	 * part requests and as UniqueId by the header save, and it stays null until such an expansion
	 * happens.
	 */
	private String uniqueId;
	private String materialNo;
	private String dealerCode;
	private String dealerName;
	private String customerName;
	private String customerAddress;
	private String serviceEngineerName;
	private String smr;
	private String date;
	private String other;
	private String actionTaken;
	private String remarks;
	private String designation;
	private String partDesc;
	private String partNo;
	private String partQty;
	private String followUpAction;
	private String tyreSize;
	private String mold;
	private String engineNo;
	private String transmissionNo;
	private String rearAxleNo;
	private String selectedProductName;
	/**
	 * The image view last clicked; its id decides which of the five Base64 slots a camera or
	 * gallery result fills.
	 */
	ImageView selectedImageView;
	/**
	 * These stay null until an image is picked for the matching view, and they are posted as
	 * Image1 to Image5.
	 */
	String image1Base64,image2Base64,image3Base64,image4Base64,image5Base64;
	/**
	 * Rows from the machine lookup; only the row at index 0 is shown.
	 */
	private ArrayList<CommissioningModel>machineDetails;
	private ArrayList<GetDetailsModel>commissioningDetails;
    private ExpandableListView checkListView;
    /**
     * Keyed by each check group's RECNO; a group's value is replaced by its fetched items once
     * that group is expanded.
     */
    private HashMap<String, List<ChieldViewModel>> checkListMap;
    private ArrayList<CommissionCheckModel> checkList;
    private CheckItemsTask checkItemsTask = null;
    private CommissionCheckAdapter checkListAdapter;
    private CheckListTask checkListTask = null;
    private CommissionCheckModel selectedCheck;
    /**
     * Copied from the expanded group before CheckItemsTask starts, because its background thread
     * builds the request from this value.
     */
    private String selectedRecNo;
    private List<ChieldViewModel> checkItems;
    /**
     * -1 means no group has been expanded since the activity started.
     */
    private int expandedGroupIndex = -1;
    /**
     * Raw body of the header save reply, kept only to be printed.
     */
    String saveResponse;

	/**
	 * The two request codes let onActivityResult tell a camera result (0) from a gallery result
	 * (1).
	 */
	private int cameraRequestCode=0;
	private int galleryRequestCode=1;
	/**
	 * Compresses at JPEG quality 100 and encodes with Base64.DEFAULT, which wraps the text into
	 * lines; the form encoding escapes those line breaks when the text is posted.
	 */
	private String encodeBitmapToBase64(Bitmap image) {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
		byte[] byteArray = byteArrayOutputStream .toByteArray();
		return Base64.encodeToString(byteArray, Base64.DEFAULT);
	}

	// Sizes the list so that it shows all groups plus the children of the group being toggled.
	private void adjustListViewHeight(ExpandableListView listView, int groupIndex) {
		int totalHeight = 0;
		int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY);
		for (int i = 0; i < checkListAdapter.getGroupCount(); i++) {
			View groupItem = checkListAdapter.getGroupView(i, false, null, listView);
			groupItem.measure(width, View.MeasureSpec.UNSPECIFIED);
			totalHeight += groupItem.getMeasuredHeight();
			// onGroupClick calls this before the list toggles the group, so isGroupExpanded still
			// shows the old state. Children count for a group that stays open, or for the clicked
			// group when it is about to open. Clicking group 2 while group 1 is open counts both
			// groups' children; clicking the open group 1 counts neither.
			if (((listView.isGroupExpanded(i)) && (i != groupIndex)) || (!(listView.isGroupExpanded(i)) && (i == groupIndex))) {
				for (int j = 0; j < checkListAdapter.getChildrenCount(i); j++) {
					View listItem = checkListAdapter.getChildView(i, j, false, null, listView);
					listItem.measure(width, View.MeasureSpec.UNSPECIFIED);
					totalHeight += listItem.getMeasuredHeight();
				}
			}
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		int height = totalHeight + (listView.getDividerHeight() * (checkListAdapter.getGroupCount() - 1));
		// Guards a near-zero total. With no groups, totalHeight is 0 and the divider term is zero
		// or negative, so the list gets 200 pixels instead.
		if (height < 10) {
			height = 200;
		}
		params.height = height;
		listView.setLayoutParams(params);
		listView.requestLayout();
	}
	/**
	 * With no output file requested, the capture result carries a small bitmap in the "data"
	 * extra. A quality-90 JPEG copy is written to the external storage root under the current time
	 * in milliseconds. A write failure is printed and ignored, and the slot is still filled.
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
		selectedImageView.setImageBitmap(photo);
		// The slot is re-encoded from the bitmap at quality 100, separately from the saved file. A
		// view with any other id shows the image but fills no slot.
		if(selectedImageView.getId()==R.id.ivImage){
			image1Base64=encodeBitmapToBase64(photo);
		}else if(selectedImageView.getId()==R.id.ivImage1){
			image2Base64=encodeBitmapToBase64(photo);
		}else if(selectedImageView.getId()==R.id.ivImage2){
			image3Base64=encodeBitmapToBase64(photo);
		}else if(selectedImageView.getId()==R.id.ivImage3){
			image4Base64=encodeBitmapToBase64(photo);
		}else if(selectedImageView.getId()==R.id.ivImage4){
			image5Base64=encodeBitmapToBase64(photo);
		}
	}
	 /**
	  * The body is empty, so the calls the tasks make on start and finish do not change the
	  * screen.
	  */
	 private void setLoading(boolean flag){
	 }
	private void handleGalleryResult(Intent data) {
		// bitmap stays null when no data came back or decoding failed, and the slot is then kept
		// as it was.
		Bitmap bitmap = null;
		if (data != null) {
			try {
				// The picked content Uri is decoded through the content resolver; an IOException
				// is printed and leaves bitmap null.
				bitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}		
		if (bitmap == null)
			return;
		selectedImageView.setImageBitmap(bitmap);
		if(selectedImageView.getId()==R.id.ivImage){
			image1Base64=encodeBitmapToBase64(bitmap);
		}else if(selectedImageView.getId()==R.id.ivImage1){
			image2Base64=encodeBitmapToBase64(bitmap);
		}else if(selectedImageView.getId()==R.id.ivImage2){
			image3Base64=encodeBitmapToBase64(bitmap);
		}else if(selectedImageView.getId()==R.id.ivImage3){
			image4Base64=encodeBitmapToBase64(bitmap);
		}else if(selectedImageView.getId()==R.id.ivImage4){
			image5Base64=encodeBitmapToBase64(bitmap);
		}
	}
	/**
	 * Fetches the part rows recorded under uniqueId and rebuilds the part list from them. The
	 * Boolean result is unused; onPostExecute judges the reply by its length.
	 */
	public class DetailsTask extends AsyncTask<Void, Void, Boolean> {
		private String response;

		@Override
		protected Boolean doInBackground(Void... params) {
			SoapAuthClient client= new SoapAuthClient();
			response =client.fetchData("GetCommissioningDet?RecNo="+uniqueId);
			return false;
		}
		@Override
		protected void onPostExecute(final Boolean success) {
			detailsTask = null;

			// A reply of 5 characters or fewer counts as no data; an empty JSON array "[]" has 2.
			// In that case the toast is shown and the previous commissioningDetails, if any, is
			// drawn again.
			if(response != null && response.length()>5)
				commissioningDetails = new JsonParser().parseCommissioningDetails(response);
			else
				AppUtils.showToast(getApplicationContext(),"Fetching data problem! Please try later.");

			if(commissioningDetails==null)
				commissioningDetails = new ArrayList<GetDetailsModel>();

			populateDetailList();
			setLoading(false);
		}
		/**
		 * Rows come from the adapter's getView and are added straight into the LinearLayout;
		 * removeAllViews runs first so that a repeated load does not duplicate rows.
		 */
		private void populateDetailList(){
			detailsAdapter= new PartsAdapter(getApplicationContext(), commissioningDetails);
			listContainer.removeAllViews();
			for (int i = 0; i < commissioningDetails.size(); i++) {
				View v = detailsAdapter.getView(i, null, listContainer);
				listContainer.addView(v);
			}
		}
		@Override
		protected void onCancelled() {
			detailsTask = null;
			setLoading(false);
		}
		@Override
		protected void onPreExecute() {
			setLoading(true);
			super.onPreExecute();
		}

	} 
	private void setDateText(String s)
	{
		dateText.setText(s);

	}
	/**
	 * No output Uri is attached, so the result comes back as the thumbnail that saveCameraImage
	 * reads.
	 */
	private void launchCamera() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(cameraIntent,cameraRequestCode);
	}

	private void pickImageFromGallery() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, "Select File"),galleryRequestCode);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks are ignored, so the selected slot keeps its earlier image.
		if (resultCode == RESULT_OK) {
			if (requestCode == galleryRequestCode)
				handleGalleryResult(data);
			else if (requestCode == cameraRequestCode)
				saveCameraImage(data);
		}
	}
	/**
	 * Opens a full-width sheet at the bottom of the screen that dims the content behind it by 75%.
	 * Each option closes the sheet before it starts the camera or the picker. The views are looked
	 * up after setContentView, so the option rows exist when they are found.
	 */
	protected void showImageSourceDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().getAttributes().dimAmount=0.75f;
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(inflater.inflate(R.layout.popup_option, null));
		dialog.show();
		TextView cameraTextView=(TextView) dialog.findViewById(R.id.tvCamera);
		TextView galleryTextView=(TextView) dialog.findViewById(R.id.tvGallery);
		TextView cancelTextView=(TextView) dialog.findViewById(R.id.tvCancel);
		cameraTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				launchCamera(); 
			}
		});
		galleryTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				pickImageFromGallery();
			}
		});
		cancelTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
	}
	/**
	 * Stores the latest fetched items under the selected group's RECNO and refreshes the adapter.
	 * It does nothing until a group has been expanded and selected.
	 */
	private void updateCheckItems() {
		if (expandedGroupIndex >= 0) {
			if (selectedCheck != null) {
				checkListMap.put(selectedCheck.getRECNO(), checkItems);
				checkListAdapter.notifyDataSetChanged();
			}
		}
	}
	/**
	 * The caller checks that machineDetails is non-empty before calling this. Setting the client
	 * name fires the TextWatcher, which also copies the name into customerValue.
	 */
	private void showMachineDetails(){
		materialNo =machineDetails.get(0).getMATERIALNO();
		modelNoValue.setText(materialNo);
		dealerCode =machineDetails.get(0).getDEALERCODE();
		dealerCodeValue.setText(dealerCode);
		dealerName=  machineDetails.get(0).getDEALERNAME();
		dealerNameValue.setText(dealerName);
		clientNameInput.setText(machineDetails.get(0).getCustomerName());
		clientAddressInput.setText(machineDetails.get(0).getCAddress());
	}
	private void loadProducts() {
		if (AppUtils.isNetworkConnected(getApplicationContext())) {
			setLoading(true);
			// The "GetProducts" tag comes back in onResult, which uses it to route the reply.
			new RequestTask(responseListener, "GetProducts", "GetCallProducts?").execute();
		} else
			AppUtils.showToast(getApplicationContext(), "Network failed. Please check your connection.");
	}

	/**
	 * Replies whose tag is not "GetProducts" fall through without effect; a null result and
	 * onFailure both end in the same toast.
	 */
	private ServiceCallback responseListener = new ServiceCallback() {

		@Override
		public void onResult(String result, String tag) {
			if (result != null) {
				if (tag.equalsIgnoreCase("GetProducts")) {
					products = parser.parseProducts(result);
					ProductModel placeholder = new ProductModel();
					placeholder.setPRODNAME("Select Product");
					// The placeholder must stay at index 0: validateForm treats position 0 as no
					// product chosen, and its name maps to code 4, which skips the check list
					// request.
					products.add(0, placeholder);
					ProductSpinnerAdapter productSpinnerAdapter = new ProductSpinnerAdapter(getApplicationContext(), products);
					productSpinner.setAdapter(productSpinnerAdapter);
				}
			} else
				AppUtils.showToast(getApplicationContext(), "Something wrong. Please try later.");
		}

		@Override public void onFailure(String error) {
			AppUtils.showToast(getApplicationContext(), "Something wrong. Please try later.");
		}
	};

	/**
	 * Checks the fields in order and toasts only the first one that is missing. The five Motor
	 * Graders inputs are not checked. A field holding only spaces counts as filled, because the
	 * test compares the whole text with "".
	 */
	public boolean validateForm(){
		if(productSpinner.getSelectedItemPosition()==0)
			AppUtils.showToast(getApplicationContext(), "Please select Product Name.");
		else if (machineNoInput.getText().toString().equalsIgnoreCase("")) 
			AppUtils.showToast(getApplicationContext(), "Please Enter Machine Name.");
		else if (clientNameInput.getText().toString().equalsIgnoreCase("")) 
			AppUtils.showToast(getApplicationContext(), "Please Enter Client Name.");
		else if (clientAddressInput.getText().toString().equalsIgnoreCase("")) 
			AppUtils.showToast(getApplicationContext(), "Please Enter Customer Address.");
		else if (smrInput.getText().toString().equalsIgnoreCase("")) 
			AppUtils.showToast(getApplicationContext(), "Please enter Smr.");
		else if (otherInput.getText().toString().equalsIgnoreCase("")) 
			AppUtils.showToast(getApplicationContext(), "Please Enter Other.");
		else if (followingRepairInput.getText().toString().equalsIgnoreCase("")) 
			AppUtils.showToast(getApplicationContext(), "Please Enter Following Repair.");
		else if (anyOtherInput.getText().toString().equalsIgnoreCase("")) 
			AppUtils.showToast(getApplicationContext(), "Please Enter Any Other Information.");
		else if (designationInput.getText().toString().equalsIgnoreCase("")) 
			AppUtils.showToast(getApplicationContext(), "Please enter Designation.");
		else if (serviceEngineerInput.getText().toString().equalsIgnoreCase("")) 
			AppUtils.showToast(getApplicationContext(), "Please enter Service Engineer Name.");
		else
			return true;
		return false;
	}

	/**
	 * Position 0 of the type spinner counts as no type chosen; the three part fields are checked
	 * after it, in order.
	 */
	public boolean validatePartForm(){
		if(typeSpinner.getSelectedItemPosition()==0)
			AppUtils.showToast(getApplicationContext(), "Please select  Type.");
		else if (partDescInput.getText().toString().equalsIgnoreCase("")) 
			AppUtils.showToast(getApplicationContext(), "Please Enter Part Desc.");
		else if (partNoInput.getText().toString().equalsIgnoreCase("")) 
			AppUtils.showToast(getApplicationContext(), "Please Enter Part No.");
		else if (partQtyInput.getText().toString().equalsIgnoreCase("")) 
			AppUtils.showToast(getApplicationContext(), "Please Enter Qty.");
		else
			return true;
		return false;
	}
	
	// Maps a product name to the product type code used in the check list request.
	public int getProductTypeCode(String text){
		{

			// Matching ignores case. Any name not listed returns 0, and CheckListTask still sends
			// a request for 0; only 4 skips the request.
			if(text.equalsIgnoreCase("Vibratory Compactors"))
				return 1;
			else if(text.equalsIgnoreCase("Loader Backhoe"))
				return 2;
			else if(text.equalsIgnoreCase("Motor Graders"))
				return 3;
				else if(text.equalsIgnoreCase("Select Product"))
				return 4;
			return 0;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commissioning);
		// Assumes the NavigationDrawerActivity theme supplies a support action bar;
		// getSupportActionBar would otherwise return null here.
		getSupportActionBar().setTitle("Commissioning");	
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Please wait...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(true);
		listContainer=(LinearLayout) findViewById(R.id.listview);
		productSpinner=(Spinner) findViewById(R.id.mode);
		typeSpinner=(Spinner) findViewById(R.id.follow_up_action_spinner);
		// The product request starts before the remaining views are looked up; its reply later
		// fills productSpinner, which was bound just above.
		loadProducts();
		dateText=(TextView) findViewById(R.id.et_date);
		Calendar calendar=Calendar.getInstance();
		// The pattern gives a two-digit day and month and a four-digit year, separated by " / ",
		// with a trailing space kept in the shown text.
		SimpleDateFormat dateFormat=new SimpleDateFormat("dd / MM / yyyy ");
		String currentDatetime = dateFormat.format(calendar.getTime());
		setDateText(currentDatetime);
		machineNoInput=(EditText) findViewById(R.id.machine_no);
		clientNameInput=(EditText) findViewById(R.id.client_name);
		clientAddressInput=(EditText) findViewById(R.id.client_address);
		smrInput=(EditText) findViewById(R.id.smr_et);
		otherInput=(EditText) findViewById(R.id.et_other);
		followingRepairInput=(EditText) findViewById(R.id.et_following_repair);
		anyOtherInput=(EditText) findViewById(R.id.et_any_other);
		designationInput=(EditText) findViewById(R.id.et_designation);
		serviceEngineerInput=(EditText) findViewById(R.id.et_service_engg_name);
		tyreSizeInput=(EditText) findViewById(R.id.tyre_size);
		moldSizeInput=(EditText) findViewById(R.id.mold_size);
		engineSrNoInput=(EditText) findViewById(R.id.engine_sr_no);
		transmissionInput=(EditText) findViewById(R.id.transmission_no);
		rearAxleInput=(EditText) findViewById(R.id.rear_no);
		partDescInput=(EditText) findViewById(R.id.etPartDesc);
		partNoInput=(EditText) findViewById(R.id.etPartNo);
		partQtyInput=(EditText) findViewById(R.id.part_qty);
		modelNoValue=(TextView) findViewById(R.id.model_no_value);
		dealerCodeValue=(TextView) findViewById(R.id.dealer_code_value);
		dealerNameValue=(TextView) findViewById(R.id.dealer_name_value);
		customerValue=(TextView) findViewById(R.id.customer_value);
		
		addMoreText=(TextView) findViewById(R.id.tvAddMore);
		saveButton=(Button) findViewById(R.id.save_bt);
		checkListView = (ExpandableListView) findViewById(R.id.check_listview);
		checkListView.setBackgroundColor(getResources().getColor(R.color.bg_color));
		checkListView.setDivider(null);
		// The part form is checked first, then the current inputs and the selected type text are
		// copied for AddDetailTask.
		addMoreText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if(validatePartForm()){
					partDesc=partDescInput.getText().toString();
					partNo=partNoInput.getText().toString();
					partQty=partQtyInput.getText().toString();
					followUpAction=(String) typeSpinner.getSelectedItem();
					if (AppUtils.isNetworkConnected(getApplicationContext())) {
						// AddDetailTask tells the outcome and clears the inputs once the server
						// has taken the part.
						addDetailTask=new AddDetailTask();
						addDetailTask.execute();
					}if (AppUtils.isNetworkConnected(getApplicationContext())){
						detailsTask = new DetailsTask();
						detailsTask.execute();
					} else 
						AppUtils.showToast(getApplicationContext(), "Network failed. Please try later.");
				}
			}
		});
		productSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			// Spinners report their initial selection, so the placeholder at position 0 also
			// arrives here. For it, CheckListTask makes no request and ends with the "No Record
			// Found." toast.
			@Override public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				ProductModel product = (ProductModel)adapterView.getSelectedItem();
				// A product with a null name leaves selectedProductName at its previous value.
				if(product.getPRODNAME()!=null){
					selectedProductName=product.getPRODNAME();
				}
				// Only code 3 shows the five extra inputs. Hiding them keeps their text, and the
				// save reads them whether they are visible or not.
				if(getProductTypeCode(selectedProductName)==3)
					{
					     tyreSizeInput.setVisibility(View.VISIBLE);
					      moldSizeInput.setVisibility(View.VISIBLE);
					       engineSrNoInput.setVisibility(View.VISIBLE);
					    transmissionInput.setVisibility(View.VISIBLE);
					     rearAxleInput.setVisibility(View.VISIBLE);
					}
			else {
					 tyreSizeInput.setVisibility(View.GONE);
				      moldSizeInput.setVisibility(View.GONE);
				     engineSrNoInput.setVisibility(View.GONE);
				    transmissionInput.setVisibility(View.GONE);
				     rearAxleInput.setVisibility(View.GONE);

                   }

				if (AppUtils.isNetworkConnected(getApplicationContext())) {

					checkListTask = new CheckListTask();
					checkListTask.execute();
				} else 
					AppUtils.showToast(getApplicationContext(), "Network failed. Please try later.");

			}

			@Override public void onNothingSelected(AdapterView<?> arg0) {}
		});

		clientNameInput.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				// Returning false lets the touch reach the EditText's own handling.
				return false;
			}
		});
		// The lookup runs on both focus gain and focus loss, because the flag is ignored. The
		// machine number is read at that moment, and an empty number is still sent.
		clientNameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override public void onFocusChange(View view, boolean b) {
				machineNo=machineNoInput.getText().toString();

				if (AppUtils.isNetworkConnected(getApplicationContext())) {
					machineLookupTask=new MachineLookupTask();
					machineLookupTask.execute();
				} else 
					AppUtils.showToast(getApplicationContext(), "Network failed. Please try later.");
			}
		});
		clientNameInput.addTextChangedListener(new TextWatcher() {
			@Override public void afterTextChanged(Editable editable) {
			}
			@Override public void beforeTextChanged(CharSequence s, int start,int count, int after) {
			}

			// Mirrors the client name into customerValue on every change, including the changes
			// the lookup makes with setText.
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
				customerName=clientNameInput.getText().toString();
				customerValue.setText(customerName);
			}
		});
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {	
				if(validateForm()){
					AlertDialog.Builder builder = new AlertDialog.Builder(CommissioningActivity.this);
					builder.setTitle("Have you checked all the details?");
					builder.setCancelable(false);
					builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// The values are copied inside the Yes handler, so edits made while
							// the dialog was open are included. Model, dealer code and dealer name
							// come from the labels that the lookup filled.
							machineNo=machineNoInput.getText().toString();
							materialNo=modelNoValue.getText().toString();
							dealerCode=dealerCodeValue.getText().toString();
							dealerName=dealerNameValue.getText().toString();
							customerName=clientNameInput.getText().toString();
							customerAddress=clientAddressInput.getText().toString();
							smr=smrInput.getText().toString();
							date=dateText.getText().toString();
							other=otherInput.getText().toString();
							actionTaken=followingRepairInput.getText().toString();
							remarks=anyOtherInput.getText().toString();
							designation=designationInput.getText().toString();
							serviceEngineerName=serviceEngineerInput.getText().toString();
							tyreSize=tyreSizeInput.getText().toString();
							mold=moldSizeInput.getText().toString();
							engineNo=engineSrNoInput.getText().toString();
							transmissionNo=transmissionInput.getText().toString();
							rearAxleNo=rearAxleInput.getText().toString();
							// When offline, tapping Yes closes the dialog and sends nothing.
							if(AppUtils.isNetworkConnected(getApplicationContext())){
								// The task tells the outcome and finishes the activity once the
								// server has taken the save.
								saveHeaderTask=new SaveHeaderTask();
								saveHeaderTask.execute();
							}

						}
					});
					builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					builder.create().show();
				}
			}
		});
	}
		public void onClick(View v) {
			// View.findViewById checks the view itself first, so this returns the clicked view,
			// which is then treated as an ImageView.
			selectedImageView=(ImageView) v.findViewById(v.getId());
			showImageSourceDialog();
	}
	/**
	 * Loads the check groups for the selected product type and binds them to the expandable list.
	 */
	public class CheckListTask extends AsyncTask<Void, Void, Boolean> {
		private String response;
		@Override protected Boolean doInBackground(Void... params) {
			// Type code 4 is the "Select Product" placeholder, which has no check list.
			if(getProductTypeCode(selectedProductName)!=4)
			{
			SoapAuthClient client= new SoapAuthClient();
			response =client.fetchData("GetFetchCheckListMaster?ProdType="+getProductTypeCode(selectedProductName));
			}
			// The null result is unused; onPostExecute decides from response.
			return null;
		}
		/**
		 * Every group starts mapped to one shared empty list. updateCheckItems later puts a
		 * separate list under a group's key once that group's items arrive.
		 */
		public void bindCheckList() {
			checkListMap = new HashMap<String, List<ChieldViewModel>>();
			ArrayList<ChieldViewModel> childs = new ArrayList<ChieldViewModel>();
			for (CommissionCheckModel model : checkList) {
				checkListMap.put(model.getRECNO(), childs);
			}
			checkListAdapter = new CommissionCheckAdapter(getApplicationContext(), CommissioningActivity.this, checkList, checkListMap);
			checkListView.setAdapter(checkListAdapter);
			checkListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
				@Override
				public void onGroupExpand(int groupIndex) {
					// Opening a different group collapses the one opened last, so expansions keep
					// at most one group open. A collapse done by the user does not reset
					// expandedGroupIndex.
					if (expandedGroupIndex != -1 && groupIndex != expandedGroupIndex)
						checkListView.collapseGroup(expandedGroupIndex);
					expandedGroupIndex = groupIndex;				
					selectedCheck = checkListAdapter.getGroup(expandedGroupIndex);
					if (AppUtils.isNetworkConnected(getApplicationContext())) {
						// Set before the task starts, because its background thread reads it.
						selectedRecNo = selectedCheck.getRECNO();
						checkItemsTask = new CheckItemsTask();
						checkItemsTask.execute();
						// Assigned after the task starts; CheckItemsTask does not read uniqueId,
						// so the order does not matter for it.
						uniqueId=selectedCheck.getUniqueNo();

					} else 
						AppUtils.showToast(getApplicationContext(), "Network failed. Please try later.");
				}
			});
			checkListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
				@Override public boolean onGroupClick(ExpandableListView parent, View v,int groupPosition, long id) {
					// Runs before the list toggles the group. Returning false keeps the list's
					// default expand and collapse.
					adjustListViewHeight(checkListView, groupPosition);
					return false;
				}
			});
		}
		@Override protected void onPostExecute(final Boolean success) {
			checkListTask = null;
			// The same 5-character threshold as the other tasks: a shorter reply leaves the old
			// list bound and shows a toast.
			if(response != null && response.length() > 5){
				checkList = new JsonParser().parseCheckList(response);

			// A null parse result binds an empty list, so the groups shown are cleared.
			if (checkList == null){
				checkList=new ArrayList<CommissionCheckModel>();
			}
				bindCheckList();
			}else{
				AppUtils.showToast(getApplicationContext(), "No Record Found.");
			}
			setLoading(false);
		
		}

		@Override protected void onCancelled() {
			checkListTask = null;
			setLoading(false);
		}
	}
	/**
	 * Fetches the child items of the group whose RECNO is in selectedRecNo.
	 */
	public class CheckItemsTask extends AsyncTask<Void, Void, Boolean> {
		private String response;

		@Override protected Boolean doInBackground(Void... params) {
			SoapAuthClient client= new SoapAuthClient();
			response =client.fetchData("GetFetchCheckListMasterById?RecNo="+selectedRecNo);

			return false;
		}
		@Override protected void onPostExecute(final Boolean success) {
			checkItemsTask = null;
			if(response != null && response.length() > 5)
				checkItems =  new JsonParser().parseCheckItems(response);	
			else
				AppUtils.showToast(getApplicationContext(), "Fetching data problem! Please try later.");
			// A null parse result becomes an empty list, so the group opens with no children
			// instead of a null value in the map.
			if(checkItems==null)
				checkItems=new ArrayList<ChieldViewModel>();
			updateCheckItems();
			setLoading(false);
		}

		@Override
		protected void onCancelled() {
			checkItemsTask = null;
			setLoading(false);
		}
		@Override
		protected void onPreExecute() {
			setLoading(true);
			super.onPreExecute();
		}
	}
	/**
	 * Posts the header fields, uniqueId and the five image slots as a URL-encoded form to
	 * MyHollandApplication.baseUrl plus "AddCommissioningHdr".
	 */
	public class SaveHeaderTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			try
			{
				// The capacity of 1 is only a starting size; the list grows to hold all the pairs
				// added below.
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
				nameValuePairs.add(new BasicNameValuePair("Key", "NWpjYk81N1BMeA=="));
				nameValuePairs.add(new BasicNameValuePair("DEALERCODE", dealerCode));
				nameValuePairs.add(new BasicNameValuePair("MachineNo", machineNo));
				nameValuePairs.add(new BasicNameValuePair("EngineNo", engineNo));
				nameValuePairs.add(new BasicNameValuePair("CustName", customerName));
				nameValuePairs.add(new BasicNameValuePair("CustAdd", customerAddress));
				nameValuePairs.add(new BasicNameValuePair("CustDegn", designation));
				nameValuePairs.add(new BasicNameValuePair("SMR", smr));
				nameValuePairs.add(new BasicNameValuePair("Other", other));
				nameValuePairs.add(new BasicNameValuePair("ActionTaken", actionTaken));
				nameValuePairs.add(new BasicNameValuePair("Remarks", remarks));
				nameValuePairs.add(new BasicNameValuePair("ServiceEnggName", serviceEngineerName));
				nameValuePairs.add(new BasicNameValuePair("TransNo", transmissionNo));
				nameValuePairs.add(new BasicNameValuePair("RearAxlNo", rearAxleNo));
				nameValuePairs.add(new BasicNameValuePair("Mold", mold));
				nameValuePairs.add(new BasicNameValuePair("TyreMake", ""));
				nameValuePairs.add(new BasicNameValuePair("TyreSize", tyreSize));
				nameValuePairs.add(new BasicNameValuePair("UniqueId", uniqueId));
				
				nameValuePairs.add(new BasicNameValuePair("Image1", image1Base64));
				nameValuePairs.add(new BasicNameValuePair("Image2", image2Base64));
				nameValuePairs.add(new BasicNameValuePair("Image3", image3Base64));
				nameValuePairs.add(new BasicNameValuePair("Image4", image4Base64));
				nameValuePairs.add(new BasicNameValuePair("Image5", image5Base64));

				org.apache.http.client.HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(MyHollandApplication.baseUrl + "AddCommissioningHdr");
				// UserId and Token come from the stored preferences "CustomerId" and
				// "Security_token", and each is sent as an empty string when missing.
				httpPost.setHeader("UserId",MyHollandApplication.prefs.getString("CustomerId", ""));
				httpPost.setHeader("Token",MyHollandApplication.prefs.getString("Security_token", ""));
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse response = httpClient.execute(httpPost);
				HttpEntity entity = response.getEntity();
				saveResponse = EntityUtils.toString(entity);
				
				System.out.println("http Result:" + saveResponse);
				// Success means HTTP 200 alone; the body is printed but not read. Any exception,
				// including a network failure, falls through to false.
				return response.getStatusLine().getStatusCode() == 200;

			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
		@Override
		protected void onPostExecute(final Boolean success) {
			saveHeaderTask = null;
			// A successful save closes the activity, so the entered data leaves the screen with
			// it.
			if (success) {
				AppUtils.showToast(getApplicationContext(), "Saved Successfully");
				finish();
			} else
				AppUtils.showToast(getApplicationContext(), "Something wrong. Please try later.");
		}

	}
	public class AddDetailTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			SoapAuthClient client= new SoapAuthClient();
			// The typed values are escaped; a null uniqueId becomes the text "null" in the query.
			return client.fetchData("AddCommissioningDet?RecNo="+uniqueId+"&PartNo="+AppUtils.encode(partNo)+"&PartDesc="+AppUtils.encode(partDesc)+"&PartQty="+AppUtils.encode(partQty)+"&ComType="+followUpAction) != null;
		}
		@Override
		protected void onPostExecute(final Boolean success) {
			addDetailTask = null;
			// Only the three text inputs are cleared; the type spinner keeps its selection for the
			// next part.
			if (success) {
				AppUtils.showToast(getApplicationContext(), "Data Saved Successfully");
				partDescInput.setText("");
				partNoInput.setText("");
				partQtyInput.setText("");
			} else
				AppUtils.showToast(getApplicationContext(), "Something wrong. Please try later.");
		}

	}
	/**
	 * Looks up the typed machine number and fills the model, dealer and client fields from the
	 * first row returned.
	 */
	public class MachineLookupTask extends AsyncTask<Void, Void, Boolean> {
		private String response;
		@Override protected Boolean doInBackground(Void... params) {
			SoapAuthClient client= new SoapAuthClient();
			// The machine number is escaped, so spaces or symbols typed into the field do not
			// break the query.
			response =client.fetchData("GetDataByMachineNo?MachineNo="+AppUtils.encode(machineNo));
			return false;
		}
		@Override protected void onPostExecute(final Boolean success) {
			machineLookupTask = null;
			// A short response, or one without a machine row, clears the autofilled values and asks
			// the user to act; OK opens ServicesActivity without closing this screen.
			machineDetails = response != null && response.length() > 5 ? new JsonParser().parseMachineDetails(response) : null;
			if(machineDetails != null && !machineDetails.isEmpty()) {
				showMachineDetails();
				setLoading(false);
			}else{
				modelNoValue.setText("");
				dealerCodeValue.setText("");
				dealerNameValue.setText("");
				// Clearing the client name fires the TextWatcher, which empties customerValue as
				// well.
				clientNameInput.setText("");
				clientAddressInput.setText("");
				AlertDialog.Builder builder = new AlertDialog.Builder(CommissioningActivity.this);
				builder.setMessage("Please raise the ticket first.");
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The new screen is started on top of this one, so returning from it shows
						// the form again with its fields cleared.
						Intent intent= new Intent(CommissioningActivity.this, ServicesActivity.class);
						startActivity(intent);
					}
				});
				builder.show();
				}
			}

		@Override protected void onCancelled() {
			machineLookupTask = null;
			setLoading(false);
		}
		@Override protected void onPreExecute() {
			setLoading(true);
			super.onPreExecute();
		}
	}
}
