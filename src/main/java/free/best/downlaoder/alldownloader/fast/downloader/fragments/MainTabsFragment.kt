/*
 * Hosts the four bottom-navigation tabs as child fragments inside one frame layout, switching
 * between them by hiding and showing them rather than replacing them. Around those tabs it handles
 * ad loading, window styling and deep-link navigation. onCreateView inflates the binding only once
 * per instance and keeps the root for later view recreations, and viewInflated tells onViewCreated
 * whether to do the full tab setup or only reload the banner. switchFragment is the one place that
 * updates currentFragment, toggles the toolbar and shorts playback, and requests an interstitial
 * on a tab change. Flags and callbacks are written into the global AppState, AppUtils,
 * BannerAdManager, NativeAdManager and CallbackHolder objects, so other screens see what this
 * fragment sets.
 */
package free.best.downlaoder.alldownloader.fast.downloader.fragments

import ads.InterstitialHelper
import ads.NativeAdHelper
import ads.NativeAdStyle
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.URLUtil
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import billing.PremiumChecker
import callbacks.ShowAdCallback
import clicks.ViewClicks
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.sdk.AppLovinSdkUtils
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAd
import core.AppState
import core.AppUtils
import core.CallbackHolder
import databinding.MainTabsBinding
import exitdialog.ExitAdBinding
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.activities.MainActivity
import free.best.downlaoder.alldownloader.fast.downloader.data.AppViewModel
import free.best.downlaoder.alldownloader.fast.downloader.fragments.mainfrags.HotVideosFragment
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.NavItemSelectedListener
import maintabs.AdCallback
import maintabs.AppStartCoroutine
import maintabs.BackPressedCallback
import maintabs.BaseFragment
import maintabs.CollapsibleAdListener
import maintabs.ConsumeLongClick
import maintabs.DownloadCancelCallback
import maintabs.DownloadFailureCallback
import maintabs.ExitAdCallback
import maintabs.LoadShortsBlock
import maintabs.ResumeBlock
import maintabs.SwitchBlock
import maintabs.SwitchToastCallback
import maintabs.ToolbarIconClick
import maxads.BannerAdManager
import maxads.MaxBannerListener
import maxads.MaxNativeListener
import maxads.NativeAdManager
import nativeads.ExitNativeCallback
import prefs.PreferenceStore
import tabfragments.DownloadsFragment
import tabfragments.HomeFragment
import tabfragments.MoviesFragment

/**
 * The four tab fragments are created once per instance of this class as fields, so the same
 * objects are added to the child manager on the first full view setup.
 */
class MainTabsFragment : BaseFragment() {
    /**
     * Public so other code can assign a dialog; onPause dismisses whatever is held here.
     */
    var dialog: AlertDialog? = null
    private val homeFragment = HomeFragment()
    private val moviesFragment = MoviesFragment()
    private val shortsFragment = HotVideosFragment()
    private val downloadsFragment = DownloadsFragment()
    /**
     * Scoped to the host activity, so every fragment in that activity that uses activityViewModels
     * gets the same AppViewModel.
     */
    private val appViewModel: AppViewModel by activityViewModels()

    /**
     * Read for "homeCount" in onViewCreated and "darkMode" in configureWindow, both of which run
     * after onCreate, where it must already be set.
     */
    @Inject
    lateinit var saveValue: PreferenceStore
    /**
     * Set to homeFragment in the full setup of onViewCreated; switchFragment compares against it,
     * and a call before that setup throws UninitializedPropertyAccessException, which the catch in
     * switchFragment swallows.
     */
    lateinit var currentFragment: Fragment
    /**
     * Assigned childFragmentManager during full setup, and used only for the tag removal and
     * initial adds.
     */
    private lateinit var fragmentManager: FragmentManager
    private val shouldInit = true
    /**
     * True only when onCreateView built a new binding; false when it returned the cached root,
     * which limits onViewCreated to reloading the banner.
     */
    private var viewInflated = false
    /**
     * When non-null, loadExitAd shows this AdMob native ad directly instead of starting a new
     * load.
     */
    var nativeAd: NativeAd? = null
    /**
     * Kept after onDestroyView, so a fragment coming back from the back stack gets the same view
     * tree and the same binding.
     */
    private var rootLayout: ConstraintLayout? = null
    lateinit var binding: MainTabsBinding
    /**
     * The AdMob collapsible banner; onDestroyView destroys it and loadCollapsibleBanner replaces
     * it with a fresh AdView.
     */
    private var collapsibleAdView: AdView? = null

    /**
     * configureWindow runs before the support check, so the window styling applies even when this
     * screen navigates away at once to the downloader with "site" set to the "platform" argument.
     */
    @SuppressLint("CommitTransaction")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            Log.e("ReturnAppBroadcastReceiver","baseUrlMainTabsFragment: ${requireArguments().getString("baseUrl", "")}")
            Log.e("InActivityBroadcastReceiver","baseUrlMainTabsFragment: ${requireArguments().getString("platform", "")}")
            // getString with a "" default turns a missing key into an empty string, so the
            // isNotEmpty test alone already excludes an absent "platform".
            if (requireArguments().getString("platform","").isNotEmpty() && requireArguments().containsKey("platform")) {
                activity?.let {
                    configureWindow()
                    if (AppUtils.isSupportedUrl(it,requireArguments().getString("platform","")!!)) {
                        findNavController().navigate(
                            R.id.downloaderFragment,
                            bundleOf("site" to requireArguments().getString("platform", "")),
                        )
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // rootLayout is null only on the first call for this instance; every later call returns
        // the same view, so binding keeps pointing at it.
        if (rootLayout == null) {
            binding = MainTabsBinding.inflate(layoutInflater)
            rootLayout = binding.root
            viewInflated = true
            configureWindow()
        } else {
            // Marking the view as reused stops onViewCreated from re-adding child fragments and
            // re-registering listeners on a view that already has them.
            viewInflated = false
            configureWindow()
        }
        return rootLayout as ViewGroup
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing all arguments means keys such as "notificationFilePath" and "platform" are not
        // acted on again when the view is recreated.
        arguments?.clear()
        // The field is not nulled here; the next loadCollapsibleBanner overwrites it with a new
        // AdView.
        collapsibleAdView?.destroy()
    }

    override fun onPause() {
        super.onPause()
        // Dismissing here keeps the dialog from staying attached past this fragment's pause.
        dialog?.dismiss()

        // These notification-driven keys are dropped on pause, so they are handled at most once
        // while the fragment is visible.
        arguments?.remove("fileStatus")
        arguments?.remove("filePath")
        arguments?.remove("downloadFCM")
    }

    override fun onResume() {
        super.onResume()
        activity?.let {
            // The scope is created fresh and is not tied to the fragment lifecycle, so ResumeBlock
            // is not cancelled when the fragment stops or is destroyed.
            CoroutineScope(Dispatchers.Main).launch(block = ResumeBlock(this, it, null))
        }
    }

    @SuppressLint("CommitTransaction")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Full setup runs only after a new inflation; the else branch further down handles a
        // reused view.
        if (viewInflated) {
            activity?.let {
                // Clearing the shared banner state makes the guard in loadCollapsibleBanner pass,
                // so a new MaxAdView is built for this view.
                BannerAdManager.bannerCallback = null
                BannerAdManager.bannerView = null
                fragmentManager = childFragmentManager
                try {
                    // A restored child manager can already hold fragments tagged "3" down to "0";
                    // removing them and then running executePendingTransactions before the adds
                    // below keeps each tag from being present twice. Any exception here is
                    // ignored.
                    for (i in 3 downTo 0) {
                        val fragment = fragmentManager.findFragmentByTag(i.toString())
                        fragment?.let { tag ->
                            fragmentManager.beginTransaction()
                                .remove(tag)
                                .commit()
                        }
                    }
                    fragmentManager.executePendingTransactions()
                } catch (_: Exception) {
                }

                // Each tab is added under its index tag and then hidden in a separate transaction.
                // The order 3, 2, 1, 0 leaves homeFragment, added last and never hidden, as the
                // only visible tab.
                fragmentManager.beginTransaction()
                    .add(binding.frameLayout.id, downloadsFragment, "3")
                    .commit()
                fragmentManager.beginTransaction()
                    .hide(downloadsFragment)
                    .commit()

                fragmentManager.beginTransaction()
                    .add(binding.frameLayout.id, moviesFragment, "2")
                    .commit()
                fragmentManager.beginTransaction()
                    .hide(moviesFragment)
                    .commit()

                fragmentManager.beginTransaction()
                    .add(binding.frameLayout.id, shortsFragment, "1")
                    .commit()
                fragmentManager.beginTransaction()
                    .hide(shortsFragment)
                    .commit()

                fragmentManager.beginTransaction()
                    .add(binding.frameLayout.id, homeFragment, "0")
                    .commit()
                // Seeds the comparison switchFragment uses, so a first tap on Home does nothing.
                currentFragment = homeFragment
                CoroutineScope(Dispatchers.Main).launch(block = LoadShortsBlock(this, null))

                // The shorts badge shows a random number from 1 to 10 inclusive, picked again on
                // each full setup.
                val badgeDrawable = binding.bottomNav.getOrCreateBadge(R.id.shorts)
                badgeDrawable.isVisible = true
                val randomCount = (1..10).random()
                badgeDrawable.number = randomCount

                binding.bottomNav.setOnItemSelectedListener(
                    NavItemSelectedListener(it, this, badgeDrawable, 3)
                )

                // Each menu item's view is looked up by the item's id, and a ConsumeLongClick is
                // attached to it.
                val menu = binding.bottomNav.menu
                for (i in 0 until menu.size()) {
                    val menuItem = menu.getItem(i)
                    binding.bottomNav.findViewById<View>(menuItem.itemId).setOnLongClickListener(ConsumeLongClick())
                }
                // homeCount defaults to 1, so the first run logs the 1st-time event; values 1 to 5
                // each map to their own event and anything higher logs "normal_time_splash". For
                // example, a stored 3 logs the 3rd-time event and then writes 4. The MainActivity
                // casts throw ClassCastException under any other host activity.
                val value = saveValue.getInt("homeCount", 1)
                when (value) {
                    1 -> (it as MainActivity).logFirebaseEvent("home_screen_created_1st_time")
                    2 -> (it as MainActivity).logFirebaseEvent("home_screen_created_2nd_time")
                    3 -> (it as MainActivity).logFirebaseEvent("home_screen_created_3rd_time")
                    4 -> (it as MainActivity).logFirebaseEvent("home_screen_created_4th_time")
                    5 -> (it as MainActivity).logFirebaseEvent("home_screen_created_5th_time")
                    else -> (it as MainActivity).logFirebaseEvent("normal_time_splash")
                }
                (it as MainActivity).logFirebaseEvent("in_progress_tab_created")
                (it as MainActivity).logFirebaseEvent("downloads_tab_created")
                // setInt takes the value first and the key second.
                saveValue.setInt(value + 1, "homeCount")
                val str = "Video Downloader"
                // Spans 0 to 5 cover "Video", making it bold and colored while "Downloader" keeps
                // the TextView's style.
                val spannableString = SpannableString(str)
                spannableString.setSpan(
                    ForegroundColorSpan(Color.parseColor("#DE4C2B")), 0, 5, 0
                )
                spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, 5, 0)
                binding.textView.setText(spannableString, TextView.BufferType.SPANNABLE)
                // The same ToolbarIconClick type serves all three toolbar icons, told apart by the
                // index 0, 1 or 2.
                ViewClicks.of(binding.fav).onClick(ToolbarIconClick(this, it, 0))
                ViewClicks.of(binding.premiumBtn).onClick(ToolbarIconClick(this, it, 1))
                ViewClicks.of(binding.downloadsList).onClick(ToolbarIconClick(this, it, 2))
                // Both global flags come from a PremiumChecker check; the second line builds a new
                // checker for its call.
                AppUtils.isPremium7 = PremiumChecker(it).check()
                AppState.consentShown = PremiumChecker(it).check()
                AppState.isAppInSplash = false
                Log.d("aksdahksdjhakd", "issplash: false 3")
                // "Online" here means the active network reports a Wi-Fi, cellular or Ethernet
                // transport; the capabilities are not checked for validated internet. Premium
                // users skip both the interstitial preload and the banner.
                if (!AppUtils.isPremium7) {
                    val connectivityManager = it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val activeNetwork = connectivityManager.activeNetwork
                    if (activeNetwork != null) {
                        val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                        if (networkCapabilities != null && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
                        ) {
                            InterstitialHelper.loadInterstitial(it, it.getString(R.string.ad_interstitial_id), "main")
                            loadCollapsibleBanner(it)
                        }
                    }
                }

                // AppStartCoroutine runs on the IO dispatcher in a standalone scope, outside this
                // fragment's lifecycle.
                CoroutineScope(Dispatchers.IO).launch(block = AppStartCoroutine(it, this@MainTabsFragment, null))
                // Three AdCallback instances, told apart by 0, 1 and 2, are stored in global
                // holders and keep a reference to this fragment until something else replaces
                // them.
                AppState.onBackCallback = AdCallback(this@MainTabsFragment,0)
                AppState.appListener = AdCallback(this@MainTabsFragment,1)
                CallbackHolder.onStart = AdCallback(this@MainTabsFragment,2)
            }
        } else {
            // On a reused view only the banner is reloaded, under the same premium and transport
            // checks as above.
            activity?.let {
                if (!AppUtils.isPremium7) {
                    val connectivityManager = it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val activeNetwork = connectivityManager.activeNetwork
                    if (activeNetwork != null) {
                        val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                        if (networkCapabilities != null && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
                        ) {
                            loadCollapsibleBanner(it)
                        }
                    }
                }
            }
        }
        // Runs on both paths: the premium button is hidden for premium users or when AppState
        // disables it.
        binding.premiumBtn.visibility =
            if (AppUtils.isPremium7 || !AppState.isPremiumButtonEnable) View.GONE else View.VISIBLE

        // The "moveToProgressScreen" value opens the downloads tab with R.id.in_progress as s, so
        // switchFragment also launches SwitchBlock.
        arguments?.getString("notificationFilePath")?.let { filepath ->
            if (filepath == "moveToProgressScreen") {
                switchFragment(downloadsFragment, R.id.in_progress)
            }
        }

        // pendingUrl is global and is handled only when it is a valid URL and the nav controller
        // is still on mainTabsFragment. Supported URLs open the downloader and clear pendingUrl;
        // other URLs go to MainActivity.downloadVideo with an ad callback and failure and cancel
        // handlers.
        if (AppUtils.pendingUrl != "") {
            Log.i("dkljhdsklg","handleIntents: ran 1.5 ran")
            activity?.let {
                if (URLUtil.isValidUrl(AppUtils.pendingUrl)) {
                    val navController = findNavController()
                    val currentDestinationId = navController.currentDestination?.id
                    // Ensure we are on the correct destination before navigating
                    if (currentDestinationId == R.id.mainTabsFragment) {
                        Log.i("dkljhdsklg","handleIntents: ran 2 ${AppUtils.pendingUrl}")
                        if (AppUtils.isSupportedUrl(it,AppUtils.pendingUrl)) {
                            findNavController().navigate(
                                R.id.downloaderFragment,
                                bundleOf("url" to AppUtils.pendingUrl),
                            )
                            AppUtils.pendingUrl = ""
                        } else {
                            (it as MainActivity).downloadVideo(
                                AppUtils.pendingUrl,
                                ShowAdCallback(this, 8), DownloadFailureCallback, DownloadCancelCallback
                            )
                        }
                    }
                }
            }
        }

        // Registered against viewLifecycleOwner, so the callback is removed with the view and
        // added again on each view creation.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, BackPressedCallback(this, 2))
    }

    /**
     * AppState.isAdsEnabled picks the ad path: an AppLovin MAX adaptive banner held in
     * BannerAdManager, or an AdMob collapsible banner kept in collapsibleAdView.
     */
    private fun loadCollapsibleBanner(activity: FragmentActivity) {
        if (AppState.isAdsEnabled) {
            binding.parentNativeContainer.visibility = View.VISIBLE
            val adUnitId = activity.resources.getString(R.string.applovin_banner)

            val bannerAdCallback = AdCallback(this, 3)
            // Stays false for premium users, so the MAX path loads nothing for them and only logs.
            var online = false
            if (!AppUtils.isPremium7) {
                val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork = connectivityManager.activeNetwork
                if (activeNetwork != null) {
                    val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                    online = networkCapabilities != null && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
                }
            }
            if (online) {
                // BannerAdManager is shared, so only one MAX banner load runs at a time; if a
                // callback is already set or a load is running, the callback is invoked with true
                // straight away instead of loading again.
                if (BannerAdManager.bannerCallback == null && !BannerAdManager.isLoading) {
                    Log.i("applovin_banner_ad_log","loadBannerAd: Loading Banner Ad with ID: $adUnitId")
                    BannerAdManager.isLoading = true
                    BannerAdManager.bannerView = MaxAdView(adUnitId, activity).apply {
                        setListener(MaxBannerListener(bannerAdCallback))
                    }
                    // The adaptive banner height comes in dp and is converted to pixels; for
                    // example, a 50 dp height at density 2.0 gives a 100 px layout height.
                    val heightPx: Int = AppLovinSdkUtils.dpToPx(activity, MaxAdFormat.BANNER.getAdaptiveSize(activity).height)
                    BannerAdManager.bannerView?.layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        heightPx
                    )
                    BannerAdManager.bannerView?.setExtraParameter("adaptive_banner", "true")
                    BannerAdManager.bannerView?.loadAd()
                } else {
                    Log.i("applovin_banner_ad_log","loadBannerAd: banner ad is already loaded or loading")
                    bannerAdCallback.invoke(true)
                }
            } else {
                Log.i("applovin_banner_ad_log","premium or no internet")
            }
        } else {
            // Emptying the container first keeps repeated calls from stacking several AdViews; the
            // shimmer is made visible before the AdView is added and the load starts.
            val rl = binding.admobNativeContainer as ViewGroup
            binding.parentNativeContainer.visibility = View.VISIBLE
            binding.shimmerLayout.visibility = View.VISIBLE
            rl.removeAllViews()
            collapsibleAdView = AdView(activity)
            rl.addView(collapsibleAdView)
            collapsibleAdView?.adUnitId = this.resources.getString(R.string.admob_collapsible)
            Log.d(
                "loadCollapsibleBanner",
                "collapsible id :" + this.resources.getString(R.string.admob_collapsible)
            )

            // The "collapsible" extra with value "bottom", passed through AdMobAdapter, asks AdMob
            // for a banner that collapses toward the bottom edge.
            val extras = Bundle()
            extras.putString("collapsible", "bottom")

            val adRequest =
                AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                    .build()

            // The ad size is set before loadAd, using the full screen width in dp from
            // getAdaptiveBannerSize.
            val adSize = getAdaptiveBannerSize(activity)
            collapsibleAdView?.setAdSize(adSize)
            collapsibleAdView?.loadAd(adRequest)
            collapsibleAdView?.adListener = CollapsibleAdListener(this@MainTabsFragment,activity)
        }
    }

    /**
     * Fills the exit dialog's ad area. With AppState.isAdsEnabled it loads a MAX native ad through
     * the shared NativeAdManager; otherwise it shows the cached nativeAd or starts an AdMob load.
     */
    fun loadExitAd(exitBinding: ExitAdBinding) {
        activity?.let {
            if (AppState.isAdsEnabled) {
                // The AdMob container is hidden and the AppLovin one shown before the load, so
                // only one container is visible.
                exitBinding.parentNativeContainer.visibility = View.GONE
                exitBinding.applovinParentNativeContainer.visibility = View.VISIBLE
                val adUnitId = it.resources.getString(R.string.applovin_native_exit)

                // ExitAdCallback receives the exit binding and is passed to MaxNativeListener.
                val nativeAdCallback = ExitAdCallback(exitBinding, 1)

                var online = false
                if (!AppUtils.isPremium7) {
                    val connectivityManager = it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val activeNetwork = connectivityManager.activeNetwork
                    if (activeNetwork != null) {
                        val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                        online = networkCapabilities != null && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
                    }
                }
                if (online) {
                    // When a native ad is already loaded or loading, nothing is shown from this
                    // call; it only logs.
                    if (NativeAdManager.nativeLoaded == null && !NativeAdManager.isLoading) {
                        Log.d(
                            "applovin_native_ad_logs",
                            "loadNativeAd: Loading Native Ad with ID: $adUnitId for screen name: exit"
                        )
                        // isLoading is set before the loader is built, so a second call that
                        // arrives meanwhile takes the log branch.
                        NativeAdManager.isLoading = true

                        NativeAdManager.nativeLoader = MaxNativeAdLoader(adUnitId, it)
                        NativeAdManager.nativeLoader?.setNativeAdListener(
                            MaxNativeListener(3, nativeAdCallback)
                        )
                        NativeAdManager.nativeLoader?.loadAd(NativeAdManager.adRequestOptions)
                    } else {
                        Log.i("applovin_native_ad_logs", "PreLoadNative: Native ad is already loaded or loading")
                    }

                } else {
                    Log.i("applovin_native_ad_logs", "premium or no internet")
                }
            } else {
                // A cached AdMob native ad is rendered straight into the exit containers with
                // style NATIVE_5A, and only for non-premium users.
                if (nativeAd != null) {
                    if (!AppUtils.isPremium7) {
                        exitBinding.applovinParentNativeContainer.visibility = View.GONE
                        exitBinding.parentNativeContainer.visibility = View.VISIBLE
                        NativeAdHelper.showNativeAd(
                            nativeAd, it, exitBinding.parentNativeContainer,
                            exitBinding.admobNativeContainer as FrameLayout, NativeAdStyle.NATIVE_5A
                        )
                    }
                } else {
                    // With no cached ad, the load starts under the "exit" name, and
                    // ExitNativeCallback is then installed as NativeAdHelper's global callback.
                    val adUnitId = it.getString(R.string.native_exit_style)

                    NativeAdHelper.loadNativeAd(
                        it, adUnitId, "exit"
                    )

                    NativeAdHelper.nativeAdCallback = ExitNativeCallback(6, exitBinding, this)
                }

            }
        }
    }

    /**
     * Makes the app draw under a transparent status bar. Dark mode and API 26 and below get only
     * the fullscreen layout flag; light mode from API 27 also sets the light status and navigation
     * bar flags, so the bar icons turn dark. The navigation bar is set to white in every case.
     */
    fun configureWindow() {
        activity?.let {
            val window = it.window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            if (saveValue.getBoolean("darkMode", false)) {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            } else {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                } else {
                    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                }
            }

            // Set the status bar color
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = ResourcesCompat.getColor(
                it.resources,
                R.color.white, null
            )
        }
    }

    /**
     * Hides the current tab and shows the target, requests an interstitial tagged with the tab
     * name, and updates the toolbar and shorts state. s is passed on to SwitchBlock.
     */
    @SuppressLint("CommitTransaction")
    fun switchFragment(fragment: Fragment, s: Int) {
        try {
            // Reselecting the tab that is already showing does nothing.
            if (fragment != currentFragment) {
                // Leaving shorts switches without animation; every other switch slides the new tab
                // in while the old one exits with no_anim.
                if (currentFragment == shortsFragment) {
                    childFragmentManager.beginTransaction().hide(currentFragment).show(fragment).commit()
                } else {
                    childFragmentManager.beginTransaction().setCustomAnimations(
                        R.anim.slide_in, R.anim.no_anim,
                        R.anim.slide_in, R.anim.no_anim
                    ).hide(currentFragment).show(fragment).commit()
                }
                when (fragment) {
                    homeFragment -> {
                        if (currentFragment != homeFragment) {
                            activity?.let {
                                // Each tab entry requests an interstitial with its own label and a
                                // SwitchToastCallback index from 0 to 3.
                                InterstitialHelper.showInterstitial(
                                    it, resources.getString(R.string.ad_interstitial_id), "home",SwitchToastCallback(it, 0), false
                                )
                            }
                        }
                        currentFragment = homeFragment
                        AppState.isShortsTab = false
                        // Playback in the shorts tab is paused whenever any other tab becomes
                        // current, and refreshShorts runs on entering it.
                        shortsFragment.pauseCurrentShort()
                        binding.toolbar.visibility = View.VISIBLE
                        binding.toolbar.elevation = resources.getDimension(R.dimen.grid_45)
                    }
                    shortsFragment -> {
                        if (currentFragment != shortsFragment) {
                            activity?.let {
                                InterstitialHelper.showInterstitial(
                                    it, resources.getString(R.string.ad_interstitial_id),"Shorts",SwitchToastCallback(it, 1), false)
                            }
                        }
                        currentFragment = fragment
                        // The toolbar is hidden only on the shorts tab.
                        binding.toolbar.visibility = View.GONE
                        AppState.isShortsTab = true
                        shortsFragment.refreshShorts()
                    }
                    moviesFragment -> {
                        if (currentFragment != moviesFragment) {
                            activity?.let {
                                InterstitialHelper.showInterstitial(
                                    it, resources.getString(R.string.ad_interstitial_id), "Movies",SwitchToastCallback(it, 2), false)
                            }
                        }
                        currentFragment = fragment
                        AppState.isShortsTab = false
                        shortsFragment.pauseCurrentShort()
                        binding.toolbar.visibility = View.VISIBLE
                        binding.toolbar.elevation = resources.getDimension(R.dimen.grid_45)
                    }
                    downloadsFragment -> {
                        if (currentFragment != downloadsFragment) {
                            activity?.let {
                                InterstitialHelper.showInterstitial(
                                    it, resources.getString(R.string.ad_interstitial_id),"Downloads",SwitchToastCallback(it, 3), false)
                            }
                        }
                        currentFragment = fragment
                        AppState.isShortsTab = false
                        shortsFragment.pauseCurrentShort()
                        binding.toolbar.visibility = View.VISIBLE
                        // The downloads tab gets no toolbar elevation, while Home and Movies use
                        // grid_45.
                        binding.toolbar.elevation = 0f
                    }
                }
                // SwitchBlock runs in lifecycleScope, so it is cancelled with the fragment; s == 1
                // skips it.
                if (s != 1)
                    lifecycleScope.launch(Dispatchers.Main, block = SwitchBlock(this, s, null))
            }

        } catch (_: Exception) {
        }
    }

    companion object {
        /**
         * Converts the screen width from pixels to dp and asks AdMob for an anchored adaptive
         * banner of that width in the current orientation. For example, 1080 px at density 2.625
         * gives 411.43, which is truncated to 411 dp.
         */
        fun getAdaptiveBannerSize(activity: Activity): AdSize {
            val display = activity.windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)

            val density = outMetrics.density

            val adWidthPixels = outMetrics.widthPixels.toFloat()

            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                activity, (adWidthPixels / density).toInt()
            )
        }
    }
}
