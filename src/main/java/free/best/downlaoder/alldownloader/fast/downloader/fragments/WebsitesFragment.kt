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
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.T_2
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.google.android.gms.ads.nativead.NativeAd
import config.AppHelper
import config.AppState
import databinding.DialogRenameBinding
import databinding.FragmentWebsitesBinding
import dialogs.DialogHolder
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.activities.MainActivity
import free.best.downlaoder.alldownloader.fast.downloader.data.AppViewModel
import free.best.downlaoder.alldownloader.fast.downloader.fragments.howTo.HowToDownloadFragment
import howto.HowToCategory
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import layouts.DialogFileOptionsBinding
import nativeads.AdResidual
import nativeads.AdTag
import storage.AppPreferences
import ui.BaseMessageFragment
import ui.RenameClickListener
import ui.WebsitesBackPressedCallback
import util.WebViewUtils
import widgets.StyledDialog

class WebsitesFragment : BaseMessageFragment() {

    val binding: FragmentWebsitesBinding by lazy { FragmentWebsitesBinding.inflate(layoutInflater) }

    lateinit var prefs: AppPreferences
    var site: String = ""
    var videoUrl: String = ""
    lateinit var filePickerLauncher: ActivityResultLauncher<*>
    var currentFile: File? = null
    lateinit var backPressedCallback: WebsitesBackPressedCallback

    val viewModel: AppViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the arguments means a recreated view will not read "site" and "url" again.
        // Without this, returning here would start the same download again.
        arguments?.clear()
    }

    override fun onResume() {
        super.onResume()
        val activity = activity
        if (activity != null) {
            // Shows a cached ad on every resume, but never to premium users.
            CoroutineScope(Dispatchers.Main).launch {
                val adResidual = AdResidual.nativeAd
                if (adResidual != null && !AppHelper.isPremium) {
                    showNativeAd(adResidual)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity ?: return
        // 1) Native Ad


        if (AppState.showNativeAds) {
            if (!AppHelper.isPremium) {
                val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork: Network? = cm.activeNetwork
                if (activeNetwork != null) {
                    val capabilities: NetworkCapabilities? =
                        cm.getNetworkCapabilities(activeNetwork)

                    // Only Wi-Fi, cellular or Ethernet counts as connected. Null capabilities
                    // count as offline.
                    val isConnected = capabilities?.run {
                        hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                    } ?: false

                    if (isConnected) {
                        binding.parentNativeContainerHome.visibility = View.VISIBLE


                        if (AppState.useAdmobAds) {
                            // A loaded ad is reused, otherwise one is requested. Either callback
                            // collapses the container.
                            AdmobManager.loadedAd?.let {
                                AdmobManager.showAd(
                                    "more",
                                    binding.admobContainer
                                ) {
                                    updateNativeContainer(false)
                                }
                            } ?: run {
                                // Nothing loaded yet, request a new ad
                                val id = activity.getString(2132017267)
                                AdmobManager.loadAd(
                                    activity,
                                    id,
                                    "more"
                                ) {
                                    updateNativeContainer(false)
                                }
                            }

                        } else {
                            // A cached native ad is shown at once. Otherwise a load starts and the
                            // ad is shown from loadCallback when the load reports back.
                            val adResidual = AdResidual.nativeAd
                            if (adResidual != null) {

                                showNativeAd(adResidual)
                            } else {
                                val hostActivity = getActivity()
                                if (hostActivity != null && !AppHelper.isPremium) {

                                    binding.parentNativeContainerHome.visibility = View.VISIBLE
                                    val id = hostActivity.getString(2132017589)

                                    AdResidual.loadAd(
                                        hostActivity, id,
                                        "more"
                                    )

                                    // This is a single shared slot, so it replaces any callback
                                    // set before. It shows whatever ad is cached at that moment.
                                    AdResidual.loadCallback = {
                                        AdResidual.nativeAd?.let { ad -> showNativeAd(ad) }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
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
                site = AppHelper.getSiteFromUrl(activity, videoUrl)
                updateSiteUi(activity)
            }

            // A valid URL starts the download at once. The callbacks open the quality screen, hide
            // the keyboard and collapse the ad container. An invalid URL clears the field and
            // shows a message instead.
            if (URLUtil.isValidUrl(videoUrl)) {
                binding.searchEt.setText(videoUrl)
                (activity as MainActivity).downloadVideo(
                    videoUrl,
                    { openDownloadScreen() },
                    { WebViewUtils.hideKeyboard(activity) },
                    { updateNativeContainer(false) }
                )
            } else {
                binding.searchEt.setText("")
                WebViewUtils.hideKeyboard(activity)
                binding.searchEt.clearFocus()
                showToast(getString(2132017382))
            }
        }

        // When the picker returns, the last-downloaded file for the current site is looked up
        // again.
        filePickerLauncher = registerForActivityResult(
            T_2(3)) {
            fetchLastDownloadedFile(requireActivity())
        }

// Back button handler
        backPressedCallback = WebsitesBackPressedCallback(activity, this)
        activity.onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            backPressedCallback
        )

// Paste / download button
        binding.pasteBtn.setOnClickListener {
            try {
                // navigate throws when the current destination cannot reach the target, for
                // example after a quick second tap. The error is ignored.
                findNavController().navigate(R.id.pasteDialogFragment, bundleOf("platform" to site))
            } catch (_: Exception) {
            }
        }

// Handle search input
        binding.searchEt.doAfterTextChanged { input ->
            videoUrl = input?.toString()?.trim().orEmpty()
        }

        binding.howToBtn.setOnClickListener {
            findNavController().navigate(R.id.howToDownloadFragment, bundleOf("WEBSITE" to site))
        }

        binding.websitesBtn.setOnClickListener { findNavController().navigate(R.id.websiteFragment) }

        // Facebook
        binding.facebookBtn.setOnClickListener {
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
            WebViewUtils.hideKeyboard(activity)
            findNavController().navigate(R.id.howToDownloadFragment, bundleOf("WEBSITE" to site))
        }

// "More" icon
        binding.moreBtn.setOnClickListener {
            try {
                WebViewUtils.hideKeyboard(activity)
                findNavController().navigate(R.id.mediaHomeMoreFragment, bundleOf("site" to site))
            } catch (_: Exception) {
            }
        }

// Hook for file options
        AppState.onFileClick = { file ->
            showFileOptionsDialog(file)
        }
        // The launch on Main runs after onViewCreated returns, so focus and the keyboard are
        // requested once setup is done.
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
     * Posts to the main thread, so ad callbacks may call this from any thread.
     */
    fun updateNativeContainer(visible: Boolean) {
        CoroutineScope(Dispatchers.Main).launch {
            binding.parentNativeContainerHome.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    fun updateSiteUi(activity: Activity) {
        // This runs first because the lookup is keyed by the current site.
        fetchLastDownloadedFile(activity)
        // An unknown site leaves the name and icon unchanged. "dailymotion" does not set
        // defaultCategory, so the earlier value stays.
        when (site) {
            "facebook" -> {
                binding.siteNameTv.text = activity.getString(2132017445)
                binding.siteIconIv.setImageResource(2131231238)
                HowToDownloadFragment.defaultCategory = HowToCategory.FACEBOOK
            }

            "instagram" -> {
                binding.siteNameTv.text = activity.getString(2132017487)
                binding.siteIconIv.setImageResource(2131231397)
                HowToDownloadFragment.defaultCategory = HowToCategory.INSTAGRAM
            }

            "tiktok" -> {
                binding.siteNameTv.text = activity.getString(2132017772)
                binding.siteIconIv.setImageResource(2131231869)
                HowToDownloadFragment.defaultCategory = HowToCategory.TIKTOK
            }

            "aparat" -> {
                binding.siteNameTv.text = activity.getString(2132017253)
                binding.siteIconIv.setImageResource(2131230937)
                HowToDownloadFragment.defaultCategory = HowToCategory.APARAT
            }

            "dailymotion" -> {
                binding.siteNameTv.text = activity.getString(2132017330)
                binding.siteIconIv.setImageResource(2131231115)
            }

            "imdb" -> {
                binding.siteNameTv.text = activity.getString(2132017485)
                binding.siteIconIv.setImageResource(2131231372)
                HowToDownloadFragment.defaultCategory = HowToCategory.IMDB
            }

            "pinterest" -> {
                binding.siteNameTv.text = activity.getString(2132017715)
                binding.siteIconIv.setImageResource(2131231697)
                HowToDownloadFragment.defaultCategory = HowToCategory.PINTEREST
            }

            "reddit" -> {
                binding.siteNameTv.text = activity.getString(2132017728)
                binding.siteIconIv.setImageResource(2131231757)
                HowToDownloadFragment.defaultCategory = HowToCategory.REDDIT
            }

            "twitter" -> {
                binding.siteNameTv.text = "X"
                binding.siteIconIv.setImageResource(2131231995)
                HowToDownloadFragment.defaultCategory = HowToCategory.TWITTER
            }
        }
    }

    fun showNativeAd(ad: NativeAd) {
        val activity = activity
        if (activity == null || AppHelper.isPremium) return

        binding.parentNativeContainerHome.visibility = View.VISIBLE

        AdResidual.showAd(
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

        // The observer is bound to the view lifecycle and stops when the view is destroyed. The
        // button is enabled only when the list is non-empty, and the first item is the one opened.
        viewModel.getLastDownloadedFile(site)
            .observe(viewLifecycleOwner) { items ->
                val files = items.map { File(it.videoPath) }
                binding.lastFileBtn.apply {
                    isEnabled = files.isNotEmpty()
                    setOnClickListener {
                        // The click listener is set even when the list is empty, so it checks
                        // again here.
                        if (files.isNotEmpty()) {
                            WebViewUtils.hideKeyboard(activity)
                            showFileOptionsDialog(files.first())
                        }
                    }
                }
            }
    }

    fun openDownloadScreen() {
        try {
            Log.d("alidjghdsg", "videoUrl: $videoUrl")

            val bundle = Bundle().apply {
                putString(
                    "websiteUrl",
                    videoUrl
                )
            }
            // The bundle must be built before this line. Clearing the field fires
            // doAfterTextChanged, which resets videoUrl to "".
            binding.searchEt.setText("")
            try {
                // Any failure while dismissing is ignored, so navigation still happens.
                DialogHolder.dialog?.dismiss()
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

    fun showFileOptionsDialog(
        file: File,
    ) {
        currentFile = file

        val activity = activity ?: return
        val dialogBinding = DialogFileOptionsBinding.inflate(LayoutInflater.from(activity))
        val dialog = StyledDialog(
            activity,
            2132083017,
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

    fun showRenameDialog(file: File, position: Int) {
        val activity = activity ?: return
        val dialogBinding = DialogRenameBinding.inflate(LayoutInflater.from(activity))
        val dialog = StyledDialog(
            activity,
            2132083017,
        )
        dialog.setContentView(dialogBinding.root)
        dialogBinding.renameEt.setText(file.nameWithoutExtension)
        // The cursor goes to the end of the base name. For example, "clip.mp4" shows "clip" with
        // the cursor at 4.
        dialogBinding.renameEt.setSelection(file.nameWithoutExtension.length)
        dialogBinding.clearIv.setOnClickListener {
            dialogBinding.renameEt.setText("")
        }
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
