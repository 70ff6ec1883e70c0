/*
 * Fetches the constructor's url through AdManager.request on a background thread, then
 * onPostExecute, which AsyncTask runs on the main thread, passes the result to the callback;
 * execute arguments are ignored.
 */
package com.telvazo.ads.task;

import android.os.AsyncTask;

import com.telvazo.ads.AdManager;

public class UrlFetchTask extends AsyncTask<String, Integer, String> {
    private String url;
    private Callback callback;

    public UrlFetchTask(String url, Callback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        return fetch(params);
    }

    @Override
    protected void onPostExecute(String result) {
        deliver(result);
    }

    protected String fetch(String... params) {
        return AdManager.request(url);
    }

    protected void deliver(String result) {
        callback.onResult(result);
    }

    /**
     * Receives whatever AdManager.request returned, once per execution.
     */
    public interface Callback {
        public void onResult(String result);
    }
}
