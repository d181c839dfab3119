/*
 * Runs the app's start screen: once the view exists it either gathers consent and prepares the
 * splash window, or, when AppState.launchMode is 1 or 2, only launches HomePreloadBlock on the
 * main dispatcher. The consent step requests a consent info update when the default time zone
 * matches the listed European prefixes, and otherwise runs InitSplashRunnable on AsyncTask's
 * executor. Window setup styles the system bars, clears interstitial state, counts launches in
 * PreferenceStore, then starts either SplashCountDownTimer or SplashFallbackBlock; onPause and
 * onResume cancel and restart that timer. The companion helpers load and show the splash
 * interstitial, and moveToNextActivity picks the next navigation destination. Hilt's context
 * wrapper and component manager are wired by hand in the attach and context overrides.
 */
package free.best.downlaoder.alldownloader.fast.downloader.fragments

import listeners.ConsentFailureListener

import dagger.hilt.internal.GeneratedComponentManager

import core.ConsentUpdateListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import app.config.ConsentManager
import ads.InterstitialAdManager

import androidx.core.content.ContextCompat as ContextResources

import androidx.core.content.res.ResourcesCompat as ResourceColors

import databinding.FragmentSplashBinding

import shared.AppGlobals
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

import ui.ConsentGatheringListener
import ui.HomePreloadBlock
import ui.InitSplashRunnable
import ui.LoadAdsBlock
import ui.ShowInterstitialBlock
import ui.SimpleBackCallback
import ui.SplashCountDownTimer
import ui.SplashFallbackBlock

import app.config.PreferenceStore

import util.LoadingDialog
import android.os.AsyncTask

import state.AppState
import state.NavigationState
import app.config.AdConfig as PurchaseState

import app.util.MediaUtils

import dagger.hilt.internal.Preconditions as Checks

import dagger.hilt.android.flags.FragmentGetContextFix

import device.AppChecker

import dagger.hilt.android.internal.managers.FragmentComponentManager as FragmentComponents
import android.content.ContextWrapper


import androidx.navigation.NavOptions

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import androidx.navigation.fragment.NavHostFragment

import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentRequestParameters

import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.activities.MainActivity

/**
 * Hilt wiring lives in the attach and context overrides; the splash flow lives in onViewCreated,
 * initConfig, setupWindow and the companion helpers.
 */
class SplashFragment : Fragment() , GeneratedComponentManager<Any> {
    @Volatile
    var componentManager: FragmentComponents? = null
    val lock = Any()
    /**
     * Shared by both onAttach overloads so saveValue is built only once even when both run during
     * one attach.
     */
    var injected = false

    /**
     * Inflated on first access through layoutInflater, which passes through onGetLayoutInflater,
     * and reused by every onCreateView call.
     */
    val binding: FragmentSplashBinding by lazy { FragmentSplashBinding.inflate(layoutInflater) }
    /**
     * Assigned in onAttach; any read before attach throws UninitializedPropertyAccessException.
     */
    lateinit var saveValue: PreferenceStore
    var splashTimer: CountDownTimer? = null
    /**
     * Tracks whether splashTimer is counting; onResume restarts only when a timer exists and this
     * is false.
     */
    var timerRunning = false
    /**
     * Each new SplashCountDownTimer gets the full 15000 ms, including the one created on resume.
     */
    var splashDurationMillis: Long = 15000L // default
    /**
     * Holds FragmentGetContextFix's disabled flag; when true, getContext keeps returning the
     * wrapper even after the base context becomes null.
     */
    var isRtl = false
    /**
     * Set by initConfig on the non-consent paths; onResume then shows the loading progress bar.
     */
    var splashViewVisible = false

    /**
     * Double-checked locking: the outer check skips the lock once the manager exists, and the
     * inner check stops two threads from both creating one.
     */
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null) {
                    componentManager = FragmentComponents(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    /**
     * Both attach overloads can run for one attach; each calls initContextWrapper and guards
     * PreferenceStore creation with the injected flag.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        initContextWrapper()
        if (!injected) {
            injected = true
            saveValue = PreferenceStore(context)
        }
    }

    var contextWrapper: ContextWrapper? = null

    /**
     * Returns null only when the base context is null and the flag is false; otherwise it returns
     * the wrapper, which is built on demand.
     */
    override fun getContext(): Context? {
        return if (super.getContext() == null && !isRtl) {
            null
        } else {
            initContextWrapper()
            contextWrapper
        }
    }


    // Creates the context wrapper on first use; also called from getContext()
    fun initContextWrapper() {
        // Only the first call builds the wrapper and reads the flag; later calls keep both, even
        // if the base context changes.
        if (contextWrapper == null) {
            val base = super.getContext()
            contextWrapper = FragmentComponents.createContextWrapper(base, this)
            isRtl = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // A context wrapper created earlier must belong to this same activity
        val wrapper = contextWrapper
        // checkState throws IllegalStateException with this message when a wrapper exists for a
        // different activity.
        Checks.checkState(
            wrapper == null || FragmentComponents.findActivity(wrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initContextWrapper()
        if (!injected) {
            injected = true
            saveValue = PreferenceStore(activity)
        }
    }


    /**
     * Wraps the default factory through Hilt so view models requested from this fragment go
     * through Hilt's factory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    }

    /**
     * The cloned inflater carries the Hilt context wrapper, so views inflated through it,
     * including the binding, see that wrapper as their context.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val baseInflater = super.onGetLayoutInflater(savedInstanceState)
        return baseInflater.cloneInContext(FragmentComponents.createContextWrapper(baseInflater, this))
    }

    /**
     * Ignores the inflater and container and returns the root of the lazily inflated binding.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getActivity()?.let { activity ->

            NavigationState.skipWelcome = AppChecker(activity).evaluate()


            // Launch modes other than 1 and 2 run the full consent-and-window path; modes 1 and 2
            // skip it.
            if(AppState.launchMode != 1 && AppState.launchMode != 2) {
                initConfig(activity)
                setupWindow(activity)
            }else{
                lifecycleScope.launch(
                    Dispatchers.Main,
                    block = HomePreloadBlock(this, activity, null)
                )

            }

            // Registered with viewLifecycleOwner, so the callback is removed when the view is
            // destroyed.
            getActivity()?.onBackPressedDispatcher?.addCallback(
                viewLifecycleOwner,
                SimpleBackCallback(true, 1)
            )
        }
    }

    fun initConfig(activity: FragmentActivity) {
        Log.d("mmmmremoteee", "initConfig: inEEACountries $inEEACountries")

        // Evaluated again here after onViewCreated already set it, so the value from this call is
        // the one left in place.
        NavigationState.skipWelcome = AppChecker(activity).evaluate()

        // When ads are disabled, no consent request or init runnable runs; only the progress bar
        // flag is set.
        if (!AppState.adsDisabled) {
            // Example: the default time zone "Europe/Berlin" takes this consent branch, while
            // "America/New_York" goes to the else branch.
            if (inEEACountries) {
                // Code to handle EEA users
                val consentManager = ConsentManager.instance ?: synchronized(ConsentManager) {
                    ConsentManager.instance ?: ConsentManager(activity).also { ConsentManager.instance = it }
                }
                // The same listener goes to both the update listener and the failure listener, so
                // success and failure both reach ConsentGatheringListener.
                val onConsentReady = ConsentGatheringListener(this, activity, 0)

                // Built with only the activity, so no test devices or debug geography are set.
                val debugSettings = ConsentDebugSettings.Builder(activity)
                    .build()

                val params = ConsentRequestParameters.Builder()
                    .setConsentDebugSettings(debugSettings)
                    .build()

                // The request is asynchronous; the listeners run later, so this method returns
                // before any consent result.
                consentManager.consentInformation.requestConsentInfoUpdate(
                    activity,
                    params,
                    ConsentUpdateListener(3, activity, onConsentReady),
                    ConsentFailureListener(onConsentReady, 1)
                )
            }
            else {
                // AsyncTask.execute runs the runnable on a background executor; splashViewVisible
                // is set at once, without waiting for it.
                AsyncTask.execute(InitSplashRunnable(this, activity, 1))
                splashViewVisible = true
            }
        } else {
            splashViewVisible = true
        }
    }

    fun setupWindow(activity: FragmentActivity) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // A missing darkMode value reads as false, which takes the light branch.
        if (saveValue.getBoolean("darkMode",false)) {
            window.decorView.systemUiVisibility = 1024
        } else {
            // Dark mode and pre-O devices get one visibility value, while light mode on O and
            // later gets another.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                window.decorView.systemUiVisibility =9232
            } else {
                window.decorView.systemUiVisibility = 1024
            }

        }
        window.statusBarColor = Color.TRANSPARENT
        // The navigation bar takes the black color resource, while the status bar is left
        // transparent.
        window.navigationBarColor = ResourceColors.getColor(resources, R.color.black, null)


        Glide.with(activity).load(R.drawable.legacy_splash_image).placeholder(R.drawable.legacy_splash_placeholder).into(binding.ivSplash)

        binding.loadingProgressBar.visibility = View.GONE

        binding.tvLetsStart.visibility = View.VISIBLE
        // openAdShown is reset for this splash, and isSplash stays true until onDestroyView clears
        // it.
        AppState.openAdShown = false
        AppState.isSplash = true

        // Check if premium and set the appropriate drawable
        if (PurchaseState.isPremium(activity)) {
            binding.startButtonLayout.background =
                ContextResources.getDrawable(activity, R.drawable.yellow_bg)
        } else {
            binding.startButtonLayout.background =
                ContextResources.getDrawable(activity, R.drawable.bg_blue_gradiant)
        }

        Log.d("aksdahksdjhakd", "issplash: ${AppState.isSplash} " + "0")

        // Reset interstitial loading states
        AppState.lastAdTime = 0L
        InterstitialAdManager.lastLoadTime = 0
        InterstitialAdManager.interstitialAd = null
        // With both ad fields cleared, showSplashInterstitial falls through to moveToNextActivity
        // unless loading fills them again.
        AppGlobals.backupAd = null

        (activity as  MainActivity).logFirebaseEvent("splash_on_create")

        // The value defaults to 1, and the cast to MainActivity above throws ClassCastException
        // under any other host. Example: a stored 3 logs third_time_splash and writes 4, while any
        // count of 6 or more logs normal_time_splash.
        val splashCount = saveValue.preferences.getInt("splashCount",1)
        when (splashCount) {
            1 -> (activity).logFirebaseEvent("first_time_splash")
            2 -> (activity).logFirebaseEvent("second_time_splash")
            3 -> (activity).logFirebaseEvent("third_time_splash")
            4 -> (activity).logFirebaseEvent("fourth_time_splash")
            5 -> (activity).logFirebaseEvent("fifth_time_splash")
            else -> (activity).logFirebaseEvent("normal_time_splash")
        }



        // putInt takes the value first and the key second.
        saveValue.putInt(splashCount + 1, "splashCount")
        // Ads disabled, no network, or the splash ad switched off all skip the timer and run
        // SplashFallbackBlock on the IO dispatcher.
        if (AppState.adsDisabled || !MediaUtils.isNetworkAvailable(activity) || !AppState.splashAdEnabled) {
            lifecycleScope.launch(Dispatchers.IO,
                block = SplashFallbackBlock(this, activity, null))
        } else {
            // timerRunning is set here, so the first onResume after setup does not start a second
            // timer.
            splashTimer = SplashCountDownTimer(this@SplashFragment,activity, splashDurationMillis).start()
            timerRunning = true
        }


    }

    override fun onPause() {
        super.onPause()
        // Pause the timer when fragment loses focus
        if (timerRunning) {
            // splashTimer stays non-null after cancel, which is what lets onResume recognise a
            // paused timer.
            splashTimer?.cancel()
            timerRunning = false
            Log.d("timerSplash", "Timer paused")
        }
    }

    override fun onResume() {
        super.onResume()
        // Resume the timer if it was paused
        val activity = getActivity()
        // A restart uses the full duration, not the time left. Example: pausing 10 s into 15 s and
        // resuming gives another 15 s.
        if (activity != null && !timerRunning && splashTimer != null) {
            // Restart the timer with the full duration
            splashTimer = SplashCountDownTimer(this,activity, splashDurationMillis).start()
            timerRunning = true
            Log.d("timerSplash", "Timer resumed")
        }
        // Only the non-consent paths of initConfig set this flag; the consent path leaves the
        // bar's visibility unchanged.
        if (splashViewVisible) {
            binding.loadingProgressBar.visibility = View.VISIBLE
        }

    }

    override fun onDestroyView() {
        // Clears the flag set in setupWindow so other code no longer sees the splash as active.
        AppState.isSplash = false
        Log.d("aksdahksdjhakd", "issplash: " + false + " 5")
        super.onDestroyView()
    }

    companion object {
        /**
         * The block runs in the fragment's lifecycleScope, so it is cancelled when the fragment is
         * destroyed.
         */
        fun startAdLoading(fragment: SplashFragment, activity: Activity) {
            // Launch in background and don't wait for completion
            fragment.lifecycleScope.launch(
                Dispatchers.IO,
                block = LoadAdsBlock(activity, fragment, null)
            )
        }

        /**
         * Without a loaded ad, with ads disabled, with no connected transport or with the splash
         * ad switched off, control goes straight to moveToNextActivity.
         */
        fun showSplashInterstitial(fragment: SplashFragment, activity: Activity) {
            if (AppState.useBackupAds) {
                // Backup flow
                if (AppGlobals.backupAd != null) {
                    // moveToNextActivity is passed to show as a function reference.
                    val adId = activity.getString(R.string.placeholder)
                    InterstitialAdManager.show(activity, adId,"splash", fragment::moveToNextActivity, false)
                } else {
                    // Backup flow: no ad loaded
                    fragment.moveToNextActivity()
                }
            }
            else {
                // Non-backup flow
                if ( InterstitialAdManager.interstitialAd != null) {
                    @Suppress("DEPRECATION")
                    if(!AppState.adsDisabled) {
                        // The network counts as connected only when the active network reports a
                        // Wi-Fi, cellular or Ethernet transport.
                        val connectivityManager =
                            activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        val activeNetwork = connectivityManager.activeNetwork
                        if (activeNetwork != null) {
                            val capabilities =
                                connectivityManager.getNetworkCapabilities(activeNetwork)
                            if (capabilities != null) {
                                val isConnected =
                                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || capabilities.hasTransport(
                                        NetworkCapabilities.TRANSPORT_ETHERNET
                                    )
                                if (isConnected && AppState.splashAdEnabled) {
                                    Log.d("sdfasfdhasdfhoiasdh", "showAndLoadInterstitialSplash: ")
                                    if(InterstitialAdManager.interstitialAd != null)
                                    {
                                        Log.d("sdfasfdhasdfhoiasdh", "ad not null ")
                                        // The dialog is shown and isAdShowing is set before
                                        // ShowInterstitialBlock starts in a new IO CoroutineScope,
                                        // which is not tied to the fragment's lifecycle.
                                        LoadingDialog.show(activity)
                                        AppState.isAdShowing = true
                                        CoroutineScope(
                                            Dispatchers.IO
                                        ).launch(
                                            block = ShowInterstitialBlock(activity, fragment, null)
                                        )

                                    }else{
                                        LoadingDialog.dismiss()
                                    }
                                } else {
                                    fragment.moveToNextActivity()
                                }
                            } else {
                                fragment.moveToNextActivity()

                            }
                        } else {
                            fragment.moveToNextActivity()

                        }
                    }else{
                        fragment.moveToNextActivity()

                    }
                } else {
                    // Load failed or no ad available
                    fragment.moveToNextActivity()
                }
            }
        }
        /**
         * Prefix match on the default TimeZone ID. Example: "Europe/Rome" gives true, while
         * "Europe/London" and "Europe/Zurich" give false.
         */
        val inEEACountries: Boolean
            get() {
                val id = java.util.TimeZone.getDefault().id
                return id.startsWith("Asia/Famagusta")
                        || id.startsWith("Asia/Nicosia")
                        || id.startsWith("Atlantic/Reykjavik")
                        || id.startsWith("Atlantic/Azores")
                        || id.startsWith("Atlantic/Canary")
                        || id.startsWith("Europe/Vienna")
                        || id.startsWith("Europe/Brussels")
                        || id.startsWith("Europe/Sofia")
                        || id.startsWith("Europe/Zagreb")
                        || id.startsWith("Europe/Prague")
                        || id.startsWith("Europe/Copenhagen")
                        || id.startsWith("Europe/Tallinn")
                        || id.startsWith("Europe/Helsinki")
                        || id.startsWith("Europe/Paris")
                        || id.startsWith("Europe/Berlin")
                        || id.startsWith("Europe/Athens")
                        || id.startsWith("Europe/Budapest")
                        || id.startsWith("Europe/Dublin")
                        || id.startsWith("Europe/Rome")
                        || id.startsWith("Europe/Riga")
                        || id.startsWith("Europe/Vaduz")
                        || id.startsWith("Europe/Vilnius")
                        || id.startsWith("Europe/Luxembourg")
                        || id.startsWith("Europe/Malta")
                        || id.startsWith("Europe/Amsterdam")
                        || id.startsWith("Europe/Oslo")
                        || id.startsWith("Europe/Warsaw")
                        || id.startsWith("Europe/Lisbon")
                        || id.startsWith("Europe/Bucharest")
                        || id.startsWith("Europe/Bratislava")
                        || id.startsWith("Europe/Ljubljana")
                        || id.startsWith("Europe/Madrid")
                        || id.startsWith("Europe/Stockholm")
                        || id.startsWith("Atlantic/Madeira")
                        || id.startsWith("Africa/Ceuta")
                        || id.startsWith("Europe/Busingen")
                        || id.startsWith("Europe/Mariehamn")
                        || id.startsWith("Europe/Nicosia")
            }

    }

    /**
     * Navigates only while the current destination is still splashFragment, so a second call from
     * the timer or an ad callback does nothing.
     */
    fun moveToNextActivity() {
        val graph = NavHostFragment.findNavController(this).currentDestination
        if (graph != null && graph.id == R.id.splashFragment) {
            // Pops splashFragment inclusively, so back from the next screen does not return to the
            // splash.
            val currentSavedState = NavOptions.Builder().setLaunchSingleTop(false).setRestoreState(false)
                .setPopUpTo(R.id.splashFragment, true, false).build()
            // showPaywall takes precedence over every other destination.
            if (NavigationState.showPaywall) {
                NavHostFragment.findNavController(this).navigate(R.id.action_splashFragment_to_superWallFragment, null, currentSavedState)
            } else {

                // A missing canShowLetStartt value reads as true.
                Log.d("navigationnnnnn", "moveToNextActivity: save value is ${saveValue.getBoolean("canShowLetStartt",true)}")
                Log.d("navigationnnnnn", "moveToNextActivity: isComingFromSettings ${NavigationState.isComingFromSettings}")

                // Check if we can show the "Let's Start" screen
                if (saveValue.getBoolean("canShowLetStartt", true)) {

                    // Either flag sends the user to languageFragment2; otherwise the welcome
                    // screen opens.
                    if (NavigationState.skipWelcome || NavigationState.isComingFromSettings) {
                        NavHostFragment.findNavController(this).navigate(R.id.action_splashFragment_to_languageFragment2, null, currentSavedState)
                    } else {

                        NavHostFragment.findNavController(this).navigate(R.id.action_splashFragment_to_welcomeFragment, null, currentSavedState)
                    }

                } else {
                    // When canShowLetStartt is false, showLanguageScreen chooses between
                    // languageFragment and languageFragment2.
                    if (AppState.showLanguageScreen){
                        NavHostFragment.findNavController(this).navigate(R.id.action_splashFragment_to_languageFragment,
                            null,
                            currentSavedState)

                    }else{
                        NavHostFragment.findNavController(this).navigate(R.id.action_splashFragment_to_languageFragment2, null, currentSavedState)
                    }
                }
            }
        }
    }
}
