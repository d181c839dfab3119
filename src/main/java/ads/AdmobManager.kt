package ads

import android.app.Activity
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import app.ads2.NativeAdHelper
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import free.best.downlaoder.alldownloader.fast.downloader.R

/**
 * AdMob native ads of the older websites screen: the last loaded ad and showing it in a container.
 * [onFailed] runs when no ad can be had, and the screen then hides its ad slot.
 */
object AdmobManager {
    var loadedAd: NativeAd? = null

    fun loadAd(activity: Activity, adUnitId: String, placement: String, onFailed: () -> Unit) {
        NativeAdHelper.loadNativeAd(activity, adUnitId, placement, onAdFailed = onFailed) { ad -> loadedAd = ad }
    }

    fun showAd(placement: String, container: FrameLayout, onFailed: () -> Unit) {
        val ad = loadedAd ?: return onFailed()
        val adView = LayoutInflater.from(container.context).inflate(R.layout.medium_ad_native, container, false) as NativeAdView
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        (adView.headlineView as? TextView)?.text = ad.headline
        (adView.callToActionView as? Button)?.text = ad.callToAction
        adView.setNativeAd(ad)
        container.removeAllViews()
        container.addView(adView)
    }
}
