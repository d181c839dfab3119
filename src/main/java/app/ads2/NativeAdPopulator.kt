/*
 * Wraps two unrelated actions behind one function type, chosen by the constructor. Mode 0 fills a
 * NativeAdView from a stored NativeAd; mode 1 forwards a flag, a string and the argument to
 * BidMachine.n. invoke casts its argument to the view or event type of the current mode, and
 * returns Unit in mode 0 or the call's result otherwise.
 */
package app.ads2

import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import app.bidding.BidEvent
import app.config.AppConfig
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import free.best.downlaoder.alldownloader.fast.downloader.R
import io.bidmachine.BidMachine

/** Fills a native ad view, or forwards a value to [BidMachine]. */
class NativeAdPopulator : (Any?) -> Any? {

    /**
     * 0 from the NativeAd constructor and 1 from the text constructor; invoke branches on it.
     */
    val mode: Int
    /**
     * Holds the NativeAd in mode 0 and the text in mode 1.
     */
    val payload: Any?
    val enabled: Boolean

    constructor(nativeAd: NativeAd?, enabled: Boolean) {
        mode = 0
        payload = nativeAd
        this.enabled = enabled
    }

    constructor(enabled: Boolean, text: String) {
        mode = 1
        this.enabled = enabled
        payload = text
    }

    override fun invoke(p0: Any?): Any? {
        when (mode) {
            0 -> {
                        (p0 as NativeAdView).let { adView ->
                            val nativeAd = payload as NativeAd?
                            val drawableEnabled = enabled
                            // A null ad is logged and the view left untouched; invoke still
                            // returns Unit.
                            if (nativeAd == null) {
                                Log.w("native_ad_log", "populateAdView called with null nativeAd")
                                return@let
                            }

                            // Each asset view is looked up by id and registered on the ad view; a
                            // missing asset gets empty text and is hidden with GONE, so it takes
                            // no layout space.
                            adView.mediaView = adView.findViewById<MediaView>(R.id.admob_native_media)
                            adView.headlineView = adView.findViewById<TextView>(R.id.admob_native_title)
                                .apply {
                                    text = nativeAd.headline.orEmpty()
                                    visibility = if (nativeAd.headline != null) View.VISIBLE else View.GONE
                                }
                            adView.bodyView = adView.findViewById<TextView>(R.id.admob_native_body).apply {
                                text = nativeAd.body.orEmpty()
                                visibility = if (nativeAd.body != null) View.VISIBLE else View.GONE
                            }
                            adView.callToActionView = adView.findViewById<TextView>(R.id.admob_native_call_btn).apply {
                                text = nativeAd.callToAction.orEmpty()
                                visibility = if (nativeAd.callToAction != null) View.VISIBLE else View.GONE
                            }
                            adView.iconView = adView.findViewById<ImageView>(R.id.admob_native_icon).apply {
                                // The image comes from the ad's icon drawable; a null icon clears
                                // the image.
                                setImageDrawable(nativeAd.icon?.drawable)
                                visibility = if (nativeAd.icon != null) View.VISIBLE else View.GONE
                            }
                            // When enabled, the media container takes AppConfig.accentColor as
                            // background; Color.parseColor throws IllegalArgumentException if that
                            // string cannot be parsed.
                            if(drawableEnabled){
                                adView.findViewById<ImageFilterView>(R.id.admob_native_media_parent)?.setBackgroundColor(Color.parseColor(AppConfig.accentColor))

                            }
                            // setNativeAd comes after every asset view is registered, so the ad is
                            // bound to the views set above.
                            adView.setNativeAd(nativeAd)
                        }
                return Unit
            }

            else -> {
                // Passes the flag, the stored text and the argument cast to BidEvent, and returns
                // whatever BidMachine.n returns.
                return BidMachine.n(enabled, payload as String?, p0 as BidEvent?)
            }
        }
    }
}
