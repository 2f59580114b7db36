// Stand-in for the ads SDK's load error: why an ad did not load, as a code and a message.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
