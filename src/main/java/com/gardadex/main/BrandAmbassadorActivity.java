/*
 * onCreate reads the Type extra, sets up the sort spinner and search box, and starts
 * LoadBrandsTask when a network is available. The task fetches the list through SoapAuthClient on
 * a background thread. Back on the UI thread, it parses the response into brandItems and passes it
 * to updateList, which replaces the NewsAdapter. The spinner rebuilds filteredItems from
 * brandItems and clears the search text, while typing filters whichever adapter is bound.
 * brandItemListener and DownloadFileTask build the same external-storage folder path, so a file
 * the task downloads is found by the next selection.
 */
package com.gardadex.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import app.adapter.NewsAdapter;
import app.callback.BrandSelectListener;
import app.parser.JsonParser;
import app.util.AppUtils;

import com.gardadex.R;
import com.gardadex.connecton.SoapAuthClient;
import com.gardadex.model.BrandItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Shows the brochure list, or the testimonial list when started with
 * "Type" = 1. The list is loaded from the server and can be sorted by type
 * and searched.
 *
 * Selecting an item opens its PDF from the ".Holland" folder on external
 * storage, downloading it there first when it is not present yet.
 */

public class BrandAmbassadorActivity extends NavigationDrawerActivity {
    /**
     * Comes from the "Type" intent extra. A value of 1 picks the testimonial endpoint and hides
     * the sort spinner. Any other value, including the default 0, picks brochures.
     */
    private int type;
    private ListView listView;

    /**
     * Full list from the last load. It is null until LoadBrandsTask finishes and never null
     * afterward, because onPostExecute replaces null with an empty list.
     */
    private ArrayList<BrandItem> brandItems;
    /**
     * Holds either the same list object as brandItems (for "All") or a new subset built by
     * filterBrands.
     */
    private ArrayList<BrandItem> filteredItems;

    private EditText searchInput;
    private Spinner sortSpinner;

    private ProgressDialog progressDialog = null;
    /**
     * Non-null only from onCreate until the task finishes or is cancelled.
     */
    private LoadBrandsTask loadBrandsTask = null;

    private NewsAdapter brandAdapter = null;

    /**
     * A new adapter is created on every call, so any text filter applied to the old adapter no
     * longer applies. filterBrands clears the search box right afterward to keep the box and the
     * list in step.
     */
    private void updateList(ArrayList<BrandItem> items) {

        brandAdapter = new NewsAdapter(items, getApplicationContext(), brandItemListener);
        listView.setAdapter(brandAdapter);
    }

    /**
     * Exceptions from the dialog are printed and swallowed, so both tasks can call this freely.
     */
    private void setProgressVisible(boolean visible) {
        try {
            if (visible)
                progressDialog.show();
            else
                progressDialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Background task that loads the brand list from the server
    public class LoadBrandsTask extends AsyncTask<Void, Void, Boolean> {
        private String response;

        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs off the UI thread. The login type comes from the stored "CType" integer (0 if
            // absent) through AppUtils.getCustomerType, and LoginId is sent empty. The returned
            // Boolean is always false and is never read; onPostExecute uses the response field
            // instead.
            if(type==1) {
                response = new SoapAuthClient().fetchData("Getbrandambassdor1?LoginType=" + AppUtils.getCustomerType(MyHollandApplication.prefs.getInt("CType", 0)) + "&LoginId=");
            }else {
                    response = new SoapAuthClient().fetchData("Getbrochure?LoginType=" + AppUtils.getCustomerType(MyHollandApplication.prefs.getInt("CType", 0)) + "&LoginId=");

            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            //process server's response
            loadBrandsTask = null;

            // A response of five characters or fewer counts as no data. For example, an empty JSON
            // array "[]" has length 2, so it shows the toast and nothing is parsed.
            if(response != null && response.length() > 5)
            {
                // Parse server response
                JsonParser jsonParser = new JsonParser();

                brandItems = jsonParser.parseBrandItems(response);

            }
            else
            {
                AppUtils.showToast(getApplicationContext(), "No record found!");
            }

            // Covers the no-data branch, where brandItems was never assigned, so the spinner
            // listener and filterBrands can run from now on.
            if(brandItems == null)
                brandItems = new ArrayList<BrandItem>();

            // The list is bound even when empty, so an adapter exists for the search watcher.
            updateList(brandItems);
            setProgressVisible(false);
        }


        @Override
        protected void onPreExecute() {
            setProgressVisible(true);

            super.onPreExecute();
        }

        @Override
        protected void onCancelled() {
            // On cancellation the task reference is cleared and the spinner hidden, the same as
            // after a normal finish.
            loadBrandsTask = null;
            setProgressVisible(false);
        }
    }


    /**
     * Does nothing until a spinner item is selected and brandItems is loaded. "All", in any letter
     * case, reuses brandItems itself. Any other label keeps the items whose getType equals it
     * ignoring case; for example, "News" keeps items typed "news" or "NEWS".
     */
    private void filterBrands() {
        if(sortSpinner.getSelectedItem() != null) {
            String brandType = sortSpinner.getSelectedItem().toString();

            if(brandType != null && brandItems != null) {

                if(brandType.equalsIgnoreCase("All")) {
                    filteredItems = brandItems;
                }
                else {
                    filteredItems = new ArrayList<BrandItem>();

                    for(int x=0; x < brandItems.size(); x++) {
                        if(brandItems.get(x).getType().equalsIgnoreCase(brandType)) {
                            filteredItems.add(brandItems.get(x));
                        }
                    }
                }

                updateList(filteredItems);

                if(searchInput != null) {
                    // Clearing the box fires onTextChanged with empty text, which resets the new
                    // adapter's filter.
                    searchInput.setText("");
                }
            }
        }
    }


    //BrandItem Listener
    private BrandSelectListener brandItemListener = new BrandSelectListener() {
        @Override
        public void onBrandSelected(BrandItem item) {
            // The file name is everything after the last '/' of the URL; for example,
            // "a/b/guide.pdf" gives "guide.pdf", stored under the ".Holland" folder. With no '/',
            // lastIndexOf returns -1 and the whole URL becomes the name. A file already there is
            // opened in a PDF viewer; otherwise it is downloaded when online.
            String url = item.getUrl();
            int ind = url.lastIndexOf("/");
            String path = String.valueOf(Environment.getExternalStorageDirectory())+"/.Holland/";
            String file_name = url.substring(ind + 1, url.length());
            String filename = path + file_name;
            File f=new File(filename);
            if(f.exists()){
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.fromFile(f), "application/"+"pdf");
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(i);

            }else {


                // The task gets the full URL and the derived file name, and writes into the same
                // folder checked above.
                if (AppUtils.isNetworkConnected(getApplicationContext())) {
                    //download file
                    new DownloadFileTask().execute(item.getUrl(), url.substring(ind + 1, url.length()));
                } else {
                    AppUtils.showToast(getApplicationContext(), "Network failed. Please try later.");
                }
            }
        }
    };

    private class DownloadFileTask extends AsyncTask<String, String, String> {
        /**
         * Set in doInBackground and read in onPostExecute, which always runs after it.
         */
        String url,fileName;


        protected void onPreExecute() {
            setProgressVisible(true);
            super.onPreExecute();

        }



        @Override
        protected String doInBackground(String... sUrl) {
            HttpURLConnection connection = null;
            FileOutputStream fos = null;
            InputStream is = null;
            File outputFile = null;
            try {
                url = sUrl[0];
                java.net.URL url1 = new URL(AppUtils.replaceAll(url, " ", "%20"));
                connection = (HttpURLConnection) url1.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();

                // getContentLength returns -1 when the server does not send a length. The
                // percentage computed from it is only published, and onProgressUpdate ignores it.
                int fileLength = connection.getContentLength();

                //create the download folder on external storage
                String PATH = Environment.getExternalStorageDirectory() + "/.Holland/";
                File file = new File(PATH);

                // The mkdirs result is not checked. If the folder is missing, the FileOutputStream
                // constructor throws and the error path runs.
                file.mkdirs();
                 fileName = sUrl[1];
                outputFile = new File(file, fileName);
                fos = new FileOutputStream(outputFile);

                is = connection.getInputStream();
                // Copies in 1 KB chunks. For example, a 10,240-byte file takes 10 reads and
                // publishes 10, 20, up to 100 percent.
                byte[] buffer = new byte[1024];
                int len1 = 0;
                long total = 0;

                while ((len1 = is.read(buffer)) != -1) {
                    total += len1;

                    // publishing the progress....
                    publishProgress("" + (int) (total * 100 / fileLength));
                    fos.write(buffer, 0, len1);
                }

                fos.close();
                is.close();
                connection.disconnect();
            } catch (Exception e) {
                // A partly written file would be taken for the PDF on the next selection, so it
                // is closed and removed.
                try {
                    if (fos != null) fos.close();
                    if (is != null) is.close();
                } catch (Exception ignored) {
                }
                if (connection != null) connection.disconnect();
                if (outputFile != null) outputFile.delete();
                // Any failure, whether a bad URL, an I/O error or a storage error, returns
                // "error", which makes onPostExecute hand the URL to another app.
                return "error";
            }

            return "success";
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(String result) {
            //close process dialog
            setProgressVisible(false);

            // On error, the original URL is opened with ACTION_VIEW, so a browser or another
            // handler can show the file online.
            if(result.equalsIgnoreCase("error")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(intent);
            }
            else {
                //file is downloaded open it as pdf in default app.
                try {
                    // Rebuilds the exact path the download wrote to, using the file name saved in
                    // the field.
                    String path= Environment.getExternalStorageDirectory()+"/.Holland/";
                    File pdfFile = new File(path +fileName);
                    Intent i =new Intent(Intent.ACTION_VIEW);
                    i.setDataAndType(Uri.fromFile(pdfFile), "application/pdf");

                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                   startActivity(i);
                } catch (Exception e) {
                    // If no installed app can show a PDF, startActivity throws
                    // ActivityNotFoundException, and it ends up here.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_brand_ambassador);
        type = getIntent().getIntExtra("Type", 0);
        sortSpinner = findViewById(R.id.sort_spinner);
        ActionBar actionBar = getSupportActionBar();


        if(type==1){
            actionBar.setTitle("Testimonial");
            sortSpinner.setVisibility(View.GONE);
        }else {
            actionBar.setTitle("Brochures/Videos/News");
            sortSpinner.setVisibility(View.VISIBLE);
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);


        // A Spinner also reports its initial selection. The brandItems check skips that call when
        // the list has not loaded yet.
        sortSpinner.setOnItemSelectedListener(
            new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if(brandItems != null)
                        filterBrands();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            }
        );

        searchInput = findViewById(R.id.inputSearch);
        searchInput.setVisibility(View.VISIBLE);
        searchInput.addTextChangedListener(new TextWatcher() {

            // Filters whichever adapter is currently bound, which may be the spinner's subset
            // rather than the full list.
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // When user changed the Text
                if(brandAdapter != null && cs != null)
                    brandAdapter.getFilter().filter(cs);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });


        listView = findViewById(R.id.my_list);

        // Without a network nothing is loaded and brandItems stays null, so the list stays empty
        // and spinner changes do nothing.
        if(AppUtils.isNetworkConnected(getApplicationContext())) {
            //load brands from online server
            loadBrandsTask = new LoadBrandsTask();
            loadBrandsTask.execute();
        }
        else {
            //no network
            AppUtils.showToast(getApplicationContext(), "Network failed. Please try later.");
        }

    }
}
