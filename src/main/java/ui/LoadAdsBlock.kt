package ui

import ads.InterstitialAdManager
import android.app.Activity
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.fragments.SplashFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Loads the older splash's interstitial (on the main thread, as the ads SDK wants); the splash timer shows it. */
class LoadAdsBlock(
    private val activity: Activity,
    private val fragment: SplashFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Main) {
            if (fragment.isAdded) InterstitialAdManager.load(activity, activity.getString(R.string.splash_interstitial))
        }
    }
}
