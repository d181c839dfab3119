/*
 * Handles a tap on one entry of the websites list: it calls showInterstitialAd with the lowercased
 * platform name, navigates, then logs a click event. Four platforms map to fixed home-page URLs
 * opened through the browser route; every other platform goes to a website route named after it.
 */
package app.ui3

import android.app.Activity
import android.net.Uri
import app.interstitial.showInterstitialAd
import app.model.SocialPlatform
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity

class WebsiteIconClick(
    val activity: Activity,
    val websites: List<Pair<Int, SocialPlatform>>,
    val index: Int,
    val onNavigate: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // index must lie within websites or each lookup throws IndexOutOfBoundsException;
        // navigation below runs once this call returns, not from its empty callback.
        showInterstitialAd(activity, websites[index].second.name.lowercase(), false) {}
        val websiteUrl = when (websites[index].second) {
            SocialPlatform.IMDB -> "https://www.imdb.com/"
            SocialPlatform.APARAT -> "https://www.aparat.com/"
            SocialPlatform.REDDIT -> "https://www.reddit.com/"
            SocialPlatform.PINTEREST -> "https://www.pinterest.com/"
            else -> null
        }
        if (websiteUrl != null) {
            // Uri.encode percent-encodes the URL's colon and slashes, so the whole URL stays one
            // segment after browser/.
            onNavigate("browser/" + Uri.encode(websiteUrl))
        } else {
            onNavigate("website/" + websites[index].second.name.lowercase())
        }

        // Throws ClassCastException unless activity is a MainActivity; navigation has already run
        // by then.
        activity as MainActivity
        MainActivity.logEvent(websites[index].second.name.lowercase() + "_icon_click")
    }
}
