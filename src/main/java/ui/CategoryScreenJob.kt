package ui

import admob.AdmobNativeAds
import android.app.Activity
import free.best.downlaoder.alldownloader.fast.downloader.R
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import mediation.MediationNativeAds
import utils.AdsUtils
import utils.AppState

/**
 * Started by the older category screen: loads the native ad of the next screen (the intro) ahead,
 * when ads are shown and none is loaded or loading.
 */
class CategoryScreenJob(
    private val activity: Activity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (AdsUtils.adsRemoved || !AdsUtils.canLoadAds(activity)) return
        val adUnitId = activity.getString(R.string.native_intro)
        if (AppState.useMediation) {
            if (MediationNativeAds.introNativeAd == null && !MediationNativeAds.isLoading) {
                MediationNativeAds.loadNative(activity, adUnitId, "intro") {}
            }
        } else if (AdmobNativeAds.introNativeAd == null && !AdmobNativeAds.isLoading) {
            AdmobNativeAds.loadNative(activity, adUnitId, "intro")
        }
    }
}
