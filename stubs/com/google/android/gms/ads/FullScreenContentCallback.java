// Stand-in for the AdMob API (play-services-ads-api is not served): it loads no ad and reports "no fill".
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdClicked() {}
    public void onAdDismissedFullScreenContent() {}
    public void onAdFailedToShowFullScreenContent(AdError error) {}
    public void onAdImpression() {}
    public void onAdShowedFullScreenContent() {}
}
