// Stand-in for the ads SDK's interstitial ad: no ad network here; a "load" hands over a blank ad
// a moment later, and showing it reports shown then dismissed, both on the main thread.
package b4;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class a_2 {
    private s3.i_2 callback;

    /** Loads a blank ad for adUnit and passes it to loadCallback.b. */
    public static void a(Context context, String adUnit, AdRequest request, b_2 loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.b(new a_2()));
    }

    /** Keeps the callback that d reports to. */
    public void b(s3.i_2 callback) {
        this.callback = callback;
    }

    /** "Shows" the ad: reports c() (shown), then a() (dismissed). */
    public void d(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.c();
            callback.a();
        });
    }
}
