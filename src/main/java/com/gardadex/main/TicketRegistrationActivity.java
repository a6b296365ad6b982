/*
 * Builds the ticket-registration form and sends it as a new ticket. On creation it asks the
 * server, through RequestTask, for machines, products, states, call types and lead sources; each
 * reply comes back through the shared responseListener, which picks the spinner to fill by the
 * reply's tag. Choosing an item requests the list that depends on it: product to models, state to
 * districts, district to tehsils, call type to activity types and assign-to options, assign-to to
 * people, and person to service engineers. A machine number, typed or picked, starts a
 * MachineFetchTask whose reply prefills the customer and sets off that chain of selections. Up to
 * three photos are kept as Base64 strings, and the send button validates the form and posts
 * everything through the Retrofit insertComplaint call.
 */
package com.gardadex.main;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import app.adapter.AssignToSpinnerAdapter;
import app.adapter.CallActivityTypeSpinnerAdapter;
import app.adapter.CallSpinnerAdapter;
import app.adapter.CallTypeSpinnerAdapter;
import app.adapter.DistrictSpinnerAdapter;
import app.adapter.EmployeeSpinnerAdapter;
import app.adapter.LeadSourceSpinnerAdapter;
import app.adapter.MultiSpinnerAdapter;
import app.adapter.ProductSpinnerAdapter;
import app.adapter.SpinnerDataAdapter;
import app.adapter.StateSpinnerAdapter;
import app.adapter.TehsilSpinnerAdapter;
import app.adapter.TicketRegistrationAdapter;
import app.callback.ServiceCallback;
import app.common.parser.JsonParser;
import app.util.AppUtils;

import com.androidbuts.multispinnerfilter.MultiSpinnerSearch;
import com.androidbuts.multispinnerfilter.KeyPairBoolData;
import com.androidbuts.multispinnerfilter.SpinnerListener;
import com.gardadex.R;
import com.gardadex.connecton.ApiClient;
import com.gardadex.connecton.ApiResult;
import com.gardadex.connecton.HollandWebServiceApi;
import com.gardadex.connecton.RequestTask;
import com.gardadex.connecton.SoapAuthClient;
import com.gardadex.model.AutoValueMachineModel;
import com.gardadex.model.CallActivityTypeModel;
import com.gardadex.model.CallAsignToModel;
import com.gardadex.model.CallModel;
import com.gardadex.model.CallTypeModel;
import com.gardadex.model.DistrictModel;
import com.gardadex.model.GetCallAssignNameModel;
import com.gardadex.model.GetLeadSourceModel;
import com.gardadex.model.ProductModel;
import com.gardadex.model.SpinnerData;
import com.gardadex.model.StateModel;
import com.gardadex.model.TehsilModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TicketRegistrationActivity extends NavigationDrawerActivity {

    private Button sendButton;
    private Button cancelButton;
    private Spinner machineSpinner;
    private Spinner productSpinner;
    private Spinner modelSpinner;
    private Spinner stateSpinner;
    private Spinner districtSpinner;
    private Spinner tehsilSpinner;
    private Spinner callTypeSpinner;
    private Spinner activityTypeSpinner;
    private Spinner assignToSpinner;
    private Spinner leadSourceSpinner;
    private Spinner statusSpinner;
    private Spinner assignPersonSpinner;
    /**
     * Multi-select list of service engineers; its choices are copied into selectedServiceEngineers
     * by the listener attached when the GetServiceEngg reply arrives.
     */
    MultiSpinnerSearch serviceEnggSpinner;

    /**
     * Holds the most recent machine lookup. It is set when a task starts and cleared in that
     * task's onPostExecute, while earlier tasks keep running.
     */
    private MachineFetchTask machineFetchTask = null;

    /**
     * Built near the end of onCreate, after the first loads have already started; showProgress
     * copes with it still being null.
     */
    private ProgressDialog progressDialog = null;

    private EditText machineNoEdit, mobileNoEdit, customerNameEdit, callerNameEdit, hourEdit, queryEdit, statusUpdateEdit;
    private TextView complaintRaiseTime;
    private TextView leadSourceLabel;
    private TextView machineLabel;
    private TextView serviceEnggLabel;
    private TextView statusTitle;
    private TextView assignToTitle;
    private TextView assignPersonTitle;

    private ServiceCallback responseListener;
    /**
     * Form values read when the user confirms submission. machineNo is also set by the machine
     * spinner and the text watcher, and MachineFetchTask reads it in the background.
     */
    private String machineNo, mobileNo, customerName, callerName, hour, query, statusUpdate;
    private String complaintTime, customerNameText, customerMobile;
    /**
     * userEmail and customerType are read from preferences in onCreate; ticketResult holds the
     * server's answer to the last submission.
     */
    private String userEmail, customerType, ticketResult;
    /**
     * First holds the status spinner's item, then is replaced by "2" for Close or "1" for anything
     * else before it is sent.
     */
    private String status;

    private CallModel selectedModel;
    private StateModel selectedState;
    private TehsilModel selectedTehsil;
    private DistrictModel selectedDistrict;
    private ProductModel selectedProduct;
    private CallTypeModel selectedCallType;
    private CallActivityTypeModel selectedActivityType;
    private GetLeadSourceModel selectedLeadSource;
    private CallAsignToModel selectedAssignTo;
    private GetCallAssignNameModel selectedAssignPerson;

    /**
     * Records from the last machine lookup. Only the first record is used, to prefill the form and
     * to pick the model, district and tehsil when those lists arrive.
     */
    private ArrayList<AutoValueMachineModel> autoValueMachines;
    /**
     * Each list below is replaced as a whole when its reply arrives, and the position helpers
     * index these lists with counts taken from the matching spinner.
     */
    private ArrayList<CallModel> callModels;
    private ArrayList<StateModel> states;
    private ArrayList<DistrictModel> districts;
    private ArrayList<TehsilModel> tehsils;
    private ArrayList<ProductModel> products;
    private ArrayList<CallTypeModel> callTypes;
    private ArrayList<CallActivityTypeModel> activityTypes;
    private ArrayList<GetLeadSourceModel> leadSources;
    private ArrayList<CallAsignToModel> assignToList;
    private ArrayList<GetCallAssignNameModel> assignNames;
    /**
     * Machines for the logged-in user from parseMachines; index 0 is its placeholder, and the
     * other entries are read by title.
     */
    private ArrayList<SpinnerData> machineData;
    private ArrayList<KeyPairBoolData> serviceEngineers;

    /**
     * Region code last passed to loadDistricts; loadAssignNames sends it as StateCode.
     */
    public String stateCode;
    /**
     * District name last passed to loadTehsils; loadAssignNames sends it as District.
     */
    public String districtName;
    private JsonParser jsonParser = new JsonParser();

    /**
     * Request codes for onActivityResult, which use them to tell a camera result (0) from a
     * gallery result (1).
     */
    private int cameraRequestCode = 0;
    private int galleryRequestCode = 1;
    /**
     * Image view tapped last. The next camera or gallery result is shown there, and its id decides
     * which Base64 slot is written.
     */
    ImageView activeImageView;
    /**
     * Base64 JPEGs for the three image views. Each stays null until an image is chosen and becomes
     * an empty string at submission if none was.
     */
    String image0Base64;
    String image1Base64;
    String image2Base64;
    /**
     * Cleared and rebuilt every time the service-engineer spinner reports a change.
     */
    List<KeyPairBoolData> selectedServiceEngineers = new ArrayList<>();

    public TicketRegistrationActivity() {
        // Dispatches every RequestTask reply by its tag. Every list except assign names gets a
        // placeholder at index 0 (parseMachines adds the machines' one), so position 0 means
        // nothing chosen; validateForm and the position helpers rely on that. The dialog is
        // dismissed only after a non-null
        // result with a handled tag.
        responseListener = new ServiceCallback() {
            // A transport failure ends in a toast only; the progress dialog is left as it is.
            @Override
            public void onFailure(String message) {
                AppUtils.showToast(getApplicationContext(), "Something wrong. Please try later.");
            }

            @Override
            public void onResult(String result, String tag) {
                // A null result gets a toast, and the spinners keep whatever they held before.
                if (result != null) {
                    // The tag tests are nested negations. GetProducts falls to the last else of
                    // this block, GetCallTehsil to the else just before it, and every other tag is
                    // matched inside.
                    if (!tag.equalsIgnoreCase("GetProducts")) {
                        if (tag.equalsIgnoreCase("GetCallModels")) {
                            // Each product choice replaces this list and its adapter, so a model
                            // chosen earlier goes back to the placeholder.
                            callModels = jsonParser.parseCallModels(result);
                            CallModel selectModel = new CallModel();
                            selectModel.setmodelcode("Select Model");
                            callModels.add(0, selectModel);
                            CallSpinnerAdapter callSpinnerAdapter = new CallSpinnerAdapter(getApplicationContext(), callModels);
                            modelSpinner.setAdapter(callSpinnerAdapter);
                            // After a machine lookup, preselects the first model whose code
                            // contains the looked-up model code; with no match the placeholder at
                            // 0 stays selected.
                            if (autoValueMachines != null) {
                                int modelPosition = getModelPosition(modelSpinner, autoValueMachines.get(0).getmodelcode());
                                modelSpinner.setSelection(modelPosition);
                            }
                        } else if (tag.equalsIgnoreCase("GetCallState")) {
                            states = jsonParser.parseStates(result);
                            StateModel stateModel = new StateModel();
                            stateModel.setRegiondesc("Select State");
                            states.add(0, stateModel);
                            StateSpinnerAdapter stateSpinnerAdapter = new StateSpinnerAdapter(getApplicationContext(), states);
                            stateSpinner.setAdapter(stateSpinnerAdapter);
                        } else if (tag.equalsIgnoreCase("GetCallDistrict")) {
                            districts = jsonParser.parseDistricts(result);
                            DistrictModel districtModel = new DistrictModel();
                            districtModel.setDistrict_Name("Select District");
                            districts.add(0, districtModel);
                            DistrictSpinnerAdapter districtSpinnerAdapter = new DistrictSpinnerAdapter(getApplicationContext(), districts);
                            districtSpinner.setAdapter(districtSpinnerAdapter);
                            // Preselects the looked-up district. A change of selection fires the
                            // district listener, which then asks for that district's tehsils.
                            if (autoValueMachines != null) {
                                int districtPosition = getDistrictPosition(districtSpinner, autoValueMachines.get(0).getDistrict());
                                districtSpinner.setSelection(districtPosition);
                            }
                        } else if (!tag.equalsIgnoreCase("GetCallTehsil")) {
                            if (tag.equalsIgnoreCase("GetCallType")) {
                                callTypes = jsonParser.parseCallTypes(result);
                                CallTypeModel callTypeModel = new CallTypeModel();
                                callTypeModel.setCALLTYPE("Select Call Type");
                                callTypes.add(0, callTypeModel);
                                CallTypeSpinnerAdapter callTypeSpinnerAdapter = new CallTypeSpinnerAdapter(getApplicationContext(), callTypes);
                                callTypeSpinner.setAdapter(callTypeSpinnerAdapter);
                            } else if (tag.equalsIgnoreCase("GetCallActivityType")) {
                                activityTypes = jsonParser.parseCallActivityTypes(result);
                                CallActivityTypeModel activityTypeModel = new CallActivityTypeModel();
                                activityTypeModel.setCOMPDESC("Select Activity Type");
                                activityTypes.add(0, activityTypeModel);
                                CallActivityTypeSpinnerAdapter activityTypeSpinnerAdapter = new CallActivityTypeSpinnerAdapter(getApplicationContext(), activityTypes);
                                activityTypeSpinner.setAdapter(activityTypeSpinnerAdapter);
                            } else if (!tag.equalsIgnoreCase("GetCallActivityType")) {
                                if (tag.equalsIgnoreCase("GetCallAssignTo")) {
                                    assignToList = jsonParser.parseCallAssignTo(result);
                                    CallAsignToModel selectCallAsignToModel = new CallAsignToModel();
                                    selectCallAsignToModel.setASSIGNTO("Assign To");
                                    assignToList.add(0, selectCallAsignToModel);
                                    AssignToSpinnerAdapter assignToSpinnerAdapter = new AssignToSpinnerAdapter(getApplicationContext(), assignToList);
                                    assignToSpinner.setAdapter(assignToSpinnerAdapter);
                                    // For type 220 the assign-to spinner is invisible, so the
                                    // first real option at position 1 is chosen for the user, and
                                    // that choice loads the assign names.
                                    if (customerType.equalsIgnoreCase("220")) {
                                        assignToSpinner.setSelection(1);
                                    }
                                } else if (tag.equalsIgnoreCase("GetCallAssignName")) {
                                    // No placeholder is added here, so position 0 is a real
                                    // person. That is why validateForm checks this spinner for a
                                    // null item rather than for position 0.
                                    assignNames = jsonParser.parseCallAssignNames(result);
                                    EmployeeSpinnerAdapter employeeSpinnerAdapter = new EmployeeSpinnerAdapter(getApplicationContext(), assignNames);
                                    assignPersonSpinner.setAdapter(employeeSpinnerAdapter);
                                    // Type 220 gets the first listed person; the selection fires
                                    // the listener that loads that person's service engineers.
                                    if (customerType.equalsIgnoreCase("220")) {
                                        assignPersonSpinner.setSelection(0);
                                    }
                                } else if (tag.equalsIgnoreCase("GetLeadSource")) {
                                    leadSources = jsonParser.parseLeadSources(result);
                                    GetLeadSourceModel leadSourceModel = new GetLeadSourceModel();
                                    leadSourceModel.setSOURCE("Select Lead Source");
                                    leadSources.add(0, leadSourceModel);
                                    LeadSourceSpinnerAdapter leadSourceSpinnerAdapter = new LeadSourceSpinnerAdapter(getApplicationContext(), leadSources);
                                    leadSourceSpinner.setAdapter(leadSourceSpinnerAdapter);
                                } else if (tag.equalsIgnoreCase("GetServiceEngg")) {
                                    // Parsed by a separate JsonParser from the app.parser package
                                    // into key and selected-flag pairs for the multi-select
                                    // spinner.
                                    serviceEngineers = new app.parser.JsonParser().parseServiceEngineers(result);
                                    MultiSpinnerAdapter multiSpinnerAdapter = new MultiSpinnerAdapter(getApplicationContext(), serviceEngineers);
                                    serviceEnggSpinner.setAdapter(multiSpinnerAdapter);

                                    // The same list is handed to the search spinner together with
                                    // the listener that tracks which engineers are chosen.
                                    serviceEnggSpinner.setItems(serviceEngineers, -1, new SpinnerListener() {
                                        @Override
                                        public void onItemsSelected(List<KeyPairBoolData> items) {
                                            // The list is rebuilt on every callback, so it holds
                                            // exactly the items whose isSelected() is true in the
                                            // latest list passed in.
                                            selectedServiceEngineers.clear();
                                            for (int i = 0; i < items.size(); i++) {
                                                if (items.get(i).isSelected()) {
                                                    selectedServiceEngineers.add(items.get(i));
                                                }
                                            }
                                        }
                                    });
                                } else {
                                    // unknown tags leave the progress dialog as it is
                                    if (!tag.equalsIgnoreCase("AddNEWCUSTMACH")) {
                                        return;
                                    }
                                    // parseMachines puts the placeholder at index 0. The machine
                                    // listener and validateForm both treat position 0 as no choice.
                                    machineData = jsonParser.parseMachines(result);
                                    SpinnerDataAdapter spinnerDataAdapter = new SpinnerDataAdapter(getApplicationContext(), machineData);
                                    machineSpinner.setAdapter(spinnerDataAdapter);
                                }
                            } else {
                                activityTypes = jsonParser.parseCallActivityTypes(result);
                                CallActivityTypeSpinnerAdapter activityTypeSpinnerAdapter = new CallActivityTypeSpinnerAdapter(getApplicationContext(), activityTypes);
                                activityTypeSpinner.setAdapter(activityTypeSpinnerAdapter);
                            }
                        } else {
                            tehsils = jsonParser.parseTehsils(result);
                            TehsilModel tehsilModel = new TehsilModel();
                            tehsilModel.setTEHSILNAME("Select Tehsil");
                            tehsils.add(0, tehsilModel);
                            TehsilSpinnerAdapter tehsilSpinnerAdapter = new TehsilSpinnerAdapter(getApplicationContext(), tehsils);
                            tehsilSpinner.setAdapter(tehsilSpinnerAdapter);
                            // Tehsil names are matched against the village value of the looked-up
                            // machine.
                            if (autoValueMachines != null) {
                                int tehsilPosition = getTehsilPosition(tehsilSpinner, autoValueMachines.get(0).getVillage());
                                tehsilSpinner.setSelection(tehsilPosition);
                            }
                        }
                    } else {
                        // Reply to loadProducts, which calls the GetCallProducts endpoint but tags
                        // the request GetProducts.
                        products = jsonParser.parseProducts(result);
                        ProductModel productModel = new ProductModel();
                        productModel.setPRODNAME("Select Product");
                        products.add(0, productModel);
                        ProductSpinnerAdapter productSpinnerAdapter = new ProductSpinnerAdapter(getApplicationContext(), products);
                        productSpinner.setAdapter(productSpinnerAdapter);
                    }
                    // Reached for every handled tag. Several requests share one dialog, so the
                    // first reply to arrive dismisses it even while others are still pending.
                    showProgress(false);
                } else {
                    AppUtils.showToast(getApplicationContext(), "Something wrong. Please try later.");
                }
            }
        };
    }

    /**
     * Returns the first index whose product name contains the given text, or 0 (the placeholder)
     * when none does. With Select Product, Tractor A and Tractor AB, searching for Tractor A gives
     * 1, because the first match wins. The loop runs to the spinner's count while it reads from
     * products.
     */
    private int getProductPosition(Spinner productSpinner, String product) {
        int productPosition = 0;
        int i = 0;
        int count = productSpinner.getCount();
        while (i < count) {
            if (this.products.get(i).getPRODNAME().contains(product)) {
                return i;
            }
            i += 1;
        }
        return productPosition;
    }

    // Scales the bitmap to 260x260 and returns it as a Base64 encoded JPEG
    private String encodeBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Each axis is scaled separately, so the aspect ratio is not kept. A 1040x520 image gets
        // scaleX 0.25 and scaleY 0.5, and both sides end up 260.
        float scaleX = 260.0F / width;
        float scaleY = 260.0F / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting; the compressed bytes are what get Base64
        // encoded.
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] arrayOfByte = stream.toByteArray();
        // Base64.DEFAULT inserts a line break every 76 output characters and one
        // at the end. The server receives the string in that form.
        return Base64.encodeToString(arrayOfByte, Base64.DEFAULT);
    }

    /**
     * Handles a camera result. The bitmap comes from the intent's "data" extra, which
     * ACTION_IMAGE_CAPTURE fills with a small preview when no output file is given.
     */
    private void saveCapturedImage(Intent data) {
        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A copy is compressed at quality 90 and written to external storage, named by the current
        // time in milliseconds.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        File file = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
        // A failed write is only printed, and the image is still shown and encoded below.
        try {
            file.createNewFile();
            FileOutputStream fileOut = new FileOutputStream(file);
            fileOut.write(bytes.toByteArray());
            fileOut.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException ex2) {
            ex2.printStackTrace();
        }
        this.activeImageView.setImageBitmap(bitmap);
        // The id of the tapped view picks which of the three slots gets the image. A view with any
        // other id shows the image, but nothing is stored.
        if (this.activeImageView.getId() == R.id.ivImage) {
            image0Base64 = encodeBitmap(bitmap);
        } else if (this.activeImageView.getId() == R.id.ivImage1) {
            image1Base64 = encodeBitmap(bitmap);
        } else if (this.activeImageView.getId() == R.id.ivImage2) {
            image2Base64 = encodeBitmap(bitmap);
        }
    }

    /**
     * The record number of the chosen call type is the only parameter; the reply fills the
     * activity-type spinner under tag GetCallActivityType.
     */
    private void loadActivityTypes(String callTypeCode) {
        if (AppUtils.isNetworkConnected(getApplicationContext())) {
            // Each loader follows the same steps: show the shared dialog, then run a RequestTask
            // whose tag picks the branch in responseListener.
            showProgress(true);
            String url = "GetCallActivityType?RecNo=" + callTypeCode;
            new RequestTask(responseListener, "GetCallActivityType", url).execute(new Void[0]);
        } else {
            AppUtils.showToast(this.getApplicationContext(), "Network failed. Please check your connection.");
        }
    }

    /**
     * Asks for the tehsils of a district. The district name is stored before the network check, so
     * it changes even when no request is sent.
     */
    private void loadTehsils(String districtId, String districtName) {
        // Kept for loadAssignNames.
        this.districtName = districtName;
        if (AppUtils.isNetworkConnected(getApplicationContext())) {
            showProgress(true);
            String url = "GetCallTehsil?DistrictId=" + districtId;
            new RequestTask(responseListener, "GetCallTehsil", url).execute(new Void[0]);
        } else {
            AppUtils.showToast(this.getApplicationContext(), "Network failed. Please check your connection.");
        }
    }


    /**
     * Posts the ticket asynchronously through Retrofit. The caller shows the progress dialog right
     * after this call returns, and the callbacks below dismiss it and usually close the activity.
     */
    private void submitTicket(String machineNo, String customerName, String mobileNo, String hour, String tehsil,
                              String district, String stateCode, String callTypeId, String activityTypeId,
                              String query, String mStatus, String statusUpdate, String roleId,
                              String dealerCode, String customerId, String callerName, String modelCode,
                              String leadSourceId, String serviceEngineerId, String image0, String image1, String image2) {

        Retrofit retrofit = ApiClient.getRetrofit();
        HollandWebServiceApi service = retrofit.create(HollandWebServiceApi.class);
        // Arguments are positional and must follow the insertComplaint parameter order. The empty
        // strings fill fixed slots of that call.
        Call<List<ApiResult>> requestService = service.insertComplaint(
                MyHollandApplication.prefs.getString("CustomerId", ""),
                MyHollandApplication.prefs.getString("Security_token", ""),
                "NWpjYk81N1BMeA==",
                machineNo, customerName, mobileNo, hour, tehsil, district, stateCode, callTypeId, activityTypeId,
                query, mStatus, statusUpdate, roleId, dealerCode, customerId, "", "", callerName, "",
                modelCode, leadSourceId, serviceEngineerId, image0, image1, image2
        );

        // enqueue runs the request off the main thread and delivers these callbacks back on it, so
        // they can touch views directly.
        requestService.enqueue(new Callback<List<ApiResult>>() {
            @Override
            public void onResponse(Call<List<ApiResult>> call, Response<List<ApiResult>> response) {
                // Only the first ApiResult in the reply is read.
                List<ApiResult> result = response.body();
                if (result != null && result.get(0).getResult() != null) {
                    ticketResult = result.get(0).getResult();
                    if (ticketResult != null) {
                        showProgress(false);
                        // -1 means this machine number and hour already exist. The activity stays
                        // open so the hour can be changed and the ticket sent again.
                        if (ticketResult.equalsIgnoreCase("-1")) {
                            AppUtils.showToast(getApplicationContext(), "This machine number and hour already exist so please change hour");
                            return;
                        }
                        // Any other result counts as success, and the activity finishes below.
                        AppUtils.showToast(getApplicationContext(), "Ticket Created Successfully");
                    } else {
                        AppUtils.showToast(getApplicationContext(), "Something went wrong.Please try later");
                        Intent openTicketActivityIntent = new Intent(getApplicationContext(), OpenTicketActivity.class);
                        startActivity(openTicketActivityIntent);
                    }

                } else {
                    // A missing body or result sends the user to OpenTicketActivity before this
                    // activity finishes.
                    AppUtils.showToast(getApplicationContext(), "Something went wrong.Please try later");
                    Intent openTicketActivityIntent = new Intent(getApplicationContext(), OpenTicketActivity.class);
                    startActivity(openTicketActivityIntent);

                }
                // Reached on every path except the -1 return.
                finish();

            }

            @Override
            public void onFailure(Call<List<ApiResult>> call, Throwable throwable) {
                // A network or conversion failure ends the same way as a missing body, after the
                // dialog is dismissed.
                showProgress(false);
                AppUtils.showToast(getApplicationContext(), "Something went wrong.Please try later");
                Intent openTicketActivityIntent = new Intent(getApplicationContext(), OpenTicketActivity.class);
                startActivity(openTicketActivityIntent);
                finish();

            }

        });
    }

    /**
     * Any exception, such as the dialog still being null before onCreate builds it, is printed and
     * ignored, so no caller ever fails here.
     */
    private void showProgress(boolean show) {
        try {
            if (show) {
                this.progressDialog.show();
                return;
            }
            this.progressDialog.dismiss();
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    /**
     * The same first-contains search as getProductPosition, run over callModels; it returns 0 when
     * nothing matches.
     */
    private int getModelPosition(Spinner modelSpinner, String modelCode) {
        int modelPosition = 0;
        int i = 0;
        int count = modelSpinner.getCount();
        while (i < count) {
            if (this.callModels.get(i).getmodelcode().contains(modelCode)) {
                return i;
            }
            i += 1;
        }
        return modelPosition;
    }

    /**
     * Handles a gallery result by reading the chosen content URI through the content resolver. A
     * read error is printed and leaves bitmap null.
     */
    private void loadGalleryImage(Intent data) {
        Bitmap bitmap = null;
        if (data != null) {
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        // An image that cannot be read leaves the earlier one and its slot in place.
        if (bitmap == null) {
            return;
        }
        activeImageView.setImageBitmap(bitmap);
        // Uses the same id-to-slot mapping as saveCapturedImage.
        if (activeImageView.getId() == R.id.ivImage) {
            image0Base64 = this.encodeBitmap(bitmap);

        } else if (activeImageView.getId() == R.id.ivImage1) {
            image1Base64 = this.encodeBitmap(bitmap);

        } else if (activeImageView.getId() == R.id.ivImage2) {
            image2Base64 = this.encodeBitmap(bitmap);

        }

    }

    /**
     * A state and a district must be chosen first, since stateCode and districtName come from
     * loadDistricts and loadTehsils. Only spaces are escaped; other reserved characters go into
     * the URL unchanged.
     */
    private void loadAssignNames(String assignTo) {
        if (AppUtils.isNetworkConnected(getApplicationContext())) {
            showProgress(true);
            // For example, type Service Dealer and district North Zone become
            // Type=Service%20Dealer&District=North%20Zone, followed by the stored region code.
            String url = "GetCallAssignName?Type=" + assignTo.replace(" ", "%20") + "&District=" + districtName.replace(" ", "%20") + "&StateCode=" + stateCode;
            new RequestTask(responseListener, "GetCallAssignName", url).execute(new Void[0]);
        } else {
            AppUtils.showToast(this.getApplicationContext(), "Network failed. Please check your connection.");
        }
    }

    /**
     * Returns the first district whose name contains districtName, or 0 when none does.
     */
    private int getDistrictPosition(Spinner districtSpinner, String districtName) {
        int districtPosition = 0;
        for (int i = 0; i < districtSpinner.getCount(); i++) {
            if (this.districts.get(i).getDistrict_Name().contains(districtName)) {
                return i;
            }
        }
        return districtPosition;
    }

    /**
     * Asks for the assign-to options of a call type; the reply preselects position 1 for customer
     * type 220.
     */
    private void loadAssignTo(String callTypeCode) {
        if (AppUtils.isNetworkConnected(getApplicationContext())) {
            showProgress(true);
            String url = "GetCallAssignTo?RecNo=" + callTypeCode;
            new RequestTask(responseListener, "GetCallAssignTo", url).execute(new Void[0]);
        } else {
            AppUtils.showToast(this.getApplicationContext(), "Network failed. Please check your connection.");
        }
    }

    /**
     * Matches states by region description; fillCustomerDetails uses it to preselect the state of
     * the looked-up machine.
     */
    private int getStatePosition(Spinner stateSpinner, String stateName) {
        int statePosition = 0;
        for (int i = 0; i < stateSpinner.getCount(); i++) {
            if (this.states.get(i).getRegiondesc().contains(stateName)) {
                return i;
            }
        }
        return statePosition;
    }

    private void loadDistricts(String stateCode) {
        // Stored before the network check, so loadAssignNames sees the new code even if this
        // request is never sent.
        this.stateCode = stateCode;
        if (AppUtils.isNetworkConnected(getApplicationContext())) {
            showProgress(true);
            String url = "GetCallDistrict?RegionCode=" + stateCode;
            new RequestTask(responseListener, "GetCallDistrict", url).execute(new Void[0]);
        } else {
            AppUtils.showToast(this.getApplicationContext(), "Network failed. Please check your connection.");
        }
    }

    /**
     * Matches tehsil names; it runs when the tehsil list arrives after a machine lookup.
     */
    private int getTehsilPosition(Spinner tehsilSpinner, String tehsilName) {
        int tehsilPosition = 0;
        for (int i = 0; i < tehsilSpinner.getCount(); i++) {
            if (this.tehsils.get(i).getTEHSILNAME().contains(tehsilName)) {
                return i;
            }
        }
        return tehsilPosition;
    }

    /**
     * Asks for the machines tied to a paycode; onCreate passes the stored user email as that
     * paycode.
     */
    private void loadMachineData(String paycode) {
        if (AppUtils.isNetworkConnected(getApplicationContext())) {
            showProgress(true);
            String url = "AddNEWCUSTMACH?Paycode=" + paycode;
            new RequestTask(responseListener, "AddNEWCUSTMACH", url).execute(new Void[0]);
        } else {
            AppUtils.showToast(this.getApplicationContext(), "Network failed. Please check your connection.");
        }
    }

    private void loadModels(String productName) {
        if (AppUtils.isNetworkConnected(getApplicationContext())) {
            showProgress(true);
            // Spaces in the product name become %20; all other characters go into the URL
            // unchanged.
            String url = "GetCallModels?ProductName=" + productName.replace(" ", "%20");
            new RequestTask(responseListener, "GetCallModels", url).execute(new Void[0]);
        } else {
            AppUtils.showToast(this.getApplicationContext(), "Network failed. Please check your connection.");
        }
    }

    /**
     * Asks for the service engineers of a dealer code; it runs on every assign-person selection.
     */
    private void loadServiceEngineers(String dealerCode) {
        if (AppUtils.isNetworkConnected(getApplicationContext())) {
            showProgress(true);
            String url = "GetServiceEngg?DealerCode=" + dealerCode;
            new RequestTask(responseListener, "GetServiceEngg", url).execute(new Void[0]);
        } else {
            AppUtils.showToast(this.getApplicationContext(), "Network failed. Please check your connection.");
        }
    }

    private void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // No output file is passed, so the photo comes back as the small bitmap that
        // saveCapturedImage reads.
        startActivityForResult(cameraIntent, cameraRequestCode);
    }

    /**
     * Copies the mobile number and customer name from the first looked-up record and selects its
     * product and state. Those selections fire their listeners, which load models and districts.
     * The replies then pick the model and district, and the district choice loads tehsils, so the
     * whole chain follows from this one call.
     */
    private void fillCustomerDetails() {
        new TicketRegistrationAdapter(getApplicationContext(), autoValueMachines);

        if (autoValueMachines != null) {
            customerMobile = autoValueMachines.get(0).getMobileNo();
            mobileNoEdit.setText(customerMobile);
            customerNameText = autoValueMachines.get(0).getCustomerName();
            customerNameEdit.setText(customerNameText);
            productSpinner.setSelection(getProductPosition(productSpinner, autoValueMachines.get(0).getprodname()));
            stateSpinner.setSelection(getStatePosition(stateSpinner, autoValueMachines.get(0).getregiondesc()));
        }

    }

    private void loadCallTypes() {
        if (AppUtils.isNetworkConnected(getApplicationContext())) {
            showProgress(true);
            // Call types need no parameter; the trailing ? leaves the query empty.
            String url = "GetCallType?";
            new RequestTask(responseListener, "GetCallType", url).execute(new Void[0]);
        } else {
            AppUtils.showToast(this.getApplicationContext(), "Network failed. Please check your connection.");
        }
    }

    private void loadLeadSources() {
        if (AppUtils.isNetworkConnected(getApplicationContext())) {
            showProgress(true);
            String url = "GetLeadSource?";
            new RequestTask(responseListener, "GetLeadSource", url).execute(new Void[0]);
        } else {
            AppUtils.showToast(this.getApplicationContext(), "Network failed. Please check your connection.");
        }
    }

    private void loadProducts() {
        if (AppUtils.isNetworkConnected(getApplicationContext())) {
            showProgress(true);
            String url = "GetCallProducts?";
            new RequestTask(responseListener, "GetProducts", url).execute(new Void[0]);
        } else {
            AppUtils.showToast(this.getApplicationContext(), "Network failed. Please check your connection.");
        }
    }

    private void loadStates() {
        if (AppUtils.isNetworkConnected(getApplicationContext())) {
            showProgress(true);
            String url = "GetCallState?";
            new RequestTask(responseListener, "GetCallState", url).execute(new Void[0]);
        } else {
            AppUtils.showToast(this.getApplicationContext(), "Network failed. Please check your connection.");
        }
    }


    private void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), galleryRequestCode);
    }

    /**
     * Customer type "220" is checked field by field; every other type only for the choices the
     * ticket is built from. Position 0 is the placeholder.
     */
    public boolean validateForm() {
        if (customerType.equalsIgnoreCase("220")) {
            // Customers of type 220 pick a machine from the spinner instead of typing its number.
            if (machineSpinner.getSelectedItemPosition() == 0) {
                AppUtils.showToast(getApplicationContext(), "Please Select Machine Name.");
                return false;
            }

            if (mobileNoEdit.getText().toString().equalsIgnoreCase("")) {
                AppUtils.showToast(getApplicationContext(), "Please enter Mobile No.");
                return false;
            }

            if (customerNameEdit.getText().toString().equalsIgnoreCase("")) {
                AppUtils.showToast(getApplicationContext(), "Please enter Customer Name.");
                return false;
            }

            if (callerNameEdit.getText().toString().equalsIgnoreCase("")) {
                AppUtils.showToast(getApplicationContext(), "Please enter Caller Name.");
                return false;
            }

            if (productSpinner.getSelectedItemPosition() == 0) {
                AppUtils.showToast(getApplicationContext(), "Please select Product Name.");
                return false;
            }

            if (modelSpinner.getSelectedItemPosition() == 0) {
                AppUtils.showToast(getApplicationContext(), "Please select Model Name.");
                return false;
            }

            if (stateSpinner.getSelectedItemPosition() == 0) {
                AppUtils.showToast(getApplicationContext(), "Please select State Name.");
                return false;
            }

            if (districtSpinner.getSelectedItemPosition() == 0) {
                AppUtils.showToast(getApplicationContext(), "Please select District Name.");
                return false;
            }

            if (tehsilSpinner.getSelectedItemPosition() == 0) {
                AppUtils.showToast(getApplicationContext(), "Please select Tehsil Name.");
                return false;
            }

            // The hour is required only for this type; submission turns an empty hour into "0" for
            // the others.
            if (hourEdit.getText().toString().equalsIgnoreCase("")) {
                AppUtils.showToast(getApplicationContext(), "Please enter Hour.");
                return false;
            }

            if (callTypeSpinner.getSelectedItemPosition() == 0) {
                AppUtils.showToast(getApplicationContext(), "Please select Call Type.");
                return false;
            }

            if (activityTypeSpinner.getSelectedItemPosition() == 0) {
                AppUtils.showToast(getApplicationContext(), "Please select Activity Type.");
                return false;
            }

            // the lead source is only required while its spinner is shown
            if (leadSourceSpinner.getSelectedItemPosition() == 0
                    && leadSourceSpinner.getVisibility() == View.VISIBLE) {
                AppUtils.showToast(getApplicationContext(), "Please select Lead Source.");
                return false;
            }

            if (queryEdit.getText().toString().equalsIgnoreCase("")) {
                AppUtils.showToast(getApplicationContext(), "Please enter Query / Complaint.");
                return false;
            }

            // The assign-to spinner is invisible for this type but is still checked; the
            // GetCallAssignTo reply selects position 1, which passes.
            if (assignToSpinner.getSelectedItemPosition() == 0) {
                AppUtils.showToast(getApplicationContext(), "Please select Assign To.");
                return false;
            }

            return true;
        }

        // Other types are spared the checks above, but the ticket is still built from these
        // choices; position 0 is the placeholder and -1 a list that never arrived.
        if (modelSpinner.getSelectedItemPosition() <= 0) {
            AppUtils.showToast(getApplicationContext(), "Please select Model Name.");
            return false;
        }

        if (stateSpinner.getSelectedItemPosition() <= 0) {
            AppUtils.showToast(getApplicationContext(), "Please select State Name.");
            return false;
        }

        if (districtSpinner.getSelectedItemPosition() <= 0) {
            AppUtils.showToast(getApplicationContext(), "Please select District Name.");
            return false;
        }

        if (tehsilSpinner.getSelectedItemPosition() <= 0) {
            AppUtils.showToast(getApplicationContext(), "Please select Tehsil Name.");
            return false;
        }

        if (callTypeSpinner.getSelectedItemPosition() <= 0) {
            AppUtils.showToast(getApplicationContext(), "Please select Call Type.");
            return false;
        }

        if (activityTypeSpinner.getSelectedItemPosition() <= 0) {
            AppUtils.showToast(getApplicationContext(), "Please select Activity Type.");
            return false;
        }

        if (assignToSpinner.getSelectedItemPosition() <= 0) {
            AppUtils.showToast(getApplicationContext(), "Please select Assign To.");
            return false;
        }

        // The assign-name list has no placeholder, so this fails only when the list is empty or
        // has not been set.
        if (assignPersonSpinner.getSelectedItem() == null) {
            AppUtils.showToast(getApplicationContext(), "Please select Assign Person.");
            return false;
        }

        return true;
    }

    /**
     * Shows a full-width dialog at the bottom of the screen with camera, gallery and cancel
     * options; each option dismisses the dialog before acting.
     */
    protected void showImageSourceDialog() {
        LayoutInflater layoutinflater = LayoutInflater.from(this);
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // A value of 0.75 darkens the window behind by three quarters once the dim flag below is
        // set.
        dialog.getWindow().getAttributes().dimAmount = 0.75F;
        // FLAG_DIM_BEHIND makes the dimAmount above take effect.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The no-title feature must be requested before setContentView below.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = layoutinflater.inflate(R.layout.popup_option, null);
        dialog.setContentView(view);
        dialog.show();
        // Finding views on the dialog works only after the content view has been set above.
        TextView cameraTv = (TextView) dialog.findViewById(R.id.tvCamera);
        TextView galleryTv = (TextView) dialog.findViewById(R.id.tvGallery);
        TextView cancelTv = (TextView) dialog.findViewById(R.id.tvCancel);
        cameraTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)

            {
                dialog.dismiss();
                openCamera();
            }
        });
        galleryTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openGallery();
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK, such as a cancelled pick, leaves the images unchanged;
        // the request code chooses gallery or camera handling.
        if (resultCode == RESULT_OK) {
            if (requestCode == galleryRequestCode)
                loadGalleryImage(data);
            else if (requestCode == cameraRequestCode)
                saveCapturedImage(data);
        }
    }

    public void onClick(View view) {
        // view.findViewById with the view's own id returns the view itself, so this records the
        // tapped image view before asking for an image source.
        this.activeImageView = (ImageView) view.findViewById(view.getId());
        showImageSourceDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_registration);
        sendButton = (Button) findViewById(R.id.send_btn);
        cancelButton = (Button) findViewById(R.id.cancel_btn);
        machineNoEdit = (EditText) findViewById(R.id.machine_no);
        mobileNoEdit = (EditText) findViewById(R.id.mobile_no);
        customerNameEdit = (EditText) findViewById(R.id.customer_name);
        callerNameEdit = (EditText) findViewById(R.id.caller_name);
        hourEdit = (EditText) findViewById(R.id.hour);
        queryEdit = (EditText) findViewById(R.id.query_complaint);
        statusUpdateEdit = (EditText) findViewById(R.id.status_update_et);
        complaintRaiseTime = (TextView) findViewById(R.id.compalint_raise_time);
        leadSourceLabel = (TextView) findViewById(R.id.lead_source_tv);
        serviceEnggLabel = (TextView) findViewById(R.id.engg_tv);
        machineLabel = (TextView) findViewById(R.id.machine_tv);
        statusTitle = (TextView) findViewById(R.id.status_title);
        assignToTitle = (TextView) findViewById(R.id.assignTo_title);
        assignPersonTitle = (TextView) findViewById(R.id.assignPerson_title);
        machineSpinner = (Spinner) findViewById(R.id.machine_spinner);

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
        serviceEnggSpinner = (MultiSpinnerSearch) findViewById(R.id.getserviceengg_spinner);
        statusSpinner = (Spinner) findViewById(R.id.status_spinner);
        // When preferences hold nothing, the defaults "mEmail" and "CType" are used, and "CType"
        // takes the non-220 path.
        userEmail = MyHollandApplication.prefs.getString("mEmail", "mEmail");
        customerType = MyHollandApplication.prefs.getString("CType", "CType");
        // Type 220 sees the machine spinner and hides the typed machine number, status, assign-to,
        // assign-person and service-engineer views. Other types type the machine number and do not
        // see the spinner.
        if (customerType.equalsIgnoreCase("220")) {
            machineNoEdit.setVisibility(View.GONE);
            statusTitle.setVisibility(View.GONE);
            statusSpinner.setVisibility(View.GONE);
            assignToTitle.setVisibility(View.GONE);
            assignToSpinner.setVisibility(View.INVISIBLE);
            assignPersonTitle.setVisibility(View.GONE);
            assignPersonSpinner.setVisibility(View.GONE);
            serviceEnggLabel.setVisibility(View.GONE);
            serviceEnggSpinner.setVisibility(View.GONE);
        } else {
            machineNoEdit.setVisibility(View.VISIBLE);
            machineSpinner.setVisibility(View.GONE);
            machineLabel.setVisibility(View.GONE);
        }

        machineNoEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Every text change starts a new lookup with the trimmed text, and no earlier task
                // is cancelled. Each task reads machineNo when it runs, so a later change can
                // alter what an earlier task sends.
                machineNo = machineNoEdit.getText().toString().trim();
                if (AppUtils.isNetworkConnected(getApplicationContext())) {
                    machineFetchTask = new MachineFetchTask();
                    machineFetchTask.execute(new Void[0]);
                } else {
                    AppUtils.showToast(getApplicationContext(), "Network failed. Please try later.");
                }
            }
        });
        machineNoEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
            }
        });
        machineNoEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        machineNoEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }
        });
        // Asks for confirmation before leaving; Yes finishes the activity without sending
        // anything.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(TicketRegistrationActivity.this);
                builder.setTitle("Do you want to cancel Ticket?");
                builder.setCancelable(false);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        finish();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.cancel();
                    }
                });
                builder.create().show();
            }
        });
        // With a connection, the form is validated and then confirmed. Without one, the user is
        // offered OffTicketRegistrationActivity instead.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder;
                DialogInterface.OnClickListener noListener;
                if (AppUtils.isNetworkConnected(getApplicationContext())) {
                    if (validateForm()) {
                        builder = new AlertDialog.Builder(TicketRegistrationActivity.this);
                        builder.setTitle("Do you want to submit Ticket?");
                        builder.setCancelable(false);
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                                // Type 220 sends the title of the chosen machine; other types send
                                // the typed number.
                                if (customerType.equalsIgnoreCase("220")) {
                                    machineNo = machineData.get(machineSpinner.getSelectedItemPosition()).getTitle();
                                } else {
                                    machineNo = machineNoEdit.getText().toString();
                                }
                                mobileNo = mobileNoEdit.getText().toString();
                                customerName = customerNameEdit.getText().toString();
                                callerName = callerNameEdit.getText().toString();
                                hour = hourEdit.getText().toString();
                                query = queryEdit.getText().toString();
                                statusUpdate = statusUpdateEdit.getText().toString();
                                complaintTime = complaintRaiseTime.getText().toString();
                                selectedProduct = (ProductModel) productSpinner.getSelectedItem();
                                selectedModel = (CallModel) modelSpinner.getSelectedItem();
                                selectedState = (StateModel) stateSpinner.getSelectedItem();
                                selectedTehsil = (TehsilModel) tehsilSpinner.getSelectedItem();
                                selectedCallType = (CallTypeModel) callTypeSpinner.getSelectedItem();
                                selectedActivityType = (CallActivityTypeModel) activityTypeSpinner.getSelectedItem();
                                selectedAssignTo = (CallAsignToModel) assignToSpinner.getSelectedItem();
                                selectedDistrict = (DistrictModel) districtSpinner.getSelectedItem();
                                selectedLeadSource = (GetLeadSourceModel) leadSourceSpinner.getSelectedItem();
                                status = (String) statusSpinner.getSelectedItem();
                                selectedAssignPerson = (GetCallAssignNameModel) assignPersonSpinner.getSelectedItem();
                                // Close maps to "2"; anything else, including null from a spinner
                                // with no item, maps to "1".
                                status = "Close".equals(status) ? "2" : "1";
                                // A lead source whose record number is null sends an empty id.
                                String leadSourceId = selectedLeadSource.getRECNO() != null ? selectedLeadSource.getRECNO() : "";
                                // Images that were never chosen are sent as empty strings.
                                if (image0Base64 == null) {
                                    image0Base64 = "";
                                }
                                if (image1Base64 == null) {
                                    image1Base64 = "";
                                }
                                if (image2Base64 == null) {
                                    image2Base64 = "";
                                }
                                if (AppUtils.isNetworkConnected(getApplicationContext())) {
                                    // Non-"220" users are not asked for the hour, so an empty hour
                                    // can reach here; it is sent as "0".
                                    if (hour.isEmpty())
                                        hour = "0";
                                    // Sends the tehsil and district by name, the state by region
                                    // code, call and activity types by record number, the
                                    // assign-to role id, the assigned person's dealer code and the
                                    // stored customer id; the service engineer id is sent empty.
                                    submitTicket(machineNo, customerName, mobileNo, hour, selectedTehsil.getTEHSILNAME(), selectedDistrict.getDistrict_Name(), selectedState.getRegioncode(), selectedCallType.getRECNO(), selectedActivityType.getRECNO(), query, status, statusUpdate, selectedAssignTo.getRoleid().toString(), selectedAssignPerson.getMDL_DealerCode(), MyHollandApplication.prefs.getString("CustomerId", "CustomerId"), callerName, selectedModel.getmodelcode(), leadSourceId, "", image0Base64, image1Base64, image2Base64);
                                    // Shown after the call is queued. The reply is delivered on a
                                    // later pass of the main thread, so the dialog is up before
                                    // the callbacks dismiss it.
                                    showProgress(true);
                                }
                            }
                        });
                        noListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.cancel();
                            }
                        };
                        builder.setNegativeButton("No", noListener);
                        builder.create().show();
                    } else {
                        AppUtils.showToast(getApplicationContext(), "Network failed. Please try later.");
                    }
                } else {
                    builder = new AlertDialog.Builder(TicketRegistrationActivity.this);
                    builder.setTitle("There is no internet connection. Do you want to go offline mode?");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // This activity is not finished here, so going back returns to the
                            // form.
                            Intent intent = new Intent(getApplicationContext(), OffTicketRegistrationActivity.class);
                            startActivity(intent);
                        }
                    });
                    noListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.cancel();
                        }
                    };
                    builder.setNegativeButton("No", noListener);
                    builder.create().show();
                }
            }
        });
        // The first lists are requested here, and their replies can arrive in any order; each
        // reply fills its own spinner.
        loadMachineData(userEmail);
        loadProducts();

        loadStates();

        loadCallTypes();

        loadLeadSources();
        getSupportActionBar().setTitle("Ticket Registration");
        // Built after the loads above have started; until this point, their showProgress calls end
        // in the catch inside showProgress.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);

        // A Spinner also reports its initial position, so the position-0 toast also appears when
        // the machine list is first set.
        machineSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    AppUtils.showToast(getApplicationContext(), "Please Select Machine No.");
                } else {
                    // Picking a machine starts the same lookup as typing a number.
                    machineNo = machineData.get(machineSpinner.getSelectedItemPosition()).getTitle();
                    if (AppUtils.isNetworkConnected(getApplicationContext())) {
                        machineFetchTask = new MachineFetchTask();
                        machineFetchTask.execute(new Void[0]);
                    } else {
                        AppUtils.showToast(getApplicationContext(), "Network failed. Please try later.");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        productSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ProductModel model = (ProductModel) parent.getSelectedItem();
                // The placeholder row is skipped; a real product loads its models, and after a
                // machine lookup that reply can preselect a model.
                if (model.getPRODNAME() != null && model.getPRODNAME().equalsIgnoreCase("Select Product") == false) {
                    loadModels(model.getPRODNAME());

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                StateModel model = (StateModel) parent.getSelectedItem();
                // Districts are loaded only for a row that has a region code and is not the
                // placeholder text.
                if (model.getRegioncode() != null && model.getRegioncode().equalsIgnoreCase("Select State") == false) {
                    loadDistricts(model.getRegioncode());

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DistrictModel model = (DistrictModel) parent.getSelectedItem();
                // Tehsils are loaded for a row that has a district id, and the district name is
                // stored for loadAssignNames.
                if (model.getDISTRICTID() != null && model.getDISTRICTID().equalsIgnoreCase("Select District") == false) {
                    loadTehsils(model.getDISTRICTID(), model.getDistrict_Name());
                    // A person already listed belongs to the earlier district, so the list follows.
                    if (assignToSpinner.getSelectedItemPosition() > 0) {
                        loadAssignNames(((CallAsignToModel) assignToSpinner.getSelectedItem()).getASSIGNTO());
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        callTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CallTypeModel model = (CallTypeModel) parent.getSelectedItem();
                // Any real call type reloads both the activity types and the assign-to options;
                // for types other than 220, the service-engineer views are also hidden.
                if (model.getCALLTYPE() != null && model.getCALLTYPE().equalsIgnoreCase("Select Call Type") == false) {
                    if (!customerType.equalsIgnoreCase("220")) {
                        model.getRECNO().contains("3");
                        serviceEnggSpinner.setVisibility(View.GONE);
                        serviceEnggLabel.setVisibility(View.GONE);
                    }
                    loadActivityTypes(model.getRECNO());

                    loadAssignTo(model.getRECNO());

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        activityTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CallActivityTypeModel model = (CallActivityTypeModel) parent.getSelectedItem();
                if (model.getCOMPDESC() != null) {
                    model.getCOMPDESC().equalsIgnoreCase("Activity Type");
                }
                // The lead source is shown only for activity types whose description contains New
                // Machine; validateForm requires it only while it is visible.
                if (model.getCOMPDESC().contains("New Machine")) {
                    leadSourceLabel.setVisibility(View.VISIBLE);
                    leadSourceSpinner.setVisibility(View.VISIBLE);
                    return;

                }
                leadSourceSpinner.setVisibility(View.GONE);
                leadSourceLabel.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        assignToSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CallAsignToModel model = (CallAsignToModel) parent.getSelectedItem();
                // Skips the Assign To placeholder and loads the people of the chosen type for the
                // district and state chosen earlier.
                if (model.getASSIGNTO() != null && model.getASSIGNTO().equalsIgnoreCase("Assign To") == false) {
                    loadAssignNames(model.getASSIGNTO());

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        assignPersonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                GetCallAssignNameModel model = (GetCallAssignNameModel) parent.getSelectedItem();
                // Also fires for the automatic first selection after each assign-name list
                // arrives, so the engineers of the first person load without a tap.
                loadServiceEngineers(model.getMDL_DealerCode());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Looks up a machine by number off the main thread, then fills or clears the form on the main
     * thread.
     */
    public class MachineFetchTask extends AsyncTask<Void, Void, Boolean> {
        private String response;

        @Override
        protected Boolean doInBackground(Void... params) {
            SoapAuthClient soapAuthClient = new SoapAuthClient();
            // Reads the activity's machineNo at the moment it runs; only spaces are escaped in the
            // URL.
            this.response = soapAuthClient.fetchData("GetAutoValueMachine?TractorNo=" + machineNo.replace(" ", "%20"));
            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            machineFetchTask = null;
            // A reply of five characters or fewer counts as no match. The customer name is
            // cleared, and the product, model and location spinners go back to their placeholders.
            if (this.response != null && this.response.length() > 5) {
                JsonParser jsonParser = new JsonParser();
                autoValueMachines = jsonParser.parseAutoValueMachines(String.valueOf(this.response));
                fillCustomerDetails();
                showProgress(false);
            } else {
                customerNameEdit.setText("");
                productSpinner.setSelection(0);
                modelSpinner.setSelection(0);
                stateSpinner.setSelection(0);
                districtSpinner.setSelection(0);
                tehsilSpinner.setSelection(0);
            }
        }
    }
}
