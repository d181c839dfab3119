/*
 * Runs the launch screen. After attach it obtains SaveValue through the Hilt-style component.
 * onViewCreated then either hands off to splashReadyFlow or runs initConfig and startSplashFlow,
 * which counts launches and either shows a progress bar or starts loadAndNavigateFlow.
 * navigateAfterSplash is the only exit, choosing the next destination from subscription, premium
 * and saved flags. A SplashCountDownTimer can bound the wait: onPause cancels it, onResume starts
 * a new one, and the shared timerRunning flag records whether one is live. Static state in
 * AppState and SplashAdState is reset here so this splash does not inherit earlier values.
 */
package free.best.downlaoder.alldownloader.fast.downloader.presentation.fragment

import statusbar.StatusBarHelper
import navhelper.NavHelper
import storage.SaveValue
import appstate.AppState
import appstate.PremiumState
import appstate.ThemeHelper
import bindings.SplashBinding
import di.EntryPointComponent
import common.SplashBackCallback
import common.SplashCountDownTimer
import common.SplashEntryPoint
import common.initConfigFlow
import common.loadAndNavigateFlow
import common.splashReadyFlow
import contextutils.ContextUtils
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import compat.DrawableLoader
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import navigation.NavigationOptions
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import hiltwrapper.ComponentManager
import hiltwrapper.HiltContextWrapper
import component.GeneticComponentManager
import hiltutils.HiltUtils
import ads.AppOpenAdManager
import adstate.SplashAdState
import timeutils.TimeUtils

class SplashFragment : Fragment(), GeneticComponentManager {

    /**
     * Inflated on first access through layoutInflater, which Fragment obtains via
     * onGetLayoutInflater below, so the views get the Hilt context wrapper; every onCreateView
     * returns this same view.
     */
    private val binding by lazy {
        SplashBinding.inflate(layoutInflater)
    }

    /**
     * Kept after onPause cancels it so onResume can tell a timer was in progress; only
     * navigateAfterSplash sets it to null, which stops any later restart.
     */
    private var splashTimer: CountDownTimer? = null
    /**
     * Every start uses the full 30000 ms, so a resumed timer starts over rather than continuing:
     * paused with 10 s left, it restarts at 30 s.
     */
    private var timerDurationMs = 30000L

    /**
     * Set by injectOnce during onAttach; reading it before attach throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var saveValue: SaveValue


    /**
     * Returns null only while there is no base context and contextAttached is false; otherwise it
     * lazily creates the wrapper and returns it.
     */
    override fun getContext(): Context? {
        if (super.getContext() == null && !contextAttached) {
            return null
        }
        initContextWrapper()
        return contextWrapper
    }

    private var contextWrapper: HiltContextWrapper? = null
    /**
     * Read from ContextUtils when the wrapper is first built; when true, getContext keeps
     * returning the wrapper after the base context is gone.
     */
    private var contextAttached: Boolean = false

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        HiltUtils.getFragmentFactory(this, super.getDefaultViewModelProviderFactory())

    private val componentLock = Any()

    /**
     * Volatile so the double-checked locking in generatedComponent sees a fully constructed
     * manager from any thread.
     */
    @Volatile
    private var componentManager: ComponentManager? = null

    /**
     * AndroidX Fragment.onAttach(Context) calls onAttach(Activity), so both overloads below run
     * for one attach; this flag makes the second injectOnce a no-op.
     */
    private var injected = false

    private fun initConfig(activity: Activity) {
        Log.d("ajksdhkashd", "initConfig: 1 isPremium ${PremiumState.isPremium}")
        // Runs in the fragment's lifecycleScope, so initConfigFlow is cancelled if the fragment is
        // destroyed before it finishes.
        lifecycleScope.launch {
            initConfigFlow(activity, this@SplashFragment)
        }
    }

    private fun injectOnce() {
        if (!injected) {
            injected = true
            // Resolves SaveValue from the singleton component's provider; the casts throw
            // ClassCastException if the generated component does not implement both interfaces.
            saveValue = ((generatedComponent() as SplashEntryPoint) as EntryPointComponent)
                .singletonComponent.saveValueProvider.get() as SaveValue
        }
    }

    private fun initContextWrapper() {
        // Built only once, so later calls keep the first wrapper, which onAttach(Activity) relies
        // on when comparing it with a new activity.
        if (contextWrapper == null) {
            contextWrapper = HiltContextWrapper(super.getContext(), this)
            contextAttached = ContextUtils.isGetContextFixEnabled(super.getContext())
        }
    }

    override fun generatedComponent(): Any {
        // Double-checked locking: the unsynchronized check skips the lock once the manager exists,
        // and the inner check stops two threads from each creating one.
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = ComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = contextWrapper
        // Fails when a wrapper from an earlier attach wraps a different activity, meaning this
        // same instance was attached to a new host.
        HiltUtils.checkState(
            wrapper == null || ComponentManager.unwrap(wrapper) == activity,
            "onAttach called multiple times with different Context! "
                    + "Hilt Fragments should not be retained."
        )
        initContextWrapper()
        injectOnce()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initContextWrapper()
        injectOnce()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val baseInflater = super.onGetLayoutInflater(savedInstanceState)
        val hiltContext = HiltContextWrapper(baseInflater, this)
        // Cloning keeps the base inflater's settings while swapping in the wrapper context.
        return baseInflater.cloneInContext(hiltContext)
    }

    private var progressVisibleOnResume = false

    companion object {
        /**
         * Lives in the companion, so it is shared by every SplashFragment instance in the process
         * rather than held per fragment.
         */
        var timerRunning: Boolean = false

        /**
         * True only when an app-open ad is available and the splash interstitial has failed; a
         * null appOpenAdManager gives false.
         */
        fun SplashFragment.isAdReadyForSplash(): Boolean {
            val adAvailable = appOpenAdManager?.isAdAvailable
            val isSplashInterstitialFail = SplashAdState.interstitialFailed
            Log.d("iqwoeuquowe", "isAppOpenLoaded: adAvailable $adAvailable && isSplashInterstitialFail $isSplashInterstitialFail")
            return appOpenAdManager?.isAdAvailable == true && SplashAdState.interstitialFailed
        }

        fun SplashFragment.navigateAfterSplash() {
            val TAG = "timerSplash"
            android.support.v4.media.session.b_2.x()
            // Returns quietly when the view is gone, for example after onDestroyView.
            val rootView = view ?: return

            val navController = NavHelper.findNavController(rootView)
            val currentDest = navController.impl.currentDestination()
            // Proceeds only while splash is the current destination, the fragment is added and no
            // earlier call has navigated, so repeated calls navigate at most once.
            if (currentDest?.info?.id != R.id.splash || !isAdded || splashNavigated) return

            // Cancels the countdown and sets it to null so onResume will not start another one
            // after navigation.
            if (timerRunning) {
                splashTimer?.cancel()
                splashTimer = null
                timerRunning = false
                Log.d(TAG, "Timer cancelled")
            }

            // Set before navigating so a re-entrant call during navigation stops at the guard
            // above.
            splashNavigated = true
            val navOptions = NavigationOptions(false, false, R.id.splash, true, false, -1, -1, -1, -1)

            // Subscribers go straight to the main graph and skip the onboarding screens below.
            if (PremiumState.isSubscribed) {
                navController.navigate(R.id.navigation_main, null, navOptions)
                return
            }

            // canShowLetStartt defaults to true when never stored. On a first run that is not
            // premium and whose premium state is not yet loaded, the route is letsStartFragment2.
            // Once the flag is false and skipFbInterstitial is set, twoLanguageFragment is chosen,
            // and every other case ends on languageFragment.
            if (saveValue.getBoolean("canShowLetStartt", true)) {
                if (!PremiumState.isPremium && !PremiumState.isLoadedPremium) {
                    navController.navigate(R.id.letsStartFragment2, null, navOptions)
                } else {
                    navController.navigate(R.id.languageFragment, null, navOptions)
                }
            } else if (AppState.skipFbInterstitial) {
                navController.navigate(R.id.twoLanguageFragment, null, navOptions)
            } else {
                navController.navigate(R.id.languageFragment, null, navOptions)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.let {
            // The second argument is the inverse of the stored darkMode flag, with white as the
            // color.
            ThemeHelper.applyStatusBar(
                it,
                !saveValue.getBoolean("darkMode", false),
                R.color.white
            )
            StatusBarHelper(it).setup()
            PremiumState.isPremium = true

            // Splash numbers 1 and 2 hand off to splashReadyFlow on the main thread; any other
            // value runs the config and splash flow here.
            if (AppState.splashNumber == 1 || AppState.splashNumber == 2) {
                this.lifecycleScope.launch(Dispatchers.Main) {
                    splashReadyFlow(this@SplashFragment, it)
                }
            } else {
                initConfig(it)
                startSplashFlow(it)
            }

            (it as MainActivity).onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                SplashBackCallback(true, 1)
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Returns the same lazily inflated view on each call.
        return binding.root
    }

    private fun startSplashFlow(activity: FragmentActivity) {
        // Starts with the progress bar hidden; it is shown again below only on the interstitial
        // path.
        binding.pbStart.visibility = View.GONE
        binding.tvLetsStart.visibility = View.VISIBLE
        AppState.isSplashInterstitialShow = false
        // Stays true until onDestroyView clears it.
        AppState.isSplashWork = true

        if (ThemeHelper.isNightMode(activity)) {
            binding.esIvBackBtn.background =
                DrawableLoader.getDrawable(activity, R.drawable.bg_gradient)
        } else {
            binding.esIvBackBtn.background =
                DrawableLoader.getDrawable(activity, R.drawable.bg_gradient_dark)
        }

        // Clears shared timing and navigation state so earlier values are not carried into this
        // splash.
        AppState.interValTime = 0L
        TimeUtils.lastTime = 0L
        NavHelper.currentNav = null

        val mainActivity = activity as MainActivity
        mainActivity.logEvent("splash_on_create")

        // Launch counter, defaulting to 1 when absent. Example: the first launch reads 1, logs
        // first_time_splash and stores 2; the sixth reads 6 and logs normal_time_splash.
        val current = saveValue.sharedPreferences.getInt("splashCount", 1)
        when (current) {
            1 -> mainActivity.logEvent("first_time_splash")
            2 -> mainActivity.logEvent("second_time_splash")
            3 -> mainActivity.logEvent("third_time_splash")
            4 -> mainActivity.logEvent("fourth_time_splash")
            5 -> mainActivity.logEvent("fifth_time_splash")
            else -> mainActivity.logEvent("normal_time_splash")
        }

        saveValue.putInt(current + 1, "splashCount")

        // For a non-premium user with network access and the interstitial allowed, only the
        // progress bar is shown here; otherwise loadAndNavigateFlow runs on the IO dispatcher.
        if (!PremiumState.isPremium && HiltUtils.isNetworkAvailable(activity) && AppState.canShowSplashInterstitial) {
            binding.pbStart.visibility = View.VISIBLE
        } else {
            lifecycleScope.launch(Dispatchers.IO) {
                loadAndNavigateFlow(this@SplashFragment)
            }
        }
    }


    /**
     * Starts a fresh full-length countdown and marks the shared flag as running; onPause cancels
     * it.
     */
    private fun startTimer(activity: Activity) {
        binding.pbStart.visibility = View.VISIBLE
        splashTimer = SplashCountDownTimer(this, activity, timerDurationMs).start()
        timerRunning = true
    }

    override fun onResume() {
        super.onResume()
        val TAG = "timerSplash"
        val activity = activity
        // Restarts only when a timer exists but is not running, which is the state onPause leaves.
        // Before the first start or after navigation, splashTimer is null and nothing restarts.
        if (activity != null && !timerRunning && splashTimer != null) {
            startTimer(activity)
            Log.d(TAG, "Timer resumed")
        }
        if (progressVisibleOnResume) {
            binding.pbStart.visibility = View.VISIBLE
        }
    }

    /**
     * Cancels the timer but keeps splashTimer so onResume knows to start a new one.
     */
    override fun onPause() {
        super.onPause()
        val TAG = "timerSplash"
        if (timerRunning) {
            splashTimer?.cancel()
            timerRunning = false
            Log.d(TAG, "Timer paused")
        }
    }

    /**
     * Latches after the first navigation so navigateAfterSplash cannot navigate twice.
     */
    private var splashNavigated = false
    private var appOpenAdManager: AppOpenAdManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resets the shared ad state so this splash starts without an earlier ad instance or
        // failure flag.
        SplashAdState.adInstance = null
        SplashAdState.interstitialFailed = false
    }

    override fun onDestroyView() {
        // Cleared before super so AppState stops reporting splash work once the view is going
        // away.
        AppState.isSplashWork = false
        super.onDestroyView()
    }
}
