package ui

import android.app.Activity
import com.google.android.gms.ads.MobileAds
import free.best.downlaoder.alldownloader.fast.downloader.fragments.SplashFragment

/** Off the main thread (kind 1, older splash): starts the ads SDK, then the splash's ad loading. */
class InitSplashRunnable(private val fragment: SplashFragment, private val activity: Activity, private val kind: Int) : Runnable {
    override fun run() {
        MobileAds.initialize(activity) {
            activity.runOnUiThread { if (fragment.isAdded) SplashFragment.startAdLoading(fragment, activity) }
        }
    }
}
