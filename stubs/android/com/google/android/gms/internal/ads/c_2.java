// Stand-in for the ads SDK's internal checks: j(state) throws IllegalStateException when false.
package com.google.android.gms.internal.ads;

public class c_2 {
    public static void j(boolean state) {
        if (!state) {
            throw new IllegalStateException();
        }
    }
}
