/*
 * Runs a two-page intro pager and, once its last page is passed, either shows an interstitial or
 * navigates to the home screen. onViewCreated picks a background for the current theme, builds
 * introItems, and connects the adapter, tab indicator, page-change callback and both buttons. Both
 * buttons call goToNextPage, which advances the pager until the last index and then takes the ad
 * branch or the navigation branch. isIntroAdShown lets the ad branch run at most once per fragment
 * instance, so a later press on the last page navigates.
 */
package free.best.downlaoder.alldownloader.fast.downloader.presentation.fragment

import adapters.IntroPagerAdapter
import admanager.AdManager
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import callbacks.FragmentCallback
import components.ActivityBackCallback
import components.BaseIntroFragment
import databinding.FragmentIntroBinding
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import indicator.ViewPager2Attacher
import models.IntroItem
import pager.PageChangeCallback
import utils.AdSettings
import utils.ThemeUtils

class IntroFragment : BaseIntroFragment() {
    /**
     * Lazy, so every onCreateView call returns the same inflated view.
     */
    val binding by lazy { FragmentIntroBinding.inflate(layoutInflater) }
    lateinit var adapter: IntroPagerAdapter
    val introItems = ArrayList<IntroItem>()
    var isIntroAdShown = false
    lateinit var backPressedCallback: ActivityBackCallback

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let { context ->
            if (ThemeUtils.isDarkMode(context)) {
                binding.layoutButtons.background = ContextCompat.getDrawable(context, 2131231838)
            } else {
                binding.layoutButtons.background = ContextCompat.getDrawable(context, 2131231837)
            }

            // Cleared first so that running onViewCreated again rebuilds exactly two pages instead
            // of appending duplicates; goToNextPage treats index 1 as the last page.
            introItems.apply {
                clear()
                add(
                    IntroItem(
                        getString(2132017690),
                        getString(2132017675),
                        2131951639
                    )
                )
                add(
                    IntroItem(
                        getString(2132017679),
                        getString(2132017681),
                        if (ThemeUtils.isDarkMode(context)) 2131951637 else 2131951636
                    )
                )
            }

            adapter = IntroPagerAdapter(context, this, introItems)
            binding.viewPagerHelp.adapter = adapter

            ViewPager2Attacher(0).attach(binding.tabLayout, binding.viewPagerHelp)

            binding.viewPagerHelp.registerOnPageChangeCallback(PageChangeCallback(this, 1))

            // Starts on the first page without animation.
            binding.viewPagerHelp.setCurrentItem(0, false)

            binding.btnNext.setOnClickListener { goToNextPage(context) }

            binding.btnEnd.setOnClickListener { goToNextPage(context) }

            (context as MainActivity).logEvent("features_oncreate")

            backPressedCallback = ActivityBackCallback(this, context, 1)
        }
        // Registered with viewLifecycleOwner, so the dispatcher drops the callback when this view
        // is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backPressedCallback)

    }

    fun goToNextPage(activity: Activity) {

        // With two items, a press at index 0 moves to index 1 with animation; a press at index 1
        // falls through to the ad or navigation branch.
        if (binding.viewPagerHelp.currentItem < introItems.size - 1) {
            binding.viewPagerHelp.setCurrentItem(binding.viewPagerHelp.currentItem + 1, true)
        } else {
            if (AdSettings.interstitialEnabled && !isIntroAdShown) {
                // The flag is set before the show call, so any later call of goToNextPage takes
                // the navigation branch.
                isIntroAdShown = true
                AdManager.lastAdShownTime = 0L
                AdSettings.lastInterstitialTime = 0L
                AdManager.showInterstitial(activity, "intro", FragmentCallback(this, 20), false)
            } else {
                val navController = findNavController()
                val currentDestination = navController.currentDestination
                // Navigates only while intro is still the current destination, so a repeated tap
                // after leaving does not navigate again.
                if (currentDestination?.id == R.id.introFragment) {
                    // popUpTo intro, inclusive, removes intro from the back stack, so Back on home
                    // does not return to it.
                    val options = NavOptions.Builder()
                        .setPopUpTo(R.id.introFragment, true)
                        .build()
                    navController.navigate(R.id.homeFragment, null, options)
                }
            }
        }
    }

}
