/*
 * Built with a listener and a url, then started with execute(). doInBackground reads the whole
 * body off the UI thread, and onPostExecute passes the result, the body or "", to the listener
 * once.
 */
package com.obnetra.hinducalendar.utility;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs one url in the background and hands its body to the listener on the UI thread. Any failure,
 * such as no network or an error status, hands on "" instead. The context callers pass is not
 * needed for the request.
 */
public class JsonRequestTask extends AsyncTask<String, String, String> {
    public final JsonResponseListener callback;
    public final String url;

    /**
     * Only the callback and the url are kept. The params given to execute() are never read.
     */
    public JsonRequestTask(JsonResponseListener callback, Context context, String url) {
        this.callback = callback;
        this.url = url;
    }

    @Override
    public String doInBackground(String... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // A connect or a read that stalls gives up after 30 seconds and ends in "".
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            // getInputStream throws for error statuses such as 404 or 500, and the outer catch
            // turns that into "".
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                // The body is decoded as UTF-8, whatever charset the server declares.
                return body.toString("UTF-8");
            } finally {
                // Runs after a successful read and after a failed one alike.
                connection.disconnect();
            }
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void onPostExecute(String result) {
        callback.onResponse(result);
    }
}
