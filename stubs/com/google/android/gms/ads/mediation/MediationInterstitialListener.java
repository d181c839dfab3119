// Stand-in for the AdMob API (play-services-ads-api is not served): it loads no ad and reports "no fill".
package com.google.android.gms.ads.mediation;

import com.google.ads.mediation.AbstractAdViewAdapter;

public interface MediationInterstitialListener {
    void onAdClosed(AbstractAdViewAdapter adapter);
    void onAdOpened(AbstractAdViewAdapter adapter);
}
