// Stand-in for the ads SDK's mediation ad configuration: keeps the ten values it is built with
// (named as e_2 names them).
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

public class a_2 {
    public final Context context;
    public final String adString;
    public final Bundle bundle;
    public final Bundle bundle2;
    public final boolean flag;
    public final Location location;
    public final int firstValue;
    public final int secondValue;
    public final String firstText;
    public final String secondText;

    public a_2(Context context, String adString, Bundle bundle, Bundle bundle2, boolean flag,
            Location location, int firstValue, int secondValue, String firstText,
            String secondText) {
        this.context = context;
        this.adString = adString;
        this.bundle = bundle;
        this.bundle2 = bundle2;
        this.flag = flag;
        this.location = location;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.firstText = firstText;
        this.secondText = secondText;
    }
}
