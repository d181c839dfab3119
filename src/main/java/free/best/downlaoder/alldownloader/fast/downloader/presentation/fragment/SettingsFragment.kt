/*
 * Builds the settings screen and fills it from the stored dark-mode flag, the premium status and
 * the ad configuration. onCreateView inflates the binding, and onViewCreated uses it, so the
 * binding is valid only between those two calls. onViewCreated applies the theme, shows or hides
 * the premium promotion, may load a native ad and wires each row to an activity action or a
 * navigation target. onDestroyView applies the theme again from shared preferences when the screen
 * is left. The companion's checkClipboard turns the clipboard text into a URL and stores it in
 * AppConfig.copiedUrl.
 */
package free.best.downlaoder.alldownloader.fast.downloader.presentation.fragment

import D9.PreferenceStore
import E9.AppConfig
import E9.ThemeHelper
import E9.VisibilityHelper
import E9.hide
import E9.show
import I9.SettingsBinding
import T9.BackPressedCallback
import T9.DarkModeSwitchListener
import g6.NativeAdHelper
import ob.HiltHelper
import s9.NativeAdManager
import s9.NativeAdViewBinder

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity

@AndroidEntryPoint
class SettingsFragment : Fragment() {

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: SettingsBinding

    @Inject
    lateinit var saveValue: PreferenceStore
    /**
     * Created in each onViewCreated and registered against the view lifecycle.
     */
    lateinit var backPressedCallback: BackPressedCallback

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = SettingsBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All setup is skipped if the fragment is no longer attached to an activity.
        activity?.let { activity->
            ThemeHelper.applyTheme(
                activity, !saveValue.getBoolean("darkMode", false), R.color.black
            )
            // Keeps the show and hide changes below from animating the root's parent layouts.
            binding.root.layoutTransition.setAnimateParentHierarchy(false)
            // The cast throws if the fragment is hosted by any activity other than MainActivity.
            val mainActivity = activity as MainActivity
            mainActivity.logEvent("settings_on_create")
            binding.darkModeSwitch.isChecked = saveValue.getBoolean("darkMode", false)

            // The crown, icon and both texts appear only for non-premium users with animations
            // enabled; in every other case all four are hidden.
            if (!VisibilityHelper.isPremium && AppConfig.animationsEnabled) {
                // The icon starts invisible at 95% scale, then grows to full size and opacity over
                // 400 ms after a 200 ms delay.
                binding.ivPremium.alpha = 0f
                binding.ivPremium.scaleX = 0.95f
                binding.ivPremium.scaleY = 0.95f

                binding.ivPremium.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .alpha(1f)
                    .setStartDelay(200)
                    .setDuration(400)
                    .start()

                binding.ivPremium.show()
                binding.vCrown.show()

                binding.textView5.show()
                binding.textView6.show()
            }else{
                binding.ivPremium.hide()
                binding.vCrown.hide()

                binding.textView5.hide()
                binding.textView6.hide()
            }

            binding.textView2.text = "Version 1.0.128"
            // The container is made visible before loading starts, so the shimmer in the ad frame
            // shows while the ad is requested.
            if (AppConfig.nativeAdsEnabled && HiltHelper.canShowAds(activity) && !VisibilityHelper.isPremium) {
                binding.parentNativeContainer.visibility = View.VISIBLE
                val adHelper = NativeAdHelper(activity)
                val nativeContainer = binding.parentNativeContainer
                val adFrameLayout = binding.admobNativeContainer

                // The first callback hands the loaded ad to adHelper with both containers; the
                // second callback only hides the shimmer in the ad frame.
                NativeAdManager(activity).load(
                    nativeContainer,
                    adFrameLayout,
                    NativeAdViewBinder.NATIVE_7B,
                    activity.resources.getString(R.string.settings_native),
                    "setting",
                    {
                        adHelper.loadNativeAd(
                            it, adFrameLayout, nativeContainer
                        )
                    },
                    {
                        adHelper.hideNativeShimmer(adFrameLayout)
                    },
                )
            } else {
                binding.parentNativeContainer.visibility = View.GONE
            }

            binding.darkModeSwitch.setOnCheckedChangeListener(
                DarkModeSwitchListener(
                    activity, this
                )
            )

            binding.textView4.setOnClickListener {
                findNavController().navigate(R.id.webViewFragment)
            }
            binding.textView8.setOnClickListener {
                activity.openPrivacyPolicy()
            }
            binding.textView7.setOnClickListener {
                activity.openTermOfService()
            }
            binding.ivPremium.setOnClickListener {
                activity.openPremiumSplash()
            }
            binding.textView1.setOnClickListener {
                activity.openSendFeedbackActivity()
            }
            binding.textView3.setOnClickListener {
                activity.openCheckUpdate()
            }
            binding.imageView4.setOnClickListener {
                findNavController().navigateUp()
            }
            backPressedCallback =
                BackPressedCallback(
                    this, mainActivity, 2
                )
            // Binding the callback to viewLifecycleOwner removes it when the view is destroyed, so
            // a re-created view does not stack a second callback.
            activity.onBackPressedDispatcher.addCallback(
                viewLifecycleOwner, backPressedCallback
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The theme is applied from the "darkMode" key in the named preferences file, with false
        // as the default.
        activity?.let { activity ->
            val sharedPreferences =
                activity.getSharedPreferences("vidmyVideoDownloaderPreference", Context.MODE_PRIVATE)
            ThemeHelper.applyTheme(
                activity, !sharedPreferences.getBoolean("darkMode", false), 2131100495
            )
        }
    }


    companion object {
        fun checkClipboard(activity: Activity) {
            var clipboardManager =
                activity.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            var copiedTextPrimary = clipboardManager?.primaryClip
            var clipData = copiedTextPrimary?.getItemAt(0)?.text ?: 'a'

            if (URLUtil.isValidUrl(clipData.toString())) {
                Log.d(
                    "urlCopiedOnVideoScreen",
                    "checkClipboard function is called with valid url"
                )

                AppConfig.copiedUrl = clipData.toString()
            } else if (clipData.toString().contains("pin.it")) {
                var finalUrl = "https://pin.it/" + clipData.toString().substringAfter("https://pin.it/")
                AppConfig.copiedUrl = finalUrl
            } else if (clipData.toString().contains("ted.com")) {
                var finalUrl = "https://www.ted.com/" + clipData.toString().substringAfter("https://www.ted.com/")
                AppConfig.copiedUrl = finalUrl
            }
            else if (clipData.toString().contains("https://")) {
                var finalUrl = "https://" + clipData.toString().substringAfter("https://")
                AppConfig.copiedUrl = finalUrl
            }else {
                AppConfig.copiedUrl = ""
            }
        }
    }

}
