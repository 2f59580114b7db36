package app.calendar;

import com.obnetra.hinducalendar.ui.BaseActivity;
import com.obnetra.hinducalendar.utility.DynamicLinkShare;

import com.google.android.gms.ads.LoadAdError;

public class AdLoadCallback extends b4.b_2 {

    public AdLoadCallback(BaseActivity baseActivity) {

    }
    /**
     * A failed load clears DynamicLinkShare.helper, and b() stores the loaded object there
     * instead.
     */
    @Override
    public void a(LoadAdError error) {
        DynamicLinkShare.helper = null;
    }

    @Override
    public void b(Object o) {
        DynamicLinkShare.helper = (b4.a_2) o;

    }
}
