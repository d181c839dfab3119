// Stand-in for the AdMob API (play-services-ads-api is not served): it loads no ad and reports "no fill".
package com.google.android.gms.ads;

import android.app.Activity;

/** The SDK's full-screen ad activity; nothing starts it here. */
public final class AdActivity extends Activity {}
