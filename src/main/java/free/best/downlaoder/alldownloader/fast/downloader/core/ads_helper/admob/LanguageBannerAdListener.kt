/*
 * Drives the language screen banner placeholder. A shimmer runs until the load settles, then it is
 * stopped and hidden either way. Success reveals bannerContainer; failure logs an event, runs
 * fallbackAction and empties the container. Its constructor takes activity first and
 * bannerContainer last, an order unlike HomeBannerAdListener's, so callers must pass the arguments
 * in this order.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.ads_helper.admob

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity

class LanguageBannerAdListener(
    private val activity: FragmentActivity,
    private val fallbackAction: () -> Unit,
    private val shimmerLayout: ShimmerFrameLayout,
    private val bannerContainer: FrameLayout,
) : AdListener() {
    /**
     * The activity must be a MainActivity, because this cast and the one in onAdImpression throw
     * for any other type.
     */
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        (activity as MainActivity).logEvent(
            "language_react_banner_fail"
        )
        Log.i("bannerAd", "failed $loadAdError")
        fallbackAction.invoke()
        shimmerLayout.stopShimmer()
        shimmerLayout.visibility = View.GONE
        // On failure the container is emptied but not hidden; only onAdLoaded changes its
        // visibility.
        bannerContainer.removeAllViews()
    }

    override fun onAdImpression() {
        super.onAdImpression()
        (activity as MainActivity).logEvent(
            "language_react_banner_imp"
        )
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        Log.i("bannerAd", "ad loaded")
        shimmerLayout.stopShimmer()
        shimmerLayout.visibility = View.GONE
        bannerContainer.visibility = View.VISIBLE
    }
}
