// Stand-in for the AdMob API (play-services-ads-api is not served): it loads no ad and reports "no fill".
// Wq is the SDK's internal listener of a mediated banner; nothing in the app creates one.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;

public class Wq {
    public static LoadAdError y1(LoadAdError error) { return error; }
    public void v1(LoadAdError error) {}
    public void u1(BaseAdView view, String placement) {}
}
