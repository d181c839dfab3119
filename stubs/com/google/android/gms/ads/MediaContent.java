// Stand-in for the AdMob API (play-services-ads-api is not served): it loads no ad and reports "no fill".
package com.google.android.gms.ads;

/** The video or image of a native ad; this stand-in never has one. */
public interface MediaContent {
    boolean hasVideoContent();
}
