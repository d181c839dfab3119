/*
 * Builds a how-to-download screen. onCreateView returns the root of a lazily inflated binding, and
 * onViewCreated wires back handling, a page-change listener, a pager adapter and a dots indicator
 * to it. The companion tabType is one mutable value that any code in the process can read or set.
 */
package free.best.downlaoder.alldownloader.fast.downloader.presentation.fragment.htd

import adapters.HowToDownloadPagerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import bindings.HowToDownloadBinding
import clicklisteners.BackClickListener
import free.best.downlaoder.alldownloader.fast.downloader.presentation.fragment.BackPressedCallback
import indicators.DotsIndicatorHelper
import pagecallbacks.ViewPagerPageListener
import tabs.HowToDownloadTabType

class HowToDownloadFragment : Fragment() {
    /**
     * Inflated on first access and kept for the fragment's lifetime, so a recreated view reuses
     * the same root and child views.
     */
    private val binding: HowToDownloadBinding by lazy { HowToDownloadBinding.inflate(layoutInflater) }

    private var pageChangeListener: ViewPagerPageListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // Registered against viewLifecycleOwner, so the callback is removed automatically when
            // this view is destroyed.
            activity?.onBackPressedDispatcher
                ?.addCallback(viewLifecycleOwner, BackPressedCallback(this@HowToDownloadFragment, 5))
            backButton.setOnClickListener(BackClickListener(this@HowToDownloadFragment, 0))

            // Drops the listener from an earlier onViewCreated first, so the reused pager never
            // holds two page-change callbacks at once.
            pageChangeListener?.let { viewPager.unregisterOnPageChangeCallback(it) }
            val listener = ViewPagerPageListener(binding, this@HowToDownloadFragment)
            pageChangeListener = listener
            viewPager.registerOnPageChangeCallback(listener)

            // The adapter uses the child fragment manager and this fragment's lifecycle, so the
            // pages live and die with this fragment.
            viewPager.adapter = HowToDownloadPagerAdapter(childFragmentManager, lifecycle)
            // Attached after the adapter is set, so the indicator is bound to the pager that now
            // has that adapter.
            DotsIndicatorHelper(0).attach(dotsIndicator, viewPager)
        }
    }

    companion object {
        @JvmField
        var tabType: HowToDownloadTabType = HowToDownloadTabType.GENERAL
    }
}
