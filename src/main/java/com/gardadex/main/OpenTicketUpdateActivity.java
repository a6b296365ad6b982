/*
 * Shows one open service ticket fetched from the server and lets the user respond to it, update it
 * or close it. onCreate binds the footer form, starts FetchEngineerTask to learn whether an
 * engineer is already assigned, and starts LoadCallDetailsTask, whose result fills the list and
 * uses the reach time to decide whether Respond or Update is enabled. Respond needs a machine
 * serial number (tractorNo) first, then an engineer, whom it loads into a multi-select spinner
 * through responseListener. Update and Respond & Close copy the form into fields, validate them
 * and post them with CloseTicketTask. Shared fields such as tractorNo, hasEngineer, orderNumber
 * and feedback are written by callbacks and read by later clicks.
 */
package com.gardadex.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.MultiSpinnerAdapter;
import app.adapter.OpenTicketUpdateAdapter;
import app.callback.ServiceCallback;
import app.parser.JsonParser;
import app.util.AppUtils;

import com.androidbuts.multispinnerfilter.MultiSpinnerSearch;
import com.androidbuts.multispinnerfilter.KeyPairBoolData;
import com.androidbuts.multispinnerfilter.SpinnerListener;
import com.gardadex.R;
import com.gardadex.connecton.ApiClient;
import com.gardadex.connecton.HollandWebServiceApi;
import com.gardadex.connecton.RequestTask;
import com.gardadex.connecton.SoapAuthClient;
import com.gardadex.model.CheckEnggModel;
import com.gardadex.model.OpenTicketUpdateModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The form widgets are bound in onCreate. At click time their values are copied into plain String
 * fields, so the background tasks read those fields instead of touching views off the UI thread.
 */
public class OpenTicketUpdateActivity extends NavigationDrawerActivity {

    /**
     * The form lives in a separately inflated footer that is added to the ticket list, so most
     * widgets are found through this layout and not through the activity's own view tree.
     */
    private LinearLayout footerLayout;
    private Button updateButton;
    private Button respondButton;
    private Button respondCloseButton;
    private Button cancelButton;
    private EditText remarksEdit;
    private EditText actionTakenEdit;
    private EditText hourEdit;
    private EditText operatorNameEdit;
    private EditText operatorNumberEdit;
    private EditText engineNumberEdit;
    private TextView serviceEnggTitle;
    private Spinner actionSpinner;
    private Spinner partRequiredSpinner;
    private Spinner warehouseSpinner;
    private ImageButton otherRatingButton;
    MultiSpinnerSearch engineerSpinner;

    /**
     * Filled by FetchEngineerTask. Only the first entry's engineer id is used.
     */
    private ArrayList<CheckEnggModel> checkEngineers;
    /**
     * The fields from here down to partsWarehouse are copied from the form by the Update and
     * Respond & Close handlers, and CloseTicketTask.doInBackground sends them as the post body.
     */
    private String actionTaken;
    private String partRequired;
    private String status;
    private String remarks;
    private String hour;
    /**
     * hour holds the value from the loaded ticket and pre-fills the hour field. hourValue holds
     * whatever the user has in that field when they submit.
     */
    private String hourValue;
    private String operatorName;
    private String operatorNumber;
    private String engineNumber;
    /**
     * Set by onClick to "1" for not satisfied or "5" for satisfied. It stays null until a rating
     * button is pressed, and validateClose blocks that case through feedbackCount.
     */
    private String feedback;
    /**
     * Starts empty and is then overwritten with the warehouse spinner's selection on every submit,
     * even while that spinner is hidden.
     */
    private String partsWarehouse = "";

    private ListView listView;
    private ArrayList<OpenTicketUpdateModel> tickets;
    private String ticketNo;
    /**
     * Set in populateTicketDetails from prefs, and passed as the dealer code when the engineer
     * list is loaded.
     */
    private String customerId;
    private String serviceEngineerId;

    /**
     * Created in onCreate. Every show and dismiss goes through showProgress.
     */
    private ProgressDialog progressDialog = null;
    private LoadCallDetailsTask loadDetailsTask = null;
    private CloseTicketTask closeTask = null;
    private RespondTicketTask respondTask = null;
    private OpenTicketUpdateAdapter adapter = null;
    /**
     * Compared with the literal text "null" from the ticket data; that value enables Respond
     * instead of Update.
     */
    private String reachTime;
    /**
     * These start as empty strings so that the equalsIgnoreCase("") checks in the click handlers
     * work before either dialog has been used.
     */
    private String machineNumber = "";
    private String orderNumber = "";
    /**
     * Respond checks this value. While it is null or empty, Respond opens the machine serial
     * number dialog instead of going on.
     */
    private String tractorNo = "";

    /**
     * Goes up on every rating press. Only zero versus non-zero is ever checked.
     */
    private int feedbackCount = 0;
    private JsonParser dataParser = new JsonParser();


    /**
     * hasEngineer is set both from the server (FetchEngineerTask) and from the spinner selection.
     * engineersSelected is set only from the spinner, so Respond can tell a fresh selection, which
     * must be inserted, from an engineer the server already has.
     */
    Boolean hasEngineer = false;
    Boolean engineersSelected = false;
    List<KeyPairBoolData> selectedEngineers = new ArrayList<KeyPairBoolData>();
    private ArrayList<KeyPairBoolData> engineerItems;
    private InsertEngineerTask engineerInsertTask = null;
    Boolean serialUpdated = Boolean.valueOf(false);


    /**
     * Receives results from RequestTask. onResult acts only on the "GetServiceEngg" request type;
     * a null response from any request shows the generic failure toast.
     */
    private ServiceCallback responseListener = new ServiceCallback() {
        @Override
        public void onFailure(String data) {
            AppUtils.showToast(getApplicationContext(), "Something wrong. Please try later.");
        }

        @Override
        public void onResult(String response, String requestType) {
            if (response != null) {

             // The parsed engineers fill the multi-select spinner. The progress dialog opened by
             // loadServiceEngineers is dismissed only on this path.
             if (requestType.equalsIgnoreCase("GetServiceEngg")) {
                 engineerItems = dataParser.parseServiceEngineers(response);
                    MultiSpinnerAdapter spinnerAdapter = new MultiSpinnerAdapter(getApplicationContext(), engineerItems);
                    engineerSpinner.setAdapter(spinnerAdapter);
                    engineerSpinner.setItems(engineerItems, -1, new SpinnerListener() {
                        @Override
                        public void onItemsSelected(List<KeyPairBoolData> selectedItems) {

                            // The callback receives the whole item list, so the selection is
                            // rebuilt from scratch each time and deselected engineers drop out.
                            // Both flags follow it, so an emptied selection asks for an engineer
                            // again on the next respond.
                            selectedEngineers.clear();
                            hasEngineer = false;
                            engineersSelected = false;
                            for (int i = 0; i < selectedItems.size(); i++) {
                                if (selectedItems.get(i).isSelected()) {
                                    selectedEngineers.add(selectedItems.get(i));
                                    hasEngineer = true;
                                    engineersSelected = true;
                                }
                            }
                        }
                    });

                    showProgress(false);
                }
            } else {
                AppUtils.showToast(getApplicationContext(), "Something wrong. Please try later.");
            }
        }
    };

    /**
     * Sends the entered serial number and the ticket id through Retrofit, together with the
     * customer id and token from prefs and a fixed key. enqueue runs the call in the background
     * and delivers the callbacks on the main thread. On failure tractorNo stays empty, so the next
     * Respond opens the dialog again.
     */
    private void updateMachineNumber(String MachineSerialNumber ,String TicketId) {

        HollandWebServiceApi api = ApiClient.getRetrofit().create(HollandWebServiceApi.class);
        Call<java.util.List<String>> callMachineSerialNumber = api.updateMachineNo(MyHollandApplication.prefs.getString("CustomerId", ""),
                MyHollandApplication.prefs.getString("Security_token", ""),
                "NWpjYk81N1BMeA==",MachineSerialNumber,TicketId);
        callMachineSerialNumber.enqueue(new Callback<java.util.List<String>>() {
            @Override
            public void onResponse(Call<java.util.List<String>> call, Response<java.util.List<String>> response) {
                if (response.body() == null) {
                    Toast.makeText(OpenTicketUpdateActivity.this,"Machine Serial Number updated now you can respond", Toast.LENGTH_SHORT).show();
                    // recreate() runs onCreate again, which reloads the ticket details from the
                    // server and with them tractorNo. This happens only when response.body()
                    // returns null.
                    OpenTicketUpdateActivity.this.recreate();
                    serialUpdated = true;
                }
            }

            @Override
            public void onFailure(Call<java.util.List<String>> call, Throwable t) {
                Toast.makeText(OpenTicketUpdateActivity.this,"Network failed. Please try later.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Any exception from showing or dismissing the dialog is printed and ignored, so a failed
     * dialog call never stops the caller.
     */
    private void showProgress(final boolean show) {
        try {
            if (show) {
                progressDialog.show();
            } else {
                progressDialog.dismiss();
            }
        } catch (Exception err) {

            err.printStackTrace();
        }
    }


    /**
     * Reads a JSON array of objects and takes the "retrun_val" key, spelled as the server sends
     * it. Each element overwrites the last, so the final one wins, e.g. [{"retrun_val":"1"}] gives
     * "1". A null response turns into the text "null", which fails to parse; any parse error
     * returns what was read before it, and null if nothing was read.
     */
    private String parseReturnValue(String response) {

        String returnValue = null;
        String responseJson = String.valueOf(response);
        try {

            JSONArray jsonarr = new JSONArray(responseJson);
            for (int i = 0; i < jsonarr.length(); i++) {
                JSONObject jsonObj = jsonarr.getJSONObject(i);
                returnValue = jsonObj.getString("retrun_val");
            }
        } catch (Exception e) {
        }
        return returnValue;
    }

    /**
     * The "GetServiceEngg" tag routes the reply to responseListener, which fills the engineer
     * spinner. The dealer code is appended to the query unencoded.
     */
    private void loadServiceEngineers(String dealerCode) {
        if (AppUtils.isNetworkConnected(getApplicationContext())) {
            showProgress(true);
            // execute runs the request in the background and returns at once; the spinner is
            // filled later, in the callback.
            new RequestTask(responseListener, "GetServiceEngg", "GetServiceEngg?DealerCode=" + dealerCode).execute();
        } else {
            AppUtils.showToast(getApplicationContext(), "Network failed. Please check your connection.");
        }
    }

    /**
     * Must be called only with a non-empty tickets list, as LoadCallDetailsTask does. All state is
     * taken from the first row. A reach time of "null" means the ticket has not been responded to
     * yet, so only Respond is usable; otherwise Respond is locked and the action spinner and
     * Update are unlocked.
     */
    private void populateTicketDetails() {
        adapter = new OpenTicketUpdateAdapter(getApplicationContext(), tickets);
        reachTime = tickets.get(0).getREACHTIME();
        if ("null".equals(reachTime)) {
            respondButton.setEnabled(true);
            actionSpinner.setEnabled(false);
            // Only disabled controls are grayed here. Enabled controls keep whatever background
            // they already have.
            actionSpinner.setBackgroundColor(getResources().getColor(R.color.fade_gray_color));
            updateButton.setEnabled(false);
            updateButton.setBackgroundColor(getResources().getColor(R.color.fade_gray_color));
        } else {
            respondButton.setEnabled(false);
            respondButton.setBackgroundColor(getResources().getColor(R.color.fade_gray_color));
            actionSpinner.setEnabled(true);
            updateButton.setEnabled(true);
        }
        listView.setAdapter(adapter);
        hour = tickets.get(0).getHour();
        hourEdit.setText(hour);

        // If the pref is missing, the literal text "CustomerId" is used as the fallback.
        customerId = MyHollandApplication.prefs.getString("CustomerId", "CustomerId");
        final String ticketType = tickets.get(0).getType();
        final String complaintType = tickets.get(0).getComplaintType();
        // Service tickets show the operator fields. Commissioning also shows the engine number.
        // Other ticket types leave these fields as the layout sets them. The validators require
        // these fields only when they are visible.
        if (ticketType.equalsIgnoreCase("Service") && complaintType.equalsIgnoreCase("Commissioning")) {
            operatorNameEdit.setVisibility(View.VISIBLE);
            operatorNumberEdit.setVisibility(View.VISIBLE);
            engineNumberEdit.setVisibility(View.VISIBLE);
        }
        if (ticketType.equalsIgnoreCase("Service") && !complaintType.equalsIgnoreCase("Commissioning")) {
            operatorNameEdit.setVisibility(View.VISIBLE);
            operatorNumberEdit.setVisibility(View.VISIBLE);
        }
        tractorNo = tickets.get(0).getTractorNo();
    }

    /**
     * The OK button sends the entry only when it is not empty. It closes the dialog either way, so
     * an empty entry just returns to the screen with tractorNo unchanged.
     */
    public void showMachineNumberDialog(final String ticketNo) {

        final EditText machineNumberEdit;
        Button okButton;
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.machine_number_popup, null);
        alert.setView(dialogView);
        final AlertDialog dialog = alert.create();
        TextView closeText = (TextView) dialogView.findViewById(R.id.txtclose);
        okButton = (Button) dialogView.findViewById(R.id.btnOk);
        machineNumberEdit = (EditText) dialogView.findViewById(R.id.etMachineNumber);
        if (TextUtils.isEmpty(tractorNo)){
            machineNumberEdit.setText(tractorNo);
            Toast.makeText(this,"Please check the machine serial number and update if required.",Toast.LENGTH_SHORT).show();
        }
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                machineNumber = machineNumberEdit.getText().toString();
                if(!TextUtils.isEmpty(machineNumber)){
                    updateMachineNumber(machineNumber,ticketNo);
                }
                dialog.dismiss();
            }
        });

        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Starts FetchEngineerTask, which sets hasEngineer. With no network, hasEngineer keeps its
     * default of false, so Respond will ask for an engineer.
     */
    public void checkAssignedEngineer() {
        if (AppUtils.isNetworkConnected(getApplicationContext())) {
            new FetchEngineerTask().execute();
        } else {
            AppUtils.showToast(getApplicationContext(), "Network failed. Please check your connection.");
        }
    }

    /**
     * The dialog can't be cancelled with back or an outside touch. OK stays open until an order
     * number is entered. The close text dismisses it without setting orderNumber, and the submit
     * handlers then stop with "Please enter Order Number." when part and warehouse are both "Yes".
     */
    public void showOrderNumberDialog() {

        final EditText orderNumberEdit;
        Button okButton;

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.open_ticket_update_popup, null);
        alert.setView(dialogView);
        final AlertDialog dialog = alert.create();
        dialog.setCancelable(false);
        TextView closeText = (TextView) dialogView.findViewById(R.id.txtclose);
        okButton = (Button) dialogView.findViewById(R.id.btnOk);
        orderNumberEdit = (EditText) dialogView.findViewById(R.id.etOrderNumber);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderNumber = orderNumberEdit.getText().toString();
                if(!TextUtils.isEmpty(orderNumber)){
                    dialog.dismiss();
                } else {
                    Toast.makeText(OpenTicketUpdateActivity.this,"Please Enter Order Number",Toast.LENGTH_SHORT).show();
                }
            }
        });

        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Checks run in order and stop at the first failure, which shows its own toast. Spinner
     * position 0 counts as nothing selected. Feedback, remarks and the operator fields are not
     * checked for an update.
     */
    public boolean validateUpdate() {
        boolean valid = true;
        if (hourEdit.getText().toString().equalsIgnoreCase("")) {
            AppUtils.showToast(getApplicationContext(), "Please enter Hour.");
            valid = false;
        } else if (actionTakenEdit.getText().toString().equalsIgnoreCase("")) {
            AppUtils.showToast(getApplicationContext(), "Please enter Action Taken/Status Update.");
            valid = false;
        } else if (partRequiredSpinner.getSelectedItemPosition() == 0) {
            AppUtils.showToast(getApplicationContext(), "Please Select Part Required.");
            valid = false;
        } else if( (warehouseSpinner.getVisibility() == View.VISIBLE) && warehouseSpinner.getSelectedItemPosition() == 0) {
            AppUtils.showToast(getApplicationContext(), "Please Select Part Required From CNH indore Warehouse.");
            valid = false;
        } else if (engineNumberEdit.getVisibility() == View.VISIBLE && engineNumberEdit.getText().toString().equalsIgnoreCase("")) {
            AppUtils.showToast(getApplicationContext(), "Please enter Engine Number.");
            valid = false;
        }
        return valid;
    }

    /**
     * Adds the close-only checks after the shared ones: a rating, the customer remarks, and the
     * operator and engine fields when visible. An operator number under 10 characters fails, e.g.
     * a 9-digit entry, and so does an empty one, which gets the 10-digit toast.
     */
    public boolean validateClose() {
        boolean valid = true;
        if (hourEdit.getText().toString().equalsIgnoreCase("")) {
            AppUtils.showToast(getApplicationContext(), "Please enter Hour.");
            valid = false;
        } else if (actionTakenEdit.getText().toString().equalsIgnoreCase("")) {
            AppUtils.showToast(getApplicationContext(), "Please enter Action Taken/Status Update.");
            valid = false;
        } else if (partRequiredSpinner.getSelectedItemPosition() == 0) {
            AppUtils.showToast(getApplicationContext(), "Please Select Part Required.");
            valid = false;
        } else if ( warehouseSpinner.getVisibility() == View.VISIBLE && warehouseSpinner.getSelectedItemPosition() == 0) {
            AppUtils.showToast(getApplicationContext(), "Please Select Part Required From CNH indore Warehouse.");
            valid = false;
        } else if (feedbackCount == 0) {
            AppUtils.showToast(getApplicationContext(), "Please Select Satisfied or Not Satisfied.");
            valid = false;
        } else if (remarksEdit.getText().toString().equalsIgnoreCase("")) {
            AppUtils.showToast(getApplicationContext(), "Please enter Customer Remarks.");
            valid = false;
        } else if (operatorNameEdit.getVisibility() == View.VISIBLE && operatorNameEdit.getText().toString().equalsIgnoreCase("")) {
            AppUtils.showToast(getApplicationContext(), "Please enter Operator Name.");
            valid = false;
        } else if (operatorNumberEdit.getVisibility() == View.VISIBLE && operatorNumberEdit.getText().toString().length() < 10) {
            AppUtils.showToast(getApplicationContext(), "Please enter 10 Digit  Operator Number.");
            valid = false;
        } else if (operatorNumberEdit.getVisibility() == View.VISIBLE && operatorNumberEdit.getText().toString().equalsIgnoreCase("")) {
            AppUtils.showToast(getApplicationContext(), "Please enter Operator Number.");
            valid = false;
        } else if (engineNumberEdit.getVisibility() == View.VISIBLE && engineNumberEdit.getText().toString().equalsIgnoreCase("")) {
            AppUtils.showToast(getApplicationContext(), "Please enter Engine Number.");
            valid = false;
        }
        return valid;
    }

    /**
     * Casts the view to ImageButton, so only image buttons may be routed here. Pressing one rating
     * lights it and resets the other's image, which keeps one choice shown. Any other id sets
     * feedback to "0" and returns without a toast.
     */
    public void onClick(View v) {
        ImageButton btn = (ImageButton) v;
        String message = "";
        switch (v.getId()) {

            case R.id.yellow_1:
                feedback = "1";
                btn.setImageResource(R.drawable.red);
                ((ImageButton) findViewById(R.id.yellow_2)).setImageResource(R.drawable.yellow_2);
                // Switching between the ratings increments again. Only non-zero matters to
                // validateClose.
                feedbackCount++;
                message = "You selected not Satisfied";
                break;
            case R.id.yellow_2:
                feedback = "5";
                btn.setImageResource(R.drawable.green);
                otherRatingButton = (ImageButton) findViewById(R.id.yellow_1);
                otherRatingButton.setImageResource(R.drawable.yellow_1);
                feedbackCount++;
                message = "You selected Satisfied";
                break;
            default:
                feedback = "0";
                return;
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Order matters here: widgets and listeners are bound first, then ticketNo is read before the
     * engineer check and the details load use it, and the progress dialog exists before
     * LoadCallDetailsTask shows it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_ticket_update);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the views are looked up in the footer before
        // listView.addFooterView attaches it.
        footerLayout = (LinearLayout) inflater.inflate(R.layout.open_ticket_update_footer, null, false);
        hourEdit = (EditText) footerLayout.findViewById(R.id.et_hour);
        actionTakenEdit = (EditText) footerLayout.findViewById(R.id.et_action_taken);
        operatorNameEdit = (EditText) footerLayout.findViewById(R.id.et_operatorName);
        operatorNumberEdit = (EditText) footerLayout.findViewById(R.id.et_operatorNumber);
        engineNumberEdit = (EditText) footerLayout.findViewById(R.id.et_engineNumber);
        actionSpinner = (Spinner) footerLayout.findViewById(R.id.sp_action_taken);
        engineerSpinner = (MultiSpinnerSearch) footerLayout.findViewById(R.id.getserviceengg_spinner);
        engineerSpinner.setFocusable(true);
        engineerSpinner.setFocusableInTouchMode(true);
        serviceEnggTitle = (TextView) footerLayout.findViewById(R.id.service_engg_title);
        respondButton = (Button) findViewById(R.id.bt_respond);
        respondCloseButton = (Button) findViewById(R.id.bt_respond_close);
        // Stays disabled until the action spinner selects a status whose text contains "Close".
        respondCloseButton.setEnabled(false);
        respondCloseButton.setBackgroundColor(getResources().getColor(R.color.fade_gray_color));
        cancelButton = (Button) findViewById(R.id.cancel_update_bt);
        partRequiredSpinner = (Spinner) footerLayout.findViewById(R.id.part_required);
        warehouseSpinner = (Spinner) footerLayout.findViewById(R.id.part_required_cnh);
        remarksEdit = (EditText) footerLayout.findViewById(R.id.et_remarks);
        updateButton = (Button) findViewById(R.id.update_bt);

        // Position 1 shows the warehouse spinner; any other position hides it. Visibility then
        // decides whether the validators and the order-number guard look at the warehouse choice.
        partRequiredSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (position == 1) {
                    warehouseSpinner.setVisibility(View.VISIBLE);
                 } else {
                    warehouseSpinner.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Choosing position 1 opens the order number dialog every time it is selected, so a later
        // choice can replace orderNumber.
        warehouseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position == 1){
                    showOrderNumberDialog();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        actionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // The containment check is case-sensitive, so only text containing "Close" exactly
                // unlocks Respond & Close.
                status = (String) actionSpinner.getSelectedItem();
                respondCloseButton.setEnabled(status.contains("Close"));
                respondCloseButton.setBackgroundColor(status.contains("Close") ? getResources().getColor(com.gardadex.R.color.color_afafaf) : getResources().getColor(com.gardadex.R.color.fade_gray_color));
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Respond can take several presses. The first press without a serial number opens the
        // serial dialog. Once a serial exists and no engineer is known, the next press loads the
        // dealer's engineers and shows the spinner without responding. After a selection, the next
        // press inserts the chosen engineers and sends the response.
        respondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!TextUtils.isEmpty(tractorNo)) {
                    if (!hasEngineer) {
                        loadServiceEngineers(customerId);
                        serviceEnggTitle.setVisibility(View.VISIBLE);
                        engineerSpinner.setVisibility(View.VISIBLE);
                        engineerSpinner.requestFocus();
                        AppUtils.showToast(getApplicationContext(), "Please select Service Engineer than Respond");

                    } else {

                        if (engineersSelected) {
                            if (selectedEngineers.size() != 0) {
                                // Each chosen engineer gets its own insert task. With no network,
                                // that insert is skipped without a toast, and the respond task
                                // below starts without waiting for the inserts to finish.
                                for (int i = 0; i < selectedEngineers.size(); i++) {
                                    if (AppUtils.isNetworkConnected(getApplicationContext())) {
                                        engineerInsertTask = new InsertEngineerTask(selectedEngineers.get(i).getId());
                                        engineerInsertTask.execute();
                                    }
                                }
                            }
                            // The respond task tells the outcome and returns to
                            // OpenTicketActivity once the server has taken the response.
                            if (AppUtils.isNetworkConnected(getApplicationContext())) {
                                respondTask = new RespondTicketTask();
                                respondTask.execute((Void) null);
                            } else {
                                AppUtils.showToast(getApplicationContext(), "Network failed. Please try later.");
                            }

                        } else {
                            // This branch runs when the server already reported an engineer, so
                            // the response is sent without inserting anyone.
                            if (AppUtils.isNetworkConnected(getApplicationContext())) {
                                respondTask = new RespondTicketTask();
                                respondTask.execute((Void) null);
                            } else {
                                AppUtils.showToast(getApplicationContext(), "Network failed. Please try later.");
                            }
                        }
                    }
                } else {
                    showMachineNumberDialog(ticketNo);
                }
            }
        });

        respondCloseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Copies the form into fields so that CloseTicketTask, running off the UI thread,
                // reads plain strings.
                status = (String) actionSpinner.getSelectedItem();
                actionTaken = actionTakenEdit.getText().toString();
                remarks = remarksEdit.getText().toString();
                hourValue = hourEdit.getText().toString();
                partRequired = (String) partRequiredSpinner.getSelectedItem();
                partsWarehouse = (String) warehouseSpinner.getSelectedItem();
                operatorName = operatorNameEdit.getText().toString();
                operatorNumber = operatorNumberEdit.getText().toString();
                engineNumber = engineNumberEdit.getText().toString();

                // This guard runs before validateClose, so a missing order number is reported
                // first. It applies only when part and warehouse are both "Yes" and the warehouse
                // spinner is visible.
                if ( partRequired.equalsIgnoreCase("Yes") && (warehouseSpinner.getVisibility() == View.VISIBLE) && partsWarehouse.equalsIgnoreCase("Yes") && orderNumber.equalsIgnoreCase("")) {
                    Toast.makeText(OpenTicketUpdateActivity.this, "Please enter Order Number.", Toast.LENGTH_SHORT).show();
                } else if (validateClose()) {

                    if (AppUtils.isNetworkConnected(getApplicationContext())) {
                        partRequiredSpinner.getSelectedItem().toString();
                        // Like Update, this leaves the screen only once the server has taken
                        // the close.
                        closeTask = new CloseTicketTask("Ticket have been successfully closed");
                        closeTask.execute((Void) null);
                    } else {
                        AppUtils.showToast(getApplicationContext(), "Network failed. Please try later.");
                    }
                }
            }
        });

        updateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Same copy as for close. Here validateUpdate allows missing feedback and remarks,
                // and CloseTicketTask derives the status code from the action text.
                status = (String) actionSpinner.getSelectedItem();
                actionTaken = actionTakenEdit.getText().toString();
                remarks = remarksEdit.getText().toString();
                hourValue = hourEdit.getText().toString();
                partRequired = (String) partRequiredSpinner.getSelectedItem();
                partsWarehouse = (String) warehouseSpinner.getSelectedItem();
                operatorName = operatorNameEdit.getText().toString();
                operatorNumber = operatorNumberEdit.getText().toString();
                engineNumber = engineNumberEdit.getText().toString();

                if ( partRequired.equalsIgnoreCase("Yes") && (warehouseSpinner.getVisibility() == View.VISIBLE) && partsWarehouse.equalsIgnoreCase("Yes") && orderNumber.equalsIgnoreCase("")) {
                    Toast.makeText(OpenTicketUpdateActivity.this, "Please enter Order Number.", Toast.LENGTH_SHORT).show();
                } else if (validateUpdate()) {
                    if (AppUtils.isNetworkConnected(getApplicationContext())) {
                        partRequiredSpinner.getSelectedItem().toString();
                        closeTask = new CloseTicketTask("Ticket have been successfully Updated");
                        closeTask.execute((Void) null);
                    } else {
                        AppUtils.showToast(getApplicationContext(), "Network failed. Please try later.");
                    }
                }
            }
        });

        // Leaves without sending anything to the server.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        // Read from the launching intent. If the extra is absent it stays null and is appended to
        // request strings as "null".
        ticketNo = intent.getStringExtra("TICKETNO");
        // The engineer check asks for this ticket, so it starts once ticketNo is known.
        checkAssignedEngineer();
        LinearLayout layoutContainer = (LinearLayout) findViewById(R.id.ll_openticket);
        layoutContainer.setVisibility(View.VISIBLE);
        getSupportActionBar().setTitle("Open Ticket Update");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);

        listView = (ListView) findViewById(R.id.my_list_open);
        // The footer is added before populateTicketDetails sets the adapter; older Android
        // versions require addFooterView to come first.
        listView.addFooterView(footerLayout);
        listView.setBackgroundColor(getResources().getColor(R.color.bg_color));
        listView.setDivider(null);

        if (AppUtils.isNetworkConnected(getApplicationContext())) {
            loadDetailsTask = new LoadCallDetailsTask();
            loadDetailsTask.execute((Void) null);
        } else {
            AppUtils.showToast(getApplicationContext(), "Network failed. Please try later.");
        }
    }

    /**
     * Fetches the ticket's details and hands them to populateTicketDetails. The progress dialog is
     * shown in onPreExecute and dismissed in onPostExecute or onCancelled.
     */
    public class LoadCallDetailsTask extends AsyncTask<Void, Void, Boolean> {

        private String responseData;

        @Override
        protected Boolean doInBackground(Void... args) {
            SoapAuthClient client = new SoapAuthClient();
            // LoginType is derived from the stored CType pref, which defaults to 0, and LoginId is
            // sent empty.
            responseData = client.fetchData("GetCallDetails?LoginType=" + AppUtils.getCustomerType(MyHollandApplication.prefs.getInt("CType", 0)) + "&LoginId=&TicketNo=" + ticketNo);
            // The Boolean result is not used; onPostExecute reads responseData instead.
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            loadDetailsTask = null;
            // Any response of five characters or fewer counts as no data. For example, "[]" has
            // length 2 and gets the failure toast. With no ticket row the screen stays empty.
            if (responseData != null && responseData.length() > 5) {
                tickets = new JsonParser().parseTicketDetails(responseData);
            } else {
                AppUtils.showToast(getApplicationContext(), "Fetching data problem! Please try later.");
            }
            // A null result from the parser becomes an empty list, so the isEmpty check below
            // can't throw.
            if (tickets == null) {
                tickets = new ArrayList<OpenTicketUpdateModel>();
            }
            if (!tickets.isEmpty()) {
                populateTicketDetails();
            }
            showProgress(false);
        }

        @Override
        protected void onCancelled() {
            loadDetailsTask = null;
            showProgress(false);
        }

        @Override
        protected void onPreExecute() {
            showProgress(true);
            super.onPreExecute();
        }
    }

    /**
     * Posts the ticket fields form-encoded to CallTicketUpdateNew1 with UserId and Token headers.
     * Any exception leaves the result as "", and parseReturnValue turns that into null. Only a
     * return value of "1" tells doneMessage and goes back to OpenTicketActivity.
     */
    public class CloseTicketTask extends AsyncTask<Void, Void, String> {

        private String responseData = "";
        private final String doneMessage;

        CloseTicketTask(String doneMessage) {
            this.doneMessage = doneMessage;
        }

        @Override
        protected String doInBackground(Void... args) {
            String resultBack = "";
            // A status text containing "Close" sends Status 2 with ResolveTime 1; any other status
            // sends 1 and 0.
            String statusCode = "1";
            String resolveTime = "0";
            if (!status.contains("Close")) {
                statusCode = "1";
                resolveTime = "0";
            } else {
                statusCode = "2";
                resolveTime = "1";
            }
            try {
                // The capacity of 1 is only a starting size; the list grows to hold every field
                // added below.
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
                nameValuePairs.add(new BasicNameValuePair("key", "NWpjYk81N1BMeA=="));
                nameValuePairs.add(new BasicNameValuePair("ResolveTime", resolveTime));
                // CreatedBy falls back to the literal "CustomerId" when the pref is missing, the
                // same fallback populateTicketDetails uses.
                nameValuePairs.add(new BasicNameValuePair("CreatedBy", MyHollandApplication.prefs.getString("CustomerId", "CustomerId")));
                nameValuePairs.add(new BasicNameValuePair("TicketNo", ticketNo));
                nameValuePairs.add(new BasicNameValuePair("Action", actionTaken));
                nameValuePairs.add(new BasicNameValuePair("AssignToLevel", ""));
                nameValuePairs.add(new BasicNameValuePair("AssignToCode", ""));
                nameValuePairs.add(new BasicNameValuePair("Status", statusCode));
                nameValuePairs.add(new BasicNameValuePair("PartReq", partRequired));
                nameValuePairs.add(new BasicNameValuePair("CFeedback", feedback));
                nameValuePairs.add(new BasicNameValuePair("FeedbackRemarks", remarks));
                nameValuePairs.add(new BasicNameValuePair("Hour", hourValue));
                nameValuePairs.add(new BasicNameValuePair("OperatorName", operatorName));
                nameValuePairs.add(new BasicNameValuePair("OperatorNumber", operatorNumber));
                nameValuePairs.add(new BasicNameValuePair("EngineNo", engineNumber));
                nameValuePairs.add(new BasicNameValuePair("OrderNumber",orderNumber));
                nameValuePairs.add(new BasicNameValuePair("PartsWarehouse",partsWarehouse));

                AbstractHttpClient httpClient = new DefaultHttpClient();
                // The URL is the application's base URL followed by the method name. The auth
                // values go in headers, and the form fields go in the body.
                HttpPost httpPost = new HttpPost(MyHollandApplication.baseUrl + "CallTicketUpdateNew1");
                httpPost.setHeader("UserId", MyHollandApplication.prefs.getString("CustomerId", ""));
                httpPost.setHeader("Token", MyHollandApplication.prefs.getString("Security_token", ""));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpClient.execute(httpPost);
                resultBack = EntityUtils.toString(response.getEntity());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultBack;
        }

        @Override
        protected void onPostExecute(final String requestResult) {
            super.onPostExecute(requestResult);
            // A "1" inside the returned JSON array is what counts as success; anything else shows
            // the generic failure toast.
            responseData = parseReturnValue(requestResult);
            showOutcome("1".equals(responseData), doneMessage);
        }
    }

    /** Tells whether the server took the ticket's change; only then leaves for OpenTicketActivity. */
    private void showOutcome(boolean taken, String doneMessage) {
        if (taken) {
            AppUtils.showToast(getApplicationContext(), doneMessage);
            Intent intent = new Intent(getApplicationContext(), OpenTicketActivity.class);
            startActivity(intent);
            finish();
        } else {
            AppUtils.showToast(getApplicationContext(), "Something wrong. Please try later.");
        }
    }

    /**
     * Any reply counts as responded; no reply keeps the screen for another try.
     */
    public class RespondTicketTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... args) {
            SoapAuthClient client = new SoapAuthClient();
            // Calls the Respond method for this ticket, with LoginType built the same way as in
            // LoadCallDetailsTask.
            return client.fetchData("Respond?LoginType=" + AppUtils.getCustomerType(MyHollandApplication.prefs.getInt("CType", 0)) + "&LoginId=&TicketNo=" + ticketNo) != null;
        }

        @Override
        protected void onPostExecute(final Boolean responded) {
            showOutcome(responded, "Ticket responded successfully");
        }
    }

    /**
     * Asks the server which engineer is assigned to this ticket and sets hasEngineer from the
     * answer. It shows no progress dialog.
     */
    public class FetchEngineerTask extends AsyncTask<Void, Void, Boolean> {

        private String responseData;

        @Override
        protected Boolean doInBackground(Void... params) {
            SoapAuthClient client = new SoapAuthClient();
            responseData = client.fetchData("GetTicketServiceEngg?TicketId=" + ticketNo);
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // As with ticket details, a reply of five characters or fewer counts as no data and
            // leaves serviceEngineerId as it was.
            if (responseData != null && responseData.length() > 5) {
                checkEngineers = new JsonParser().parseCheckEngineers(responseData);
                serviceEngineerId = checkEngineers.get(0).getSERVICEENGGID();
            }

            // A null or empty engineer id means Respond must collect engineers first.
            if (serviceEngineerId == null || serviceEngineerId.length() == 0) {
                hasEngineer = false;
            } else {
                hasEngineer = true;
            }
        }
    }

    /**
     * Assigns one engineer to the ticket. The id comes in through the constructor, so execute
     * takes no arguments, and the server's reply is not read.
     */
    public class InsertEngineerTask extends AsyncTask<KeyPairBoolData, Void, Boolean> {

        private String engineerId;

        public InsertEngineerTask(String engineerId) {
            this.engineerId = engineerId;
        }

        @Override
        protected Boolean doInBackground(KeyPairBoolData... params) {
            SoapAuthClient client = new SoapAuthClient();
            client.fetchData("InsertServiceEngg?TicketId=" + ticketNo + "&ServiceEnggId=" + engineerId);
            return false;
        }
    }
}
