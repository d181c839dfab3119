/*
 * Callable whose behaviour follows the private kind set by its constructor. The (NativeAd,
 * Boolean) constructor makes it fill a NativeAdView from a native ad. The (Boolean, String)
 * constructor makes it pass an AdRequestResult and the stored string to BidMachine. Callers invoke
 * it with the view or the request result as the single argument. A casting error is thrown if the
 * argument type does not match the kind.
 */
package app.ads2

import android.graphics.Color
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import app.privacy.AdRequestResult
import app.util.AdState
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import io.bidmachine.BidMachine

// kind 0 binds a native ad to its view; any other kind hands the request result to BidMachine
class AdViewBinder private constructor(
    private val kind: Int,
    private val showOverlay: Boolean,
    private val adOrKey: Any?,
) : Function1<Any, Any?> {
    override fun invoke(input: Any): Any? {
        when (kind) {
            0 -> {
                val nativeAd = adOrKey as NativeAd?
                val adView = input as NativeAdView
                // Guard for a missing ad: it logs a warning and leaves the view untouched,
                // returning Unit like the normal path.
                if (nativeAd == null) {
                    Log.w("native_ad_log", "populateAdView called with null nativeAd")
                    return Unit
                }
                // Each asset view is looked up by resource id, filled and then registered on
                // adView.
                adView.setMediaView(adView.findViewById(2131361874) as MediaView)
                val headlineView = adView.findViewById(2131361873) as TextView
                headlineView.setText(nativeAd.headline ?: "")
                // Visibility is 0 (visible) when the ad has a headline and 8 (gone) otherwise,
                // with the text set to an empty string, so a missing asset collapses its view.
                // Body and call to action follow the same rule.
                headlineView.setVisibility(if (nativeAd.headline != null) 0 else 8)
                adView.setHeadlineView(headlineView)
                val bodyView = adView.findViewById(2131361868) as TextView
                bodyView.setText(nativeAd.body ?: "")
                bodyView.setVisibility(if (nativeAd.body != null) 0 else 8)
                adView.setBodyView(bodyView)
                val ctaView = adView.findViewById(2131361869) as TextView
                ctaView.setText(nativeAd.callToAction ?: "")
                ctaView.setVisibility(if (nativeAd.callToAction != null) 0 else 8)
                adView.setCallToActionView(ctaView)
                val iconView = adView.findViewById(2131361866) as ImageView
                // A null icon leaves the image empty and the view gone.
                iconView.setImageDrawable(nativeAd.icon?.drawable)
                iconView.setVisibility(if (nativeAd.icon != null) 0 else 8)
                adView.setIconView(iconView)
                // The overlay tint is optional and applies only when requested and present in the
                // layout. Its background takes AdState.overlayColor through Color.parseColor,
                // which throws on a string it cannot parse.
                if (showOverlay) {
                    val overlayFilterView = adView.findViewById(2131361870) as ImageFilterView?
                    overlayFilterView?.let { it ->
                        val overlayColorStr = AdState.overlayColor
                        it.setBackgroundColor(Color.parseColor(overlayColorStr))
                    }
                }
                // The ad is attached only after every asset view has been registered on adView.
                adView.setNativeAd(nativeAd)
                return Unit
            }
            else -> {
                // For kind 1, showOverlay, the stored string and the request result go to
                // BidMachine.n, and its result is returned as is.
                return BidMachine.n(showOverlay, adOrKey as String, input as AdRequestResult)
            }
        }
    }

    constructor(showOverlay: Boolean, s: String) : this(1, showOverlay, s)

    constructor(nativeAd: NativeAd, showOverlay: Boolean) : this(0, showOverlay, nativeAd)
}
