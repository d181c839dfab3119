package adhandlers

import com.google.android.gms.ads.nativead.NativeAd
import free.best.downlaoder.alldownloader.fast.downloader.fragments.SelectCategoryFragment

/** Runs when the older category screen's AdMob native ad has loaded (kind 17): shows it there. */
class NativeAdLoadedCallback(private val fragment: SelectCategoryFragment, private val kind: Int) : (NativeAd) -> Unit {
    override fun invoke(ad: NativeAd) {
        if (fragment.view == null) return
        fragment.showNativeAd(ad)
    }
}
