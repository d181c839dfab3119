package free.best.downlaoder.alldownloader.fast.downloader.presentation.activity

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.webkit.URLUtil
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope
import app.callbacks.MainActivityHandler
import app.callbacks.StartupTask
import app.config.PreferenceStore
import app.config.sourceUrl
import app.detect.DownloadViewModel
import app.download.media.MediaCandidate
import app.download.media.VideoPosterState
import app.ui3.VideoLinkHandler
import billing.BillingHelper
import app.detect.SearchViewModel
import app.download.web.VideoDownloadTask
import app.facebook.FacebookViewModel
import app.callbacks.DownloadCompleteAction
import app.util.AnalyticsUtils
import app.util.MediaUtils
import billing.BillingManager
import app.callbacks.BillingListener
import data.repository.AppPreferences
import kotlinx.coroutines.flow.MutableSharedFlow
import com.google.firebase.analytics.FirebaseAnalytics
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.FcmDeepLinkData
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.Stream
import app.main.callbacks.ActivityActions
import app.main.callbacks.WebViewWarmupIdleHandler
import android.os.Looper
import kotlinx.coroutines.launch
import java.util.UUID
import android.app.AlarmManager
import android.app.PendingIntent
import free.best.downlaoder.alldownloader.fast.downloader.receiver.InactivityBroadcastReceiver

/**
 * The app's single Compose activity. Its root content is [MainActivityHandler] kind 0 (the NavHost
 * with the app's routes); the screens reach the activity's state and actions through the members
 * below.
 */
class MainActivity : Hilt_MainActivity() {

    companion object {
        const val DEFAULT_INDEX: Int = 0

        /** Set when a screen asks the main screen to switch to the home tab. */
        @JvmField
        val openHomeRequested: MutableState<Boolean> = mutableStateOf(false)

        /** Logs an event without an activity at hand. */
        @JvmStatic
        fun logAnalyticsEvent(name: String) {
            AnalyticsUtils.logEvent(name)
        }

        // The same event log for callers that hold no MainActivity reference.
        fun logEvent(name: String) {
            AnalyticsUtils.logEvent(name)
        }

        fun trackEvent(name: String) {
            AnalyticsUtils.logEvent(name)
        }
    }

    // Start destination: "home" when the splash is bypassed (reopened from the player), else "splash".
    @JvmField var bypassSplash: Boolean = false
    @JvmField var startAtHome: Boolean = false

    // Dark theme, read from the "darkMode" preference when the activity is created.
    @JvmField val themeState: MutableState<Boolean> = mutableStateOf(false)

    // Dialogs and sheets of the root content.
    @JvmField val isDialogOpen: MutableState<Boolean> = mutableStateOf(false)
    @JvmField val isPromptOpen: MutableState<Boolean> = mutableStateOf(false)
    @JvmField val isSheetOpen: MutableState<Boolean> = mutableStateOf(false)
    @JvmField val isPopupOpen: MutableState<Boolean> = mutableStateOf(false)
    @JvmField val pendingHomeAction: MutableState<Boolean> = mutableStateOf(false)
    @JvmField val pendingOnlineAction: MutableState<Boolean> = mutableStateOf(false)
    @JvmField val showOverlay: MutableState<Boolean> = mutableStateOf(false)
    @JvmField val showDownloadSheet: MutableState<Boolean> = mutableStateOf(false)
    @JvmField val showDownloadedBottomSheet: MutableState<Boolean> = mutableStateOf(false)
    // The movie sheet of a tapped push shows while the launcher's deep-link flag is set.
    @JvmField val showFcmDeepLinkBottomSheet: MutableState<Boolean> = MediaUtils.downloadState
    @JvmField val showMessageDialog: MutableState<Boolean> = mutableStateOf(false)
    @JvmField val showExitDialog: MutableState<Boolean> = mutableStateOf(false)
    @JvmField val showVideoResult: MutableState<Boolean> = mutableStateOf(false)
    @JvmField val dialogVisible: MutableState<Boolean> = mutableStateOf(false)
    @JvmField val dialogState: MutableState<Boolean> = mutableStateOf(false)
    @JvmField val fileSheetVisible: MutableState<Boolean> = mutableStateOf(false)
    @JvmField val viewerVisible: MutableState<Boolean> = mutableStateOf(false)
    @JvmField val adultContentDialog: MutableState<Boolean> = mutableStateOf(false)
    @JvmField val unsupportedLinkDialog: MutableState<Boolean> = mutableStateOf(false)
    @JvmField val panelVisible: MutableState<Boolean> = mutableStateOf(false)

    // Link resolving and downloading.
    @JvmField val isLoadingVideo: MutableState<Boolean> = mutableStateOf(false)
    // The same loading flag under the name the link dispatchers use.
    @JvmField val loadingState: MutableState<Boolean> = isLoadingVideo
    @JvmField val isLoading: MutableState<Boolean> = isLoadingVideo
    // Runs once the user grants the video permission that a screen asked for.
    @JvmField var onVideoPermissionGranted: (() -> Unit)? = null
    @JvmField val loading: MutableState<Boolean> = mutableStateOf(false)
    // The download start sets this name; the progress sheet reads showDownloadSheet.
    @JvmField val showLoading: MutableState<Boolean> = showDownloadSheet
    @JvmField val isLoadingAd: MutableState<Boolean> = mutableStateOf(false)
    @JvmField val isLoadingHeaders: MutableState<Boolean> = mutableStateOf(false)
    @JvmField val fetchPending: MutableState<Boolean> = mutableStateOf(false)
    // A link taken from the clipboard at start is fetched as a shared one: the link dispatcher watches this flag.
    @JvmField val fetchInProgress: MutableState<Boolean> = isLoadingVideo
    @JvmField val progressVisible: MutableState<Boolean> = mutableStateOf(false)
    @JvmField val downloadStarted: MutableState<Boolean> = mutableStateOf(false)
    @JvmField var videoApiData: VideoApiData? = null
    @JvmField var pendingData: VideoApiData? = null
    @JvmField var downloadPath: String = ""
    // The file of the last queued download, as the share action reads it.
    val downloadFilePath: String get() = downloadPath
    @JvmField var selectedFile: String = ""

    // Navigation requests from notifications, deep links and other screens.
    @JvmField val fcmDeepLinkState: MutableState<String?> = mutableStateOf(null)
    @JvmField val hasDeepLink: MutableState<Boolean> = mutableStateOf(false)
    @JvmField val homeNavigated: MutableState<Boolean> = mutableStateOf(false)
    @JvmField val openDownloadsRequested: MutableState<Boolean> = mutableStateOf(false)
    @JvmField val navigateToPlayer: MutableState<Boolean> = mutableStateOf(false)
    @JvmField var navigateToPlayerFlag: Boolean = false
    // File of the download a notification was tapped for.
    @JvmField var pendingSource: String = ""

    // Billing state as shown by the screens; entitlement is checked by MediaUtils.hasPremiumAccess.
    @JvmField val isBillingReady: MutableState<Boolean> = mutableStateOf(false)
    @JvmField val isPremiumUser: MutableState<Boolean> = mutableStateOf(false)
    // The Play Billing connection once the billing setup has made one; null means no purchases can be read.
    @JvmField var billingManager: BillingManager? = null
    // Billing failures, for the screens that report them.
    @JvmField val billingErrorEvents: MutableSharedFlow<Unit> = MutableSharedFlow(extraBufferCapacity = 1)

    @JvmField val downloadViewModelLazy: Lazy<DownloadViewModel> = viewModels<DownloadViewModel>()
    val downloadViewModel: DownloadViewModel get() = downloadViewModelLazy.value
    private val searchViewModel: SearchViewModel by viewModels()
    val videoViewModel: FacebookViewModel by viewModels()

    fun getVideoViewModel(): SearchViewModel = searchViewModel

    // The language chosen on the language screen (prefs "lang") for every resource of this activity; none chosen: the device's.
    // The settings switch ("darkMode") picks the night or the day resources, as the older screens' switch did.
    override fun attachBaseContext(newBase: Context) {
        val prefs = PreferenceStore(newBase).preferences
        val config = android.content.res.Configuration(newBase.resources.configuration)
        val night = if (prefs.getBoolean("darkMode", false)) Configuration.UI_MODE_NIGHT_YES else Configuration.UI_MODE_NIGHT_NO
        config.uiMode = night or (config.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv())
        val lang = prefs.getString("lang", null)
        if (!lang.isNullOrEmpty()) {
            val locale = java.util.Locale(lang)
            java.util.Locale.setDefault(locale)
            config.setLocale(locale)
        }
        super.attachBaseContext(newBase.createConfigurationContext(config))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A new start of the screen hands on from its splash again (the latch outlives the activity in the process).
        if (savedInstanceState == null) app.ui2.loadingVisible.value = false
        AnalyticsUtils.myFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        themeState.value = PreferenceStore(this).preferences.getBoolean("darkMode", false)
        readIntent(intent)
        logScreen("main_activity_on_create")
        // Play Billing session of this screen (product ids as the older main activity used them);
        // premium is shown only for purchases it finds.
        BillingHelper.inAppProductIds += "life_vidmynew1"
        BillingHelper.subscriptionIds += "subs_midmy"
        billingManager = BillingManager(this).also { it.listener = BillingListener(this); it.connect { updatePremiumStatus() } }
        // The inactivity check runs three days after the latest start: one alarm (request code 0), moved by each start.
        val inactivity = PendingIntent.getBroadcast(this, 0, Intent(this, InactivityBroadcastReceiver::class.java), PendingIntent.FLAG_IMMUTABLE)
        (getSystemService(ALARM_SERVICE) as AlarmManager).run {
            cancel(inactivity)
            set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 86400000L * 3, inactivity)
        }
        // A link copied before the app was opened is offered as a pasted one (StartupTask kind 2).
        if (savedInstanceState == null) StartupTask.launch(this, 2)
        setContent { MainActivityHandler(this, 0).invoke(currentComposer, 0) }
        // Loads the WebView engine once the first frame is drawn, so the browser opens fast.
        Looper.myQueue().addIdleHandler(WebViewWarmupIdleHandler(this))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        readIntent(intent)
    }

    /**
     * Picks up what the launcher, the share sheet and the download notifications hand over: a
     * bypassed splash, a tapped download, a shared link.
     */
    private fun readIntent(intent: Intent?) {
        if (intent == null) return
        if (intent.getBooleanExtra("byPassSplash", false)) {
            bypassSplash = true
            startAtHome = true
        }
        if (intent.getBooleanExtra("navigateToProgress", false)) {
            openDownloadsRequested.value = true
        }
        intent.getStringExtra("notificationFilePath")?.let { pendingSource = it }
        if (intent.getBooleanExtra("navigateToPlayer", false)) {
            navigateToPlayerFlag = true
            navigateToPlayer.value = true
        }
        if (intent.action == Intent.ACTION_SEND) {
            intent.getStringExtra(Intent.EXTRA_TEXT)?.let { MediaUtils.pendingFilePath = it }
        }
        // A link shared to the app (here or through the launcher) is resolved once the screens
        // are up: the link dispatcher reads it from sourceUrl. It is taken once, so a later intent
        // does not resolve it again.
        val shared = MediaUtils.pendingFilePath
        if (URLUtil.isNetworkUrl(shared.trim())) {
            sourceUrl = shared.trim()
            MediaUtils.pendingFilePath = ""
            isLoadingVideo.value = true
        } else if (shared.contains("http")) {
            // Text with a link inside (as most apps share) goes to LinkEventCollector kind 0, which takes the link out.
            isLoadingVideo.value = true
        }
    }

    fun logEvent(name: String) {
        AnalyticsUtils.logEvent(name)
    }

    fun trackEvent(name: String) {
        AnalyticsUtils.logEvent(name)
    }

    fun logScreen(name: String) {
        AnalyticsUtils.logEvent(name)
    }

    fun addCustomFirebaseLog(name: String) {
        AnalyticsUtils.logEvent(name)
    }

    fun requireVideoApiData(): VideoApiData = videoApiData!!

    /**
     * Resolves a pasted or shared link through its platform's resolver; the search view model
     * reports the result as a UiEvent (Found, or OpenInBrowser when nothing resolves).
     */
    fun handleVideoLink(link: String) {
        getVideoViewModel().fetchVideo(this, link)
    }

    /** The browser's download button: shows the quality sheet for the page's detected media. */
    fun openDownloadSheet(context: Context, pageUrl: String, title: String, candidates: List<MediaCandidate>, detected: VideoApiData?, scanning: Boolean) {
        VideoLinkHandler(this, candidates, context, mutableStateOf(pageUrl), mutableStateOf(detected),
            mutableStateOf(title), mutableStateOf(VideoPosterState.posterUrl.value.orEmpty())).invoke()
    }

    /** Shows the quality sheet for resolved media. */
    fun onVideoDataLoaded(videoData: VideoApiData?, postUrl: String?) {
        isLoadingVideo.value = false
        if (videoData == null) return
        openVideo(videoData)
    }

    fun openVideo(video: VideoApiData) {
        videoApiData = video
        showVideoResult.value = true
        showDownloadedBottomSheet.value = true
    }

    fun openVideo(video: VideoApiData, url: String) {
        sourceUrl = url
        openVideo(video)
    }

    /** The browser's entry: shows the options of media found on a page. */
    fun showDownloadOptions(videoData: VideoApiData, postUrl: String) {
        onVideoDataLoaded(videoData, postUrl)
    }

    fun showVideoData(videoData: VideoApiData) {
        openVideo(videoData)
    }

    fun onDataSuccess(videoData: VideoApiData) {
        isLoadingVideo.value = false
        openVideo(videoData)
    }

    fun onErrorResult() {
        isLoadingVideo.value = false
        logEvent("video_link_fetch_failed")
    }

    /** Resolves the media of a page the browser shows; null when none is found. */
    suspend fun fetchVideoInfo(url: String): VideoApiData? =
        runCatching { getVideoViewModel().allVideoRepository.resolveVideo(url).getOrNull() }.getOrNull()

    /**
     * Resolves [url] through the all-video resolver; when that finds no media, [fallback] runs the
     * platform's own extractor.
     */
    fun fetchVideoData(activity: MainActivity, url: String, platform: Enum<*>, fallback: () -> Unit) {
        logAnalyticsEvent("all_video_api_" + platform.name.lowercase() + "_request")
        activity.lifecycleScope.launch {
            val data = activity.fetchVideoInfo(url)
            if (data != null && data.videoUrls.isNotEmpty()) {
                activity.onDataSuccess(data)
            } else {
                fallback()
            }
        }
    }

    /** Plays a stream of a notification's movie in the player. */
    fun playStream(context: Context, deepLinkData: FcmDeepLinkData, stream: Any?, actions: Any?) {
        val url = (stream as? Stream)?.url ?: return
        ActivityActions(url, context, deepLinkData.title, emptyList<Any>(), 1).invoke()
    }

    /** Closes the result sheet and goes on without opening a video. */
    fun continueFlow() {
        isLoadingVideo.value = false
        showVideoResult.value = false
        showDownloadedBottomSheet.value = false
    }

    /**
     * Downloads the chosen row of the shown media: [option] is the row's URL, or its quality label;
     * with neither matching, the first row is taken.
     */
    fun startDownload(context: Context, option: String) {
        val data = videoApiData ?: return
        val row = data.videoUrls.firstOrNull { it.url == option }
            ?: data.videoUrls.firstOrNull { it.quality == option }
            ?: data.videoUrls.firstOrNull() ?: return
        showDownloadedBottomSheet.value = false
        downloadStarted.value = true
        val mediaType = if (row.ext.contains("mp3", ignoreCase = true)) "audio" else row.quality
        lifecycleScope.launch {
            VideoDownloadTask(
                downloadViewModel,
                data,
                mediaType,
                row.url,
                DownloadCompleteAction(this@MainActivity, context, 0),
                UUID.randomUUID().toString()
            ).runDownload()
        }
    }

    /** Records a completed purchase: the stored premium flag that MediaUtils.hasPremiumAccess reads. */
    fun handlePurchaseSuccess() {
        AppPreferences(this).putBoolean("isPremiumUser", true)
        isPremiumUser.value = true
    }

    /** Shows the premium state that the billing session found. */
    fun updatePremiumStatus() {
        isBillingReady.value = true
        isPremiumUser.value = MediaUtils.hasPremiumAccess(this)
    }

    /** Switches the main screen to its home tab. */
    fun handleHomeNavigation(activity: MainActivity) {
        openHomeRequested.value = true
    }
}
