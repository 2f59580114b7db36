/*
 * Error callback for HoroscopeDetails.PredictionFetchTask. It keeps only the task's activity,
 * taken when it is built, and on any error first closes that activity's loading dialog, which must
 * already exist, then shows the toast.
 */
package com.obnetra.hinducalendar.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Closes the loading dialog when the prediction cannot be fetched, and says so.
 */
public class HoroscopeDetailsErrorListener implements Response.ErrorListener {
    public final HoroscopeDetails activity;

    public HoroscopeDetailsErrorListener(HoroscopeDetails.PredictionFetchTask task) {
        this.activity = task.activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingDialog.dismiss();
        Toast.makeText(activity, "Could not load the horoscope", Toast.LENGTH_SHORT).show();
    }
}
