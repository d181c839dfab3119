/*
 * Sets up the language screen in one of two modes, chosen by the "canShowLetStartt" preference,
 * and shows a banner ad only to non-premium users. onResume logs the onboarding event once per
 * instance. onViewCreated styles the status bar, shows the done button in onboarding mode, seeds
 * languages with the device language and adds list scroll and edge effects. When a Wi-Fi, cellular
 * or Ethernet network is active, it builds the banner, sizes it after layout and may preload the
 * interstitial that IntroFragment later shows. pref must be initialized before onResume or
 * onViewCreated run, because both read it.
 */
package free.best.downlaoder.alldownloader.fast.downloader.presentation.fragment

import adapters.IntroPagerAdapter
import admanager.AdManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import banner.BannerLayoutListener
import banner.LanguageBannerAd
import com.facebook.shimmer.ShimmerFrameLayout
import common.FragmentAction
import components.BaseLanguageFragment
import components.FragmentBackCallback
import components.LanguageScrollListener
import components.ListEdgeEffectFactory
import databinding.FragmentLanguageBinding
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import interstitial.InterstitialLoader
import java.util.ArrayList
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.FragmentClickListener
import listeners.IndexedClickListener
import prefs.PrefManager
import utils.AdSettings
import utils.PremiumState
import utils.ThemeUtils

class LanguageFragment : BaseLanguageFragment() {

    val languages = ArrayList<String>()
    lateinit var pref: PrefManager
    lateinit var binding: FragmentLanguageBinding
    lateinit var adapter: IntroPagerAdapter
    /**
     * Set after the first log, so later onResume calls do not log the onboarding event again.
     */
    var onboardingShown = false
    /**
     * Captured once from the default locale when the fragment is built: for en_US, languageCode is
     * "en" and languageName is the full display name, such as "English (United States)".
     */
    var languageCode = Locale.getDefault().language.toString()
    var languageName = Locale.getDefault().displayName.toString()

    /**
     * binding is lateinit, so any access before this method runs throws.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentLanguageBinding.inflate(layoutInflater)
        this.binding = binding
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        if (!onboardingShown) {
            // Defaults to true, so a missing stored value counts as onboarding mode.
            if (pref.getBoolean("canShowLetStartt", true)) {
                onboardingShown = true
                activity?.let {
                    (it as MainActivity).logEvent("onboarding_screen_on_create")
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let { activity ->
            arguments?.getBoolean("fromSetting", false)

            // Mode 0 is Context.MODE_PRIVATE. darkMode defaults to false, so when the key is
            // absent the second argument to setStatusBarColor is true.
            val sharedPreferences = activity.getSharedPreferences("vidmyVideoDownloaderPreference", 0)
            ThemeUtils.setStatusBarColor(activity, !sharedPreferences.getBoolean("darkMode", false), 2131099737)
            Log.d("jasghdjagsdjgajsgd", "initEvent: ${pref.getBoolean("canShowLetStartt", true)}")

            binding.ivBack.visibility = View.GONE
            // The back icon stays hidden in both modes. Onboarding mode shows and animates the
            // done button; the other mode only logs the language-screen event.
            if (pref.getBoolean("canShowLetStartt", true)) {
                binding.ivDone.visibility = View.VISIBLE
                binding.ivDone.setAnimation(AnimationUtils.loadAnimation(activity, 2130771985))
            } else {
                (activity as MainActivity).logEvent("language_screen_on_create")
            }
            lifecycleScope.launch(Dispatchers.IO) {
                // Adds the device language only when the list is empty, so a recreated view does
                // not add it twice.
                if (languages.isEmpty()) {
                    languages.add(languageCode)
                }
            }
            binding.rvLanguage.addOnScrollListener(LanguageScrollListener())
            binding.rvLanguage.edgeEffectFactory = ListEdgeEffectFactory(0)

            //language banner ad code
            if (!PremiumState.isPremium) {
                val connectivityManager =
                    activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // activeNetwork is null when there is no default network; the ad container is then
                // hidden.
                val networkInfo: Network? = connectivityManager.activeNetwork
                if (networkInfo != null) {
                    val networkCapabilities = connectivityManager.getNetworkCapabilities(networkInfo)
                    // Any one of the three transports is enough; null capabilities, or any other
                    // transport, hide the ad container.
                    if (networkCapabilities != null && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
                    ) {
                        // The container is made visible before loading, so the shimmer placeholder
                        // shows while the banner loads.
                        binding.parentNativeContainer.isVisible = true
                        val shimmerContainer: ShimmerFrameLayout = binding.loadingAdBanner
                        val bannerContainer = binding.admobBannerContainer
                        val bannerId =
                            activity.resources.getString(2132017195)
                        // FragmentAction(this, 10) is passed to the banner as its failure
                        // listener.
                        val failedListener = FragmentAction(this, 10)
                        Log.i("bannerAd", "loadBannerLanguage with id: $bannerId")
                        val bannerAd = LanguageBannerAd(activity, bannerId, bannerContainer, failedListener, shimmerContainer, 0)

                        // the banner size is computed once the container has been laid out
                        val defaultDisplay = activity.windowManager.defaultDisplay
                        val metrics = DisplayMetrics()
                        defaultDisplay.getMetrics(metrics)
                        val density = metrics.density
                        // The listener receives the container, the display metrics, the density
                        // and the ad, so the banner is sized from the container's laid-out
                        // dimensions.
                        bannerContainer.viewTreeObserver.addOnGlobalLayoutListener(
                            BannerLayoutListener(
                                bannerContainer,
                                metrics,
                                density,
                                bannerAd
                            )
                        )

                        // preload the intro interstitial while there is no earlier back stack entry yet
                        val currentDestinationId = findNavController().previousBackStackEntry?.destination?.id
                        // A null previous entry means this screen is the first destination on the
                        // back stack. The "intro" placement loaded here matches the one
                        // IntroFragment shows, when both the preload setting and interstitials are
                        // enabled.
                        if (currentDestinationId == null && AdSettings.preloadIntroAd) {
                            if (AdSettings.interstitialEnabled) {
                                AdManager.loadInterstitial(activity, "intro")
                            } else {
                                InterstitialLoader(activity).load()
                            }
                        }
                    } else {
                        binding.parentNativeContainer.isVisible = false
                    }
                } else {
                    binding.parentNativeContainer.isVisible = false
                }
            } else {
                binding.parentNativeContainer.isVisible = false
            }

            binding.ivDone.setOnClickListener(IndexedClickListener(6, this, activity))

            binding.ivBack.setOnClickListener(FragmentClickListener(this, 9))

            //handle back press
            activity.onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                FragmentBackCallback(this, 1)
            )
        }
    }
}
