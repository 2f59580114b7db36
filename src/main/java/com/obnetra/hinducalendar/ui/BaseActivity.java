/*
 * Gives subclasses an interstitial ad that is shared through DynamicLinkShare. onCreate caches the
 * screen width once and onResume requests an ad while the shared slot is empty. launchWithAdGate
 * uses per-category counters and configured intervals to decide whether a launch goes through the
 * ad or starts at once.
 */
package com.obnetra.hinducalendar.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.obnetra.hinducalendar.R;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.calendar.AdLoadCallback;
import app.calendar.ShowAdCallback;

import com.obnetra.hinducalendar.utility.DynamicLinkShare;

public class BaseActivity extends AppCompatActivity {

    /**
     * Counts are per activity instance and start at zero, so the ad cadence restarts whenever a
     * subclass is recreated.
     */
    public int ecomCount = 0;
    public int utilityCount = 0;
    public int contentCount = 0;
    public int calendarCount = 0;


    @Override
    public void onResume() {
        // A new ad is requested only while DynamicLinkShare.interstitialAd is null, and any exception
        // from the request is dropped so resume still continues.
        if (DynamicLinkShare.interstitialAd == null) {
            try {
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(BaseActivity.this, getResources().getString(R.string.inter_id), adRequest, new AdLoadCallback(BaseActivity.this));
            } catch (Exception e) {
            }
        }

        super.onResume();
    }


    /**
     * All four intervals are parsed on every call, so a missing or non-numeric interval sends even
     * a noads or showads launch to the catch block, which starts the intent without an ad.
     */
    public void launchWithAdGate(Intent targetIntent, Context activity, String adType) {
        try {
            int ecomConfigValue = Integer.parseInt(DynamicLinkShare.ecomAdInterval);
            int utilityConfigValue = Integer.parseInt(DynamicLinkShare.utilityAdInterval);
            int contentConfigValue = Integer.parseInt(DynamicLinkShare.contentAdInterval);
            int calendarConfigValue = Integer.parseInt(DynamicLinkShare.calendarAdInterval);

            boolean shouldShowAd = false;

            // With interval N > 0 an ad is due when the count before the increment is a multiple
            // of N; for N = 3 the first, fourth and seventh ecom launches qualify. A zero or
            // negative interval, or an unknown adType, leaves shouldShowAd false.
            if (adType.equals("ecom") && ecomConfigValue > 0) {
                shouldShowAd = (ecomCount % ecomConfigValue == 0);
                ecomCount++;

            } else if (adType.equals("utility") && utilityConfigValue > 0) {
                shouldShowAd = (utilityCount % utilityConfigValue == 0);
                utilityCount++;

            } else if (adType.equals("content") && contentConfigValue > 0) {
                shouldShowAd = (contentCount % contentConfigValue == 0);
                contentCount++;

            } else if (adType.equals("calendar") && calendarConfigValue > 0) {
                shouldShowAd = (calendarCount % calendarConfigValue == 0);
                calendarCount++;

            } else if (adType.equals("noads")) {
                shouldShowAd = false;
            } else if (adType.equals("showads")) {
                shouldShowAd = true;
            }


            // With a loaded ad present, the intent goes to ShowAdCallback instead of being started
            // here.
            if (shouldShowAd) {
                if (DynamicLinkShare.interstitialAd != null) {
                    DynamicLinkShare.interstitialAd.setFullScreenContentCallback(new ShowAdCallback(this, targetIntent));
                    // If activity is not an Activity, or show throws, the catch block starts the
                    // intent directly.
                    DynamicLinkShare.interstitialAd.show((Activity) activity);
                } else {
                    if (targetIntent != null) {
                        startActivity(targetIntent);
                    }
                }
            } else {
                if (targetIntent != null) {
                    startActivity(targetIntent);
                }
            }
        } catch (Exception e) {
            if (targetIntent != null) {
                startActivity(targetIntent);
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero marks the width as not yet measured, so only the first activity created in the
        // process measures the display.
        if (DynamicLinkShare.SCREEN_WIDTH == 0) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            DynamicLinkShare.SCREEN_WIDTH = displayMetrics.widthPixels;
        }
    }



}
