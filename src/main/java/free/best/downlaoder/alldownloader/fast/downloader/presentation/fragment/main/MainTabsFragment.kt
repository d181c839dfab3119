/*
 * Hosts four tab screens (home, hot videos, movies, downloads) as child fragments inside one
 * container and switches between them by hiding the current one and showing the target, never by
 * replacing it. onCreateView keeps the inflated root in rootLayout, so a later view creation
 * reuses the same view, and newlyInflated makes the one-time setup in onViewCreated (tabs, bottom
 * bar, toolbar, ads, shared callbacks) run only after a real inflation. initialFragmentTransaction
 * must run before switchFragment, because it sets currentFragment, which switchFragment compares
 * against. Arguments carry navigation requests: "platform" in onCreate may open the web view, and
 * "notificationFilePath" in onViewCreated may open the downloads tab. State is shared with other
 * code through static fields on AppState, AdConfig and StatusBarUtils, and through lifecycle jobs
 * that receive this fragment.
 */
package free.best.downlaoder.alldownloader.fast.downloader.presentation.fragment.main

import adflow.AdEventCallback
import adflow.InterstitialLoader
import adlayouts.ShimmerAdLayout
import adresults.AdResultCallback
import ads.AdHolder
import ads.InterstitialContentCallback
import ads.NativeAdLoader
import ads.NativeAdType
import adstate.AdLoadState
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Bundle
import android.support.v4.media.session.b_2
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import callbacks.ActivityAdCallback
import callbacks.TabsBackPressedCallback
import clicks.clickEvents
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ironsource.sdk.controller.A_2
import config.AdConfig
import config.AppState
import config.StatusBarUtils
import databinding.FragmentMainTabsBinding
import dialogs.AppDialog
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import io.bidmachine.media3.exoplayer.analytics.o_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.BottomNavSelectionListener
import prefs.SaveValue
import startup.ActivitySetup
import tabs.BottomNavInsetsListener
import tabs.DownloadsFragment
import tabs.HomeFragment
import tabs.MainTabsBaseFragment
import tabs.MenuLongClickListener
import tabs.MoviesFragment
import tabs.ResumeJob
import tabs.TabSwitchJob
import tabs.TabsAdCallback
import tabs.TabsCallback
import tabs.TabsSetupJob
import tabs.ToolbarClickAction
import tabs.ViewCreatedJob
import viewlookup.ViewLookup

class MainTabsFragment : MainTabsBaseFragment() {

    /**
     * Assigned only when onCreateView inflates a new layout; it is lateinit, so reading it before
     * the first inflation throws.
     */
    lateinit var binding: FragmentMainTabsBinding
    lateinit var saveValue: SaveValue
    /**
     * Outlives onDestroyView: while it is non-null, onCreateView returns this same view instead of
     * inflating again.
     */
    var rootLayout: ConstraintLayout? = null
    /**
     * Reset on every onCreateView call; true only when that call built a new binding, which gates
     * the setup block in onViewCreated.
     */
    private var newlyInflated = false
    private var dialog: AppDialog? = null
    /**
     * Each tab is created once per host instance, and switchFragment tells tabs apart by comparing
     * these exact references, so they must not be replaced.
     */
    private val homeFragment: HomeFragment = HomeFragment()
    private val shortsFragment: HotVideosFragment = HotVideosFragment()
    private val moviesFragment: MoviesFragment = MoviesFragment()
    private val downloadsFragment: DownloadsFragment = DownloadsFragment()

    /**
     * Assigned to childFragmentManager in initialFragmentTransaction before that method uses it.
     */
    private lateinit var fragmentManager: FragmentManager
    private var initialized = true
    /**
     * Set to homeFragment by initialFragmentTransaction; afterwards only switchFragment changes
     * it, keeping it equal to the visible tab.
     */
    lateinit var currentFragment: Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Log the baseUrl and platform arguments
        arguments?.let {
            val fileName = it.getString("baseUrl", "")
            Log.e("ReturnAppBroadcastReceiver", "baseUrlMainTabsFragment: $fileName")
            val fileName1 = it.getString("platform", "")
            Log.e("InActivityBroadcastReceiver", "baseUrlMainTabsFragment: $fileName1")
            val essentialArgument = it.getString("platform", "")
            // Navigation happens only when "platform" is non-empty and AppState.canOpenPlatform
            // accepts it for the current activity; the same value is then passed on as "site".
            if (essentialArgument.isNotEmpty() && it.containsKey("platform")) {
                activity?.let { activity ->
                    val platform = it.getString("platform", "")
                    if (AppState.canOpenPlatform(activity, platform)) {
                        findNavController().navigate(R.id.webViewFragment, Bundle().apply {
                            putString("site", it.getString("platform", ""))
                        }, null)
                    }
                }
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A non-null rootLayout means the view was already built, so the cached root is returned
        // and the setup in onViewCreated is skipped.
        if (rootLayout == null) {
            // Inflated with no parent and attachToRoot false; the fragment framework attaches the
            // returned view itself.
            val view = layoutInflater.inflate(2131558678, null, false)
            // Each required child is looked up by id, and a missing one throws a
            // NullPointerException naming the resource, so a layout mismatch fails at once rather
            // than later.
            val frameContainer = ViewLookup.findChildViewById(2131361958, view) as FrameLayout?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(2131361958)
                )
            val bottomNavigation = ViewLookup.findChildViewById(2131362096, view) as BottomNavigationView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(2131362096)
                )
            val fragmentContainer = ViewLookup.findChildViewById(2131362417, view) as FragmentContainerView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(2131362417)
                )
            // This child and the next are looked up only to confirm they exist; they are not
            // stored in the binding.
            ViewLookup.findChildViewById(2131362834, view) as ShimmerFrameLayout?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(2131362834)
                )
            ViewLookup.findChildViewById(2131363006, view) as ConstraintLayout?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(2131363006)
                )
            val premiumBtn = ViewLookup.findChildViewById(2131363038, view) as ImageFilterView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(2131363038)
                )
            val lineView = ViewLookup.findChildViewById(2131363078, view)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(2131363078)
                )
            val startActionBtn = ViewLookup.findChildViewById(2131363143, view) as ImageFilterView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(2131363143)
                )
            val endActionBtn = ViewLookup.findChildViewById(2131363186, view) as ImageFilterView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(2131363186)
                )
            val titleText = ViewLookup.findChildViewById(2131363291, view) as TextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(2131363291)
                )
            val toolbar = ViewLookup.findChildViewById(2131363297, view) as ConstraintLayout?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(2131363297)
                )
            // The binding is filled by hand from the views found above, and the root cast assumes
            // the inflated layout's top view is a ConstraintLayout.
            val newBinding = FragmentMainTabsBinding()
            newBinding.root = view as ConstraintLayout
            newBinding.frameContainer = frameContainer
            newBinding.bottomNavigation = bottomNavigation
            newBinding.fragmentContainer = fragmentContainer
            newBinding.premiumBtn = premiumBtn
            newBinding.lineView = lineView
            newBinding.startActionBtn = startActionBtn
            newBinding.endActionBtn = endActionBtn
            newBinding.titleText = titleText
            newBinding.toolbar = toolbar
            binding = newBinding
            rootLayout = binding.root
            newlyInflated = true
        } else {
            newlyInflated = false
        }
        // Returns either the freshly built root or the cached one, so the same view instance can
        // be shown again.
        return rootLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears every argument when the view goes away, so the next onViewCreated does not act
        // again on a stale "notificationFilePath".
        arguments?.clear()
    }

    override fun onPause() {
        super.onPause()
        // Dismisses any open dialog so it does not stay on screen while the fragment is paused.
        dialog?.dismiss()
        // Only these three keys are dropped on pause; the other arguments remain until
        // onDestroyView.
        arguments?.remove("fileStatus")
        arguments?.remove("filePath")
        arguments?.remove("downloadFCM")
    }

    override fun onResume() {
        super.onResume()
        // Runs ResumeJob on a new main-thread scope that is not tied to this fragment's lifecycle,
        // and only while an activity is attached.
        activity?.let { activity ->
            CoroutineScope(Dispatchers.Main).launch(block = ResumeJob(this, activity, null))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d("ashdkhaksd", "onViewCreated: Main Tabs")
        // Only set up tabs when the layout was freshly inflated
        if (newlyInflated) {
            activity?.let { activity ->
                StatusBarUtils.applyStatusBar(
                    activity, !saveValue.getBoolean("darkMode", false), R.color.white
                )
                binding.bottomNavigation.setOnApplyWindowInsetsListener(BottomNavInsetsListener())
                // The child tabs are added before the selection listener is set, so the listener
                // never runs before currentFragment exists.
                initialFragmentTransaction()
                // The storage item's badge is shown with a random number from 1 to 10, picked
                // again on each fresh inflation.
                val bottomNavigationDrawable = binding.bottomNavigation.getOrCreateBadge(R.id.storage)
                bottomNavigationDrawable.setVisible(true)
                bottomNavigationDrawable.number = (1..10).random()

                binding.bottomNavigation.setOnItemSelectedListener(
                    BottomNavSelectionListener(activity, this, bottomNavigationDrawable, 1)
                )
                // Each menu item's view is found by its item id so that a long-click listener can
                // be attached to it.
                for (item in binding.bottomNavigation.menu.children) {
                    binding.bottomNavigation.findViewById<View>(item.itemId)
                        .setOnLongClickListener(MenuLongClickListener())
                }

                val title = "Video Downloader"
                val spannable: Spannable = SpannableString(title)
                spannable.setSpan(
                    ForegroundColorSpan(Color.parseColor("#DE4C2B")), 0, 5, 0
                ) // Change color of "Video"

                spannable.setSpan(StyleSpan(Typeface.BOLD), 0, 5, 0) // Make "Video" bold
                binding.titleText.setText(spannable, TextView.BufferType.SPANNABLE)
                // The number passed to ToolbarClickAction (0, 1 or 2) tells one shared action
                // class which toolbar button was pressed.
                binding.startActionBtn.clickEvents().listen(ToolbarClickAction(this, activity, 0))
                binding.premiumBtn.clickEvents().listen(ToolbarClickAction(this, activity, 1))
                binding.endActionBtn.clickEvents().listen(ToolbarClickAction(this, activity, 2))
                ActivitySetup(activity).start()
                AppState.isPremium = true
                AdConfig.launchAdShown = false
                // The interstitial below is loaded only when there is an active network whose
                // capabilities report Wi-Fi, cellular or Ethernet transport; with no active
                // network or no capabilities, nothing is loaded.
                if (!AppState.isPremium) {
                    // Checking Net is Available or Not
                    val connectivityManager =
                        activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val activeNetwork: Network? = connectivityManager.activeNetwork

                    activeNetwork?.let {
                        val networkCapabilities =
                            connectivityManager.getNetworkCapabilities(it)

                        networkCapabilities?.let { caps ->
                            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || caps.hasTransport(
                                    NetworkCapabilities.TRANSPORT_CELLULAR
                                ) || caps.hasTransport(
                                    NetworkCapabilities.TRANSPORT_ETHERNET
                                )
                            ) {

                                // Full Screen Ad
                                AdLoadState.lastAd = null
                                // AdLoadState.lastAd is cleared before the "home" placement
                                // interstitial starts loading.
                                InterstitialLoader.loadInterstitial(activity, "home")
                            }
                        }
                    }

                }

                // Splash Ad
                if (!AppState.isPremium && AdConfig.splashAdEnabled) {
                    // Shows an interstitial that is already cached in AdHolder, with callbacks for
                    // dismissal, impression and failure; if none is cached, it starts loading one
                    // for the "splash" placement instead.
                    val callbacks = TabsAdCallback(this, activity, 0)
                    if (!AppState.isPremium && !AdConfig.isAdShowing) {
                        if (AdHolder.interstitialAd != null) {
                            b_2.I(activity)
                            // The non-null check above makes this assertion hold, provided
                            // AdHolder.interstitialAd is not changed in between.
                            val interstitialAd = AdHolder.interstitialAd!!
                            val onAdDismissed = AdEventCallback(callbacks, 4)
                            val onAdFailedToShow = AdResultCallback(14)
                            val onAdImpression = AdResultCallback(callbacks)
                            interstitialAd.setOnPaidEventListener(o_2(21, interstitialAd, "splash"))
                            interstitialAd.setFullScreenContentCallback(
                                InterstitialContentCallback(
                                    "splash", activity, onAdDismissed, onAdImpression, onAdFailedToShow
                                )
                            )
                            interstitialAd.show(activity)
                        } else {
                            InterstitialLoader.loadInterstitial(activity, "splash")
                        }
                    }
                }

                // These static holders keep references to this fragment; the integer picks which
                // action each TabsCallback performs.
                AdConfig.primaryCallback = TabsCallback(this, 0)
                AdConfig.secondaryCallback = TabsCallback(this, 1)
                StatusBarUtils.callback = TabsCallback(this, 2)
            }
        }

        // Runs on every onViewCreated, including reused views, so the premium button follows the
        // current premium and config flags.
        binding.premiumBtn.visibility =
            if (AppState.isPremium || !AdConfig.showPremiumButton) {
                View.GONE
            } else {
                View.VISIBLE
            }
        // Open the downloads tab when launched from a notification
        arguments?.let {
            val essential = it.getString("notificationFilePath")
            // Only the exact value "moveToProgressScreen" opens the downloads tab; because `from`
            // is the downloads menu id, not 1, TabSwitchJob is also launched.
            if (essential != null && essential == "moveToProgressScreen") {
                switchFragment(downloadsFragment, R.id.downloadsFragment)
            }
        }

        // Unlike the job in onResume, ViewCreatedJob uses lifecycleScope, so it is cancelled when
        // the fragment is destroyed.
        lifecycleScope.launch(Dispatchers.Main, block = ViewCreatedJob(this, null))

        // Clicking Back Button
        activity?.let { activity ->
            activity.onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                TabsBackPressedCallback(this, activity, 4)
            )
        }
    }

    private fun initialFragmentTransaction() {
        Log.d("ashdkhaksd", "initialFragmentTransaction: ")
        // Tabs are nested in the child fragment manager, so their transactions belong to this
        // fragment and not to the activity.
        fragmentManager = childFragmentManager
        // Any exception while removing old tabs is ignored, so the new tabs below are still added.
        try {
            // Remove previous fragments
            fragmentManager.findFragmentByTag("3")?.let {
                fragmentManager.commit { remove(it) }
            }
            fragmentManager.findFragmentByTag("2")?.let {
                fragmentManager.commit { remove(it) }
            }
            fragmentManager.findFragmentByTag("1")?.let {
                fragmentManager.commit { remove(it) }
            }
            fragmentManager.findFragmentByTag("0")?.let {
                fragmentManager.commit { remove(it) }
            }
            fragmentManager.beginTransaction().addToBackStack(null)
        } catch (e: Exception) {
        }

        // Adding New Fragments
        fragmentManager.commit {
            add(binding.fragmentContainer.id, downloadsFragment, "3")
        }
        fragmentManager.commit {
            hide(downloadsFragment)
        }
        fragmentManager.commit {
            add(binding.fragmentContainer.id, moviesFragment, "2")
        }
        fragmentManager.commit {
            hide(moviesFragment)
        }
        fragmentManager.commit {
            add(binding.fragmentContainer.id, shortsFragment, "1")
        }
        fragmentManager.commit {
            hide(shortsFragment)
        }
        fragmentManager.commit {
            add(binding.fragmentContainer.id, homeFragment, "0")
        }
        currentFragment = homeFragment

        // TabsSetupJob starts only after the transactions above have been queued, so
        // currentFragment is already set to homeFragment.
        CoroutineScope(Dispatchers.Main).launch(block = TabsSetupJob(this, null))
    }

    /**
     * Logs one analytics event naming how many times the home screen has been created, then stores
     * the count plus one. Example: with no stored value the count defaults to 1, so
     * "home_screen_created_1st_time" is logged and 2 is saved; from 6 onward, "normal_time_splash"
     * is logged.
     */
    fun logHomeScreenCreated(context: Activity) {
        // The cast to MainActivity below throws ClassCastException if the given activity is of any
        // other type.
        val homeCount = saveValue.preferences.getInt("homeCount", 1)
        when (homeCount) {
            1 -> (context as MainActivity).logEvent(
                "home_screen_created_1st_time"
            )

            2 -> (context as MainActivity).logEvent(
                "home_screen_created_2nd_time"
            )

            3 -> (context as MainActivity).logEvent(
                "home_screen_created_3rd_time"
            )

            4 -> (context as MainActivity).logEvent(
                "home_screen_created_4th_time"
            )

            5 -> (context as MainActivity).logEvent(
                "home_screen_created_5th_time"
            )

            else -> (context as MainActivity).logEvent(
                "normal_time_splash"
            )
        }

        (context as MainActivity).logEvent("in_progress_tab_created")
        (context as MainActivity).logEvent("downloads_tab_created")

        // The value comes first and the key second in this putInt call.
        saveValue.putInt(homeCount + 1, "homeCount")
    }

    companion object {
        /**
         * Loads a native ad of type NATIVE_6A for the "exit" placement into the given shimmer
         * layout, using the ad unit from the native_exit_style string resource; the casts assume
         * the layout's parent and ad containers are a ConstraintLayout and a FrameLayout.
         */
        fun showNativeAd(context: Activity, nativeAdBinding: ShimmerAdLayout) {
            val adBackground = nativeAdBinding.parentNativeContainer as ConstraintLayout
            val adContainer = nativeAdBinding.admobNativeContainer as FrameLayout

            NativeAdLoader(context).loadNative(
                adBackground,
                adContainer,
                NativeAdType.NATIVE_6A,
                context.resources.getString(
                    R.string.native_exit_style
                ),
                "exit",
                AdEventCallback(adBackground, 6),
                A_2(adBackground, 5)
            )
        }
    }

    /**
     * Shows the chosen tab, and `from` decides whether TabSwitchJob runs afterwards. Any
     * exception, including one from reading currentFragment before initialFragmentTransaction has
     * set it, is caught and ignored.
     */
    fun switchFragment(
        fragment: Fragment, from: Int
    ) {
        try {
            // Choosing the tab that is already shown does nothing, so there is no transaction, no
            // interstitial and no job.
            if (fragment != currentFragment) {
                // Switching away from the shorts tab uses no animation; every other switch uses
                // the in-enter and in-exit animations for both directions.
                if (currentFragment == shortsFragment) {
                    childFragmentManager.commit {
                        hide(currentFragment)
                        show(fragment)
                    }
                } else {
                    childFragmentManager.commit {
                        setCustomAnimations(
                            R.anim.in_enter_animation,
                            R.anim.in_exit_animation,
                            R.anim.in_enter_animation,
                            R.anim.in_exit_animation,
                        )
                        hide(currentFragment)
                        show(fragment)
                    }
                }

                // currentFragment is updated only after the transaction above is queued, so the
                // hide call still targets the tab that was visible.
                if (fragment == homeFragment) {
                    if (currentFragment != homeFragment) {
                        currentFragment = fragment
                        // Leaving for home, movies or downloads always marks shorts as hidden and
                        // calls onTabHidden on it, whichever tab was visible before.
                        AdConfig.isShortsVisible = false
                        shortsFragment.onTabHidden()
                        binding.toolbar.apply {
                            visibility = View.VISIBLE
                            elevation =
                                this@MainTabsFragment.resources.getDimension(R.dimen.dp_1)
                        }

                        // Each tab asks InterstitialLoader to show an interstitial under its own
                        // placement name ("home", "Shorts", "Movies" or "Downloads"), each with
                        // its own callback.
                        activity?.let { activity ->
                            InterstitialLoader.showInterstitial(
                                activity,
                                "home",
                                ActivityAdCallback(activity, 3),
                                true
                            )
                        }
                    }
                } else if (fragment == shortsFragment) {
                    if (currentFragment != shortsFragment) {
                        currentFragment = fragment
                        // Only the shorts tab hides the toolbar; the other tabs make it visible
                        // again.
                        binding.toolbar.visibility = View.GONE
                        activity?.let { activity ->
                            InterstitialLoader.showInterstitial(
                                activity,
                                "Shorts",
                                TabsAdCallback(this, activity, 1),
                                true
                            )
                        }
                    }
                } else if (fragment == moviesFragment) {
                    if (currentFragment != moviesFragment) {
                        currentFragment = fragment
                        AdConfig.isShortsVisible = false
                        shortsFragment.onTabHidden()
                        binding.toolbar.apply {
                            visibility = View.VISIBLE
                            elevation =
                                this@MainTabsFragment.resources.getDimension(R.dimen.dp_1)
                        }
                        activity?.let { activity ->
                            InterstitialLoader.showInterstitial(
                                activity,
                                "Movies",
                                ActivityAdCallback(activity, 1),
                                true
                            )
                        }
                    }
                } else if (fragment == downloadsFragment) {
                    if (currentFragment != downloadsFragment) {
                        currentFragment = fragment
                        AdConfig.isShortsVisible = false
                        shortsFragment.onTabHidden()
                        binding.toolbar.apply {
                            visibility = View.VISIBLE
                            // The downloads tab sets the toolbar elevation to zero, while home and
                            // movies use the dp_1 dimension.
                            elevation = 0F
                        }

                        // The downloads list is refreshed each time that tab is opened from
                        // another tab.
                        activity?.let { activity ->
                            downloadsFragment.refresh(activity)
                        }
                        activity?.let { activity ->
                            InterstitialLoader.showInterstitial(
                                activity,
                                "Downloads",
                                ActivityAdCallback(activity, 2),
                                true
                            )
                        }
                    }
                }
                // TabSwitchJob runs for any `from` value other than 1; the notification path in
                // onViewCreated passes R.id.downloadsFragment, so it triggers the job.
                if (from != 1) {
                    lifecycleScope.launch(Dispatchers.Main, block = TabSwitchJob(this, from, null))
                }

            }
        } catch (e: Exception) {
        }
    }
}
