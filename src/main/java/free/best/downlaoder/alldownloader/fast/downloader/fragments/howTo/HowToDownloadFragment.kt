/*
 * Shows a how-to screen as a pager of child pages with a dots indicator, a back button that pops
 * the navigation back stack, and a system back handler tied to the view. The lazy binding is built
 * once per fragment instance and returned on every onCreateView, so each onViewCreated
 * re-registers the page callback, sets a new adapter and re-links the indicator on the same views.
 */
package free.best.downlaoder.alldownloader.fast.downloader.fragments.howTo

import adapters.UniversalHTDAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import databinding.FragmentHowToDownloadBinding
import ui.BackPressedCallback
import fragments.PageChangeCallback
import indicator.IndicatorAttacher
import model.HowToCategory

class HowToDownloadFragment : Fragment() {
    /**
     * Built on first access and then kept for the whole fragment instance, not just the current
     * view.
     */
    val binding by lazy {
        FragmentHowToDownloadBinding.inflate(layoutInflater)
    }

    /**
     * Null until the first onViewCreated; afterwards it holds the callback currently registered on
     * the pager.
     */
    private var pageChangeCallback: PageChangeCallback? = null

    companion object {
        /**
         * Companion property, so one value is shared by every instance in the process.
         */
        var defaultCategory: HowToCategory = HowToCategory.GENERAL
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding // Capture for inner scopes
        // Scoped to viewLifecycleOwner, so the dispatcher drops it when the view is destroyed and
        // callbacks do not pile up across recreations.
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            BackPressedCallback(this, 7)
        )
        binding._backButton.setOnClickListener {
            findNavController().popBackStack()
        }

        binding.viewPager.apply {
            // The binding outlives the view, so the previous view's callback is taken off first.
            pageChangeCallback?.let { unregisterOnPageChangeCallback(it) }
            pageChangeCallback = PageChangeCallback(1, binding, this@HowToDownloadFragment)
                .also { registerOnPageChangeCallback(it) }
            // Uses childFragmentManager with the fragment's own lifecycle rather than the view's,
            // so the pages follow the fragment.
            adapter = UniversalHTDAdapter(
                fragmentManager = childFragmentManager,
                lifecycle = lifecycle
            )
        }

        // Links the dots indicator to the pager
        IndicatorAttacher(0).setup(binding.dotsIndicator, binding.viewPager)
    }
}
