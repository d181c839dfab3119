/*
 * Shows a language list with a native ad slot, and on Done applies languageCode as the app locale
 * and navigates up. onCreateView binds the layout's views by hand into an ExitAdBinding and fails
 * fast on the first missing one. onViewCreated styles the system bars, attaches the list and
 * decides how the ad appears. Depending on AppConfig.useMediation, the mediation or the AdMob
 * singleton either shows a cached ad, waits on a running load through loadNativeAd, or starts a
 * new load. onDestroyView clears the load listeners that loadNativeAd installs.
 */
package free.best.downlaoder.alldownloader.fast.downloader.fragments

import adapters.ItemsAdapter
import admob.AdmobNativeAds
import admob.NativeAdSize as NativeAdType
import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import bindings.ExitAdBinding
import com.facebook.shimmer.ShimmerFrameLayout
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.activities.MainActivity
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mediation.MediationNativeAds
import app.config.PreferenceStore
import androidx.fragment.app.Fragment
import support.ListEdgeEffectFactory
import support.ListScrollListener
import utils.AdsUtils
import app.config.AppConfig

/**
 * Suppresses deprecation warnings for calls used below such as updateConfiguration and
 * systemUiVisibility.
 */
@Suppress("DEPRECATION")
class LanguageFragment : Fragment() {
    /**
     * Created on first use, which needs the fragment to be attached to a context.
     */
    val pref: PreferenceStore by lazy { PreferenceStore(requireContext()) }
    lateinit var binding: ExitAdBinding
    var languageAdapter: ItemsAdapter? = null

    /**
     * Limits the onboarding event in onResume to one log per fragment instance, even across
     * repeated resumes.
     */
    var letStartShown: Boolean = false
    val languages: ArrayList<Any> = ArrayList()
    /**
     * Starts as the device's language code at construction; the Done handler builds the new Locale
     * from this value.
     */
    var languageCode: String = Locale.getDefault().language.toString()
    var languageName: String = Locale.getDefault().displayName.toString()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated without a parent; the fragment container attaches the returned root.
        val view = layoutInflater.inflate(R.layout.fragment_language, null, false)
        // missingId is advanced before each lookup, so when a lookup returns null it still names
        // that view. The exception below therefore reports the first view absent from the layout.
        var missingId = R.id.admobContainer
        val admobContainer = ViewBindings.findChildViewById<FrameLayout>(view, R.id.admobContainer)
        if (admobContainer != null) {
            missingId = R.id.languageList
            val languageList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.languageList)
            if (languageList != null) {
                missingId = R.id.ivBack
                val ivBack = ViewBindings.findChildViewById<ImageView>(view, R.id.ivBack)
                if (ivBack != null) {
                    missingId = R.id.ivDone
                    val ivDone = ViewBindings.findChildViewById<TextView>(view, R.id.ivDone)
                    if (ivDone != null) {
                        missingId = R.id.shimmer
                        val shimmer = ViewBindings.findChildViewById<ShimmerFrameLayout>(view, R.id.shimmer)
                        if (shimmer != null) {
                            missingId = R.id.parentNativeContainerHome
                            val parentNativeContainerHome =
                                ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.parentNativeContainerHome)
                            if (parentNativeContainerHome != null) {
                                missingId = R.id.languageTitle
                                // languageTitle is only checked for presence and is not passed
                                // into the binding.
                                if (ViewBindings.findChildViewById<TextView>(view, R.id.languageTitle) != null) {
                                    missingId = R.id.divider
                                    val divider = ViewBindings.findChildViewById<View>(view, R.id.divider)
                                    if (divider != null) {
                                        // The root is cast to ConstraintLayout, so the layout's
                                        // top-level element must be one.
                                        binding = ExitAdBinding(
                                            view as ConstraintLayout, admobContainer, languageList, ivBack,
                                            ivDone, shimmer, parentNativeContainerHome, divider
                                        )
                                        return binding.root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onResume() {
        super.onResume()
        // Logs only while canShowLetStartt (default true) is on and this instance has not yet
        // logged.
        if (!letStartShown && pref.getBoolean("canShowLetStartt", true)) {
            letStartShown = true
            activity?.let {
                (it as MainActivity).logFirebaseEvent("onboarding_screen_on_create")
            }
        }
    }

    // Shows the native ad once the pending load finishes
    fun loadNativeAd() {
        // Assigning replaces whatever listener the singleton held, so only the latest registration
        // reacts to a finished load.
        if (AppConfig.useMediation) {
            MediationNativeAds.onNativeLoaded = {
                MediationNativeAds.showNative("on_boarding", binding.admobContainer as FrameLayout) {
                    loadNativeAd()
                }
            }
        } else {
            AdmobNativeAds.onNativeLoaded = {
                AdmobNativeAds.languageNativeAd?.let { ad ->
                    val host = activity ?: return@let
                    AdmobNativeAds.showNative(
                        ad,
                        host,
                        binding.parentNativeContainerHome as ConstraintLayout,
                        binding.admobContainer as FrameLayout,
                        NativeAdType.NATIVE_2A
                    )
                }
            }
        }
    }


    override fun onDestroyView() {
        // Both singletons outlive this view; no-op listeners keep a load that finishes later from
        // touching this binding.
        MediationNativeAds.onNativeLoaded = {}
        AdmobNativeAds.onNativeLoaded = {}
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val currentActivity: Activity? = activity
        if (currentActivity != null) {
            val window = currentActivity.window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // Same bar styling as the intro: dark icons only with darkMode off on API 26 and
            // above.
            if (!pref.getBoolean("darkMode", false)) {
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

            Log.d(
                "jasghdjagsdjgajsgd",
                "initEvent: " + pref.getBoolean("canShowLetStartt", true)
            )

            val ivBack = binding.ivBack as ImageView
            ivBack.visibility = View.GONE

            val ivDone = binding.ivDone as TextView

            // While canShowLetStartt is true the Done label is shown with a pulse animation;
            // otherwise a different event is logged instead.
            if (pref.getBoolean("canShowLetStartt", true)) {
                ivDone.visibility = View.VISIBLE
                ivDone.animation = AnimationUtils.loadAnimation(currentActivity, R.anim.legacy_done_pulse)
            } else {
                (currentActivity as MainActivity).logFirebaseEvent("language_screen_on_create")
            }

            // The assignment is dispatched through IO back to Main, so it lands after
            // onViewCreated returns rather than synchronously.
            lifecycleScope.launch(Dispatchers.IO) {
                withContext(Dispatchers.Main) {
                    (binding.languageList as RecyclerView).adapter = languageAdapter
                }
            }
            (binding.languageList as RecyclerView).addOnScrollListener(ListScrollListener(0))
            (binding.languageList as RecyclerView).edgeEffectFactory = ListEdgeEffectFactory(0)

            val fragmentActivity = activity
            if (fragmentActivity != null) {
                // The ad container is shown only when ads are not removed and AdsUtils allows
                // loading for this activity; otherwise it is hidden below.
                if (!AdsUtils.adsRemoved && AdsUtils.canLoadAds(fragmentActivity)) {
                    val parentNativeContainerHome = binding.parentNativeContainerHome as ConstraintLayout
                    parentNativeContainerHome.visibility = View.VISIBLE
                    if (AppConfig.useMediation) {
                        // Three cases in order: a cached ad is shown now, a running load gets a
                        // listener through loadNativeAd, or a new load starts.
                        if (MediationNativeAds.languageNativeAd != null) {
                            val admobContainer = binding.admobContainer as FrameLayout
                            MediationNativeAds.showNative("on_boarding", admobContainer) {
                                loadNativeAd()
                            }
                        } else if (MediationNativeAds.isLoading) {
                            loadNativeAd()
                        } else {
                            val adUnitId = fragmentActivity.getString(R.string.native_on_boarding_mediation)
                            // This loader takes a completion callback that shows the ad directly.
                            MediationNativeAds.loadNative(fragmentActivity, adUnitId, "on_boarding") {
                                MediationNativeAds.showNative("on_boarding", binding.admobContainer as FrameLayout) {
                                    loadNativeAd()
                                }
                            }
                        }
                    } else {
                        val languageNativeAd = AdmobNativeAds.languageNativeAd
                        if (languageNativeAd != null) {
                            val admobContainer = binding.admobContainer as FrameLayout
                            AdmobNativeAds.showNative(
                                languageNativeAd,
                                fragmentActivity,
                                parentNativeContainerHome,
                                admobContainer,
                                NativeAdType.NATIVE_2A
                            )
                        } else if (AdmobNativeAds.isLoading) {
                            loadNativeAd()
                        } else {
                            val adUnitId = fragmentActivity.getString(R.string.native_on_boarding)
                            // This loader gets no callback here, so loadNativeAd installs the
                            // listener that shows the ad when the load ends.
                            AdmobNativeAds.loadNative(fragmentActivity, adUnitId, "on_boarding")
                            loadNativeAd()
                        }
                    }
                } else {
                    val parentNativeContainerHome = binding.parentNativeContainerHome as ConstraintLayout
                    parentNativeContainerHome.visibility = View.GONE
                }
            }

            ivDone.setOnClickListener {
                // Locale.setDefault changes the JVM default, and updateConfiguration applies the
                // locale to the activity's resources in place without recreating the activity.
                val locale = Locale(languageCode)
                Locale.setDefault(locale)
                val config = currentActivity.resources.configuration
                config.setLocale(locale)
                currentActivity.resources.updateConfiguration(config, currentActivity.resources.displayMetrics)
                (currentActivity as MainActivity).logFirebaseEvent("language_next")
                findNavController().navigateUp()
            }

            ivBack.setOnClickListener {
            }

            // An enabled callback with an empty body consumes Back, so system Back does nothing on
            // this screen while its view exists.
            activity?.onBackPressedDispatcher?.addCallback(
                viewLifecycleOwner,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                    }
                }
            )
        }
    }
}
