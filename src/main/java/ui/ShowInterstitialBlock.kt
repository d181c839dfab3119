/*
 * Switches to the main thread and gives InterstitialAdManager the splash ad unit with a callback
 * holding every follow-up step, so the splash does not move on from here directly.
 */
package ui

import ads.InterstitialAdManager
import android.app.Activity
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.fragments.SplashFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import state.AppState
import util.LoadingDialog

/** Shows the older splash's interstitial; once it closes the spinner goes and the splash moves on. */
class ShowInterstitialBlock(
    private val activity: Activity,
    private val fragment: SplashFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Main) {
            InterstitialAdManager.show(activity, activity.getString(R.string.splash_interstitial), "splash", {
                LoadingDialog.dismiss()
                // Clears the shared ad-showing flag so other ad code sees no ad on screen.
                AppState.isAdShowing = false
                // The fragment may have been detached while the ad showed.
                if (fragment.isAdded) fragment.moveToNextActivity()
            }, false)
        }
    }
}
