/*
 * Reports the outcome of an interstitial ad load into one shared static field,
 * DynamicLinkShare.interstitialAd, which ShowAdCallback also clears once an ad is shown, so within
 * these callbacks the field holds an ad only between a successful load and its display.
 */
package app.calendar;

import com.obnetra.hinducalendar.ui.BaseActivity;
import com.obnetra.hinducalendar.utility.DynamicLinkShare;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdLoadCallback extends InterstitialAdLoadCallback {

    public AdLoadCallback(BaseActivity baseActivity) {

    }
    /**
     * A failed load clears DynamicLinkShare.interstitialAd, and onAdLoaded stores the loaded ad
     * there instead.
     */
    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        DynamicLinkShare.interstitialAd = null;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        DynamicLinkShare.interstitialAd = ad;

    }
}
