package ui

import ads.InterstitialAdManager
import android.app.Activity
import android.os.CountDownTimer
import free.best.downlaoder.alldownloader.fast.downloader.fragments.SplashFragment

/**
 * The older splash's wait for its interstitial: it shows the ad as soon as one has loaded, or at
 * the end of [millis] moves on without one.
 */
class SplashCountDownTimer(
    private val fragment: SplashFragment,
    private val activity: Activity,
    millis: Long,
) : CountDownTimer(millis, 500L) {

    override fun onTick(millisUntilFinished: Long) {
        if (InterstitialAdManager.interstitialAd != null) {
            cancel()
            onFinish()
        }
    }

    override fun onFinish() {
        fragment.timerRunning = false
        if (fragment.isAdded) SplashFragment.showSplashInterstitial(fragment, activity)
    }
}
