/*
 * Drives the home screen banner placeholder. A shimmer keeps running until the load settles, then
 * it is stopped and hidden whether the load worked or failed. Success reveals bannerContainer;
 * failure logs an event, runs fallbackAction and empties the container. Impressions are logged
 * through MainActivity.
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

class HomeBannerAdListener(
    private val fallbackAction: () -> Unit,
    private val bannerContainer: FrameLayout,
    private val activity: FragmentActivity,
    private val shimmerLayout: ShimmerFrameLayout,
) : AdListener() {
    /**
     * The activity passed in must be a MainActivity, because the cast here and in onAdImpression
     * throws for any other type.
     */
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        (activity as MainActivity).logEvent(
            "home_react_banner_fail"
        )
        Log.i("bannerAd", "failed $loadAdError")
        fallbackAction.invoke()
        shimmerLayout.stopShimmer()
        shimmerLayout.visibility = View.GONE
        // The container is not hidden on failure, only emptied.
        bannerContainer.removeAllViews()
    }

    override fun onAdImpression() {
        super.onAdImpression()
        (activity as MainActivity).logEvent(
            "home_react_banner_imp"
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
