/*
 * Lets the user record one commissioning checklist entry. onCreate reads the record number, unit
 * and description from the intent, then starts PopupDataTask to fetch the entry's parent name.
 * When the reply comes back, bindRecord chooses between two layouts. If the name is "Check &
 * Record", only the remarks field shows. Otherwise the Ok/Not Ok radios show, and the remarks
 * field appears only for Not Ok. Save copies the radio state into status and the typed text into
 * remarks, then SaveChecklistTask sends them and closes the popup once the server replies.
 */
package com.gardadex.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import app.adapter.RecordAdapter;
import app.core.parser.ResponseParser;
import app.util.AppUtils;

import com.gardadex.R;
import com.gardadex.connecton.SoapAuthClient;
import com.gardadex.model.RecModel;

import java.util.ArrayList;

public class PopupActivity extends AppCompatActivity {
    private String recNo;
    public String childDescription;
    private RecordAdapter recAdapter;
    private ArrayList<RecModel> recs ;
    private PopupDataTask dataTask = null;
    private SaveChecklistTask saveTask = null;
    TextView desView;
    TextView recView;
    RadioButton okRadio;
    RadioButton notOkRadio;
    EditText remarksInput;
    LinearLayout etLayout;
    public String recName;
    public  String unit;
    private Button saveButton;
    String status;
    String remarks;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup);
        Intent intent= getIntent();
        // Extras read here: RECNO becomes the checklist id sent as ChkId, Uni becomes the unit
        // sent as RecNo, and Childdes is only displayed.
        recNo=intent.getStringExtra("RECNO");
        unit=intent.getStringExtra("Uni");
        childDescription=intent.getStringExtra("Childdes");
        saveButton=(Button) findViewById(R.id.saveButton);
        desView = (TextView) findViewById(R.id.des_view);
        recView = (TextView) findViewById(R.id.recview);
        desView.setText(childDescription);
        // The task is started before the radios are looked up. This works because onPostExecute
        // runs on the UI thread after onCreate has returned, so bindRecord always finds those
        // views assigned.
        if(AppUtils.isNetworkConnected(getApplicationContext())) {
            dataTask = new PopupDataTask();
            dataTask.execute((Void) null);
        }else {
            AppUtils.showToast(getApplicationContext(), "Network failed. Please try later.");
        }
        okRadio=(RadioButton) findViewById(R.id.ok_radio);
        notOkRadio=(RadioButton) findViewById(R.id.notok_radio);
        remarksInput=(EditText) findViewById(R.id.popup_et);
        etLayout=(LinearLayout) findViewById(R.id.et_layout);
        // Both radios stay hidden until the reply decides which input applies.
        notOkRadio.setVisibility(View.GONE);
        okRadio.setVisibility(View.GONE);
        // Ok starts checked. In the Check & Record layout the radios stay hidden, so such an entry
        // is always saved with status Ok plus its remarks.
        okRadio.setChecked(true);
        // The two listeners keep exactly one radio checked: unchecking one checks the other. The
        // nested setChecked calls do not loop, because CompoundButton notifies only when the state
        // actually changes. Ok hides the remarks field.
        okRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    notOkRadio.setChecked(false);
                    okRadio.setChecked(true);
                    etLayout.setVisibility(View.GONE);
                }
                else{
                    notOkRadio.setChecked(true);
                    okRadio.setChecked(false);
                }                }
        });
        notOkRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Choosing Not Ok reveals the remarks field so a reason can be typed.
                if(isChecked) {
                    okRadio.setChecked(false);
                    notOkRadio.setChecked(true);
                    etLayout.setVisibility(View.VISIBLE);
                }
                else{
                    okRadio.setChecked(true);
                    notOkRadio.setChecked(false);
                }                }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // status and remarks are set here on the UI thread before the save task starts,
                // and that task reads them in doInBackground.
                remarks=remarksInput.getText().toString();
                if(okRadio.isChecked()){
                    status="Ok";

                }
                else if(notOkRadio.isChecked()){
                    status="NotOk";
                }
                // Without a network nothing is sent and the popup stays open. The save task
                // closes it once the server has taken the entry.
                if(AppUtils.isNetworkConnected(getApplicationContext())) {
                    saveTask = new SaveChecklistTask();
                    saveTask.execute((Void) null);
                }

            }
        });

    }

    public class PopupDataTask extends AsyncTask<Void, Void, Boolean> {
        private String result;



        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            SoapAuthClient soapClient = new SoapAuthClient();
            // recNo is appended unescaped.
            result = soapClient.fetchData("GetParentName?RecNo=" + recNo);
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            dataTask = null;
            // A reply of five characters or fewer is treated as a failed fetch. recs is then null,
            // and the line below replaces it with an empty list.
            if(result!=null && result.length()>5){
                ResponseParser parser = new ResponseParser();
                recs = parser.parseRecords(result);
            }else {
                AppUtils.showToast(getApplicationContext(), "Fetching data problem! Please try later.");
            }
            if(recs == null) recs = new ArrayList<RecModel>();
            bindRecord();

        }

        private void bindRecord() {
            // The record adapter is built but not attached to any view here.
            recAdapter = new RecordAdapter(getApplicationContext(), recs);
            // Nothing to show when no record came back
            if(recs.isEmpty()) return;
            // Only the first record's first column is used as the parent name. Any further records
            // are ignored.
            recName=(recs.get(0).getColumn1());
            recView.setText(recName);
            // The comparison ignores case, so "check & record" also selects the remarks-only
            // layout.
            if(recName.equalsIgnoreCase("Check & Record")){
                etLayout.setVisibility(View.VISIBLE);
                notOkRadio.setVisibility(View.GONE);
                okRadio.setVisibility(View.GONE);
            }
            else{
                notOkRadio.setVisibility(View.VISIBLE);
                okRadio.setVisibility(View.VISIBLE);
                etLayout.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onCancelled() {
            // A cancelled fetch leaves the radios hidden and the remarks field in its starting
            // state.
            dataTask = null;
        }
    }
    /**
     * Any reply counts as saved; no reply keeps the popup open for another try.
     */
    public class SaveChecklistTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {

            // Success is decided only by whether fetchData returned a non-null string, whatever
            // that reply says.
            SoapAuthClient soapClient = new SoapAuthClient();
            // The typed remarks are escaped; the other values come from the check list.
            return soapClient.fetchData("AddCommissioningCheckList?RecNo="+unit+"&ChkId="+recNo+"&Status="+status+"&Remarks="+AppUtils.encode(remarks)) != null;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // On failure the popup stays open with the same inputs, so the user can press Save
            // again.
            saveTask = null;
            if(success) {
                AppUtils.showToast(getApplicationContext(), "Saved Successfully");
                finish();
            }else {
                AppUtils.showToast(getApplicationContext(), "Something wrong. Please try later.");
            }
        }
    }



}
