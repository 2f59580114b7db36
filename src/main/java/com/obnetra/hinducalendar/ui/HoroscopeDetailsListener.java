/*
 * Success callback for HoroscopeDetails.PredictionFetchTask. It reads the activity's rashiName as
 * a key in the answer and puts that value into rashiText.
 */
package com.obnetra.hinducalendar.ui;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Shows the sign's text from the period's prediction answer, a JSON object keyed by sign name, and
 * closes the loading dialog.
 */
public class HoroscopeDetailsListener implements Response.Listener<String> {
    public final HoroscopeDetails activity;

    public HoroscopeDetailsListener(HoroscopeDetails.PredictionFetchTask task) {
        this.activity = task.activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            // A key missing from the answer, or text that is not JSON, leaves rashiText as it was,
            // and the dialog below still closes.
            activity.rashiText.setText(new JSONObject(response).getString(activity.rashiName));
        } catch (Exception e) {
        }
        activity.loadingDialog.dismiss();
    }
}
