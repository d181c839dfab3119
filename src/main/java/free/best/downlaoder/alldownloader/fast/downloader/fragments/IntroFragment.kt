/*
 * Runs the onboarding pager and then hands off to the home destination. The pager holds a welcome
 * page, an optional empty slot for a native intro ad, and a permission page. setupViewPager builds
 * the page list and adapter, and the page-change callback keeps currentPage in step with swipes.
 * updateNavigation advances on each Next tap, choosing a two-page or three-page flow by the list
 * size. Skip jumps to the last page, and Back finishes the host activity.
 */
package free.best.downlaoder.alldownloader.fast.downloader.fragments

import adapters.ItemsAdapter
import admob.AdmobNativeAds
import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.core.content.res.ResourcesCompat
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import indicator.IndicatorAttacher
import databinding.FragmentIntroBinding
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.activities.MainActivity
import mediation.MediationNativeAds
import models.IntroPage
import app.config.PreferenceStore
import androidx.fragment.app.Fragment
import app.config.AppConfig
import utils.ThemeUtils

class IntroFragment : Fragment() {
    /**
     * Inflated once per fragment instance, so every onCreateView returns this same view tree and
     * anything set on it survives the view being recreated.
     */
    private val bindingLazy: FragmentIntroBinding by lazy { FragmentIntroBinding.inflate(layoutInflater) }

    lateinit var adapter: ItemsAdapter
    val saveValue: PreferenceStore by lazy { PreferenceStore(requireContext()) }

    /**
     * Holds two or three entries: the welcome page, a null ad slot if an ad was ready when the
     * list was built, and the permission page. A size of 3 therefore means the ad slot is present.
     */
    val pages: ArrayList<IntroPage?> = ArrayList()

    lateinit var backPressedCallback: OnBackPressedCallback

    /**
     * initStart false is the Next-button path and may rebuild the pages; true runs the two-page
     * flow directly. In both flows a tap on the final page navigates home instead of moving
     * further.
     */
    fun updateNavigation(initStart: Boolean, activity: Activity) {
        if (!initStart) {
            // With only two pages, an ad may have loaded since the pager was built, so the list is
            // rebuilt to pick it up. setupViewPager resets currentPage to 0, so the shown page is
            // saved first.
            if (pages.size != 3) {
                val shownPage = currentPage
                setupViewPager(activity)
                // Still no ad: the saved page is restored without animation and the tap finishes
                // through the two-page flow. If the rebuild did add the slot, currentPage stays 0
                // and the code below moves to page 1, the ad slot.
                if (pages.size != 3) {
                    currentPage = shownPage
                    binding.viewPagerHelp.setCurrentItem(currentPage, false)
                    updateNavigation(true, activity)
                    return
                }
            }
            // Three-page flow, for example 0 → 1 (Skip shown) → 2 (Skip removed). A further tap on
            // page 2 sets the Start label and leaves for home.
            when (currentPage) {
                0 -> {
                    currentPage = 1
                    binding.viewPagerHelp.setCurrentItem(currentPage, true)
                    binding.nextText.text = getString(R.string.intro_next)
                    binding.skipText.visibility = View.VISIBLE
                }

                1 -> {
                    currentPage = 2
                    binding.viewPagerHelp.setCurrentItem(currentPage, true)
                    binding.nextText.text = getString(R.string.intro_next)
                    binding.skipText.visibility = View.GONE
                }

                // currentPage is left at 2; this branch ends the intro instead of advancing.
                2 -> {
                    binding.viewPagerHelp.setCurrentItem(currentPage, true)
                    binding.nextText.text = getString(R.string.intro_start)
                    binding.skipText.visibility = View.INVISIBLE
                    // Leave the intro only while it is still the current destination, removing it from the back stack
                    val destination = findNavController().currentDestination
                    if (destination != null && destination.id == R.id.introFragment) {
                        // Popping up to and including the intro keeps Back on home from returning
                        // to it.
                        val navOptions = NavOptions.Builder().setPopUpTo(R.id.introFragment, true).build()
                        findNavController().navigate(R.id.homeFragment, null, navOptions)
                    }
                }
            }
        } else {
            // Two-page flow: a tap on page 0 moves to page 1. A tap on page 1 navigates home in
            // the same call, so the Start label is set just before leaving.
            when (currentPage) {
                0 -> {
                    currentPage = 1
                    binding.viewPagerHelp.setCurrentItem(currentPage, true)
                    binding.nextText.text = getString(R.string.intro_next)
                    binding.skipText.visibility = View.VISIBLE
                }

                1 -> {
                    binding.viewPagerHelp.setCurrentItem(currentPage, true)
                    binding.nextText.text = getString(R.string.intro_start)
                    binding.skipText.visibility = View.INVISIBLE
                    val destination = findNavController().currentDestination
                    if (destination != null && destination.id == R.id.introFragment) {
                        val navOptions = NavOptions.Builder().setPopUpTo(R.id.introFragment, true).build()
                        findNavController().navigate(R.id.homeFragment, null, navOptions)
                    }
                }
            }
        }
    }


    /**
     * Index of the page the pager shows. updateNavigation sets it, setupViewPager resets it, and
     * pageChangeCallback overwrites it on every selection, including swipes and the Skip jump.
     */
    var currentPage = 0

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            currentPage = position
        }
    }

    val binding: FragmentIntroBinding
        get() = bindingLazy

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Rebuilds pages from scratch, installs a new adapter and resets currentPage to 0. Images
     * follow the activity's dark-mode state at the time of the call.
     */
    fun setupViewPager(activity: Activity) {
        currentPage = 0
        pages.clear()
        val welcomeTitle = getString(R.string.intro_welcome_title)
        val welcomeText = getString(R.string.intro_welcome_text)
        val welcomeImage = if (ThemeUtils.isDarkMode(activity)) R.drawable.intro_welcome_dark else R.drawable.intro_welcome_light
        pages.add(IntroPage(welcomeTitle, welcomeText, welcomeImage))

        // An empty page is reserved for the native ad when one is loaded
        if (AppConfig.useMediation) {
            // Only an ad already held by the singleton adds the slot; an ad that loads later needs
            // another rebuild.
            if (MediationNativeAds.introNativeAd != null) {
                pages.add(null)
            }
        } else if (AdmobNativeAds.introNativeAd != null) {
            pages.add(null)
        }

        val permissionTitle = getString(R.string.intro_permission_title)
        val permissionText = getString(R.string.intro_permission_text)
        val permissionImage = if (ThemeUtils.isDarkMode(activity)) R.drawable.intro_permission_dark else R.drawable.intro_permission_light
        pages.add(IntroPage(permissionTitle, permissionText, permissionImage))

        adapter = ItemsAdapter(activity, this, pages)
        binding.viewPagerHelp.adapter = adapter
        IndicatorAttacher(0).setup(binding.dotsIndicator, binding.viewPagerHelp)

        // Unregistering first keeps a single registration when this runs again from
        // updateNavigation.
        binding.viewPagerHelp.unregisterOnPageChangeCallback(pageChangeCallback)
        binding.viewPagerHelp.registerOnPageChangeCallback(pageChangeCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val fragmentActivity = activity
        if (fragmentActivity != null) {
            val window = fragmentActivity.window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // Dark bar icons are requested only with the darkMode preference off on API 26 and
            // above. Every other case only lays content out under the status bar.
            if (!saveValue.getBoolean("darkMode", false)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    window.decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                            View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                } else {
                    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                }
            } else {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = ResourcesCompat.getColor(resources, R.color.nav_bar_color, null)

            setupViewPager(fragmentActivity)
            // currentPage is 0 after setupViewPager, so the pager opens on the welcome page.
            binding.viewPagerHelp.setCurrentItem(currentPage, false)

            binding.skipText.setOnClickListener {
                // pageChangeCallback records this last index, so the next Next tap takes the
                // final-page branch.
                binding.viewPagerHelp.setCurrentItem(pages.size - 1, true)
            }

            binding.nextText.setOnClickListener {
                updateNavigation(false, fragmentActivity)
            }

            (fragmentActivity as MainActivity).logFirebaseEvent("features_oncreate")

            // Back from the intro closes the whole activity rather than popping a destination.
            backPressedCallback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    fragmentActivity.finish()
                }
            }
        }
        // Bound to viewLifecycleOwner, so the callback is removed when this view is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backPressedCallback)
    }
}
