/*
 * Shows a landing screen for one website: a header with the site's title and icon, an optional
 * native ad, a link field filled from the incoming url, buttons that open the site or another app,
 * and a download button whose icon tracks download state. onViewCreated reads the "site" and then
 * the "url" arguments; site drives updateSiteHeader and fetchLastDownloadedFile, and url is passed
 * to MainActivity.check. The fragment shares state with the rest of the app through
 * Constants.downloadedFileUrl, status.onDownloadStateChanged and the activity-scoped view model.
 * filePickerLauncher is registered in onViewCreated and is later launched from
 * showFileOptionsDialog, whose result reopens that dialog for currentFile.
 */
package free.best.downlaoder.alldownloader.fast.downloader.presentation.fragment

import adhelper.NativeAdHelper

import ads.NativeAdManager
import ads.NativeAdViewBinder

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.RelativeLayout

import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.V_2
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController

import binding.FragmentWebsitesBinding

import dialogbinding.FileOptionsDialogBinding

import download.DownloadHelper

import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import free.best.downlaoder.alldownloader.fast.downloader.presentation.fragment.htd.HowToDownloadFragment

import howto.TabType

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import progress.ProgressDialogUtils

import renamebinding.RenameDialogBinding

import ui.BaseFragment
import ui.WebsiteBackPressedCallback

import utils.Constants
import utils.ThemeUtils
import utils.status

import viewmodel.DownloadedFileViewModel

class WebsitesFragment : BaseFragment() {

    /**
     * Created in onViewCreated and added to the back dispatcher with viewLifecycleOwner, so the
     * dispatcher drops it when the view is destroyed.
     */
    lateinit var backPressedCallback: WebsiteBackPressedCallback
    /**
     * Scoped to the host activity, so other fragments of the same activity get the same instance
     * and its data.
     */
    val viewModel: DownloadedFileViewModel by activityViewModels()

    /**
     * Stays null until onViewCreated registers it; the safe call in showFileOptionsDialog makes an
     * earlier launch do nothing.
     */
    var filePickerLauncher: ActivityResultLauncher<Array<String>>? = null
    /**
     * Remembered so the picker result handler can reopen the options dialog for the same file.
     */
    var currentFile: File? = null

    /**
     * Filled from the "url" argument; it is also what the downloader receives and what gets stored
     * as the last downloaded link.
     */
    var url: String = ""

    var site: String = ""
    /**
     * Inflated once per fragment instance, so onCreateView returns the same view tree whenever the
     * view is recreated.
     */
    val binding by lazy { FragmentWebsitesBinding.inflate(layoutInflater) }

    /**
     * Must be assigned before onViewCreated runs while status.isDownloadingVideo is true, or
     * reading it throws UninitializedPropertyAccessException.
     */
    lateinit var helper: DownloadHelper

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the arguments means that when the view is recreated, the site and url blocks in
        // onViewCreated are skipped and the fields keep their earlier values.
        arguments?.clear()
        activity?.let {
            val preference = ThemeUtils
            // Passes true when the darkMode preference is false or missing, and restores the
            // status bar color when leaving this screen.
            preference.changeStatusBarColor(
                it,
                !it.getSharedPreferences("vidmyVideoDownloaderPreference", 0).getBoolean(
                    "darkMode",
                    false
                ),
                R.color.secondary_light
            )
        }
    }

    override fun onResume() {
        super.onResume()
        activity?.let {
            CoroutineScope(Dispatchers.Main).launch {
                // Runs on each resume on a new main-thread scope that is not tied to the fragment
                // lifecycle.
                setAppInsideBrowsing(
                    activity = it,
                    false
                )
            }
        }
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All wiring below needs an attached activity; when activity is null, no listeners are
        // set.
        activity?.let { activity ->

            if (status.isPremiumApp) {
                // The ad loads only when status.isPremiumApp is true, Constants.PREMIUM is false
                // and the active network has Wi-Fi, cellular or ethernet; in other cases under
                // this branch the container visibility stays as the layout set it.
                if (!Constants.PREMIUM) {
                    val manager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val activeNetwork = manager.activeNetwork
                    if (activeNetwork != null) {
                        val networkCapabilities = manager.getNetworkCapabilities(activeNetwork)
                        // Native ad only when Wi-Fi, cellular or ethernet is available
                        if (networkCapabilities != null && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
                        ) {
                            binding.parentNativeContainerHome.visibility = View.VISIBLE
                            val nativeAdHelper = NativeAdHelper(activity)
                            val nativeContainer = binding.parentNativeContainerHome
                            val adFrameLayout = binding.admobContainer
                            // The two lambdas pass success or failure to NativeAdHelper, which
                            // gets the same frame and container.
                            NativeAdManager(activity).loadNativeAd(
                                nativeContainer,
                                adFrameLayout,
                                NativeAdViewBinder.NATIVE_7B,
                                activity.resources.getString(R.string.more),
                                "more",
                                {
                                    nativeAdHelper.onAdLoaded(adFrameLayout, nativeContainer)
                                },
                                {
                                    nativeAdHelper.onAdFailed(adFrameLayout, nativeContainer)
                                }
                            )
                        }
                    }
                }
            }
            else {
                binding.parentNativeContainerHome.visibility = View.GONE
            }


            // The site argument is read before url so the url block can tell whether a site key
            // was already given.
            arguments?.getString("site")?.let { it ->
                site = it
                updateSiteHeader(activity)
            }
            arguments?.getString("url")?.let { it ->
                url = it
                // A site is derived from the url only when no "site" argument was given, and the
                // header is then refreshed with it.
                if (site.isEmpty()) {
                    site = Constants.getWebSite(activity, url)
                    updateSiteHeader(activity)
                }
                // Only a link that passes URLUtil.isValidUrl is shown in the field and checked by
                // MainActivity.
                if (URLUtil.isValidUrl(url)) {
                    binding.searchEt.setText(url)
                    (activity as MainActivity).check(
                        webUrl = url,
                        onDownload = { state ->
                            binding.downloadBtn.setImageResource(
                                if (state) R.drawable.ic_download_anim else R.drawable.ic_download_progress
                            )
                        },
                        onCleared = {
                            CoroutineScope(Dispatchers.Main).launch {
                                // Waits 100 ms before reading Constants.getDownloadedFileUrl, so
                                // the icon reflects the value after the clear has settled.
                                delay(100)
                                binding.downloadBtn.setImageResource(
                                    if (Constants.getDownloadedFileUrl().isNotEmpty()) R.drawable.ic_download_anim else R.drawable.ic_download_progress
                                )
                            }
                        },
                        error = {
                            CoroutineScope(Dispatchers.Main).launch {
                                // Error feedback is posted to the main thread because the callback
                                // may come from elsewhere.
                                binding.downloadBtn.setImageResource(
                                    R.drawable.ic_download_cross
                                )
                            }
                        }
                    )
                } else {
                    // An invalid link is dropped: the field is emptied, the keyboard hidden, focus
                    // cleared and a toast shown.
                    binding.searchEt.setText("")
                    self.EditTextUtils.hideSoftKeyboard(activity)
                    binding.searchEt.clearFocus()
                    showToast(getString(R.string.please_enter_valid_link))
                }
            }

            // Initialize the file picker launcher
            filePickerLauncher = registerForActivityResult(
                V_2(3)
            ) { uris ->
                uris.forEach { uri ->
                    FilePickerHelper.takePersistablePermissionAndSaveUri(requireActivity(), uri)
                }
                // After selecting new Uri, refresh dialog or proceed
                currentFile?.let { showFileOptionsDialog(it) }
            }

            backPressedCallback = WebsiteBackPressedCallback(
                activity = activity,
                frag = this
            )

            activity.onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                backPressedCallback
            )

            binding.backBtn.setOnClickListener {
                // Goes through the dispatcher so WebsiteBackPressedCallback handles it the same
                // way as a system back press.
                activity.onBackPressedDispatcher.onBackPressed()
            }
            // After every edit, the field is compared to the last downloaded link. When that link
            // is "", the first test fails, so the progress icon is shown; only an exact match
            // hides the floating button and shows the animated icon.
            binding.searchEt.doAfterTextChanged { e ->
                val value = Constants.getDownloadedFileUrl()
                if (value.isNotEmpty() &&
                    e.toString() == value
                ) {
                    (activity as MainActivity).binding.floatingActionButton.hide()
                    binding.downloadBtn.setImageResource(
                        R.drawable.ic_download_anim
                    )
                } else {
                    binding.downloadBtn.setImageResource(
                        R.drawable.ic_download_progress
                    )
                }
            }
            binding.menuBtn.setOnClickListener {
                showToast("Coming Soon!")
            }
            binding.webListBtn.setOnClickListener {
                (requireActivity() as MainActivity).binding.navView.menu.findItem(R.id.websiteList).isChecked = true
                findNavController().navigate(
                    R.id.webListFragment
                )
            }
            binding.facebookBtn.setOnClickListener {
                // The link is built from site; the first argument is the package of the app to
                // try.
                openWith(
                    wp = "com.facebook.katana",
                    link = "https://${site}.com/"
                )
            }
            binding.instagramBtn.setOnClickListener {
                openWith(
                    wp = "com.instagram.android",
                    link = "https://${site}.com/"
                )
            }
            binding.downloadBtn.setOnClickListener {
                openDownloader()
            }
            binding.siteIcon.setOnClickListener {
                openWith(wp = "com.facebook.katana", link = "https://${site}.com/")
            }
            binding.openSiteBtn.setOnClickListener {
                // Passing null for wp opens the site link without naming an app.
                openWith(link = "https://${site}.com/", wp = null)
            }
            // This global callback is replaced each time a view is created, so only the latest
            // view gets updates. With state true the icon becomes progress and the stored link is
            // cleared; with false the icon becomes animated and url is stored. setLoading then
            // posts the same icon again.
            status.onDownloadStateChanged = { state: Boolean ->
                binding.downloadBtn.setImageResource(
                    if (state) R.drawable.ic_download_progress else R.drawable.ic_download_anim
                )
                Constants.downloadedFileUrl = if (state) "" else url
                (activity as MainActivity).apply {
                    this@WebsitesFragment.setLoading(state)
                }
            }
            if (status.isDownloadingVideo) {
                // Resumes tracking a download that is already running; when it completes, the
                // shimmer progress bar is stopped and hidden before video details are fetched for
                // url.
                CoroutineScope(Dispatchers.Main).launch {
                    helper.isDownloading = helper.downloadProgress(
                        progressBar = (requireActivity() as MainActivity).binding.progress,
                        onCompleted = {
                            (requireActivity() as MainActivity).binding.progress.apply {
                                stopShimmer()
                                hideShimmer()
                                hide()
                            }
                            helper.getVideoDetailsAndDowload(url = url)
                        }
                    )
                }
            }
            // Each call adds another observer that lives until the view is destroyed, so this and
            // the calls from updateSiteHeader can all be active at once.
            fetchLastDownloadedFile(activity)
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateSiteHeader(activity: Activity) {
        // Must run while the view exists, because fetchLastDownloadedFile reads
        // viewLifecycleOwner, which throws when there is no view.
        fetchLastDownloadedFile(activity)
        // Keys not listed leave the header unchanged. "twitter" shows the literal title "X", and
        // "dailymotion" leaves HowToDownloadFragment.tabType as it was.
        when (site) {
            "aparat" -> {
                binding.siteTitle.text = activity.getString(R.string.aparat)
                binding.siteIcon.setImageResource(R.drawable.aparat)
                HowToDownloadFragment.tabType = TabType.APARAT
            }
            "instagram" -> {
                binding.siteTitle.text = activity.getString(R.string.instagram)
                binding.siteIcon.setImageResource(R.drawable.instagram)
                HowToDownloadFragment.tabType = TabType.INSTAGRAM
            }
            "pinterest" -> {
                binding.siteTitle.text = activity.getString(R.string.pinterest)
                binding.siteIcon.setImageResource(R.drawable.pinterest)
                HowToDownloadFragment.tabType = TabType.PINTEREST
            }
            "reddit" -> {
                binding.siteTitle.text = activity.getString(R.string.reddit)
                binding.siteIcon.setImageResource(R.drawable.reddit)
                HowToDownloadFragment.tabType = TabType.REDDIT
            }
            "tiktok" -> {
                binding.siteTitle.text = activity.getString(R.string.tiktok)
                binding.siteIcon.setImageResource(R.drawable.tiktok)
                HowToDownloadFragment.tabType = TabType.TIKTOK
            }
            "twitter" -> {
                binding.siteTitle.text = "X"
                binding.siteIcon.setImageResource(R.drawable.twitter)
                HowToDownloadFragment.tabType = TabType.TWITTER
            }
            "imdb" -> {
                binding.siteTitle.text = activity.getString(R.string.imdb)
                binding.siteIcon.setImageResource(R.drawable.imdb)
                HowToDownloadFragment.tabType = TabType.IMDB
            }
            "facebook" -> {
                binding.siteTitle.text = activity.getString(R.string.facebook)
                binding.siteIcon.setImageResource(R.drawable.facebook)
                HowToDownloadFragment.tabType = TabType.FACEBOOK
            }
            "dailymotion" -> {
                binding.siteTitle.text = activity.getString(R.string.dailymotion)
                binding.siteIcon.setImageResource(R.drawable.dailymotion)
            }
        }
    }

    fun setLoading(isLoading: Boolean) {
        // Posts to the main thread so callers on any thread can use it; true shows the progress
        // icon and false shows the animated icon.
        CoroutineScope(Dispatchers.Main).launch {
            if (isLoading) {
                binding.downloadBtn.setImageResource(
                    R.drawable.ic_download_progress
                )
            } else {
                binding.downloadBtn.setImageResource(
                    R.drawable.ic_download_anim
                )
            }
        }
    }

    fun showRenameDialog(file: File, position: Int) {
        val activity = activity
        activity?.let { a ->
            val dialogLayout = RenameDialogBinding.inflate(LayoutInflater.from(a))
            // Apply transparent style to dialog
            val renameDialog = y4.d_2(a, R.style.TransparentDialog)

            // The content is the inflated layout root, cast to ConstraintLayout.
            renameDialog.setContentView(dialogLayout.rootLayout as ConstraintLayout)
            val editText = dialogLayout.renameEt
            // Only the base name is edited; what renameFile does with the extension is decided
            // inside that call.
            editText.setText(file.nameWithoutExtension)
            editText.setSelection(file.nameWithoutExtension.length) // Place the cursor at the end of the text

            dialogLayout.clearBtn.setOnClickListener {
                editText.setText("")
            }
            // The watcher is added after the initial setText, so the clear button starts with the
            // visibility set by the layout and only changes on later edits.
            editText.doAfterTextChanged { s ->
                if (s.isNullOrEmpty()) {
                    dialogLayout.clearBtn.visibility = View.GONE
                } else {
                    dialogLayout.clearBtn.visibility = View.VISIBLE
                }
            }

            // Handle Cancel button click
            dialogLayout.cancelTv.setOnClickListener {
                renameDialog.dismiss()
            }

            // An empty name skips renaming, but the dialog closes in either case.
            dialogLayout.renameTv.setOnClickListener {
                val newName = editText.text.toString()
                if (newName.isNotEmpty()) {
                    // Rename the file
                    file.renameFile(activity, newName)
                }
                renameDialog.dismiss()
            }

            // Show the dialog
            renameDialog.show()
        }
    }

    @SuppressLint("SetTextI18n")
    fun fetchLastDownloadedFile(activity: Activity) {
        Log.d("FetchLastFile", "fetchLastDownloadedFile called for site: $site")

        // Null results are ignored, so the downloads label keeps its earlier visibility and text.
        // For site "tiktok" the label reads the downloads string followed by "(Tiktok)".
        viewModel.getLastFile(site).observe(viewLifecycleOwner) { downloadedFile ->
            if (downloadedFile != null) {
                Log.d("FetchLastFile", "Last downloaded file: ${downloadedFile.fileName}")
                binding.downloadsTv.visibility = View.VISIBLE
                binding.downloadsTv.text ="${activity.getString(R.string.downloads)} (${site.replaceFirstChar { it.uppercase() }})" // Update UI
            }
        }
    }


    /**
     * Any exception, including a failed navigation, is swallowed, so a failure leaves the user on
     * this screen without feedback.
     */
    fun openDownloader() {
        try {
            Log.d("alidjghdsg", "videoUrl: $url")
            val bundle = Bundle().apply {
                // The downloader destination reads the link under the key "websiteUrl".
                putString("websiteUrl", url)
            }
            // Clearing the field fires the doAfterTextChanged watcher; "" never matches a
            // non-empty stored link, so the icon switches to progress.
            binding.searchEt.text = ""
            // Kept separate so a failure while dismissing the shared progress dialog does not stop
            // navigation.
            try {
                // dismiss progress dialog
                ProgressDialogUtils.dialog?.dismiss()
            } catch (_: Exception) {
            }

            findNavController().navigate(
                R.id.downloader, bundle, null
            )
        } catch (_: Exception) {
        }
    }

    fun showFileOptionsDialog(file: File) {
        // Stored before building the dialog so the picker result can reopen it for this file.
        currentFile = file
        activity?.let { activity ->
            val binding = FileOptionsDialogBinding.inflate(LayoutInflater.from(activity))
            val dialog = y4.d_2(activity, R.style.TransparentDialog)
            dialog.setContentView(binding.rootLayout as RelativeLayout)
            binding.cancelButton.setOnClickListener { dialog.dismiss() }
            binding.confirmButton.setOnClickListener {
                // When self.check returns false for Constants.WEB_URI, the picker opens with the
                // listed MIME types and the dialog closes; otherwise a toast is shown and the
                // dialog stays open.
                if (!self.check(activity, Constants.WEB_URI)) {
                    filePickerLauncher?.launch(
                        arrayOf(
                            Constants.ALLOWED_TYPE_PDF,
                            Constants.ALLOWED_TYPE_DOC,
                            Constants.ALLOWED_TYPE_EPUB,
                            Constants.ALLOWED_TYPE_ZIP,
                            Constants.ALLOWED_TYPE_APK,
                            Constants.ALLOWED_TYPE_ALL,
                        )
                    )
                    dialog.dismiss()
                } else showCustomToast(activity = activity, message = "Permission check not required")
            }

            dialog.show()
        }
    }

}
