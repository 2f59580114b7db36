/*
 * Only static fields, so every screen reads and writes the same values for the life of the
 * process. share builds one ACTION_SEND intent and starts it inside a chooser.
 */
package com.obnetra.hinducalendar.utility;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * State shared by every screen: the loaded interstitial, the ad intervals that
 * BaseActivity.launchWithAdGate counts against, and the screen width; plus the share sheet.
 */
public class DynamicLinkShare {
    /** The loaded interstitial, or null while none is loaded or after it was shown. */
    public static InterstitialAd interstitialAd;

    /** Launches between interstitials, as numeric text: ecom, utility, content and calendar. */
    public static String ecomAdInterval = "3";
    public static String utilityAdInterval = "3";
    public static String contentAdInterval = "3";
    public static String calendarAdInterval = "3";

    /** Screen width in pixels, measured once by BaseActivity. */
    public static int SCREEN_WIDTH = 0;

    /**
     * Opens the system share sheet, titled and with the subject title, sending the full message
     * and the link. Callers pass "all" as target; the short message, image and package name are
     * not sent.
     */
    public static void share(Context context, String target, String link, String title, String message, String fullMessage, String image, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The body is fullMessage, a newline, then link. The subject holds the title only.
        intent.putExtra(Intent.EXTRA_TEXT, fullMessage + "\n" + link);
        // The chooser lists every app that accepts text/plain, which is why the target argument
        // plays no part here.
        context.startActivity(Intent.createChooser(intent, title));
    }
}
