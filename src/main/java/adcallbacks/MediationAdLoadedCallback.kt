package adcallbacks

import free.best.downlaoder.alldownloader.fast.downloader.fragments.SelectCategoryFragment
import mediation.MediationNativeAds
import ui.NativeAdCallback

/** Runs when the older category screen's mediation ad has loaded (kind 15): shows it there. */
class MediationAdLoadedCallback(private val fragment: SelectCategoryFragment, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (fragment.view == null) return
        MediationNativeAds.showNativeAd("onboarding", fragment.binding.admobNativeContainer, NativeAdCallback(fragment, 1))
    }
}
