package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import javax.annotation.ParametersAreNonnullByDefault;

import z4.bq;

@ParametersAreNonnullByDefault
public class e_2 extends a_2 {
    public e_2(Context context, String adString, Bundle bundle, Bundle bundle2, boolean flag, Location location, int firstValue, int secondValue, String firstText, String secondText, bq options) {

        // Forwards the first ten arguments unchanged and in the same order to the superclass
        // constructor.
        super(context, adString, bundle, bundle2, flag, location, firstValue, secondValue, firstText, secondText);
    }
}
