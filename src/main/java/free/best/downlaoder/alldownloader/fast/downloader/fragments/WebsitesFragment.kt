/*
 * Runs the per-site download screen: it shows the chosen site's name and icon, takes a link from
 * its arguments or the search field, starts a download through MainActivity and then opens the
 * quality chooser. onViewCreated reads the "site" and "url" arguments, sets up a native ad
 * depending on flags and connectivity, wires the buttons and installs a file-click hook in
 * AppState. fetchLastDownloadedFile observes the view model's last download for the current site,
 * and updateSiteUi calls it again whenever site changes. onDestroyView clears the arguments and
 * removes the hook only if AppState still holds this fragment's own lambda.
 */
package free.best.downlaoder.alldownloader.fast.downloader.fragments

import ads.AdmobManager
import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.URLUtil
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.google.android.gms.ads.nativead.NativeAd
import app.input.AppUtilsCore
import config.AppState
import config.isAdsEnabled
import config.isApplovin
import config.isPremiumUser
import databinding.DialogRenameBinding
import databinding.FragmentWebsitesBinding
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.activities.MainActivity
import free.best.downlaoder.alldownloader.fast.downloader.data.AppViewModel
import free.best.downlaoder.alldownloader.fast.downloader.fragments.howTo.HowToDownloadFragment
import model.HowToCategory
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import layouts.DialogFileOptionsBinding
import admob.AdmobNativeAds as AdResidual
import admob.NativeAdSize as AdTag
import androidx.appcompat.app.AppCompatDialog as StyledDialog
import app.config.PreferenceStore as AppPreferences
import ui.BackPressedCallback
import ui.BaseMessageFragment
import ui.RenameClickListener
import utils.KeyboardUtils
import utils.ProgressHelper

class WebsitesFragment : BaseMessageFragment() {

    /**
     * Lazy and tied to the fragment instance, so a recreated view reuses the same binding and
     * keeps earlier text and images.
     */
    val binding: FragmentWebsitesBinding by lazy { FragmentWebsitesBinding.inflate(layoutInflater) }

    lateinit var prefs: AppPreferences
    /**
     * Site key such as "facebook". It stays empty until the "site" argument arrives or
     * detectPlatform finds one from the URL, and it feeds updateSiteUi, the last-file query and
     * the navigation bundles.
     */
    var site: String = ""
    /**
     * Filled from the "url" argument and afterwards kept equal to the trimmed search-field text;
     * openDownloadScreen sends it on.
     */
    var videoUrl: String = ""
    lateinit var filePickerLauncher: ActivityResultLauncher<*>
    /**
     * Set to the file whose options dialog was opened most recently.
     */
    var currentFile: File? = null
    lateinit var backPressedCallback: BackPressedCallback

    val viewModel: AppViewModel by activityViewModels()

    /**
     * Kept in a field so that onDestroyView can compare it by identity with AppState.onFileClick;
     * a new lambda created there would never match.
     */
    private val fileClickHook: (File) -> Unit = { file -> showFileOptionsDialog(file) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // With the arguments cleared, a recreated view finds no "url", so onViewCreated does not
        // start the same download a second time.
        arguments?.clear()
        // Identity check: if another screen has installed its own hook since then, that hook is
        // left alone.
        if (AppState.onFileClick === fileClickHook) {
            AppState.onFileClick = {}
        }
    }

    override fun onResume() {
        super.onResume()
        val activity = activity
        if (activity != null) {
            // Runs every time the fragment resumes, so a shared native ad that finished loading
            // while the user was on another screen is shown on return.
            CoroutineScope(Dispatchers.Main).launch {
                val adResidual = AdResidual.nativeAd
                if (adResidual != null && !isPremiumUser) {
                    showNativeAd(adResidual)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the fragment is not attached, none of the ad, argument or listener setup below
        // happens.
        val activity = activity ?: return
        // 1) Native Ad


        if (isAdsEnabled) {
            if (!isPremiumUser) {
                val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork: Network? = cm.activeNetwork
                if (activeNetwork != null) {
                    val capabilities: NetworkCapabilities? =
                        cm.getNetworkCapabilities(activeNetwork)

                    // The device counts as online only if the active network has Wi-Fi, cellular
                    // or Ethernet transport. With no active network, the container keeps whatever
                    // visibility the layout gives it.
                    val isConnected = capabilities?.run {
                        hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                    } ?: false

                    if (isConnected) {
                        binding.parentNativeContainerHome.visibility = View.VISIBLE


                        // AdMob path: show an already loaded AdmobManager ad under the "more" key,
                        // or else request one. The callback in both calls hides the container
                        // through updateNativeContainer(false).
                        if (!isApplovin) {
                            AdmobManager.loadedAd?.let {
                                AdmobManager.showAd(
                                    "more",
                                    binding.admobContainer
                                ) {
                                    updateNativeContainer(false)
                                }
                            } ?: run {
                                // Nothing loaded yet, request a new ad
                                val id = activity.getString(R.string.lsb_native_more_admob)
                                AdmobManager.loadAd(
                                    activity,
                                    id,
                                    "more"
                                ) {
                                    updateNativeContainer(false)
                                }
                            }

                        } else {
                            val adResidual = AdResidual.nativeAd
                            if (adResidual != null) {

                                showNativeAd(adResidual)
                            } else {
                                val hostActivity = getActivity()
                                if (hostActivity != null && !isPremiumUser) {

                                    binding.parentNativeContainerHome.visibility = View.VISIBLE
                                    val id = hostActivity.getString(R.string.lsb_native_more)

                                    AdResidual.loadNativeAd(
                                        hostActivity, id,
                                        "more"
                                    )

                                    // onNativeAdLoaded is a single shared slot, so assigning it
                                    // replaces any handler that another screen set before.
                                    AdResidual.onNativeAdLoaded = {
                                        AdResidual.nativeAd?.let { ad -> showNativeAd(ad) }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // When ads are switched off, the container is hidden and no ad is requested.
            binding.parentNativeContainerHome.visibility = View.GONE
        }

// 2) Site args
        arguments?.getString("site")?.let {
            site = it
            updateSiteUi(activity)
        }
        arguments?.getString("url")?.let {
            videoUrl = it

            // If site is blank, calculate from URL
            if (site.isEmpty()) {
                // orEmpty turns a null result into an empty site, which matches no branch in
                // updateSiteUi and leaves the site label and icon unchanged.
                site = AppUtilsCore.detectPlatform(videoUrl).orEmpty()
                updateSiteUi(activity)
            }

            // The three callbacks passed to downloadVideo open the quality screen, hide the
            // keyboard and hide the ad container. The cast requires the host to be MainActivity.
            if (URLUtil.isValidUrl(videoUrl)) {
                binding.searchEt.setText(videoUrl)
                (activity as MainActivity).downloadVideo(
                    videoUrl,
                    { openDownloadScreen() },
                    { KeyboardUtils.hideKeyboard(activity) },
                    { updateNativeContainer(false) }
                )
            } else {
                // For an invalid link, the field is cleared, the keyboard is closed and a toast is
                // shown, and no download starts.
                binding.searchEt.setText("")
                KeyboardUtils.hideKeyboard(activity)
                binding.searchEt.clearFocus()
                showToast(getString(R.string.lsb_invalid_link))
            }
        }

        // The picked documents are ignored; coming back from the picker only re-runs the last-file
        // query.
        filePickerLauncher = registerForActivityResult(
            ActivityResultContracts.OpenMultipleDocuments()) {
            fetchLastDownloadedFile(requireActivity())
        }

// Back button handler
        backPressedCallback = BackPressedCallback(this, 9)
        activity.onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            backPressedCallback
        )

// Paste / download button
        binding.pasteBtn.setOnClickListener {
            try {
                // Any exception from navigate is caught, so a failed navigation leaves the user on
                // this screen.
                findNavController().navigate(R.id.pasteDialogFragment, bundleOf("platform" to site))
            } catch (_: Exception) {
            }
        }

// Handle search input
        binding.searchEt.doAfterTextChanged { input ->
            videoUrl = input?.toString()?.trim().orEmpty()
        }

        binding.howToBtn.setOnClickListener {
            // Passes the current site under "WEBSITE" so the how-to screen can match it.
            findNavController().navigate(R.id.howToDownloadFragment, bundleOf("WEBSITE" to site))
        }

        binding.websitesBtn.setOnClickListener { findNavController().navigate(R.id.websiteFragment) }

        // Facebook
        binding.facebookBtn.setOnClickListener {
            // Each social button opens the web view screen with a fixed home page, whatever the
            // current site is.
            findNavController().navigate(
                R.id.mediaWebViewFragment,
                bundleOf("WEBSITE_URL" to "https://www.facebook.com")
            )
        }

        // TikTok
        binding.tiktokBtn.setOnClickListener {
            findNavController().navigate(
                R.id.mediaWebViewFragment,
                bundleOf("WEBSITE_URL" to "https://www.tiktok.com")
            )
        }

        // Instagram
        binding.instagramBtn.setOnClickListener {
            findNavController().navigate(
                R.id.mediaWebViewFragment,
                bundleOf("WEBSITE_URL" to "https://www.instagram.com")
            )
        }

        binding.siteIconIv.setOnClickListener {
            KeyboardUtils.hideKeyboard(activity)
            findNavController().navigate(R.id.howToDownloadFragment, bundleOf("WEBSITE" to site))
        }

// "More" icon
        binding.moreBtn.setOnClickListener {
            try {
                KeyboardUtils.hideKeyboard(activity)
                findNavController().navigate(R.id.mediaHomeMoreFragment, bundleOf("site" to site))
            } catch (_: Exception) {
            }
        }

// Hook for file options
        AppState.onFileClick = fileClickHook
        // The flag is only read here, not reset, so each view creation while it is set focuses the
        // field and asks for the soft keyboard.
        if (AppState.isPasteRequested) {
            CoroutineScope(Dispatchers.Main).launch {
                binding.searchEt.requestFocus()
                val imm =
                    requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(binding.searchEt, InputMethodManager.SHOW_IMPLICIT)
            }
        }

// Observe last downloaded file for current site
        fetchLastDownloadedFile(activity)
    }

    /**
     * The change is posted to the main thread, so ad and download callbacks can call this from any
     * thread.
     */
    fun updateNativeContainer(visible: Boolean) {
        CoroutineScope(Dispatchers.Main).launch {
            binding.parentNativeContainerHome.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Re-queries the last file for the new site, then maps the site key to a label, an icon and
     * HowToDownloadFragment.defaultCategory, which is shared static state. Unknown keys change
     * nothing. "dailymotion" sets the label and icon but keeps the previous default category.
     */
    fun updateSiteUi(activity: Activity) {
        fetchLastDownloadedFile(activity)
        when (site) {
            "facebook" -> {
                binding.siteNameTv.text = activity.getString(R.string.lsb_site_facebook)
                binding.siteIconIv.setImageResource(R.drawable.ic_platform_facebook)
                HowToDownloadFragment.defaultCategory = HowToCategory.FACEBOOK
            }

            "instagram" -> {
                binding.siteNameTv.text = activity.getString(R.string.lsb_site_instagram)
                binding.siteIconIv.setImageResource(R.drawable.ic_platform_instagram)
                HowToDownloadFragment.defaultCategory = HowToCategory.INSTAGRAM
            }

            "tiktok" -> {
                binding.siteNameTv.text = activity.getString(R.string.lsb_site_tiktok)
                binding.siteIconIv.setImageResource(R.drawable.ic_platform_tiktok)
                HowToDownloadFragment.defaultCategory = HowToCategory.TIKTOK
            }

            "aparat" -> {
                binding.siteNameTv.text = activity.getString(R.string.lsb_site_aparat)
                binding.siteIconIv.setImageResource(R.drawable.ic_platform_aparat)
                HowToDownloadFragment.defaultCategory = HowToCategory.APARAT
            }

            "dailymotion" -> {
                binding.siteNameTv.text = activity.getString(R.string.lsb_site_dailymotion)
                binding.siteIconIv.setImageResource(R.drawable.ic_dailymotion)
            }

            "imdb" -> {
                binding.siteNameTv.text = activity.getString(R.string.lsb_site_imdb)
                binding.siteIconIv.setImageResource(R.drawable.ic_platform_imdb)
                HowToDownloadFragment.defaultCategory = HowToCategory.IMDB
            }

            "pinterest" -> {
                binding.siteNameTv.text = activity.getString(R.string.lsb_site_pinterest)
                binding.siteIconIv.setImageResource(R.drawable.ic_platform_pinterest)
                HowToDownloadFragment.defaultCategory = HowToCategory.PINTEREST
            }

            "reddit" -> {
                binding.siteNameTv.text = activity.getString(R.string.lsb_site_reddit)
                binding.siteIconIv.setImageResource(R.drawable.ic_platform_reddit)
                HowToDownloadFragment.defaultCategory = HowToCategory.REDDIT
            }

            "twitter" -> {
                binding.siteNameTv.text = "X"
                binding.siteIconIv.setImageResource(R.drawable.ic_platform_twitter)
                HowToDownloadFragment.defaultCategory = HowToCategory.TWITTER
            }
        }
    }

    /**
     * Makes the container visible and passes the ad, both containers and the NATIVE_7B size to
     * AdResidual for rendering; it does nothing for premium users or when detached.
     */
    fun showNativeAd(ad: NativeAd) {
        val activity = activity
        if (activity == null || isPremiumUser) return

        binding.parentNativeContainerHome.visibility = View.VISIBLE

        AdResidual.showNativeAd(
            ad,
            activity,
            binding.parentNativeContainerHome,
            binding.admobContainer,
            AdTag.NATIVE_7B,
        )
    }

    fun fetchLastDownloadedFile(
        activity: Activity,
    ) {
        Log.d("FetchLastFile", "fetchLastDownloadedFile called for site: $site")

        // Observed with viewLifecycleOwner, so updates stop when the view is destroyed. Each
        // emission replaces the click listener, and the button always opens the first item of the
        // latest list. The button is disabled when the list is empty.
        viewModel.getLastDownloadedFile(site)
            .observe(viewLifecycleOwner) { items ->
                val files = items.map { File(it.filePath.orEmpty()) }
                binding.lastFileBtn.apply {
                    isEnabled = files.isNotEmpty()
                    setOnClickListener {
                        if (files.isNotEmpty()) {
                            KeyboardUtils.hideKeyboard(activity)
                            showFileOptionsDialog(files.first())
                        }
                    }
                }
            }
    }

    fun openDownloadScreen() {
        try {
            Log.d("alidjghdsg", "videoUrl: $videoUrl")

            // The bundle has to be built before the field is cleared. Clearing the field fires
            // doAfterTextChanged and empties videoUrl as well.
            val bundle = Bundle().apply {
                putString(
                    "websiteUrl",
                    videoUrl
                )
            }
            binding.searchEt.setText("")
            try {
                // Errors from dismissing the progress indicator are ignored so that navigation
                // still takes place.
                ProgressHelper.dismiss()
            } catch (_: Exception) {
            }

            findNavController().navigate(
                R.id.chooseQualityFragment,
                bundle,
                null
            )
        } catch (_: Exception) {
        }
    }

    /**
     * currentFile is set even when the fragment is detached and no dialog appears. Open closes the
     * dialog and passes the file path to showFilesFragment under "FILE_PATH".
     */
    fun showFileOptionsDialog(
        file: File,
    ) {
        currentFile = file

        val activity = activity ?: return
        val dialogBinding = DialogFileOptionsBinding.inflate(LayoutInflater.from(activity))
        val dialog = StyledDialog(
            activity,
            R.style.LsbDialog,
        )
        dialog.setContentView(dialogBinding.root)

        dialogBinding.btnCancel.setOnClickListener {
            dialog.dismiss()
        }

        dialogBinding.btnOpen.setOnClickListener {
            dialog.dismiss()
            findNavController().navigate(R.id.showFilesFragment, bundleOf("FILE_PATH" to file.path))
        }
        dialog.show()
    }

    /**
     * The dialog is prefilled with the base name. For "clip.mp4" the field shows "clip" with the
     * cursor at position 4. RenameClickListener receives the binding, file, position and dialog
     * and does the actual rename.
     */
    fun showRenameDialog(file: File, position: Int) {
        val activity = activity ?: return
        val dialogBinding = DialogRenameBinding.inflate(LayoutInflater.from(activity))
        val dialog = StyledDialog(
            activity,
            R.style.LsbDialog,
        )
        dialog.setContentView(dialogBinding.root)
        dialogBinding.renameEt.setText(file.nameWithoutExtension)
        dialogBinding.renameEt.setSelection(file.nameWithoutExtension.length)
        dialogBinding.clearIv.setOnClickListener {
            dialogBinding.renameEt.setText("")
        }
        // The clear icon is hidden while the field is empty and shown once it holds any text.
        dialogBinding.renameEt.doAfterTextChanged { text ->
            dialogBinding.clearIv.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        dialogBinding.cancelTv.setOnClickListener {
            dialog.dismiss()
        }
        dialogBinding.renameTv.setOnClickListener(
            RenameClickListener(dialogBinding, activity, file, this, position, dialog)
        )
        dialog.show()
    }
}
