/*
 * Runs a ticket-registration form that fills cascading spinners from a local TicketDatabaseHelper,
 * lets the user attach up to three images, and writes one complaint row when the user confirms.
 * Selection listeners chain the lookups: product loads models, state loads districts, district
 * loads tehsils, call type loads activity types and assign-to levels, and a non-placeholder
 * assign-to choice loads assignable persons. Choosing a district also stores districtName and
 * regionCode in fields, and both the district and assign-to listeners read them back when they
 * reload the person list. For images, onClick records the tapped ImageView and opens a
 * camera-or-gallery dialog. onActivityResult then routes by request code to a loader that shows
 * the bitmap and keeps a Base64 JPEG in the slot matching that view's id. Submitting runs
 * validateForm, asks for confirmation, reads every widget, inserts the row and closes the screen.
 */
package com.gardadex.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.AssignToSpinnerAdapter;
import app.adapter.CallActivityTypeSpinnerAdapter;
import app.adapter.CallTypeSpinnerAdapter;
import app.adapter.DealerCodeAdapter;
import app.adapter.DistrictSpinnerAdapter;
import app.adapter.StateSpinnerAdapter;
import app.adapter.TehsilSpinnerAdapter;
import app.db.TicketDatabaseHelper;
import app.util.AppUtils;

import com.gardadex.R;
import com.gardadex.model.CallActivityTypeModel;
import com.gardadex.model.CallAsignToModel;
import com.gardadex.model.CallTypeModel;
import com.gardadex.model.DistrictModel;
import com.gardadex.model.GetServiceEnggModel;
import com.gardadex.model.OffEnggNameModel;
import com.gardadex.model.StateModel;
import com.gardadex.model.TehsilModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Form screen built on NavigationDrawerActivity; every database-backed list it shows comes from
 * ticketDataSource, so that helper must exist before any spinner is filled.
 */
public class OffTicketRegistrationActivity extends
        NavigationDrawerActivity {

    /**
     * Only product, model, state, district, tehsil, call type, activity type, assign-to and
     * assign-person get adapters here; lead source, service engineer and status are read as the
     * layout leaves them.
     */
    private Spinner productSpinner, modelSpinner, stateSpinner, districtSpinner,
            tehsilSpinner, callTypeSpinner, activityTypeSpinner,
            assignToSpinner, assignPersonSpinner, leadSourceSpinner,
            serviceEnggSpinner, statusSpinner;
    private Button sendButton, cancelButton;
    private EditText machineNoField, mobileNoField, customerNameField, callerNameField, hourField,
            queryField, statusUpdateField;
    /**
     * Filled only in the confirmation handler, just before the insert; the state, district and
     * call type listeners declare locals with the same names, so selecting in those spinners never
     * changes these fields.
     */
    private StateModel selectedState;
    private TehsilModel selectedTehsil;
    private CallTypeModel selectedCallType;
    private CallActivityTypeModel selectedActivityType;
    private CallAsignToModel selectedAssignTo;
    private OffEnggNameModel selectedOffEnggName;
    private DistrictModel selectedDistrict;
    private GetServiceEnggModel selectedServiceEngg;
    /**
     * Plain copies of the text fields and spinner values, taken when the user confirms; they hold
     * nothing useful before that moment.
     */
    private String machineNo, mobileNo, customerName, callerName, hourValue,
            queryValue, statusUpdateValue, statusValue, modelCode;
    /**
     * Built at the start of onCreate, before any load method runs; every list and the final insert
     * go through this helper.
     */
    TicketDatabaseHelper ticketDataSource;
    /**
     * Set by onClick before the source dialog opens; both image result handlers draw into it and
     * use its id to pick which Base64 field to fill.
     */
    ImageView clickedImageView;
    /**
     * Written by the district listener and read whenever the assign-person list is loaded; both
     * stay null until a district row is selected.
     */
    private String districtName, regionCode;
    /**
     * onActivityResult tells camera and gallery results apart only by these two values, so they
     * must differ.
     */
    private int cameraRequestCode = 0, galleryReqCode = 1;
    /**
     * Each stays null until an image is picked for its slot, and all three are passed to the
     * insert as they stand.
     */
    String primaryImageBase64, secondaryImageBase64, tertiaryImageBase64;

    /**
     * Compresses the bitmap to JPEG at full quality into memory, then returns the bytes as Base64.
     * The DEFAULT flag wraps the output with line breaks, so the stored string spans several
     * lines.
     */
    private String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return android.util.Base64.encodeToString(byteArray, android.util.Base64.DEFAULT);
    }
    /**
     * Handles a camera result by reading the bitmap from the "data" extra. It first writes a
     * quality-90 JPEG copy to a new file, then shows the bitmap and stores a separate quality-100
     * Base64 encoding in the slot for the tapped view.
     */
    private void saveCameraImage(Intent data) {
        //get image
        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
        // Convert bitmap to byte array
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
        //create a file to write bitmap data
        File f = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() +".jpg");
        FileOutputStream fos = null;
        // A failure while creating or writing the file only prints a stack trace; the preview and
        // Base64 steps after the try still run.
        try {
            f.createNewFile();
            fos = new FileOutputStream(f);
            fos.write(bos.toByteArray());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The id chain below fills at most one slot; a view whose id matches none of the three
        // still shows the picture but stores no string.
        clickedImageView.setImageBitmap(bitmap);
        // TO set image in base 64 string
        if (clickedImageView.getId() == R.id.ivImage)
            primaryImageBase64 = encodeBitmap(bitmap);
        else if (clickedImageView.getId() == R.id.ivImage1)
            secondaryImageBase64 = encodeBitmap(bitmap);
        else if (clickedImageView.getId() == R.id.ivImage2)
            tertiaryImageBase64 = encodeBitmap(bitmap);
    }

    /**
     * Loads the activity types for one call type record number. It is called from the call type
     * listener, including when the placeholder is selected.
     */
    private void loadActivityTypes(String id) {
        ArrayList<CallActivityTypeModel> activityModelList = ticketDataSource
                .getComplaintTypes(id);
        CallActivityTypeModel acivityModel = new CallActivityTypeModel();
        acivityModel.setCOMPDESC("Activity Type");
        // Index 0 holds a placeholder, and validateForm treats position 0 as "nothing chosen", so
        // real entries must start at index 1. The same rule applies to every list below that gets
        // a placeholder.
        activityModelList.add(0, acivityModel);
        CallActivityTypeSpinnerAdapter callActivityAdapter = new CallActivityTypeSpinnerAdapter(
                getApplicationContext(), activityModelList);
        activityTypeSpinner.setAdapter(callActivityAdapter);
    }

    /**
     * Unlike the other loaders, this adds no placeholder, so the first person in the list is
     * selected at once. validateForm never checks this spinner's position.
     */
    private void loadAssignPersons(String districtName, String regionCode) {
        ArrayList<OffEnggNameModel> assignList = ticketDataSource
                .getDealersByDistrict(districtName, regionCode);
        DealerCodeAdapter assignAdapter = new DealerCodeAdapter(
                getApplicationContext(), assignList);
        assignPersonSpinner.setAdapter(assignAdapter);

    }

    /**
     * Decodes the picked content URI into a full bitmap through the content resolver, shows it,
     * and stores its Base64 string in the slot chosen by the tapped view's id.
     */
    private void loadGalleryImage(Intent data) {
        Bitmap bitmap = null;
        // Loading gallery image
        if (data != null) {
            // A null intent and a failed decode both leave the bitmap null, which the check below
            // turns into an early return.
            try {
                bitmap = MediaStore.Images.Media.getBitmap(
                        getApplicationContext().getContentResolver(),
                        data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // An image that cannot be read leaves the earlier one and its string in place.
        if (bitmap == null) {
            return;
        }
        clickedImageView.setImageBitmap(bitmap);
        // to set  images to string
        if (clickedImageView.getId() == R.id.ivImage)
            primaryImageBase64 = encodeBitmap(bitmap);
        else if (clickedImageView.getId() == R.id.ivImage1)
            secondaryImageBase64 = encodeBitmap(bitmap);
        else if (clickedImageView.getId() == R.id.ivImage2)
            tertiaryImageBase64 = encodeBitmap(bitmap);


    }
    /**
     * Loads the assign-to levels for the same call type record number that feeds the activity
     * types, behind an "Assign To" placeholder.
     */
    private void loadAssignTo(String id) {
        ArrayList<CallAsignToModel> asssignModelList = ticketDataSource
                .getComplaintAssignLevels(id);
        CallAsignToModel assignToModel = new CallAsignToModel();
        assignToModel.setASSIGNTO("Assign To");
        asssignModelList.add(0, assignToModel);
        AssignToSpinnerAdapter callAssignToAdapter = new AssignToSpinnerAdapter(
                getApplicationContext(), asssignModelList);
        assignToSpinner.setAdapter(callAssignToAdapter);

    }

    /**
     * Lists the districts for a region code behind a "Select District" placeholder. A new adapter
     * resets the spinner to index 0, which then makes the district listener reload tehsils for the
     * placeholder.
     */
    private void loadDistricts(String regionCode) {
        ArrayList<DistrictModel> districtModelList = ticketDataSource
                .getDistrictsByRegion(regionCode);
        DistrictModel districtModel = new DistrictModel();
        districtModel.setDistrict_Name("Select District");
        districtModelList.add(0, districtModel);
        DistrictSpinnerAdapter districtAdapter = new DistrictSpinnerAdapter(
                getApplicationContext(), districtModelList);
        districtSpinner.setAdapter(districtAdapter);

    }

    /**
     * Product names and model codes are plain strings, so this uses a stock ArrayAdapter on the
     * shared cell layout rather than a custom adapter.
     */
    private void loadModels(String productName) {
        ArrayList<String> modelList = ticketDataSource.getModelCodes(productName);
        // The product listener also runs for its own placeholder, so this can be asked for the
        // models of "Select Product"; the index-0 entry is added either way.
        modelList.add(0, "Select Model");
        ArrayAdapter<String> modelAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_cell_view, R.id.spinner_txt_title, modelList);
        // fill into adapter
        modelSpinner.setAdapter(modelAdapter);

    }



    /**
     * Lists the tehsils for a district id, which comes from the selected DistrictModel, behind its
     * placeholder.
     */
    private void loadTehsils(String districtId) {
        ArrayList<TehsilModel> tehsilModelList = ticketDataSource
                .getTehsils(districtId);
        TehsilModel tehsilModel = new TehsilModel();
        tehsilModel.setTEHSILNAME("Select Tehshil");
        tehsilModelList.add(0, tehsilModel);
        TehsilSpinnerAdapter tehsilAdapter = new TehsilSpinnerAdapter(
                getApplicationContext(), tehsilModelList);
        tehsilSpinner.setAdapter(tehsilAdapter);
    }
    //opening camera to click image
    private void openCamera() {
        // No output location is set, so the camera returns only a small bitmap in the "data"
        // extra, which saveCameraImage reads.
        Intent pictureFromCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(pictureFromCameraIntent, cameraRequestCode);
    }

    /**
     * Runs once from onCreate. Setting the adapter selects the placeholder, and the call type
     * listener then loads activity types and assign-to levels for it.
     */
    private void loadCallTypes() {
        // database operation
        ArrayList<CallTypeModel> callTypeModelList = ticketDataSource
                .getCallTypes();
        CallTypeModel callTypeModel = new CallTypeModel();
        callTypeModel.setCALLTYPE("Call Type");
        callTypeModelList.add(0, callTypeModel);
        CallTypeSpinnerAdapter callTypeAdapter = new CallTypeSpinnerAdapter(
                getApplicationContext(), callTypeModelList);
        callTypeSpinner.setAdapter(callTypeAdapter);
    }

    // open gallery
    private void openGallery() {
        // Asks for any image type through ACTION_GET_CONTENT inside a chooser, so the user can
        // pick any app that serves images. The result returns with galleryReqCode.
        Intent galleryOpenIntent = new Intent();
        galleryOpenIntent.setType("image/*");
        galleryOpenIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(
                Intent.createChooser(galleryOpenIntent, "Select File"),
                galleryReqCode);


    }

    /**
     * Checks fields in a fixed order and stops at the first gap, showing one toast and returning
     * false. Text counts as empty only when it equals "", so a field holding only spaces passes.
     * For spinners, position 0 is the placeholder.
     */
    public boolean validateForm() {
        String message = null;
        if (machineNoField.getText().toString().equalsIgnoreCase("")) {
            message = "Please enter Machine Name.";
        } else if (mobileNoField.getText().toString().equalsIgnoreCase("")) {
            message = "Please enter Mobile No.";
        } else if (customerNameField.getText().toString()
                .equalsIgnoreCase("")) {
            message = "Please enter Customer Name.";
        } else if (callerNameField.getText().toString()
                .equalsIgnoreCase("")) {
            message = "Please enter Caller Name.";
        }  else if (productSpinner.getSelectedItemPosition() == 0) {
            message = "Please select Product Name.";
        } else if (modelSpinner.getSelectedItemPosition() == 0) {
            message = "Please select Model Name.";
        } else if (stateSpinner.getSelectedItemPosition() == 0) {
            message = "Please select State Name.";
        } else if (districtSpinner.getSelectedItemPosition() == 0) {
            message = "Please select District Name.";
        } else if (tehsilSpinner.getSelectedItemPosition() == 0) {
            message = "Please select Tehsil Name.";
        } else if (hourField.getText().toString()
                .equalsIgnoreCase("")) {
            message = "Please enter Hour.";
        } else if (callTypeSpinner.getSelectedItemPosition() == 0) {
            message = "Please select Call Type.";
        } else if (activityTypeSpinner.getSelectedItemPosition() == 0) {
            message = "Please select Activity Type.";
        } else if (leadSourceSpinner.getSelectedItemPosition() == 0) {
            // When lead source sits at 0 and is not visible, the method returns true at once. In
            // that case the query and Assign To checks after it are not reached. For example, with
            // every earlier field set, lead source hidden and the query blank, the result is true.
            if (leadSourceSpinner.getVisibility() == View.VISIBLE) {
                message = "Please select Lead Source.";

            } else {
                return true;
            }
        } else if (queryField.getText().toString()
                .equalsIgnoreCase("")) {
            message = "Please enter Query / Complaint.";
        } else if (assignToSpinner.getSelectedItemPosition() == 0) {
            message = "Please select Assign To.";
        } else {
            // Reached only when every earlier branch found its field filled, so no toast is shown.
            return true;
        }

        // Every branch that sets a message falls through to here.
        AppUtils.showToast(getApplicationContext(), message);
        return false;
    }

    /**
     * Shows a bottom-anchored, full-width option sheet with a dimmed background. Each option
     * closes the sheet first: camera and gallery then start their pickers, and cancel does nothing
     * more.
     */
    protected void showImageSourceDialog() {

        final LayoutInflater factory = LayoutInflater.from(this);
        final Dialog dialog = new Dialog(this,
                android.R.style.Theme_Translucent_NoTitleBar);
        Window window = dialog.getWindow();
        // The window is shaped and dimmed before content is set; dimAmount takes effect only
        // together with FLAG_DIM_BEHIND.
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.getAttributes().dimAmount = 0.75f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // requestWindowFeature has to come before setContentView, or the platform refuses it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        final View view = factory.inflate(R.layout.popup_option, null);
        dialog.setContentView(view);
        dialog.show();

        // The option views are looked up on the dialog after it is shown, since they live in the
        // inflated popup layout rather than in the activity's layout.
        TextView cameraTextView = (TextView) dialog.findViewById(R.id.tvCamera);
        TextView galleryTextView = (TextView) dialog
                .findViewById(R.id.tvGallery);
        TextView cancelTextView = (TextView) dialog.findViewById(R.id.tvCancel);

        cameraTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                openCamera();
            }
        });
        galleryTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                openGallery();
            }
        });
        cancelTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; a cancelled pick leaves the image view and its Base64 string
        // as they were.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == galleryReqCode) {
                loadGalleryImage(data);
            } else if (requestCode == cameraRequestCode) {
                saveCameraImage(data);
            }
        }
    }

    public void onClick(View v) {
        // findViewById on a view with its own id returns that view, so this is the tapped view
        // itself. The cast means this handler may be tied only to ImageViews.
        clickedImageView = (ImageView) v.findViewById(v.getId());
        showImageSourceDialog();
    }

    /**
     * Sets the layout, creates the database helper, binds every widget and asks for permissions.
     * It then fills the product, call type and state lists and wires the cascading listeners, so
     * the helper must exist before the first list is loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_off_ticket_registration);
        // getSupportActionBar is expected to be non-null here; the layout and the
        // NavigationDrawerActivity base are relied on to provide it.
        getSupportActionBar().setTitle("Ticket Registration");
        // initialize data source
        ticketDataSource = new TicketDatabaseHelper(
                this);
        productSpinner = (Spinner) findViewById(R.id.product_spinner);
        modelSpinner = (Spinner) findViewById(R.id.model_code_spiner);
        stateSpinner = (Spinner) findViewById(R.id.state_spinner);
        districtSpinner = (Spinner) findViewById(R.id.district_spinner);
        tehsilSpinner = (Spinner) findViewById(R.id.tehsil_spinner);
        callTypeSpinner = (Spinner) findViewById(R.id.call_type_spinner);
        activityTypeSpinner = (Spinner) findViewById(R.id.active_type_spinner);
        assignToSpinner = (Spinner) findViewById(R.id.assignto_spinner);
        assignPersonSpinner = (Spinner) findViewById(R.id.assign_person);
        leadSourceSpinner = (Spinner) findViewById(R.id.getleadsource);
        serviceEnggSpinner = (Spinner) findViewById(R.id.getserviceengg_spinner);
        statusSpinner = (Spinner) findViewById(R.id.status_spinner);

        sendButton = (Button) findViewById(R.id.send_btn);
        cancelButton = (Button) findViewById(R.id.cancel_btn);

        machineNoField = (EditText) findViewById(R.id.machine_no);
        mobileNoField = (EditText) findViewById(R.id.mobile_no);
        customerNameField = (EditText) findViewById(R.id.customer_name);
        callerNameField = (EditText) findViewById(R.id.caller_name);
        hourField = (EditText) findViewById(R.id.hour);
        queryField = (EditText) findViewById(R.id.query_complaint);
        statusUpdateField = (EditText) findViewById(R.id.status_update_et);
        // Check storage, phone state and camera permissions
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Each missing permission gets its own request with its own code (500, 600, 700).
            // Below API 23 nothing is requested, since permissions are granted at install there.
            String[] permissions = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissions, 500);
            }
        }
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = {android.Manifest.permission.READ_PHONE_STATE};
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissions, 600);
            }
        }
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = {android.Manifest.permission.CAMERA};
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissions, 700);
            }
        }
        // get the list of product names
        ArrayList<String> productList = ticketDataSource.getProductNameList();
        // Index 0 is the placeholder that validateForm rejects, so real products begin at index 1.
        productList.add(0, "Select Product");
        // create an adapter
        ArrayAdapter<String> productAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_cell_view, R.id.spinner_txt_title, productList);
        // fill into adapter
        productSpinner.setAdapter(productAdapter);

        // Reloads the model list whenever the product changes. The new adapter puts the model
        // choice back on its placeholder, so an old model can't stay paired with a new product.
        productSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // getSelectedItem returns a String here because the adapter holds plain strings;
                // toString just returns it.
                String selectedItemText = productSpinner.getSelectedItem()
                        .toString();

                if (selectedItemText != null) {
                    selectedItemText = productSpinner.getSelectedItem()
                            .toString();

                }
                loadModels(selectedItemText);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // get list of call types
        loadCallTypes();
        // get list of states
        ArrayList<StateModel> stateList = ticketDataSource.getRegions();

        // The placeholder StateModel carries only a description, so its region code is left unset
        // and the state listener passes that to loadDistricts.
        StateModel model = new StateModel();
        model.setRegiondesc("Select State");
        stateList.add(0, model);
        StateSpinnerAdapter stateAdapter = new StateSpinnerAdapter(
                getApplicationContext(), stateList);
        stateSpinner.setAdapter(stateAdapter);
        // On each state choice, reloads districts for that region. This resets the district
        // spinner, which in turn reloads tehsils.
        stateSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // This local hides the selectedState field, which is written only at submit.
                StateModel selectedState = (StateModel) parent
                        .getSelectedItem();
                String selectedItemText = selectedState.getRegioncode();

                if (selectedItemText != null) {
                    selectedItemText = selectedState.getRegioncode();
                    if (!selectedItemText.equalsIgnoreCase("Select State")) {

                    }
                }
                // The placeholder's unset region code is passed too, so choosing "Select State"
                // asks the helper for districts with that code.
                loadDistricts(selectedState.getRegioncode());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // On each district choice, reloads tehsils and stores districtName and regionCode. The
        // region code comes from the district row, not from the state spinner.
        districtSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // This local hides the selectedDistrict field, so the field keeps its submit-time
                // value only.
                DistrictModel selectedDistrict = (DistrictModel) parent
                        .getSelectedItem();
                String selectedItemText = selectedDistrict.getDISTRICTID();

                if (selectedItemText != null) {
                    selectedItemText = selectedDistrict.getDISTRICTID();
                    if (!selectedItemText.equalsIgnoreCase("Select District")) {

                    }
                }
                loadTehsils(selectedDistrict.getDISTRICTID());
                districtName = selectedDistrict.getDistrict_Name();
                regionCode = selectedDistrict.getREGIONCODE();
                // A person already listed belongs to the earlier district, so the list follows.
                if (assignToSpinner.getSelectedItemPosition() > 0) {
                    loadAssignPersons(districtName, regionCode);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Both lists depend on the call type's record number. Reloading assign-to resets it to its
        // placeholder, and the person list stays as it was until a real level is picked.
        callTypeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // This local hides the selectedCallType field, which is filled only when the user
                // confirms.
                CallTypeModel selectedCallType = (CallTypeModel) parent
                        .getSelectedItem();
                String selectedItemText = selectedCallType.getRECNO();

                if (selectedItemText != null) {
                    selectedItemText = selectedCallType.getCALLTYPE();
                    if (!selectedItemText.equalsIgnoreCase("Call Type")) {

                    }
                }
                loadActivityTypes(selectedCallType.getRECNO());
                loadAssignTo(selectedCallType.getRECNO());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Position 0 is the "Assign To" placeholder, so persons are loaded only for a real level,
        // using the district stored earlier.
        assignToSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {
                if (position != 0) {
                    loadAssignPersons(districtName, regionCode);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Reads the chosen dealer code but keeps no state, so the value used on submit is read
        // straight from the spinner then.
        assignPersonSpinner
                .setOnItemSelectedListener(new OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int position, long id) {
                        OffEnggNameModel selectedAssignPerson = (OffEnggNameModel) parent
                                .getSelectedItem();
                        String selectedItemText = selectedAssignPerson.getDEALERCODE();

                        if (selectedItemText != null) {
                            selectedItemText = selectedAssignPerson.getDEALERCODE();
                            if (!selectedItemText
                                    .equalsIgnoreCase("Call Type")) {

                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

        // Runs validateForm first, then asks for confirmation in a dialog that back and outside
        // taps can't dismiss. Only "Yes" reads the form and inserts.
        sendButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (validateForm()) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                            OffTicketRegistrationActivity.this);
                    alertDialogBuilder.setTitle("Do you want to submit Ticket?");
                    alertDialogBuilder.setCancelable(false);
                    // set positive button: Yes message
                    alertDialogBuilder.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Values are read at confirmation time, after validation has
                                    // already passed on the same widgets.
                                    machineNo = machineNoField.getText().toString();
                                    mobileNo = mobileNoField.getText().toString();
                                    customerName = customerNameField.getText()
                                            .toString();
                                    callerName = callerNameField.getText()
                                            .toString();
                                    hourValue = hourField.getText()
                                            .toString();
                                    queryValue = queryField.getText()
                                            .toString();
                                    statusUpdateValue = statusUpdateField.getText()
                                            .toString();

                                    // Each cast must match the model type the spinner's adapter
                                    // holds. The validated spinners can't be on their placeholder
                                    // here, but the assign-person, status and service engineer
                                    // spinners are not checked.
                                    selectedState = (StateModel) stateSpinner
                                            .getSelectedItem();
                                    selectedTehsil = (TehsilModel) tehsilSpinner
                                            .getSelectedItem();
                                    selectedCallType = (CallTypeModel) callTypeSpinner
                                            .getSelectedItem();
                                    selectedActivityType = (CallActivityTypeModel) activityTypeSpinner
                                            .getSelectedItem();
                                    selectedAssignTo = (CallAsignToModel) assignToSpinner
                                            .getSelectedItem();
                                    selectedDistrict = (DistrictModel) districtSpinner
                                            .getSelectedItem();
                                    selectedOffEnggName = (OffEnggNameModel) assignPersonSpinner
                                            .getSelectedItem();
                                        // The status spinner is expected to hold plain strings; it
                                        // has no adapter set in this class.
                                        statusValue = (String) statusSpinner.getSelectedItem();
                                    // Model entries are plain strings, so toString gives the model
                                    // code, such as the text shown in the cell.
                                    modelCode = modelSpinner.getSelectedItem().toString();

                                    selectedServiceEngg = (GetServiceEnggModel) serviceEnggSpinner
                                            .getSelectedItem();
                                       // Maps the status to a code: "Close" gives "2", and any
                                       // other value, null included, gives "1". For example,
                                       // "Open" becomes "1".
                                       statusValue= "Close".equals(statusValue)? "2": "1";

                                        // "kk" gives a 1–24 hour. For example, day 5 of month 3 at
                                        // 14:07:09 becomes "yyyy-03-05 14:07:09" with the
                                        // four-digit year in front.
                                        String raiseTime = (String)DateFormat.format("yyyy-MM-dd kk:mm:ss", Calendar.getInstance().getTime());
                                    ///inserting data inot table
                                    boolean resultOfInsert = ticketDataSource
                                            .insertComplaintDetails(machineNo, customerName,
                                                    mobileNo, hourValue,
                                                    selectedTehsil
                                                            .getTEHSILNAME(),
                                                    selectedDistrict
                                                            .getDistrict_Name(),
                                                    selectedState
                                                            .getRegioncode(),
                                                    selectedCallType
                                                            .getRECNO(),
                                                    selectedActivityType
                                                            .getRECNO(), queryValue,
                                                    statusValue,statusUpdateValue,selectedAssignTo
                                                            .getRoleid(),
                                                    selectedOffEnggName
                                                            .getDEALERCODE(), callerName,raiseTime,modelCode,"",primaryImageBase64,secondaryImageBase64,tertiaryImageBase64);
                                    // The screen closes whether the insert succeeded or not; the
                                    // toast below is the only report of the outcome.
                                    finish();
                                    if(resultOfInsert){
                                        Toast.makeText(OffTicketRegistrationActivity.this, "Ticket Created Successfully", Toast.LENGTH_SHORT).show();
                                    }else{
                                        Toast.makeText(OffTicketRegistrationActivity.this, "Something wrong. Please try later.", Toast.LENGTH_SHORT).show();
                                    }

                                }


                            });
                    // set negative button: No message
                    alertDialogBuilder.setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                // Closes only the dialog; the form keeps its values so the user
                                // can edit and send again.
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();

                                }
                            });
                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    // show alert
                    alertDialog.show();

                }

            }
        });
        // close the screen
        cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Leaves without saving; nothing entered on the form is kept.
                finish();

            }
        });

    }
}
