package app.calendar;

import android.content.Intent;
import android.util.Log;

import com.obnetra.hinducalendar.ui.BaseActivity;
import com.obnetra.hinducalendar.utility.DynamicLinkShare;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class ShowAdCallback extends FullScreenContentCallback {
    public final BaseActivity activity;
    public final Intent intent;

    public ShowAdCallback(BaseActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    /**
     * The pending intent starts on a failed show and on dismissal alike. A null
     * intent starts nothing.
     */
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * Clearing the shared ad keeps this shown one from being reused.
     */
    @Override
    public void onAdShowedFullScreenContent() {
        DynamicLinkShare.interstitialAd = null;
        Log.d("TAG", "The ad was shown.");
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
