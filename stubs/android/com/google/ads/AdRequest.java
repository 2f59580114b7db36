// Stand-in for the ads SDK's older request class, for its error kinds (FileMediaUtils.toCode
// maps the first three to 1, 3, 2) and the gender values of a mediation request.
package com.google.ads;

public class AdRequest {
    public enum ErrorCode {
        INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR
    }

    public enum Gender {
        MALE, FEMALE, UNKNOWN
    }
}
