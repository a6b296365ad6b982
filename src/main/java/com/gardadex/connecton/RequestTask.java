/*
 * Runs one SoapAuthClient fetch of the given url on a background thread, then on the UI thread
 * passes a non-null result to the listener's onResult with the caller's tag, or sends a fixed
 * failure message to onFailure when the fetch returned null.
 */
package com.gardadex.connecton;

import android.os.AsyncTask;

import app.callback.ServiceCallback;

public class RequestTask  extends AsyncTask<Void,String, String>{
    private String url;
    private ServiceCallback listener = null;
    private String tag;

    public RequestTask(ServiceCallback listener, String Tag, String url) {
        this.listener = listener;
        this.tag = Tag;
        this.url = url;
    }


    @Override
    protected String doInBackground(Void... params) {
        return new SoapAuthClient().fetchData(url);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();}

    @Override
    protected void onPostExecute(String result) {
        if (result == null)
            listener.onFailure("Something wrong! Please try later.");
        else
            listener.onResult(result,tag);
        super.onPostExecute(result);
    }
}
