// Stand-in for the AdMob API (play-services-ads-api is not served): it loads no ad and reports "no fill".
package com.google.android.gms.ads;

import android.app.Activity;

/** What the full-screen formats share; no instance is ever loaded here. */
public abstract class FullScreenAd {
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;

    public FullScreenContentCallback getFullScreenContentCallback() { return fullScreenContentCallback; }
    public void setFullScreenContentCallback(FullScreenContentCallback callback) { fullScreenContentCallback = callback; }
    public OnPaidEventListener getOnPaidEventListener() { return onPaidEventListener; }
    public void setOnPaidEventListener(OnPaidEventListener listener) { onPaidEventListener = listener; }
    public abstract String getAdUnitId();
    public abstract void show(Activity activity);

    protected static <T> void reportNoFill(AdLoadCallback<T> callback) {
        Fill.none(() -> callback.onAdFailedToLoad(LoadAdError.noFill()));
    }
}
