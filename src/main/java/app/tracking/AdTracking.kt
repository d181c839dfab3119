package app.tracking

import android.app.Activity
import app.dispatch.PaidEventDispatcher
import com.google.android.gms.ads.interstitial.InterstitialAd

/** Reports the revenue of this interstitial (shown on [screenName]) as the other formats do. */
fun InterstitialAd.trackWithAdmob(activity: Activity, screenName: String) {
    onPaidEventListener = PaidEventDispatcher(adUnitId, 0, activity)
}
