/*
 * Location picker screen: a toolbar search field filters the list, and countries are parsed from a
 * service reply into it. onCreate builds the spinner dialog, wires the toolbar and search
 * listener, then calls requestCities when a network is available. serviceCallback handles replies
 * by API name: for "office" it parses countries and either attaches the list adapter or shows an
 * alert. showAlert finishes the activity when its button is pressed, so every error path ends the
 * screen.
 */
package com.gardadex.main;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;

import app.adapter.NewsAdapter;
import app.common.callback.BaseCallback;
import app.callback.ServiceCallback;
import app.common.parser.JsonParser;
import app.util.AppUtils;

import com.gardadex.R;
import com.gardadex.model.Country;

import java.util.ArrayList;

public class LocationSelectActivity extends AppCompatActivity {

    private ArrayList<Country> countries;

    private ListView listView;
    private EditText searchField;

    private ProgressDialog progressDialog = null;
    private NewsAdapter adapter;

    private BaseCallback callback = new BaseCallback() {
    };

    /**
     * Only replies whose API name is "office" are parsed; a non-null reply under any other name
     * just hides the spinner.
     */
    private ServiceCallback serviceCallback = new ServiceCallback() {

        @Override
        public void onFailure(String message) {
            showAlert("Alert", "Something wrong. Please try later.");
        }

        @Override
        public void onResult(String response, String api) {

            if (response != null) {

                if (api.equalsIgnoreCase("office")) {

                    JsonParser parser = new JsonParser();
                    countries = parser.parseCountries(response);

                    // A null from the parser is treated as an empty list, so both cases reach the
                    // alert below.
                    if (countries == null) countries = new ArrayList<>();

                    if (countries.size() > 0) listView.setAdapter(adapter);
                    else showAlert("Alert", "Something wrong. Please try later.");

                }

            } else showAlert("Alert", "Something wrong. Please try later.");

            // Runs on every path through onResult, including after an alert has been shown.
            hideProgress();
        }
    };

    private void hideProgress() {
        try {

            if (progressDialog != null) progressDialog.dismiss();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Checks the network again on its own; if the connection is gone by now it shows a toast
     * instead of the closing alert that onCreate uses.
     */
    private void requestCities() {

        if (AppUtils.isNetworkConnected(getApplicationContext())) {

            showProgress();

            ArrayList<Pair<String, String>> pairs = new ArrayList<>();
            pairs.add(new Pair<>("city_id", "" + MyHollandApplication.prefs.getInt("CityId", 0)));

        } else
            AppUtils.showToast(getApplicationContext(), "Network failed. Please check your connection.");
    }

    private void showProgress() {
        try {

            if (progressDialog != null) progressDialog.show();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The button both dismisses the dialog and finishes the activity, so every alert on this
     * screen closes it; a null title leaves the dialog without one.
     */
    public void showAlert(String title, String msg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        if (title != null) builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                finish();
            }
        });


        AlertDialog alert = builder.create();

        alert.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_select);

        // The dialog has to exist before requestCities can show it; showProgress and hideProgress
        // also skip a null dialog and swallow exceptions from show or dismiss.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);

        MyHollandApplication.prefs.getInt("CityId", 0);
        MyHollandApplication.prefs.getInt("LastOfficeId", 0);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        searchField = (EditText) mToolbar.findViewById(R.id.search_location);

        setSupportActionBar(mToolbar);
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);

        searchField.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                // Each change passes the whole current text to the adapter's filter; while no
                // adapter is set, typing has no effect.
                if (adapter != null) adapter.getFilter().filter(arg0);
            }
        });

        listView = (ListView) findViewById(R.id.my_booking_list);

        // Offline, the alert appears immediately and its button closes the screen.
        if (AppUtils.isNetworkConnected(getApplicationContext())) {

            requestCities();

        } else showAlert("Alert", "Network failed. Please try later.");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home closes the screen; any other item goes to the superclass, whose result is returned
        // as is.
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }
}
