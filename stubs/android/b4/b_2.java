// Stand-in for the ads SDK's interstitial load callback: a(error) when loading failed, b(ad)
// with the loaded b4.a_2.
package b4;

import com.google.android.gms.ads.LoadAdError;

public abstract class b_2 {
    public abstract void a(LoadAdError error);

    public abstract void b(Object ad);
}
