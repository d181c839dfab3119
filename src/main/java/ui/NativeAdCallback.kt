package ui

import android.view.View
import free.best.downlaoder.alldownloader.fast.downloader.fragments.SelectCategoryFragment

/** Runs once the older category screen's mediation ad is in its container (kind 1): shows the ad's frame. */
class NativeAdCallback(private val fragment: SelectCategoryFragment, private val kind: Int) : () -> Unit {
    override fun invoke() {
        fragment.binding.parentNativeContainer.visibility = View.VISIBLE
    }
}
