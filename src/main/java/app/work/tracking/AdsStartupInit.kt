package app.work.tracking

import com.google.android.gms.ads.MobileAds
import free.best.downlaoder.alldownloader.fast.downloader.App

// TaskCoroutine kind 3: initializes the ads SDK for the app (run by di/AppStartupTask kind 1).
// The completion listener does nothing, as in the splash screen's call.
fun initializeAds(app: App) {
    MobileAds.initialize(app) { }
}
