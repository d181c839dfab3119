// Stand-in for the AdMob API (play-services-ads-api is not served): it loads no ad and reports "no fill".
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import java.util.Collections;

public final class MobileAds {
    private MobileAds() {}

    public static void initialize(Context context) {}

    /** No mediation adapters here: initialisation completes at once with none. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        Fill.none(() -> listener.onInitializationComplete(Collections::emptyMap));
    }

    public static VersionInfo getVersion() { return new VersionInfo(0, 0, 0); }
}
