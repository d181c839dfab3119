// Stand-in for the AdMob API (play-services-ads-api is not served): it loads no ad and reports "no fill".
package com.google.android.gms.ads;

/** The adapter that served a loaded ad; this stand-in never loads one, so none exists. */
public abstract class AdapterResponseInfo {
}
