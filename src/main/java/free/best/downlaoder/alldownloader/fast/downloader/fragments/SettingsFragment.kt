/*
 * Settings screen fragment that inflates its layout, styles the host window's system bars from the
 * stored darkMode flag, and then in onViewCreated wires each settings row to a dialog, activity or
 * preference change. State is shared through saveValue, which holds darkMode, and through AppState
 * flags that decide whether the remove-ads image appears and whether the language screen may open.
 * configureWindow runs inside onCreateView, before the view is returned. All listeners and the
 * back callback are attached only while the fragment has an activity, and that activity is cast to
 * MainActivity.
 */
package free.best.downlaoder.alldownloader.fast.downloader.fragments

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.URLUtil
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import common.AppState
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentSettingsBinding
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.activities.LanguageActivity
import free.best.downlaoder.alldownloader.fast.downloader.activities.MainActivity
import free.best.downlaoder.alldownloader.fast.downloader.activities.TutorialActivity
import app.config.PreferenceStore

@AndroidEntryPoint
class SettingsFragment : Fragment() {

    /**
     * Lazy because requireContext throws before attach; the first read happens in configureWindow
     * during onCreateView, when the fragment is already attached.
     */
    internal val saveValue: PreferenceStore by lazy { PreferenceStore(requireContext()) }

    /**
     * Assigned in onCreateView; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentSettingsBinding
    /**
     * Assigned only inside onViewCreated's activity block.
     */
    private lateinit var backPressedCallback: OnBackPressedCallback

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to container; the returned root becomes the fragment's view.
        binding = FragmentSettingsBinding.inflate(layoutInflater)
        configureWindow()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws ClassCastException if the host is not a MainActivity.
        activity?.let { activity ->
            binding.root.layoutTransition.setAnimateParentHierarchy(false)
            (activity as MainActivity).logFirebaseEvent("settings_on_create")

            // Defaults to false when never stored; the same key is written by the switch listener
            // and read by configureWindow.
            val isDarkMode = saveValue.getBoolean("darkMode", false)
            // Set before the listener at 77 is attached, so restoring the saved state does not
            // fire setDefaultNightMode.
            binding.darkModeSwitch.isChecked = isDarkMode

            // Shown only when ads are still on and billing works. For example, isAdsRemoved false
            // and isBillingAvailable true fades the image in, while either flag flipped hides it.
            if (!AppState.isAdsRemoved && AppState.isBillingAvailable) {
                // Starts transparent at 95% scale and animates to full size and opacity after 200
                // ms, over 400 ms.
                binding.removeAdsImage.alpha = 0.0F
                binding.removeAdsImage.scaleX = 0.95F
                binding.removeAdsImage.scaleY = 0.95F
                binding.removeAdsImage.animate()
                    .scaleX(1.0F)
                    .scaleY(1.0F)
                    .alpha(1.0F)
                    .setStartDelay(200)
                    .setDuration(400L)
                    .start()
                binding.removeAdsImage.isVisible = true
            } else {
                binding.removeAdsImage.isVisible = false
            }

            binding.versionText.text = "Version 1.0.99"

            // Persists first, then applies. setDefaultNightMode recreates activities whose night
            // mode changes, and on recreation configureWindow reads the stored value.
            binding.darkModeSwitch.setOnCheckedChangeListener { _, isChecked ->
                saveValue.putBoolean("darkMode", isChecked)
                AppCompatDelegate.setDefaultNightMode(
                    if (isChecked) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
                )
            }
            binding.feedbackText.setOnClickListener {
                Log.d("clickLog", "sendFeedback is clicked")
                // runCatching absorbs the ActivityNotFoundException thrown when no app handles the
                // intent.
                kotlin.runCatching {
                    // ACTION_SENDTO with mailto: data limits handlers to email apps, and the
                    // recipient comes from EXTRA_EMAIL.
                    Intent().apply {
                        action = Intent.ACTION_SENDTO
                        putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@mail.example"))
                        putExtra(Intent.EXTRA_SUBJECT, "")
                        data = Uri.parse("mailto:")
                    }.also { intent ->
                        startActivity(intent)
                    }
                }
            }

            binding.privacyPolicyText.setOnClickListener {
                Log.d("clickLog", "privacyPolicy is clicked")
                // Shown on the activity's fragment manager, so it is not tied to this fragment's
                // child manager.
                val bottomSheetDialog = PrivacyPolicyBottomSheet()
                bottomSheetDialog.show(activity.supportFragmentManager, "privacyPolicyBottomSheet")
            }

            binding.howToDownloadText.setOnClickListener {
                Log.d(com.google.firebase.analytics.FirebaseAnalytics.Param.SUCCESS, "how_to_download clicked")
                val intent = Intent(activity, TutorialActivity::class.java)
                activity.startActivity(intent)
            }

            binding.removeAdsImage.setOnClickListener {
                Log.d("click", "removeAdsImage is clicked")
                // Asks for confirmation before opening BillingDialog.
                val builder = AlertDialog.Builder(activity)
                builder.setTitle(R.string.remove_ads_dialog_title)
                    .setPositiveButton(R.string.remove_ads_dialog_positive) { _, _ ->
                        val removeAdsDialog = BillingDialog()
                        val manager = activity.supportFragmentManager
                        // Skips showing when the fragment was detached while the confirmation
                        // dialog stayed open.
                        if (this.isAdded) {
                            removeAdsDialog.show(manager, "removeAdsDialog")
                        }
                    }

                // The empty lambda leaves only the default dismissal.
                builder.setNegativeButton(R.string.remove_ads_dialog_negative) { dialog, which -> }

                val dialog = builder.create()
                dialog.window?.setBackgroundDrawableResource(R.drawable.circle_full_radius_corner)
                // getButton returns null until the dialog is shown, so the buttons are styled in
                // OnShowListener rather than after create.
                dialog.setOnShowListener {

                    val buttonPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    buttonPositive.setTextColor(Color.WHITE)
                    buttonPositive.background = ContextCompat.getDrawable(activity, R.drawable.ripple_effect_black_corder_radius)

                    val buttonNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                    buttonNegative.setTextColor(Color.BLACK)
                    buttonNegative.background = ContextCompat.getDrawable(activity, R.drawable.ripple_effect_grey_corder_radius)
                }
                dialog.show()
            }

            binding.languageText.setOnClickListener {
                // Gated on isPremiumUser, not isAdsRemoved. Non-premium users get the same upsell
                // flow as the remove-ads image, with a different title.
                if (!AppState.isPremiumUser) {
                    Log.d("LangPref", "lang is clicked which is false")

                    val builder = AlertDialog.Builder(activity)
                    builder.setTitle(R.string.remove_ads_and_lang_dialog_title)
                        .setPositiveButton(R.string.remove_ads_dialog_positive) { _, _ ->
                            val removeAdsDialog = BillingDialog()
                            val manager = activity.supportFragmentManager
                            if (this.isAdded) {
                                removeAdsDialog.show(manager, "removeAdsDialog")
                            }
                        }

                    builder.setNegativeButton(R.string.remove_ads_dialog_negative) { dialog, which -> }

                    val dialog = builder.create()
                    dialog.window?.setBackgroundDrawableResource(R.drawable.circle_full_radius_corner)
                    dialog.setOnShowListener {

                        val buttonPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        buttonPositive.setTextColor(Color.WHITE)
                        buttonPositive.background = ContextCompat.getDrawable(activity, R.drawable.ripple_effect_black_corder_radius)

                        val buttonNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                        buttonNegative.setTextColor(Color.BLACK)
                        buttonNegative.background = ContextCompat.getDrawable(activity, R.drawable.ripple_effect_grey_corder_radius)
                    }
                    dialog.show()

                } else {
                    Log.d("LangPref", "lang is clicked which is true")

                    // Set before the launch, so the flag is already true in AppState while
                    // LanguageActivity runs.
                    AppState.isLangClicked = true
                    val intent = Intent(activity, LanguageActivity::class.java)
                    startActivity(intent)
                }
            }

            binding.rateUsText.setOnClickListener {
                Log.d("clickLog", "rateUs is clicked")
                val rateUsDialogFragment = RateUsDialogFragment()
                val manager = activity.supportFragmentManager
                // Same attachment check as the billing dialog.
                if (this.isAdded) {
                    rateUsDialogFragment.show(manager, "rateUsDialog")
                }
            }

            binding.backImage.setOnClickListener {
                Log.d("clickLog", "backImage is clicked")
                // Goes through the activity's back dispatcher, so the callback below handles it.
                activity.onBackPressed()
            }

            // Enabled when created. On the first back press it disables itself and dispatches
            // again, so the dispatcher skips it and the next callback or the default behaviour
            // handles back. It stays disabled for the life of this view.
            backPressedCallback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    isEnabled = false
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
            // Registering with viewLifecycleOwner removes the callback when the view is destroyed,
            // so each new view adds a fresh one.
            val dispatcher = this@SettingsFragment.activity?.onBackPressedDispatcher
            if (dispatcher != null) {
                dispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
            }
        }
    }

    private fun checkClipboard() {
        activity?.let { activity ->
            val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            val text = clipboard?.primaryClip?.getItemAt(0)?.text ?: ""

            if (URLUtil.isValidUrl(text.toString())) {
                Log.d("urlCopiedOnVideoScreen", "checkClipboard function is called with valid url")
                AppState.copiedUrl = text.toString()
            } else if (text.contains("pin.it")) {
                var noPin = text.removePrefix("https://pin.it/")
                AppState.copiedUrl = "https://pin.it/$noPin"
            } else if (text.contains("ted.com")) {
                var noPin = text.removePrefix("https://www.ted.com/")
                AppState.copiedUrl = "https://www.ted.com/$noPin"
            }

            else if (text.contains("https://")) {
                var noHttps = text.removePrefix("https://")
                AppState.copiedUrl = "https://$noHttps"

            }

            else {
                AppState.copiedUrl = ""
            }
        }
    }

    /**
     * Called from onCreateView and does nothing when there is no activity.
     */
    private fun configureWindow() {
        activity?.let { activity ->
            val window = activity.window
            // Clearing translucent status and adding the system-bar-backgrounds flag are needed
            // for statusBarColor and navigationBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            val isDarkMode = saveValue.getBoolean("darkMode", false)
            // Dark mode, or SDK 26 and below, gets only LAYOUT_FULLSCREEN, which leaves light bar
            // icons. For example, darkMode false on SDK 30 falls to else and adds both light-bar
            // flags for dark icons.
            when {
                isDarkMode -> {
                    window.decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                }
                Build.VERSION.SDK_INT <= 26   -> {
                    window.decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                }
                else -> {
                    window.decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                }
            }

            // Transparent because LAYOUT_FULLSCREEN lets content draw under the status bar. The
            // navigation bar takes backColor from resources, resolved against the current theme
            // being null.
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = ResourcesCompat.getColor(activity.resources, R.color.backColor, null)
        }
    }
}
