/*
 * Keeps the device's local tables in step with the server when one button is pressed. It downloads
 * reference tables and the complaint list, and uploads complaints and ticket changes saved
 * offline. onCreate opens the two databases, builds the shared progress dialog and reads the
 * offline-access flag. The click handler then queues one AsyncTask per download, one per stored
 * complaint, one per changed ticket, and the complaint download last. Each download fetches a body
 * in the background and, back on the main thread, replaces its table with the parsed JSON rows.
 * Uploads delete their local rows only after the server accepts them.
 */
package com.gardadex.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import app.db.ComplaintDatabase;
import app.db.TicketDatabaseHelper;
import app.util.AppUtils;
import com.gardadex.R;
import com.gardadex.connecton.SoapAuthClient;
import com.gardadex.model.BrandItem;
import com.gardadex.model.OffRCModel;
import com.gardadex.model.SyncModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity behind the sync screen. Every task below is a non-static inner class, so it reaches the
 * activity's databases, dialog and task fields directly, and it keeps the activity referenced
 * until the task finishes.
 */
public class SyncActivity extends NavigationDrawerActivity {

    /**
     * Sync runs only when this equals 1. It stays 0 when the offline-access table is empty. It is
     * read only in onCreate, so rows that OfflineAccessSyncTask stores take effect the next time
     * the activity is created.
     */
    public int offlineAccess;

    /**
     * Reply body of an upload, written from the background thread of each ComplaintUploadTask.
     * With several uploads queued it ends up holding the reply of the last one to run.
     */
    String responseText ;

    private Button offSubmitButton;

    /**
     * Sent as the SourceLead form field with every complaint upload.
     */
    private String sourceLead;

    /**
     * The upload loop overwrites this with each newly queued upload. Earlier uploads keep running,
     * since the field is only a reference and nothing cancels through it.
     */
    private ComplaintUploadTask complaintUploadTask = null;


    /**
     * Single dialog shared by every task. It is created in onCreate, so a showProgress call made
     * before that meets a null, and the exception is only logged.
     */
    private ProgressDialog progressDialog = null;

    /**
     * Each field holds the task of its kind that was queued most recently. A new click replaces
     * the reference without stopping the task it held.
     */
    private ProductModelSyncTask productModelTask = null;
    private TicketUpdateTask ticketUpdateTask = null;
    private StateSyncTask stateTask = null;
    private DistrictSyncTask districtTask = null;
    private TehsilSyncTask tehsilTask = null;
    private CallTypeSyncTask callTypeTask = null;
    private ComplaintTypeSyncTask complaintTypeTask = null;
    private ComplaintAssignLevelSyncTask assignLevelTask = null;
    private DealerSyncTask dealerTask = null;
    private ServiceEngineerSyncTask serviceEngineerTask = null;
    private OfflineAccessSyncTask offlineAccessTask = null;
    private ComplaintsSyncTask complaintsTask = null;
    private CategorySyncTask categoryTask = null;
    private SubCategorySyncTask subCategoryTask = null;
    private SubSubCategorySyncTask subSubCategoryTask = null;
    private AccompaniedSyncTask accompaniedTask = null;

    /**
     * Shows or hides the shared dialog. Any exception from the dialog is printed and swallowed, so
     * the task callback that called this carries on to its table work.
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
     * Local store for the reference tables, the complaints saved offline (read as SyncModel rows)
     * and the offline-access rows.
     */
    TicketDatabaseHelper appDatabase;

    /**
     * Local store for the downloaded complaint list and for the ticket changes made offline (read
     * as OffRCModel rows).
     */
    ComplaintDatabase complaintDatabase;

    /**
     * Prepares the screen and wires the sync button. The databases and the dialog must exist
     * before any task runs, because every task callback uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Sync");


        // Created before the offline-access read below, which needs it.
        appDatabase = new TicketDatabaseHelper(this);
        complaintDatabase = new ComplaintDatabase(this);
        // One dialog for the whole sync. It spins without end because no task reports a progress
        // count.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait synchronizing data...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);

        // Only the first row counts: with rows holding 1 and then 0, sync is enabled. An empty
        // table leaves offlineAccess at its default 0, so the button only shows the inactive
        // message.
        ArrayList<BrandItem> offlineAccessBrandItems = appDatabase.getOfflineAccessItems();
        if(offlineAccessBrandItems.size()!=0) {

            BrandItem offlineAccessBrandItem = offlineAccessBrandItems.get(0);
            offlineAccess = offlineAccessBrandItem.getOfflineAccess();
        }


        offSubmitButton = (Button)findViewById(R.id.off_sub);


        // Everything the sync does starts from this listener; nothing is fetched when the screen
        // opens.
        offSubmitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Used only by the inactive-mode toast at the end.
                Context context = getApplicationContext();
                // Any value other than 1, including the default 0, queues nothing and shows the
                // inactive message.
                if(offlineAccess == 1) {

                    // AsyncTask.execute() uses the default serial executor, so the tasks queued
                    // from here run one at a time in the order they are queued. Their
                    // onPostExecute callbacks run on the main thread only after this click handler
                    // returns. Each download empties its local table only once the server's rows
                    // have arrived, so a failed fetch keeps the earlier ones.
                    if (AppUtils.isNetworkConnected(getApplicationContext())) {
                        // The network is checked when each task is queued, not when it runs. A
                        // task queued while online still runs if the connection drops before its
                        // turn, and then meets whatever fetchData returns.
                        productModelTask = new ProductModelSyncTask();
                        // AsyncTask calls onPreExecute right here on the main thread during
                        // execute, so the dialog appears before this handler returns.
                        productModelTask.execute();
                    }

                    if (AppUtils.isNetworkConnected(getApplicationContext())) {
                        stateTask = new StateSyncTask();
                        // State rows are written to the region master table by this task.
                        stateTask.execute();
                    }

                     if (AppUtils.isNetworkConnected(getApplicationContext())) {
                        districtTask = new DistrictSyncTask();
                        // Districts are queued after states, so under the serial order the region
                        // rows are written first.
                        districtTask.execute();
                    }

                    if (AppUtils.isNetworkConnected(getApplicationContext())) {
                        tehsilTask = new TehsilSyncTask();
                       // Tehsils follow districts, whose ids they reference through FK_DISTRICTID.
                       tehsilTask.execute();
                    }

                    if (AppUtils.isNetworkConnected(getApplicationContext())) {
                        callTypeTask = new CallTypeSyncTask();
                       // Call types are queued before the two tasks below, whose rows carry
                       // FK_CALLID.
                       callTypeTask.execute();
                    }

                     if (AppUtils.isNetworkConnected(getApplicationContext())) {
                         complaintTypeTask = new ComplaintTypeSyncTask();
                         // Complaint types link to call types through FK_CALLID.
                         complaintTypeTask.execute();
                    }

                    if (AppUtils.isNetworkConnected(getApplicationContext())) {
                         assignLevelTask = new ComplaintAssignLevelSyncTask();
                         // Assign levels also link to call types through FK_CALLID.
                         assignLevelTask.execute();
                    }

                     if (AppUtils.isNetworkConnected(getApplicationContext())) {
                         dealerTask = new DealerSyncTask();
                         // Dealers are queued before the engineers, whose rows carry a DEALERCODE.
                         dealerTask.execute();
                    }

                    if (AppUtils.isNetworkConnected(getApplicationContext())) {
                         serviceEngineerTask = new ServiceEngineerSyncTask();
                         // Engineers are stored per dealer code.
                         serviceEngineerTask.execute();
                    }

                     if (AppUtils.isNetworkConnected(getApplicationContext())) {
                         offlineAccessTask = new OfflineAccessSyncTask();
                         // Refreshes the offline-access rows. The flag checked above was read in
                         // onCreate and is not changed by this task.
                         offlineAccessTask.execute();
                    }

                    if (AppUtils.isNetworkConnected(getApplicationContext())) {
                        categoryTask = new CategorySyncTask();
                        // The three category levels are queued from the top down, so under the
                        // serial order each parent level is written before its children.
                        categoryTask.execute();
                    }

                    if (AppUtils.isNetworkConnected(getApplicationContext())) {
                        subCategoryTask = new SubCategorySyncTask();
                        subCategoryTask.execute();
                    }

                    if (AppUtils.isNetworkConnected(getApplicationContext())) {
                        subSubCategoryTask = new SubSubCategorySyncTask();
                        subSubCategoryTask.execute();
                    }

                    if (AppUtils.isNetworkConnected(getApplicationContext())) {
                        accompaniedTask = new AccompaniedSyncTask();
                        // The accompanying list is the last reference table queued.
                        accompaniedTask.execute();
                    }

                    // Each stored complaint gets its own upload task. Each task is queued behind
                    // the master-table downloads started above, and removes its local copy once
                    // the server has stored it.
                    ArrayList<SyncModel> complaintDetailsForSync = appDatabase.getComplaintDetailsForSync();

                    // The list is read once, at the click, so complaints saved after this point
                    // wait for the next sync. With three stored complaints and a connection, three
                    // uploads are queued and three toasts are shown.
                    for(int i=0;i<complaintDetailsForSync.size();i++){
                        if (AppUtils.isNetworkConnected(getApplicationContext())) {
                            complaintUploadTask = new ComplaintUploadTask();
                            // The row itself is passed. The task keeps its machine number so it
                            // can delete the row after a successful reply.
                            complaintUploadTask.execute(complaintDetailsForSync.get(i));
                            AppUtils.showToast(getApplicationContext(), "Synchronizing data");
                        }
                    }

                    // Locally changed tickets are sent one task per ticket, queued after the
                    // complaint uploads. Each task lets the local rows go once the server took it.
                    ArrayList<OffRCModel> changedTickets =  complaintDatabase.getOffRcTickets();
                    // Read at the click, before the complaint download queued below has run, so
                    // the changes are taken from the local rows as they were then.
                    for(int i=0;i<changedTickets.size();i++){
                        if (AppUtils.isNetworkConnected(getApplicationContext())) {
                            ticketUpdateTask = new TicketUpdateTask();
                            // Each task gets one ticket; a refused update leaves that ticket's
                            // rows for the next sync.
                            ticketUpdateTask.execute(changedTickets.get(i));
                            AppUtils.showToast(getApplicationContext(), "Synchronizing data");
                        }
                    }

                    // Queued last, so it runs only after every upload and ticket update has had
                    // its reply; its callback closes the dialog.
                    if (AppUtils.isNetworkConnected(getApplicationContext())) {
                        complaintsTask = new ComplaintsSyncTask();
                        complaintsTask.execute();
                    }

                }
                else {
                    // Nothing is queued in this branch, so the dialog never appears.
                    Toast.makeText(context, "Offline Mode is Inactive. Please Contact your Administrator ", Toast.LENGTH_SHORT).show();
                }

            }
        }

        );


    }


    /**
     * Posts one locally stored complaint as a form to the InsertComplaint1 endpoint. Its result is
     * true when the reply's retrun_val is "1" (stored); the reply text is kept in responseText.
     */
    public class ComplaintUploadTask extends AsyncTask<SyncModel, Void, Boolean> {

        /**
         * Key of the complaint being sent. It is set in doInBackground and read in onPostExecute,
         * which AsyncTask calls only after the background step has returned.
         */
        private String machineNo;

        @Override
        protected Boolean doInBackground(SyncModel... params) {
            // Only the first argument is used; the click handler passes exactly one row per task.
            SyncModel syncModel = params[0];
            machineNo = syncModel.getMachineNo();


            try {

                // The capacity of 1 is only a starting size; the list grows to hold every field
                // below.
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
                // The same fixed Key value goes with every upload.
                nameValuePairs.add(new BasicNameValuePair("Key", "NWpjYk81N1BMeA=="));
                // Field names are the server's as they stand, including Typee and the tehsil name
                // sent under Village.
                nameValuePairs.add(new BasicNameValuePair("TractorNo", syncModel.getMachineNo()));
                nameValuePairs.add(new BasicNameValuePair("Customer", syncModel.getCustomerName()));
                nameValuePairs.add(new BasicNameValuePair("Mobile", syncModel.getMobile_no()));
                nameValuePairs.add(new BasicNameValuePair("Hour", syncModel.getHour()));
                nameValuePairs.add(new BasicNameValuePair("Village", syncModel.getTeshilName()));
                nameValuePairs.add(new BasicNameValuePair("District", syncModel.getDistrictName()));
                nameValuePairs.add(new BasicNameValuePair("State", syncModel.getStateName()));
                nameValuePairs.add(new BasicNameValuePair("Typee", syncModel.getCallType()));
                nameValuePairs.add(new BasicNameValuePair("ComplaintType", syncModel.getActivityType()));
                nameValuePairs.add(new BasicNameValuePair("Query", syncModel.getQueryComplaint()));
                nameValuePairs.add(new BasicNameValuePair("Status", syncModel.getStatus()));
                nameValuePairs.add(new BasicNameValuePair("ActionTaken", syncModel.getActionTaken()));
                nameValuePairs.add(new BasicNameValuePair("AssignToLevel", syncModel.getAssignTo()));
                nameValuePairs.add(new BasicNameValuePair("AssignToCode", syncModel.getAssignPerson()));
                // If no CustomerId is stored, CreatedBy falls back to the text "CustomerId", while
                // the UserId header below falls back to an empty string.
                nameValuePairs.add(new BasicNameValuePair("CreatedBy", MyHollandApplication.prefs.getString(
                        "CustomerId", "CustomerId")));
                // TicketNo, SourceOfTollFree and Warranty are sent empty for complaints made
                // offline.
                nameValuePairs.add(new BasicNameValuePair("TicketNo", ""));
                nameValuePairs.add(new BasicNameValuePair("SourceOfTollFree", ""));
                nameValuePairs.add(new BasicNameValuePair("CALLERNAME", syncModel.getCALLERNAME()));
                nameValuePairs.add(new BasicNameValuePair("Warranty", ""));
                nameValuePairs.add(new BasicNameValuePair("ProdName", syncModel.getMODELCODE()));
                nameValuePairs.add(new BasicNameValuePair("SourceLead", sourceLead));
                nameValuePairs.add(new BasicNameValuePair("ServiceEngineer", syncModel.getSERVICEENG()));
                // The three image fields carry whatever strings the stored row holds.
                nameValuePairs.add(new BasicNameValuePair("image1", syncModel.getImage1()));
                nameValuePairs.add(new BasicNameValuePair("image2", syncModel.getImage2()));
                nameValuePairs.add(new BasicNameValuePair("image3", syncModel.getImage3()));
                nameValuePairs.add(new BasicNameValuePair("RaiseTime", syncModel.getRAISETIME()));

                // Make the HTTP request
                HttpClient httpclient = new DefaultHttpClient();

                // baseUrl is joined directly to the method name, so it must already end with a
                // path separator.
                HttpPost httpPost = new HttpPost(MyHollandApplication.baseUrl + "InsertComplaint1");
                // UserId and Token headers come from stored preferences and are empty when nothing
                // is stored.
                httpPost.setHeader("UserId", MyHollandApplication.prefs.getString("CustomerId", ""));
                httpPost.setHeader("Token", MyHollandApplication.prefs.getString("Security_token",""));
                // The form entity URL-encodes each name and value into the request body.
                UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs);
                httpPost.setEntity(formEntity);
                // Runs on the background thread. A network failure throws here and ends in the
                // catch below.
                HttpResponse response = httpclient.execute(httpPost);
                HttpEntity resEntity = response.getEntity();

                 // The whole body is read into a string before it is parsed.
                 responseText = EntityUtils.toString(resEntity);
                System.out.println("http Result:" + responseText);
                // A reply [{"retrun_val":"1"}] gives true, and "0" or any other value gives false.
                // A body that is not an array, an empty array, or an object without retrun_val
                // throws and leads to null.
                return "1".equals(new JSONArray(responseText).getJSONObject(0).getString("retrun_val"));
            } catch (Exception e) {
               e.printStackTrace();
            }


            // Null marks an exception rather than a refusal; onPostExecute treats both the same
            // way.
            return null;
        }

        /**
         * Only a complaint the server stored leaves the local queue; a refused or failed upload
         * stays for the next sync.
         */
        @Override
        protected void onPostExecute(Boolean stored) {
            // Boolean.TRUE.equals accepts the null result without unboxing it.
            if (Boolean.TRUE.equals(stored)) {
                appDatabase.deleteComplaintDetails(machineNo);
            }
        }

        /**
         * Runs on the main thread when the upload is queued, not when it starts, so the dialog is
         * already showing while the whole queue runs.
         */
        @Override
        protected void onPreExecute() {
            showProgress(true);
            super.onPreExecute();
        }
    }


    /**
     * Replaces the local product and model table with the server's list. As in every download task
     * here, the Boolean result is not used; onPostExecute decides from the body alone.
     */
    public class ProductModelSyncTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Filled on the background thread and read in onPostExecute, which AsyncTask runs after
         * the background step.
         */
        private String responseBody;

        @Override
        protected Boolean doInBackground(Void... params) {
            SoapAuthClient soapAuthClient = new SoapAuthClient();
            // fetchData is given the method name with a trailing '?' and no parameters.
            responseBody = soapAuthClient.fetchData("SyncronizeProductModel?");
            // Always false; the outcome is judged from responseBody instead.
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            productModelTask = null;

            // More than five characters counts as data. An empty array "[]" is 2 characters and a
            // body "null" is 4, so both keep the old rows and show the toast, while a one-row
            // array passes.
            if (responseBody != null && responseBody.length() > 5) {
                appDatabase.clearProducts();
                try {
                    // String.valueOf leaves a non-null body unchanged; the null case is already
                    // excluded above.
                    JSONArray array = new JSONArray(String.valueOf(responseBody));
                    for (int i = 0; i < array.length(); i++) {
                        // Each element is turned back into text and parsed as an object, so an
                        // element that is not an object throws and stops the loop.
                        JSONObject jsonObject = new JSONObject(array.getString(i));
                        // getString throws when a key is missing. The catch then ends the loop,
                        // and the rows inserted before that element stay in the table.
                        String PRODCODE = jsonObject.getString("PRODCODE");
                        String PRODNAME = jsonObject.getString("PRODNAME");
                        String MODELCODE = jsonObject.getString("MODELCODE");
                        String STATUS = jsonObject.getString("STATUS");
                        String CREATEDBY = jsonObject.getString("CREATEDBY");
                        String CREATEDON = jsonObject.getString("CREATEDON");
                        // The product table was cleared above, so these rows replace the earlier
                        // set.
                        appDatabase.insertProduct(PRODCODE,
                                PRODNAME, MODELCODE, STATUS, CREATEDBY, CREATEDON);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // On a failed fetch the product table keeps its earlier rows.
                AppUtils.showToast(getApplicationContext(), "Fetching data problem! Please try later.");
            }


        }


        /**
         * Shows the dialog as soon as the first download is queued.
         */
        @Override
        protected void onPreExecute() {
            showProgress(true);
            super.onPreExecute();
        }

    }

    /**
     * Replaces the region master table with the server's states. Each row keeps its ZONECODE and
     * FK_STATEID links.
     */
    public class StateSyncTask extends AsyncTask<Void, Void, Boolean> {

        private String responseBody;

        @Override
        protected Boolean doInBackground(Void... params) {
            SoapAuthClient soapAuthClient = new SoapAuthClient();
            // The states come from the SyncronizeState method, with no parameters.
            responseBody = soapAuthClient.fetchData("SyncronizeState?");
            return false;
        }

        @Override
        public void onPostExecute(final Boolean success) {
            productModelTask = null;

            // Same over-five-characters rule as the product download: a shorter body keeps the old
            // rows.
            if (responseBody != null && responseBody.length() > 5) {
                appDatabase.clearRegionMasters();
                try {
                    JSONArray array = new JSONArray(String.valueOf(responseBody));
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = new JSONObject(array.getString(i));
                        //insert into db

                        String REGIONCODE = jsonObject.getString("REGIONCODE");
                        // On Android, getString also turns a number into its text, so a numeric
                        // value 12 is stored as "12".
                        String REGIONDESC = jsonObject.getString("REGIONDESC");
                        String CREATEDON = jsonObject.getString("CREATEDON");
                        String CREATEDBY = jsonObject.getString("CREATEDBY");
                        String MODIFIEDON = jsonObject.getString("MODIFIEDON");
                        String MODIFIEDBY = jsonObject.getString("MODIFIEDBY");
                        String STATUS = jsonObject.getString("STATUS");
                        String ZONECODE = jsonObject.getString("ZONECODE");
                        String FK_STATEID = jsonObject.getString("FK_STATEID");
                        // The argument order must match the insert's parameters. All of them are
                        // strings, so a swapped pair would still compile.
                        appDatabase.insertRegionMaster(REGIONCODE, REGIONDESC, CREATEDON, CREATEDBY, MODIFIEDON, MODIFIEDBY, STATUS, ZONECODE, FK_STATEID);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                AppUtils.showToast(getApplicationContext(), "Fetching data problem! Please try later.");
            }


        }

    }

    /**
     * Replaces the district table. Rows carry REGIONCODE and DEALERCODE, and the creation keys are
     * read as CREATEON and CREATEBY.
     */
    public class DistrictSyncTask extends AsyncTask<Void, Void, Boolean> {

        private String responseBody;

        @Override
        protected Boolean doInBackground(Void... params) {
            SoapAuthClient soapAuthClient = new SoapAuthClient();
            responseBody = soapAuthClient.fetchData("SyncronizeDistrict?");
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            productModelTask = null;

            // An empty reply keeps the previous districts.
            if (responseBody != null && responseBody.length() > 5) {
                appDatabase.clearDistricts();
                try {
                    JSONArray array = new JSONArray(String.valueOf(responseBody));
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = new JSONObject(array.getString(i));

                                                //insert into db
                        String RECNO = jsonObject.getString("RECNO");
                        String DISTRICTNAME = jsonObject.getString("DISTRICTNAME");
                        String DEALERCODE = jsonObject.getString("DEALERCODE");
                        String REGIONCODE = jsonObject.getString("REGIONCODE");
                        String ACTIVE = jsonObject.getString("ACTIVE");
                        String DISTRICTID = jsonObject.getString("DISTRICTID");
                        String CREATEON = jsonObject.getString("CREATEON");
                        String CREATEBY = jsonObject.getString("CREATEBY");

                        // Eight values, in the order insertDistrict takes them.
                        appDatabase.insertDistrict(RECNO, DISTRICTNAME, DEALERCODE, REGIONCODE, ACTIVE, DISTRICTID, CREATEON, CREATEBY);


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                AppUtils.showToast(getApplicationContext(), "Fetching data problem! Please try later.");
            }


        }

    }

    /**
     * Replaces the tehsil table. Each tehsil names its district through FK_DISTRICTID.
     */
    public class TehsilSyncTask extends AsyncTask<Void, Void, Boolean> {

        private String responseBody;

        @Override
        protected Boolean doInBackground(Void... params) {
            SoapAuthClient soapAuthClient = new SoapAuthClient();
            responseBody = soapAuthClient.fetchData("SyncronizeTEHSIL?");
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            productModelTask = null;

            if (responseBody != null && responseBody.length() > 5) {
                appDatabase.clearTehsils();
                try {
                    JSONArray array = new JSONArray(String.valueOf(responseBody));
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = new JSONObject(array.getString(i));

                        //insert into db

                        String TEHSILID = jsonObject.getString("TEHSILID");
                        String FK_DISTRICTID = jsonObject.getString("FK_DISTRICTID");
                        String TEHSILNAME = jsonObject.getString("TEHSILNAME");
                        String ACTIVE = jsonObject.getString("ACTIVE");
                       // Four values per tehsil, in the order insertTehsil takes them.
                       appDatabase.insertTehsil(TEHSILID, FK_DISTRICTID, TEHSILNAME, ACTIVE);


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                AppUtils.showToast(getApplicationContext(), "Fetching data problem! Please try later.");
            }


        }

    }

    /**
     * Replaces the call-type table with RECNO, CALLTYPE and STATUS rows.
     */
    public class CallTypeSyncTask extends AsyncTask<Void, Void, Boolean> {

        private String responseBody;

        @Override
        protected Boolean doInBackground(Void... params) {
            SoapAuthClient soapAuthClient = new SoapAuthClient();
            responseBody = soapAuthClient.fetchData("SyncronizeCALLTYPE?");
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            productModelTask = null;

            if (responseBody != null && responseBody.length() > 5) {
                appDatabase.clearCallTypes();
                try {
                    JSONArray array = new JSONArray(String.valueOf(responseBody));
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = new JSONObject(array.getString(i));

                        //insert into db

                        String RECNO = jsonObject.getString("RECNO");
                        String CALLTYPE = jsonObject.getString("CALLTYPE");
                        String STATUS = jsonObject.getString("STATUS");
                        // The call types are stored with their status as the server sends it.
                        appDatabase.insertCallType(RECNO, CALLTYPE, STATUS);


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                AppUtils.showToast(getApplicationContext(), "Fetching data problem! Please try later.");
            }


        }

    }

    /**
     * Replaces the complaint-type table. FK_CALLID ties each type to a call type.
     */
    public class ComplaintTypeSyncTask extends AsyncTask<Void, Void, Boolean> {

        private String responseBody;

        @Override
        protected Boolean doInBackground(Void... params) {
            SoapAuthClient soapAuthClient = new SoapAuthClient();
            responseBody = soapAuthClient.fetchData("SyncronizeCOMPLAINTTYPE?");
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            productModelTask = null;

            if (responseBody != null && responseBody.length() > 5) {
                appDatabase.clearComplaintTypes();
                try {
                    JSONArray array = new JSONArray(String.valueOf(responseBody));
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = new JSONObject(array.getString(i));

                        //insert into db

                        String RECNO = jsonObject.getString("RECNO");
                        String FK_CALLID = jsonObject.getString("FK_CALLID");
                        String COMPDESC = jsonObject.getString("COMPDESC");
                        String STATUS = jsonObject.getString("STATUS");
                        // The description and status are stored as text, unchanged.
                        appDatabase.insertComplaintType(RECNO, FK_CALLID, COMPDESC, STATUS);


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                AppUtils.showToast(getApplicationContext(), "Fetching data problem! Please try later.");
            }


        }

    }

    /**
     * Replaces the assign-level table. Each row gives, for a call type, an ASSIGNTO level with its
     * DURATION and ROLEID.
     */
    public class ComplaintAssignLevelSyncTask extends AsyncTask<Void, Void, Boolean> {

        private String responseBody;

        @Override
        protected Boolean doInBackground(Void... params) {
            SoapAuthClient soapAuthClient = new SoapAuthClient();
            responseBody = soapAuthClient.fetchData("SyncronizeCOMPLAINTASSIGNLEVEL?");
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            productModelTask = null;

            if (responseBody != null && responseBody.length() > 5) {
                appDatabase.clearComplaintAssignLevels();
                try {
                    JSONArray array = new JSONArray(String.valueOf(responseBody));
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = new JSONObject(array.getString(i));

                        //insert into db

                        String RECNO = jsonObject.getString("RECNO");
                        String FK_CALLID = jsonObject.getString("FK_CALLID");
                        String ASSIGNTO = jsonObject.getString("ASSIGNTO");
                        String STATUS = jsonObject.getString("STATUS");
                        String DURATION = jsonObject.getString("DURATION");
                        String ROLEID = jsonObject.getString("ROLEID");
                        // Six values, in the order insertComplaintAssignLevel takes them.
                        appDatabase.insertComplaintAssignLevel(RECNO, FK_CALLID, ASSIGNTO, STATUS, DURATION, ROLEID);


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                AppUtils.showToast(getApplicationContext(), "Fetching data problem! Please try later.");
            }


        }

    }

    /**
     * Replaces the dealer master with each dealer's code, name, region and user type.
     */
    public class DealerSyncTask extends AsyncTask<Void, Void, Boolean> {

        private String responseBody;

        @Override
        protected Boolean doInBackground(Void... params) {
            SoapAuthClient soapAuthClient = new SoapAuthClient();
            responseBody = soapAuthClient.fetchData("SyncronizeDEALERMASTER?");
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            productModelTask = null;

            if (responseBody != null && responseBody.length() > 5) {
                appDatabase.clearDealerMasters();
                try {
                    JSONArray array = new JSONArray(String.valueOf(responseBody));
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = new JSONObject(array.getString(i));

                        //insert into db

                        String DEALERCODE = jsonObject.getString("DEALERCODE");
                        String DEALERNAME = jsonObject.getString("DEALERNAME");
                        String REGIONCODE = jsonObject.getString("REGIONCODE");
                        String USERTYPE = jsonObject.getString("USERTYPE");
                        // Four values, in the order insertDealerMaster takes them.
                        appDatabase.insertDealerMaster(DEALERCODE,DEALERNAME,REGIONCODE,USERTYPE);



                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                AppUtils.showToast(getApplicationContext(), "Fetching data problem! Please try later.");
            }


        }

    }

    /**
     * Downloads the service engineers, each tied to a dealer code.
     */
    public class ServiceEngineerSyncTask extends AsyncTask<Void, Void, Boolean> {

        private String responseBody;

        @Override
        protected Boolean doInBackground(Void... params) {
            SoapAuthClient soapAuthClient = new SoapAuthClient();
            responseBody = soapAuthClient.fetchData("SyncronizeServiceEngg?");
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            productModelTask = null;

            if (responseBody != null && responseBody.length() > 5) {
                appDatabase.clearDealerMembers();
                try {
                    JSONArray array = new JSONArray(String.valueOf(responseBody));
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = new JSONObject(array.getString(i));

                        //insert into db

                        String RECNO = jsonObject.getString("RECNO");
                        // DEALERCODE links each engineer to a dealer stored by the dealer
                        // download.
                        String DEALERCODE = jsonObject.getString("DEALERCODE");
                        String EMPNAME = jsonObject.getString("EMPNAME");
                        // Engineers go into the dealer member table, cleared above.
                        appDatabase.insertDealerMember(RECNO,DEALERCODE,EMPNAME);



                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                AppUtils.showToast(getApplicationContext(), "Fetching data problem! Please try later.");
            }


        }

    }

    /**
     * Replaces the offline-access table with the server's CODE values. onCreate reads this table
     * through getOfflineAccessItems the next time the activity starts.
     */
    public class OfflineAccessSyncTask extends AsyncTask<Void, Void, Boolean> {

        private String responseBody;

        @Override
        protected Boolean doInBackground(Void... params) {
            SoapAuthClient soapAuthClient = new SoapAuthClient();
            responseBody = soapAuthClient.fetchData("OfflineAccess?");
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            productModelTask = null;

            if (responseBody != null && responseBody.length() > 5) {
                appDatabase.clearOfflineAccess();
                try {
                    JSONArray array = new JSONArray(String.valueOf(responseBody));
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = new JSONObject(array.getString(i));

                        //insert into db

                        String CODE = jsonObject.getString("CODE");
                        // Only the CODE value of each row is kept.
                        appDatabase.insertOfflineAccess(CODE);



                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                AppUtils.showToast(getApplicationContext(), "Fetching data problem! Please try later.");
            }


        }

    }

    /**
     * Downloads the server's complaint list into complaintDatabase. It is queued last and is the
     * task that closes the dialog.
     */
    public class ComplaintsSyncTask extends AsyncTask<Void, Void, Boolean> {

        private String responseBody;

        @Override
        protected Boolean doInBackground(Void... params) {
            SoapAuthClient soapAuthClient = new SoapAuthClient();
            responseBody = soapAuthClient.fetchData("SyncronizeComplaints?");
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            productModelTask = null;

            if (responseBody != null && responseBody.length() > 5) {
                // Rows matched by flag "0" are removed before the server's rows are inserted. Each
                // insert below passes "0" in four of its arguments.
                complaintDatabase.deleteComplaintsByUpdateFlag("0");
                try {
                    JSONArray array = new JSONArray(String.valueOf(responseBody));
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = new JSONObject(array.getString(i));

                        // All keys are read before the insert, so a row missing any one of them
                        // ends the loop before that row is stored.
                        String RECNO = jsonObject.getString("RECNO");
                        String TractorNo = jsonObject.getString("TractorNo");
                        String CustomerName = jsonObject.getString("CustomerName");
                        String MobileNo = jsonObject.getString("MobileNo");
                        String Hour = jsonObject.getString("Hour");
                        String Village = jsonObject.getString("Village");
                        String District = jsonObject.getString("District");
                        String State = jsonObject.getString("State");
                        String Type = jsonObject.getString("Type");
                        String ComplaintType = jsonObject.getString("ComplaintType");
                        String Query = jsonObject.getString("Query");
                        String Status = jsonObject.getString("Status");
                        String ActionTaken = jsonObject.getString("ActionTaken");
                        // AssignToLevel is the one field read as an int. getInt accepts a number
                        // or numeric text such as "2"; anything else throws and stops the loop.
                        int AssignToLevel = jsonObject.getInt("AssignToLevel");
                        String AssignToCode = jsonObject.getString("AssignToCode");
                        String TicketNo = jsonObject.getString("TicketNo");
                        String CreatedBy = jsonObject.getString("CreatedBy");
                        String ActionTakenFlag = jsonObject.getString("ActionTakenFlag");
                        String SourceOfTollFree = jsonObject.getString("SourceOfTollFree");
                        String DealerCode = jsonObject.getString("DealerCode");
                        // FILEPATH and FILEPATH1 are stored as the server sends them.
                        String FILEPATH = jsonObject.getString("FILEPATH");
                        String FILEPATH1 = jsonObject.getString("FILEPATH1");

                        String COMPLAINTMODE = jsonObject.getString("COMPLAINTMODE");
                        String AREAOFCOMPLAINT = jsonObject.getString("AREAOFCOMPLAINT");
                        String PRIORITY = jsonObject.getString("PRIORITY");
                        String SUBAREAID = jsonObject.getString("SUBAREAID");
                        String PREFERREDVISITTIME = jsonObject.getString("PREFERREDVISITTIME");
                        String SUBAREAFILELINK = jsonObject.getString("SUBAREAFILELINK");
                        String CALLMEBACK = jsonObject.getString("CALLMEBACK");
                        String MOBSTATUS = jsonObject.getString("MOBSTATUS");
                        String CALLERNAME = jsonObject.getString("CALLERNAME");
                        String WARRANTY = jsonObject.getString("WARRANTY");

                        String MODELCODE = jsonObject.getString("MODELCODE");
                        String REACHMOBILE = jsonObject.getString("REACHMOBILE");
                        String RESOLVEMOBILE = jsonObject.getString("RESOLVEMOBILE");
                        String MODIFIEDBY = jsonObject.getString("MODIFIEDBY");
                        String SOURCELEAD = jsonObject.getString("SOURCELEAD");
                        String PARTREQ = jsonObject.getString("PARTREQ");
                        String ADDINFO = jsonObject.getString("ADDINFO");
                        String FEEDBACK = jsonObject.getString("FEEDBACK");
                        String FEEDBACKREMARKS = jsonObject.getString("FEEDBACKREMARKS");
                        String SERVICEENG = jsonObject.getString("SERVICEENG");

                        // The server's upper-case IMAGE keys are read into the Image variables.
                        String Image1 = jsonObject.getString("IMAGE1");
                        String Image2 = jsonObject.getString("IMAGE2");
                        String Image3 = jsonObject.getString("IMAGE3");

                        String FINSTATUS = jsonObject.getString("FINSTATUS");
                        String CLOSEDBY = jsonObject.getString("CLOSEDBY");
                        String CLOSEDON = jsonObject.getString("CLOSEDON");
                        String FINREMARKS = jsonObject.getString("FINREMARKS");

                        // Time fields come from keys ending in 1 and go into the slots the insert
                        // expects; for example, CREATEDON1 sits right after CreatedBy.
                        String CREATEDON1 = jsonObject.getString("CREATEDON1");
                        String RAISETIME1 = jsonObject.getString("RAISETIME1");
                        String REACHTIME1 = jsonObject.getString("REACHTIME1");
                        String RESOLVERTIME1 = jsonObject.getString("RESOLVERTIME1");
                        String STARTTIME1 = jsonObject.getString("STARTTIME1");
                        String MODIFIEDON1 = jsonObject.getString("MODIFIEDON1");

                        // The arguments are positional and nearly all strings, so their order must
                        // match insertComplaint exactly; a swapped pair still compiles.
                        complaintDatabase.insertComplaint(RECNO, TractorNo, CustomerName, MobileNo, Hour, Village, District, State, Type, ComplaintType, Query,
                                Status, ActionTaken, AssignToLevel, AssignToCode, TicketNo, CreatedBy, CREATEDON1, ActionTakenFlag, SourceOfTollFree,
                                DealerCode, FILEPATH, FILEPATH1, COMPLAINTMODE, AREAOFCOMPLAINT, PRIORITY, SUBAREAID, PREFERREDVISITTIME, SUBAREAFILELINK,
                                CALLMEBACK, MOBSTATUS, CALLERNAME, RAISETIME1, WARRANTY, MODELCODE, REACHTIME1, RESOLVERTIME1, STARTTIME1, REACHMOBILE,
                                RESOLVEMOBILE, MODIFIEDON1, MODIFIEDBY, SOURCELEAD, PARTREQ, ADDINFO, FEEDBACK, FEEDBACKREMARKS, SERVICEENG, "0", "0", "0", FINSTATUS, CLOSEDBY, CLOSEDON, FINREMARKS, "0");

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                AppUtils.showToast(getApplicationContext(), "Fetching data problem! Please try later.");
            }

            // The last task of the sync closes the dialog, whether or not rows arrived.
            showProgress(false);

        }

    }

    /**
     * Sends one locally changed ticket to SynUpdateTicket as a query string. The result is true
     * when the reply's Result is "Updated".
     */
    public class TicketUpdateTask extends AsyncTask<OffRCModel,Void,Boolean>{

        /**
         * Ticket being sent, kept so that onPostExecute can delete that ticket's local rows.
         */
        private String ticketNo;

        @Override
        protected Boolean doInBackground(OffRCModel... params) {
            OffRCModel complaint = params[0];
            ticketNo = complaint.getTicketNo();
            // The ticket update goes through fetchData as a query string, unlike the form post
            // used for new complaints.
            SoapAuthClient soapAuthClient = new SoapAuthClient();
            // Every value is escaped, so "Oil & seal fixed" arrives as typed; a field never filled
            // is sent empty.
            String reply = soapAuthClient.fetchData("SynUpdateTicket?Hour=" + queryValue(complaint.getHour()) + "&" +
                    "Status=" + queryValue(complaint.getStatus()) + "&ActionTaken=" + queryValue(complaint.getAction()) + "&" +
                    "TicketNo=" + queryValue(complaint.getTicketNo()) + "&ResolveTime=" + queryValue(complaint.getResolveTime()) + "&" +
                    "ReachTime=" + queryValue(complaint.getReachtime()) + "&PartReq=" + queryValue(complaint.getPartReq()) + "&" +
                    "Feedback=" + queryValue(complaint.getCFeedback()) + "&FeedbackRemarks=" + queryValue(complaint.getFeedbackRemarks())
                    + "&LoginId=" + queryValue(complaint.getLoginId()));

            // Any reply that cannot be read as expected counts as not updated, so the local rows
            // stay.
            try {
                // True for [{"Result":"Updated"}] and, since case is ignored, for "updated"; any
                // other Result gives false.
                return new JSONArray(reply).getJSONObject(0).getString("Result").equalsIgnoreCase("Updated");
            } catch (Exception e) {
                // no reply, or one that is not the expected array
                return false;
            }
        }

        /**
         * A null field becomes an empty value instead of the text "null".
         */
        private String queryValue(String value) {
            return value == null ? "" : AppUtils.encode(value);
        }

        /**
         * This ticket's changed rows are let go only once the server took the change; the other
         * tickets wait for their own replies. The complaint download queued after this task brings
         * the ticket back as the server holds it.
         */
        @Override
        protected void onPostExecute(Boolean updated) {
            // doInBackground only returns true or false, so unboxing here never meets null.
            if (updated) {
                complaintDatabase.deleteComplaintByTicketNo(ticketNo);
            }
        }
    }

    /**
     * Replaces the third category level. Each row names its parent through SUBCATID.
     */
    public class SubSubCategorySyncTask extends AsyncTask<Void, Void, Boolean> {

        private String responseBody;

        @Override
        protected Boolean doInBackground(Void... params) {
            SoapAuthClient soapAuthClient = new SoapAuthClient();
            responseBody = soapAuthClient.fetchData("SyncronizeSubSubCategory?");
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            subSubCategoryTask = null;

            if (responseBody != null && responseBody.length() > 5) {
                appDatabase.clearSubSubCategories();
                try {

                    JSONArray array = new JSONArray(String.valueOf(responseBody));
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = new JSONObject(array.getString(i));

                        String RECNO = jsonObject.getString("RECNO");
                        String SUBCATID = jsonObject.getString("SUBCATID");
                        String SSUBCATNAME = jsonObject.getString("SSUBCATNAME");
                        String ACTIVE = jsonObject.getString("ACTIVE");
                        String CREATEDON = jsonObject.getString("CREATEDON");
                        // Five values, in the order insertSubSubCategory takes them.
                        appDatabase.insertSubSubCategory(RECNO,SUBCATID,SSUBCATNAME,ACTIVE,CREATEDON);


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                AppUtils.showToast(getApplicationContext(), "Fetching data problem! Please try later.");
            }


        }

    }

    /**
     * Replaces the top category level with RECNO, CATEGORYNAME, ACTIVE and the creation fields.
     */
    public class CategorySyncTask extends AsyncTask<Void, Void, Boolean> {

        private String responseBody;

        @Override
        protected Boolean doInBackground(Void... params) {
            SoapAuthClient soapAuthClient = new SoapAuthClient();
            responseBody = soapAuthClient.fetchData("SyncronizeCategory?");
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            categoryTask = null;

            if (responseBody != null && responseBody.length() > 5) {
                appDatabase.clearCategories();
                try {

                    JSONArray array = new JSONArray(String.valueOf(responseBody));
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = new JSONObject(array.getString(i));

                        String RECNO = jsonObject.getString("RECNO");
                        String CATEGORYNAME = jsonObject.getString("CATEGORYNAME");
                        String ACTIVE = jsonObject.getString("ACTIVE");
                        String CREATEDON = jsonObject.getString("CREATEDON");
                        String CREATEDBY = jsonObject.getString("CREATEDBY");

                        // Five values, in the order insertCategory takes them.
                        appDatabase.insertCategory(RECNO,CATEGORYNAME,ACTIVE,CREATEDON,CREATEDBY);


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                AppUtils.showToast(getApplicationContext(), "Fetching data problem! Please try later.");
            }


        }

    }

    /**
     * Replaces the second category level. CATEGORYID links each row to a category.
     */
    public class SubCategorySyncTask extends AsyncTask<Void, Void, Boolean> {

        private String responseBody;

        @Override
        protected Boolean doInBackground(Void... params) {
            SoapAuthClient soapAuthClient = new SoapAuthClient();
            responseBody = soapAuthClient.fetchData("SyncronizeSubCategory?");
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            subCategoryTask = null;

            if (responseBody != null && responseBody.length() > 5) {
                appDatabase.clearSubCategories();
                try {

                    JSONArray array = new JSONArray(String.valueOf(responseBody));
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = new JSONObject(array.getString(i));

                        String RECNO = jsonObject.getString("RECNO");
                        String CATEGORYID = jsonObject.getString("CATEGORYID");
                        String SUBCATEGORY = jsonObject.getString("SUBCATEGORY");
                        String ACTIVE = jsonObject.getString("ACTIVE");
                        String CREATEDON = jsonObject.getString("CREATEDON");

                        // Five values, in the order insertSubCategory takes them.
                        appDatabase.insertSubCategory(RECNO,CATEGORYID,SUBCATEGORY,ACTIVE,CREATEDON);


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                AppUtils.showToast(getApplicationContext(), "Fetching data problem! Please try later.");
            }


        }

    }

    /**
     * Replaces the list of accompanying persons, stored with their status and dates.
     */
    public class AccompaniedSyncTask extends AsyncTask<Void, Void, Boolean> {

        private String responseBody;

        @Override
        protected Boolean doInBackground(Void... params) {
            SoapAuthClient soapAuthClient = new SoapAuthClient();
            responseBody = soapAuthClient.fetchData("SyncronizeACCOMPANIED?");
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            accompaniedTask = null;

            if (responseBody != null && responseBody.length() > 5) {
                appDatabase.clearAccompanied();
                try {

                    JSONArray array = new JSONArray(String.valueOf(responseBody));
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = new JSONObject(array.getString(i));

                        String RECNO = jsonObject.getString("RECNO");
                        String ACCOMPANIEDBY = jsonObject.getString("ACCOMPANIEDBY");
                        String CREATEDON = jsonObject.getString("CREATEDON");
                        String MODIFIEDON = jsonObject.getString("MODIFIEDON");
                        // STATUS is stored as text, like the other fields.
                        String STATUS = jsonObject.getString("STATUS");
                        // The accompanying table was cleared above, so these rows replace the
                        // earlier set.
                        appDatabase.insertAccompanied(RECNO,ACCOMPANIEDBY,CREATEDON,MODIFIEDON,STATUS);

                        // This dismisses the dialog only when at least one row arrives, and under
                        // the serial executor before the uploads queued after it have finished;
                        // the complaint download at the end closes it in any case.
                        showProgress(false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                AppUtils.showToast(getApplicationContext(), "Fetching data problem! Please try later.");
            }


        }

    }

}
