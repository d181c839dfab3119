// Stand-in for the AdMob API (play-services-ads-api is not served): it loads no ad and reports "no fill".
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    /** The only answer of this stand-in: the request succeeded but no ad was returned. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message, String domain) { super(code, message, domain); }

    static LoadAdError noFill() { return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads"); }
}
