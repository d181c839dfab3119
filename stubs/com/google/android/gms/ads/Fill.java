// Stand-in for the AdMob API (play-services-ads-api is not served): it loads no ad and reports "no fill".
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Answers every load on the main thread, after the call returns, as the SDK does. */
public final class Fill {
    private Fill() {}

    public static void none(Runnable report) { new Handler(Looper.getMainLooper()).post(report); }
}
