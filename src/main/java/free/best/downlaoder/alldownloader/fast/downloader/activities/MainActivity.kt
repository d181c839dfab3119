/*
 * Hosts the app's navigation graph and turns incoming links into downloadable video choices. Links
 * shared into the app are stored in a config global at launch, or passed to the visible screen if
 * the activity already exists. downloadVideo picks a platform key by URL substring and calls
 * fetchVideoApi, which runs the repository request on an IO coroutine and posts the reply back to
 * the UI thread; a non-null reply goes to showDownloadSheet. That sheet lists qualities in a
 * VideoQualityAdapter, shows a cached or newly loaded native ad, and reports the user's choice
 * through a callback, while buildVideoList separately turns a raw API response into Video_urls
 * entries per platform. Much of the state is shared through config globals and static fields of
 * helper objects, and each launch also schedules an inactivity alarm, sets launcher shortcuts,
 * connects billing and checks for an update.
 */
package free.best.downlaoder.alldownloader.fast.downloader.activities

import adapters.VideoQualityAdapter
import admob.AdmobNativeAds
import admob.InterstitialAds
import admob.NativeAdSize
import android.Manifest
import android.app.AlarmManager
import android.app.Dialog
import android.app.PendingIntent
import android.app.RecoverableSecurityException
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Icon
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.URLUtil
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.NavHostController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewbinding.ViewBindings
import applovin.ApplovinNativeAds
import applovin.NativeAdLoadListener
import base.BaseActivity
import billing.BillingHelper
import bindings.AllVideoDownloadableSheetBinding
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.PurchasesUpdatedListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.billing.videoplayer.VideoPlayerActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.card.MaterialCardView
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.analytics.FirebaseAnalytics
import config.hideDownloadSheetAd
import config.isAdsEnabled
import config.isApplovin
import config.isBackNavigationEnabled
import config.isPremiumUser
import config.isScenarioOne
import config.isSplash
import config.isVideoLink
import config.isVideoPopup
import config.onHomeLinkShared
import config.onWebViewLinkShared
import config.splashScenario
import config.videoModal
import app.config.MediaUtils
import databinding.ActivityMainBinding
import effects.ScaleClickEffect
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.core.apis.bilibiliApi.CommonBiliBiliVideo
import free.best.downlaoder.alldownloader.fast.downloader.core.apis.bilibiliApi.RetrofitServiceForBiliBiliVideos
import free.best.downlaoder.alldownloader.fast.downloader.apis.downloadURL.retrofitModels.downloadVideo.getDownloadURL.actualDownloadURl.ActualDownloadURL
import free.best.downlaoder.alldownloader.fast.downloader.core.apis.pinterestApi.CommonPinterestVideo
import free.best.downlaoder.alldownloader.fast.downloader.core.apis.pinterestApi.RetrofitServiceForPinterest
import free.best.downlaoder.alldownloader.fast.downloader.core.apis.playUrApi.CommonPlayUrVideos
import free.best.downlaoder.alldownloader.fast.downloader.core.apis.playUrApi.RetrofitServiceForPlayUrVideos
import free.best.downlaoder.alldownloader.fast.downloader.apis.vimeoApi.CommonVimeoApi
import free.best.downlaoder.alldownloader.fast.downloader.apis.vimeoApi.RetrofitServiceForVimeoApi
import free.best.downlaoder.alldownloader.fast.downloader.models.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.models.Video_urls
import free.best.downlaoder.alldownloader.fast.downloader.receiver.InactivityBroadcastReceiver
import free.best.downlaoder.alldownloader.fast.downloader.receiver.ReturnAppBroadcastReceiver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repository.VideoApiRepository
import app.config.PreferenceStore
import java.io.File
import java.util.Collections
import java.util.Locale

class MainActivity : BaseActivity() {

    private val binding by lazy {
        ActivityMainBinding.inflate(layoutInflater)
    }

    /**
     * Lazy so the analytics instance is obtained only when logFirebaseEvent first runs, after the
     * context is attached.
     */
    private val firebaseAnalytics by lazy {
        FirebaseAnalytics.getInstance(this)
    }

    /**
     * Lazy so the system service is looked up once, after the context exists. It is used both to
     * schedule the inactivity alarm in onCreate and to cancel downloadIntent in onResume.
     */
    val alarmManager by lazy {
        getSystemService(Context.ALARM_SERVICE) as AlarmManager
    }

    init {
        // Result contracts must be registered before the activity starts, so this registration
        // runs during construction; its callback is empty.
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }
    }

    // Permission launcher for notifications
    private val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { }

    /**
     * Assigned in attachBaseContext, which the framework calls before onCreate, so onCreate and
     * every later method can read it without an initialization check.
     */
    lateinit var saveValue: PreferenceStore
    /**
     * Built by showDownloadSheet for the return-to-app receiver and cancelled with the alarm
     * manager in onResume. It is reset to null at the start of each sheet and stays null until a
     * sheet with entries has been shown.
     */
    private var downloadIntent: PendingIntent? = null

    // Navigation Controller for managing fragment navigation
    lateinit var navController: NavHostController

    /**
     * Holds the one download sheet that may be open; showDownloadSheet dismisses the old dialog
     * before replacing it.
     */
    private var downloadDialog: BottomSheetDialog? = null
    private var secondaryDialog: BottomSheetDialog? = null

    //region billing
    lateinit var billing: BillingHelper
    //endregion

    //region Central Api
    private var pinterestService: RetrofitServiceForPinterest? = null
    private var vimeoService: RetrofitServiceForVimeoApi? = null
    private var playUrService: RetrofitServiceForPlayUrVideos? = null
    private var biliBiliService: RetrofitServiceForBiliBiliVideos? = null

    //endregion

    //region Main Variables
    lateinit var adapter: VideoQualityAdapter
    private var mainHandler: Handler? = null
    /**
     * Guards navigateBottomTab so a second call while the exit dialog is open does nothing. Each
     * of the dialog's three buttons clears it again.
     */
    private var isExitDialogShown: Boolean = false
    //endregion

    //region MainActivity Lifecycles and View creation


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Copies the shortcut extras of the launch intent into isSplash and splashScenario before
        // navigation is set up.
        handleShortcutIntent()


        // Disable layout transition animation for parent hierarchy
        binding.root.layoutTransition.setAnimateParentHierarchy(false)

        // Get NavController from NavHostFragment
        navController = (supportFragmentManager.findFragmentById(
            R.id.nav_host_fragment
        ) as NavHostFragment).navController as NavHostController

        // A notification launch with isVideoNotification true sets isVideoPopup and stores title,
        // thumbnail and URL, in that order, as the videoModal triple. Because of toString(), a
        // missing string extra becomes the text "null" rather than a null value.
        intent?.let {
            it.extras?.apply {
                if (getBoolean("isVideoNotification")) {
                    isVideoPopup = true
                    videoModal = Triple(
                        getString("videoTitle").toString(),
                        getString("videoThumbnail").toString(),
                        getString("videoUrl").toString(),
                    )
                }
            }

        }

        val action: String? = intent?.action
        val type: String? = intent?.type

        // Only text shares are handled. The text must be non-blank and either a valid URL or
        // contain the short pin link prefix. A missing extra becomes "null" through toString(),
        // which passes neither test, so it is ignored.
        if (action.equals(Intent.ACTION_SEND, ignoreCase = false) && type!!.startsWith("text/")) {
            val sharedText = intent.getStringExtra(Intent.EXTRA_TEXT)
            if (!sharedText.toString().isBlank() && (URLUtil.isValidUrl(sharedText) || sharedText.toString()
                    .contains("https://pin.it"))
            ) {
                // Once a link is taken from a share the clipboard is emptied. API 28 and later
                // clear the primary clip directly; older versions lack clearPrimaryClip, so the
                // clip is overwritten with an empty plain-text one instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    (getSystemService(CLIPBOARD_SERVICE) as? ClipboardManager)?.clearPrimaryClip()
                } else {
                    val clipboard =
                        getSystemService(CLIPBOARD_SERVICE) as? ClipboardManager
                    val clip: ClipData =
                        ClipData.newPlainText("Video Link ", "")
                    clipboard?.setPrimaryClip(clip)
                }
                // For short pin links everything before the first "https" is cut off and the
                // scheme put back, so shared text like "Look: https" followed by the rest becomes
                // "https" plus the rest. Other links are stored unchanged. The result goes into
                // the isVideoLink global for a screen to pick up, unlike onNewIntent, which hands
                // it over directly.
                isVideoLink = if (sharedText.toString().contains("https://pin.it"))
                    "https" + sharedText.toString().substringAfter("https") else
                    sharedText.toString()
            }
        }


        // The update check runs asynchronously. If an immediate update is started, its result
        // returns through onActivityResult under request code 1000.
        checkForAppUpdate()

        //region billing
        val billingHelper = BillingHelper(this)
        // Billing configuration lives in static fields of BillingHelper, so the product IDs,
        // logging flag and callbacks set here apply to every user of the helper, not just this
        // instance.
        billing = billingHelper
        BillingHelper.inAppProductIds.addAll(arrayListOf("life_vidmynew1"))
        BillingHelper.subscriptionIds.addAll(arrayListOf("subs_midmy"))
        BillingHelper.isLogEnabled = true
        BillingHelper.onBillingEvent = { }
        // The billing client is kept in a static field, so it is built and connected only when no
        // earlier activity instance has created one; later instances reuse it as it stands.
        if (BillingHelper.billingClient == null) {
            BillingHelper.log("Setup new billing client")
            val purchasesUpdatedListener = PurchasesUpdatedListener { _, _ -> }
            // Pending purchases are enabled for one-time products, which the billing library
            // requires before build() succeeds.
            BillingHelper.billingClient = BillingClient.newBuilder(this)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build()
            BillingHelper.log("Connect start with Google Play")
            BillingHelper.billingClient?.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                }

                override fun onBillingServiceDisconnected() {
                }
            })
        }
        BillingHelper.onPurchaseStateChanged = { }
        //endregion

        GlobalScope.launch { }

        //region Central Api for video download
        pinterestService = CommonPinterestVideo.getvideos()
        vimeoService = CommonVimeoApi.extractVimeoVideoUrls()
        playUrService = CommonPlayUrVideos.getvideos()
        biliBiliService = CommonBiliBiliVideo.getVideos()
        //endregion

        mainHandler = Handler(Looper.getMainLooper())

        // After 3 days trigger worker notification using alarm
        mainHandler = Handler(Looper.getMainLooper())
        // The receiver intent and request code 0 are the same on every launch, so each launch
        // produces a matching PendingIntent. Cancelling it first removes the alarm left by the
        // previous launch before the new one is set.
        val intent = Intent(this, InactivityBroadcastReceiver::class.java)
        val pendingIntent = PendingIntent.getBroadcast(
            this, 0, intent,
            PendingIntent.FLAG_IMMUTABLE
        )
        pendingIntent?.let {
            Log.d("InactivityNotification", "onDestroy: ran 3")
            val alarmManager = alarmManager
            alarmManager.cancel(it)
            // 86400000 ms is one day; times 3 gives 259200000, which still fits in an Int before
            // being added to the Long clock value. Each app start therefore moves the wake-up
            // alarm three days past the current time.
            val triggerTime = System.currentTimeMillis() + 86400000 * 3
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, it)
            Log.d("InactivityNotification", "Alarm scheduled for trigger time: $triggerTime")
        }

        // Dynamic launcher shortcuts
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            // Assigning dynamicShortcuts replaces the whole set, so after each launch exactly
            // these two dynamic shortcuts exist.
            val shortcutManager: ShortcutManager =
                getSystemService(ShortcutManager::class.java)
            // The uninstall shortcut reopens this activity in a new, cleared task with
            // from_uninstall set, which handleShortcutIntent turns into splashScenario 1.
            val uninstallIntent = Intent(this, MainActivity::class.java).apply {
                setAction(Intent.ACTION_VIEW)
                putExtra("from_uninstall", true)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            val uri = Uri.parse("mailto:feedback@support.example?subject=" + Uri.encode("Video Downloader Feedback"))
            // The feedback shortcut opens a mail compose screen with a URI-encoded subject,
            // limited to one mail app package.
            val feedbackIntent = Intent(Intent.ACTION_SENDTO, uri).apply {
                setPackage("com.google.android.gm") // Launch Gmail directly
            }
            val uninstallShortcut =
                ShortcutInfo.Builder(this, "uninstall")
                    .setShortLabel("Uninstall")
                    .setLongLabel("Uninstall")
                    .setIcon(Icon.createWithResource(this, R.drawable.ic_uninstall_shortcut))
                    .setIntent(uninstallIntent)
            val feedbackShortcut =
                ShortcutInfo.Builder(this, "feedback")
                    .setShortLabel("Feedback")
                    .setLongLabel("Feedback")
                    .setIcon(Icon.createWithResource(this, R.drawable.feedback_shortcut))
                    .setIntent(feedbackIntent)
            val shortcuts = ArrayList<ShortcutInfo>()
            shortcuts.add(uninstallShortcut.build())
            shortcuts.add(feedbackShortcut.build())
            shortcutManager.dynamicShortcuts = shortcuts
        }
        // Reading saveValue here works because attachBaseContext has already created it.
        Log.d("navigationnnnnn", "123123: save value is ${saveValue.getBoolean("canShowLetStartt", false)}")
    }

    /**
     * A share arriving while the activity already exists goes through the same checks, clipboard
     * clearing and link trimming as in onCreate. The difference is that the link is handed
     * straight to the visible screen instead of being stored in isVideoLink.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val action: String? = intent?.action
        val type: String? = intent?.type

        if (action.equals(Intent.ACTION_SEND, ignoreCase = false) && type!!.startsWith("text/")) {
            val sharedText = intent?.getStringExtra(Intent.EXTRA_TEXT)
            if (!sharedText.toString().isBlank() && (URLUtil.isValidUrl(sharedText) || sharedText.toString()
                    .contains("https://pin.it"))
            ) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    (getSystemService(CLIPBOARD_SERVICE) as? ClipboardManager)?.clearPrimaryClip()
                } else {
                    val clipboard =
                        getSystemService(CLIPBOARD_SERVICE) as? ClipboardManager
                    val clip: ClipData =
                        ClipData.newPlainText("Video Link ", "")
                    clipboard?.setPrimaryClip(clip)
                }
                val sharedLink = if (sharedText.toString().contains("https://pin.it"))
                    "https" + sharedText.toString().substringAfter("https") else
                    sharedText.toString()
                // The web view destination receives the link through onWebViewLinkShared; every
                // other destination, including no destination at all, goes through
                // onHomeLinkShared.
                if (navController.currentDestination?.id == R.id.webViewFragment) {
                    onWebViewLinkShared(sharedLink)
                } else {
                    onHomeLinkShared(sharedLink)
                }
            }
        }

        handleShortcutIntent()
    }

    /**
     * Runs before onCreate, which is why saveValue is created here. The saved "lang" code, or the
     * system language when none is stored, becomes both the process-wide default Locale and the
     * locale of the configuration context the activity is built on, so resources resolve in that
     * language. Since Locale.setDefault is global, logFirebaseEvent's lowercasing also uses this
     * locale.
     */
    override fun attachBaseContext(context: Context) {
        // Initialize Preference Store
        saveValue = PreferenceStore(context)

        // Get saved language or default to system language
        val lang = saveValue.getString("lang", Locale.getDefault().language)

        val resources = context.resources
        val locale = Locale(lang)
        Locale.setDefault(locale)
        val config = resources.configuration
        config.setLocale(locale)

        // Update base context with new configuration
        super.attachBaseContext(context.createConfigurationContext(config))
    }

    override fun onPause() {
        super.onPause()
    }


    override fun onResume() {
        super.onResume()
        // Cancels whatever alarm was registered with the PendingIntent from the latest download
        // sheet; before any sheet has been shown the field is null and nothing happens.
        downloadIntent?.let {
            alarmManager.cancel(it)
        }
        // The flag is set elsewhere and cleared before the ad call, so each return from the video
        // player leads to at most one interstitial attempt.
        if (VideoPlayerActivity.returnToApp) {
            VideoPlayerActivity.returnToApp = false
            val adId = resources.getString(R.string.interstitial_id_video_player_back)
            InterstitialAds.showAd(this, adId, "video_player_back", {}, false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Replacing the extras with an empty bundle means any code still holding this Intent
        // object no longer sees flags such as isVideoNotification or from_uninstall.
        val intent = intent // Get the current intent
        if (intent != null) {
            val extras = intent.extras // Get the extras bundle
            if (extras != null) intent.replaceExtras(Bundle()) // Clear the extras
        }
    }
    //endregion


    //region Main APIs


    fun handleShortcutIntent() {
        // Both extras are checked independently: if both are present, the feedback check runs last
        // and splashScenario ends up 2. Either one also sets isSplash; with neither, both globals
        // keep the values they already had.
        intent?.apply {
            if (getBooleanExtra("from_uninstall", false)) {
                isSplash = true
                Log.d("aksdahksdjhakd", "issplash: true 1")
                splashScenario = 1
            }
            if (getBooleanExtra("from_feedback", false)) {
                isSplash = true
                Log.d("aksdahksdjhakd", "issplash: true 1")
                splashScenario = 2

            }
        }

        Log.d("hasdgajsdg", "handleShortcutIntent: $splashScenario")
    }

    // Method to request notification permission for Android 13 and above
    fun requestNotificationPermission() {
        // The notification permission exists only from API 33. On older versions, or when it is
        // already granted, nothing is logged or requested. The launcher is a field registered
        // during construction, which is what allows it to be launched from here later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            logFirebaseEvent("home_notification_dialog_appeared")
            permissionLauncher.launch(
                arrayOf(
                    Manifest.permission.POST_NOTIFICATIONS
                )
            )
        }
    }

    // Function to check for app update
    fun checkForAppUpdate() {
        // Only an available update that allows the immediate type starts the flow, under request
        // code 1000, which onActivityResult matches. An exception from starting the flow is caught
        // and dropped, and a failed info task adds no listener result at all.
        val appUpdateManager = AppUpdateManagerFactory.create(this)
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        Log.d("isForceUpdateTriggered?", "forceUpdate: function called")
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
            ) {
                try {
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, 1000)
                } catch (e: java.lang.Exception) {
                }
            }
        }
    }

    // Logs a Firebase event, with the normalized event name as bundle entry
    fun logFirebaseEvent(event: String) {
        try {
            // The name is lowercased with the default locale and spaces are replaced by
            // underscores; trim runs afterwards and so finds no spaces left, e.g. "Home Opened "
            // becomes "home_opened_". Only the bundle uses this form, as both key and value, while
            // the raw event string is passed as the event name. Any exception is swallowed.
            val eventName = event.lowercase(Locale.getDefault()).replace(" ", "_").trim()

            val bundle = Bundle()
            bundle.putString(eventName, eventName)
            firebaseAnalytics.logEvent(event, bundle)
        } catch (_: Exception) {
        }
    }

    /**
     * Finds the content URI of a file that the media store already indexes, by matching the file's
     * path against the DATA column.
     */
    fun getMediaUriForFile(file: File): Uri? {
        val contentResolver = contentResolver
        val projection = arrayOf(MediaStore.MediaColumns._ID)
        val selection = "${MediaStore.MediaColumns.DATA} = ?"
        val selectionArgs = arrayOf(file.path)

        // Determine the type of media we're looking for based on the file extension
        val mediaUri = when (file.extension) {
            "jpg", "jpeg", "png" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            "mp4", "3gp" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            "aac", "mp3", "m4a" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            else -> return null // Unsupported file type
        }

        // Query MediaStore for the URI
        contentResolver?.query(mediaUri, projection, selection, selectionArgs, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                // Only the first matching row is used; an _ID of 42 in the video table yields the
                // video content URI with "/42" appended.
                val id =
                    cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID))
                return Uri.withAppendedPath(mediaUri, id.toString())
            }
        }

        // Reached when the query returns no cursor or a cursor without rows.
        return null
    }

    //endregion

    //region Main functions

    fun buildVideoList(platform: String, actualDownloadURL: ActualDownloadURL): ArrayList<Video_urls> {
        // Used only for logging; each branch below reads the first result again on its own.
        val formats = actualDownloadURL.result?.first()?.formats
        Log.i("sortApiResponse", "sortApiResponse: $formats")
        val list = ArrayList<Video_urls>()
        // Each platform key has its own filter and label rules, and the keys are matched exactly.
        // An unknown key reaches the empty else branch, so the returned list is empty.
        when (platform) {
            "twitter" -> {
                // HLS playlist URLs are dropped by a case-insensitive "m3u8" check. Width becomes
                // the quality label, e.g. width 720 gives "720P"; a missing width or resolution
                // falls back to the HD labels.
                actualDownloadURL.result?.get(0)?.formats?.forEach {
                    if (!it.url.toString().contains("m3u8", true)) {
                        list.add(
                            Video_urls(
                                if (it.width != null) "${it.width}P" else "HD Video",
                                it.resolution ?: "HD video",
                                "mp4",
                                it.url.toString()
                            )
                        )
                    }
                }
            }

            "tiktok" -> {
                // Same m3u8 filter as the twitter branch, but every entry gets "mp4" as its
                // quality label.
                actualDownloadURL.result?.get(0)?.formats?.forEach {
                    if (!it.url.toString().contains("m3u8", true)) {
                        list.add(
                            Video_urls(
                                "mp4",
                                it.resolution ?: "HD video",
                                "mp4",
                                it.url.toString()
                            )
                        )
                    }
                }
            }

            "pinterest" -> {
                actualDownloadURL.result?.get(0)?.formats?.forEach {
                    Log.i("slkdghskjlg", "sortApiResponse: $it")
                    // Keeps only URLs containing "mp4" in any case. Resolution comes from the
                    // first digit run in format_id through extractResolution, e.g. format_id
                    // "v720" gives "720P".
                    if (it.url.toString().contains("mp4", true)) {
                        list.add(
                            Video_urls(
                                if (it.width != null) "${it.width}P" else "HD Video",
                                extractResolution(it.format_id.toString()) ?: "HD video",
                                "mp4",
                                it.url.toString()
                            )
                        )
                    }
                }
            }

            "ted" -> {
                // Same mp4 filter and resolution rule as pinterest, with the quality label fixed
                // to "mp4".
                actualDownloadURL.result?.get(0)?.formats?.forEach {
                    if (it.url.toString().contains("mp4", true)) {
                        list.add(
                            Video_urls(
                                "mp4",
                                extractResolution(it.format_id.toString()) ?: "HD video",
                                "mp4",
                                it.url.toString()
                            )
                        )
                    }
                }
            }

            "imdb" -> {
                // Drops m3u8 URLs; the quality label is the format text before " -", e.g. "1080p -
                // HD" gives "1080p", and a null format gives "HD Video".
                actualDownloadURL.result?.get(0)?.formats?.forEach {
                    if (!it.url.toString().contains("m3u8", true)) {
                        list.add(
                            Video_urls(
                                it.format?.substringBefore(" -") ?: "HD Video",
                                extractResolution(it.format_id.toString()) ?: "HD video",
                                "mp4",
                                it.url.toString()
                            )
                        )
                    }
                }
            }

            "instagram" -> {
                val results = actualDownloadURL.result
                if (results != null) {
                    // With several results, each result is one item. Those whose URL contains
                    // "mp4" (case-sensitive here) are labelled by position: index 1 with width 640
                    // gives "Video 2  (640P)" and resolution "1 " plus its resolution. Skipped
                    // items still use up an index.
                    if (results.size > 1) {
                        results.forEachIndexed { index, data ->
                            if (data.url.toString().contains("mp4")) {
                                list.add(
                                    Video_urls(
                                        if (data.width != null) "Video ${index + 1}  (${data.width}P)" else "HD Video",
                                        if (data.resolution != null) "$index ${data.resolution}" else "HD",
                                        "mp4",
                                        data.url.toString()
                                    )
                                )
                            }
                        }
                        // The multi-item list is reversed, so the item from the last result comes
                        // first.
                        Collections.reverse(list)
                    } else {
                        // With a single result its formats are read instead: a format_id without
                        // "dash" becomes a video entry, a dash format with ext "m4a" becomes an
                        // Mp3 entry, and any other dash format is dropped.
                        results.first().formats?.forEach { data ->
                            if (!data.format_id.toString().contains("dash", true)) {
                                list.add(
                                    Video_urls(
                                        if (data.width != null) "${data.width}P" else "HD Video",
                                        if (data.resolution != null) data.resolution.toString() else "HD",
                                        "mp4",
                                        data.url.toString()
                                    )
                                )
                            } else if (data.ext == "m4a") {
                                list.add(
                                    Video_urls(
                                        "Mp3",
                                        "Mp3",
                                        "mp3",
                                        data.url.toString()
                                    )
                                )
                            }
                        }
                    }
                }
            }

            "other" -> {
                // "other" and "dailymotion" apply the same mp4 filter and labels as pinterest.
                actualDownloadURL.result?.get(0)?.formats?.forEach {
                    if (it.url.toString().contains("mp4", true)) {
                        list.add(
                            Video_urls(
                                if (it.width != null) "${it.width}P" else "HD Video",
                                extractResolution(it.format_id.toString()) ?: "HD video",
                                "mp4",
                                it.url.toString()
                            )
                        )
                    }
                }
            }

            "dailymotion" -> {
                actualDownloadURL.result?.get(0)?.formats?.forEach {
                    if (it.url.toString().contains("mp4", true)) {
                        list.add(
                            Video_urls(
                                if (it.width != null) "${it.width}P" else "HD Video",
                                extractResolution(it.format_id.toString()) ?: "HD video",
                                "mp4",
                                it.url.toString()
                            )
                        )
                    }
                }
            }

            "facebook" -> {
                // Here the dash test reads format, not format_id. Entries with a width get
                // "<width>P"; those without are numbered in order, so formats without width,
                // without width, and with width 720 give "SD Video", "HD Video" and "720P".
                actualDownloadURL.result?.get(0)?.formats?.let { dataFormats ->
                    // Untitled qualities are numbered: the first is SD, the rest HD
                    var untitledCount = 0
                    dataFormats.forEach { dataFormat ->
                        if (!dataFormat.format.toString().contains("dash", true)) {
                            val qualityLabel =
                                if (dataFormat.width != null) "${dataFormat.width}P" else "HD Video"
                            if (qualityLabel == "HD Video") {
                                val untitledLabel =
                                    if (untitledCount == 0) "SD Video" else "HD Video"
                                list.add(
                                    Video_urls(
                                        untitledLabel,
                                        untitledLabel,
                                        "mp4",
                                        dataFormat.url.toString()
                                    )
                                )
                                untitledCount++
                            } else {
                                list.add(
                                    Video_urls(
                                        qualityLabel,
                                        "HD video",
                                        "mp4",
                                        dataFormat.url.toString()
                                    )
                                )
                            }
                        } else if (dataFormat.ext == "m4a") {
                            // A dash format with ext "m4a" becomes an audio entry labelled Mp3
                            // with extension mp3; other dash formats are dropped.
                            list.add(
                                Video_urls(
                                    "Mp3",
                                    "Mp3",
                                    "mp3",
                                    dataFormat.url.toString()
                                )
                            )
                        }
                    }
                }
            }

            else -> {}
        }
        // Logging only; the list is returned as built.
        Log.i("slkdghskjlg", "end ${list.size}")
        list.forEachIndexed { index, video_urls ->
            Log.i("slkdghskjlg", "$index: $video_urls")
        }
        return list
    }

    /**
     * Builds and shows a bottom sheet listing videoList's entries with the first one preselected,
     * and calls callBack(true) when the download button is pressed. This method never calls
     * callBack with false, and closing the sheet any other way calls nothing. videoList.video_urls
     * is modified in place: an mp3 entry may be appended and, for the facebook screen, the order
     * is reversed.
     */
    fun showDownloadSheet(
        videoList: VideoApiData,
        baseurl: String,
        screen: String,
        downloadAll: Boolean,
        callBack: (Boolean) -> Unit
    ) {
        // An empty list returns before any state changes, so the current sheet and downloadIntent
        // stay as they were.
        if (videoList.video_urls.isEmpty()) return
        // Initialize state variables
        downloadIntent = null

        // Create the download notification intent
        Log.d("downloadDialog", "downloadDialog: $baseurl")
        // random() over 1..1000 includes both ends. The number becomes the PendingIntent request
        // code, and the broadcast carries the page URL under "baseUrl".
        val notificationID: Int = (1..1000).random()
        val intent = Intent(this, ReturnAppBroadcastReceiver::class.java)
        intent.putExtra("baseUrl", baseurl)
        downloadIntent = PendingIntent.getBroadcast(
            this,
            notificationID,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )
        // Inflated without a parent; the dialog supplies layout params when it takes the view.
        val bottomSheetView = layoutInflater.inflate(R.layout.all_video_downloadable_sheet, null, false)

        // Looks up a required view of the sheet layout, failing the way generated view binding does
        fun <T : View> requireView(id: Int): T {
            // A missing view throws with the resource name, so a layout mismatch fails here rather
            // than later.
            @Suppress("UNCHECKED_CAST")
            return ViewBindings.findChildViewById<View>(bottomSheetView, id) as T?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + bottomSheetView.resources.getResourceName(id)
                )
        }

        val admobNativeContainer = requireView<FrameLayout>(R.id.admob_native_container)
        // Lookups whose result is discarded still make the sheet fail at once if the layout lacks
        // those views.
        requireView<ConstraintLayout>(R.id.constraint_main)
        val button = requireView<TextView>(R.id.button)
        val viewQuality = requireView<TextView>(R.id.view_quality)
        val thumbnail = requireView<ImageView>(R.id.thumbnail)
        val title = requireView<TextView>(R.id.title)
        requireView<TextView>(R.id.text_quality_label)
        requireView<TextView>(R.id.text_size_label)
        requireView<TextView>(R.id.text_format_label)
        requireView<ImageFilterView>(R.id.image_filter_preview)
        val shimmerViewDialog = requireView<ShimmerFrameLayout>(R.id.shimmer_view_dialog)
        val parentNativeContainer = requireView<ConstraintLayout>(R.id.parent_native_container)
        val optionRecycler = requireView<RecyclerView>(R.id.option_recycler)
        val imageQualityPreference = requireView<ImageView>(R.id.image_quality_preference)
        val resolution = requireView<TextView>(R.id.resolution)
        requireView<LinearLayout>(R.id.layout_resolution)
        requireView<TextView>(R.id.text_resolution_label)
        val sourceImage = requireView<ImageView>(R.id.source_image)
        val sourceName = requireView<TextView>(R.id.source_name)
        requireView<LinearLayout>(R.id.layout_source)
        requireView<TextView>(R.id.text_title_label)
        requireView<TextView>(R.id.text_all_options)
        requireView<MaterialCardView>(R.id.card_thumbnail)
        requireView<ImageView>(R.id.image_play)
        val dividerTop = requireView<View>(R.id.divider_top)
        val dividerBottom = requireView<View>(R.id.divider_bottom)
        // The root of the sheet layout must be a ConstraintLayout, or this cast throws.
        val sheetRoot = bottomSheetView as ConstraintLayout
        // The binding is assembled by hand from the views found above, so its argument order must
        // match the binding's constructor.
        val binding = AllVideoDownloadableSheetBinding(
            sheetRoot,
            admobNativeContainer,
            button,
            viewQuality,
            thumbnail,
            title,
            shimmerViewDialog,
            parentNativeContainer,
            optionRecycler,
            imageQualityPreference,
            resolution,
            sourceImage,
            sourceName,
            dividerTop,
            dividerBottom
        )

        // Manage previous dialog instances
        downloadDialog?.dismiss()
        downloadDialog = null
        // The old sheet is dismissed before a new dialog is created, so at most one download sheet
        // stays on screen.
        downloadDialog = BottomSheetDialog(this, R.style.MyBottomSheetDialogTheme)
        downloadDialog?.behavior?.apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            // The peek height is the activity's full root height, so the sheet opens fully.
            // this@MainActivity is needed because the local binding shadows the field.
            peekHeight = this@MainActivity.binding.root.height
        }
        downloadDialog?.setContentView(sheetRoot)

        // Load native ad if conditions are met
        if (isAdsEnabled && MediaUtils.isNetworkAvailable(this) && !hideDownloadSheetAd) {
            // An ad container appears only when ads are enabled, a network is available and the
            // sheet ad is not hidden; otherwise the container is hidden below.
            parentNativeContainer.visibility = View.VISIBLE
            if (isApplovin) {
                // Load native ad using Applovin
                if (ApplovinNativeAds.nativeAd != null) {
                    // A cached AppLovin ad is shown at once, and the shimmer placeholder is hidden
                    // once it has been displayed.
                    ApplovinNativeAds.showNativeAd(admobNativeContainer) {
                        binding.shimmerViewDialog.visibility = View.GONE
                    }
                } else {
                    val nativeAdId = resources.getString(R.string.applovin_native_download)
                    // The closure captures this sheet's containers, so an ad that finishes loading
                    // later is placed in this sheet.
                    val onNativeAdLoaded = {
                        ApplovinNativeAds.showNativeAd(binding.admobNativeContainer) {
                            binding.shimmerViewDialog.visibility = View.GONE
                        }
                    }
                    // A new ad is loaded only for non-premium users whose active network has
                    // Wi-Fi, cellular or Ethernet transport, the same test as isNetworkAvailable
                    // below. Each failing case only writes a log line.
                    if (!isPremiumUser) {
                        val connectivityManager =
                            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        val activeNetwork = connectivityManager.activeNetwork
                        if (activeNetwork != null) {
                            val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                            if (capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
                            ) {
                                // isLoading is set before the load starts, so an overlapping call
                                // takes the already-loading path instead of starting a second
                                // loader. The loader is kept on ApplovinNativeAds so later code
                                // can reach it.
                                if (ApplovinNativeAds.nativeAd == null && !ApplovinNativeAds.isLoading) {
                                    Log.d(
                                        "applovin_native_ad_logs",
                                        "loadNativeAd: Loading Download Native Ad with ID: $nativeAdId for screen name: download_sheet"
                                    )
                                    ApplovinNativeAds.isLoading = true
                                    val nativeAdLoader = MaxNativeAdLoader(nativeAdId, this)
                                    ApplovinNativeAds.nativeAdLoader = nativeAdLoader
                                    nativeAdLoader.setNativeAdListener(NativeAdLoadListener(1, onNativeAdLoaded))
                                    ApplovinNativeAds.nativeAdLoader?.loadAd(ApplovinNativeAds.nativeAdView)
                                } else {
                                    Log.i(
                                        "applovin_native_ad_logs",
                                        "PreLoadNative: Download Native ad is already loaded or loading"
                                    )
                                }
                            } else {
                                Log.i("applovin_native_ad_logs", " Download premium or no internet")
                            }
                        } else {
                            Log.i("applovin_native_ad_logs", " Download premium or no internet")
                        }
                    } else {
                        Log.i("applovin_native_ad_logs", " Download premium or no internet")
                    }
                }
            } else {
                // A cached AdMob ad is shown right away in the 7B size. Otherwise a load starts
                // and the single static onNativeAdLoaded callback is replaced, so the next loaded
                // ad goes into this sheet.
                val cachedNativeAd = AdmobNativeAds.nativeAd
                if (cachedNativeAd != null) {
                    AdmobNativeAds.showNativeAd(
                        cachedNativeAd,
                        this,
                        parentNativeContainer,
                        admobNativeContainer,
                        NativeAdSize.NATIVE_7B
                    )
                } else {
                    val nativeAdId = getString(R.string.native_id_download_fragment)
                    AdmobNativeAds.loadNativeAd(this, nativeAdId, "download_sheet")
                    AdmobNativeAds.onNativeAdLoaded = { nativeAd ->
                        AdmobNativeAds.showNativeAd(
                            nativeAd,
                            this,
                            binding.parentNativeContainer,
                            binding.admobNativeContainer,
                            NativeAdSize.NATIVE_7B
                        )
                    }
                }
            }
        } else {
            // Hiding the whole parent container also hides the shimmer placeholder when no ad is
            // requested.
            parentNativeContainer.visibility = View.GONE
        }

        // Determine if audio is present in video list
        val isAudioPresent = videoList.video_urls.any { it.url.contains(".mp3") }
        // Extension checks are plain substring matches on the URL, so ".jpg" anywhere in a URL
        // counts as an image.
        val isImagePresent = videoList.video_urls.any {
            it.url.contains(".jpg") ||
                    it.url.contains(".png") ||
                    it.url.contains(".jpeg") ||
                    it.url.contains(".gif")
        }
        // When no URL looks like audio or an image and scenario one is off, an mp3 entry reusing
        // the first entry's URL is appended. The list is non-empty here because of the early
        // return.
        if (!isAudioPresent && !isImagePresent && !isScenarioOne) {
            videoList.video_urls.add(
                Video_urls(
                    "mp3",
                    "mp3",
                    "mp3",
                    videoList.video_urls[0].url
                )
            )
        }
        // Load image into ImageView
        if (videoList.video_image_url != "") {
            // Loads the thumbnail as a small 100 by 100 center-cropped image with a placeholder
            // for both loading and errors.
            Glide.with(this)
                .load(videoList.video_image_url)
                .override(100, 100)
                .thumbnail(0.05f)
                .placeholder(R.drawable.ic_video_placeholder)
                .error(R.drawable.ic_video_placeholder)
                .centerCrop()
                .into(binding.thumbnail)
        } else {
            // Without an image URL, the first entry's URL is loaded instead, with the videoList
            // cookie sent as a Cookie header.
            val headers = LazyHeaders.Builder()
                .addHeader("Cookie", videoList.cookie)
            val url = videoList.video_urls[0].url
            val glideUrl = GlideUrl(url, headers.build())

            Glide.with(this@MainActivity)
                .load(glideUrl)
                .override(100, 100)
                .thumbnail(0.05f)
                .placeholder(R.drawable.ic_video_placeholder)
                .error(R.drawable.ic_video_placeholder)
                .centerCrop()
                .into(binding.thumbnail)
        }

        // Filled in by the download click; the callback itself receives only true.
        var downloadUrl = ""
        var downloadTitle = ""

        // Prepare video list for adapter: one entry per resolution
        val listOfRecyclerData = ArrayList<Video_urls>()
        // groupBy keeps keys in first-seen order and each group in list order, so last() keeps the
        // final entry for each resolution: resolutions 720, 720, 480 give the second 720 entry,
        // then the 480 entry.
        val groupedVideolist = videoList.video_urls.groupBy { it.resolution }
        listOfRecyclerData.clear()
        groupedVideolist.forEach { (_, videoUrls) ->
            listOfRecyclerData.add(videoUrls.last())
        }
        // The facebook list is reversed after grouping and after the mp3 append, so an appended
        // entry moves to the front and becomes the preselected one.
        if (screen.equals("facebook", ignoreCase = true)) {
            Collections.reverse(videoList.video_urls)
        }

        // The grouped list is used only in scenario one and only for screens other than the six
        // named here; otherwise the full list is shown.
        val useGroupedList = isScenarioOne && !screen.equals("imdb", true) && !screen.equals(
            "facebook",
            true
        ) && !screen.equals("aparat", true) && !screen.equals(
            "tiktok",
            true
        ) && !screen.equals("pinterest", true) && !screen.equals("reddit", true)

        // Set default selected item in the download list
        val shownList: MutableList<Video_urls> =
            if (useGroupedList) listOfRecyclerData.toMutableList() else videoList.video_urls
        // The grouped case makes two separate copies of listOfRecyclerData, but both hold the same
        // Video_urls objects, so the isSelected flag set here also shows in the adapter's list.
        shownList.first().isSelected = true
        // Starts as the first entry and is replaced whenever the adapter reports a selection.
        var selectedVideo = shownList.first()

        // Initialize the video adapter
        adapter = VideoQualityAdapter(
            if (useGroupedList) listOfRecyclerData.toMutableList() else videoList.video_urls,
            videoList.extractor,
            videoList.cookie
        ) { video ->
            selectedVideo = video
            // Selecting a quality updates the resolution label to match the chosen entry.
            binding.resolution.text = video.resolution
        }

        // The screen key is shown as given, e.g. "twitter", not a display name.
        binding.sourceName.text = screen

        // Set custom click listener on the download button
        val downloadClick = ScaleClickEffect.of(binding.button)
        downloadClick.scale = 0.95f
        // The sheet is dismissed before callBack(true), so the caller runs with the sheet already
        // closed.
        downloadClick.onClick {
            downloadUrl = selectedVideo.url
            downloadTitle = videoList.title
            downloadDialog?.dismiss()
            callBack(true)
        }

        binding.optionRecycler.adapter = adapter
        // Options are laid out in two vertical columns.
        binding.optionRecycler.layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

        val qualityClick = ScaleClickEffect.of(binding.viewQuality)
        qualityClick.scale = 0.95f
        // The view-quality button only closes the sheet and does not call callBack.
        qualityClick.onClick {
            downloadDialog?.dismiss()
        }

        // Fetch the app icon based on the screen
        val appIcon = binding.sourceImage
        // Screen keys are matched exactly; "shorts" and "dailymotion" share one icon. Any other
        // key gets a default icon with a black tint in DST_IN mode.
        when (screen) {
            "aparat" -> appIcon.setImageResource(R.drawable.ic_aparat_active)
            "reddit" -> appIcon.setImageResource(R.drawable.ic_reddit_active)
            "twitter" -> appIcon.setImageResource(R.drawable.ic_twitter_active)
            "shorts" -> appIcon.setImageResource(R.drawable.ic_tvp_active)
            "tiktok" -> appIcon.setImageResource(R.drawable.ic_tiktok_active)
            "pinterest" -> appIcon.setImageResource(R.drawable.ic_pinterest_active)
            "ted" -> appIcon.setImageResource(R.drawable.ic_ted_active)
            "9gag" -> appIcon.setImageResource(R.drawable.ic_9gag_active)
            "imdb" -> appIcon.setImageResource(R.drawable.ic_imdb_active)
            "instagram" -> appIcon.setImageResource(R.drawable.ic_instagram_active)
            "dailymotion" -> appIcon.setImageResource(R.drawable.ic_tvp_active)
            "facebook" -> appIcon.setImageResource(R.drawable.ic_facebook_active)
            else -> {
                // Set a default tinted image for other platforms
                appIcon.setImageResource(R.drawable.ic_youtube_downloadable_active)
                val color = ContextCompat.getColor(
                    this@MainActivity,
                    R.color.black
                )
                ImageViewCompat.setImageTintMode(appIcon, PorterDuff.Mode.DST_IN)
                ImageViewCompat.setImageTintList(
                    appIcon,
                    ColorStateList.valueOf(color)
                )
            }
        }

        // Set other UI elements with video details
        binding.title.text = videoList.title
        // The label comes from the first entry of the full list, not the grouped one. The update
        // is posted from an IO coroutine to the main thread, which this method is running on, so
        // it takes effect only after this method returns.
        val preferredQuality: Video_urls? = videoList.video_urls.firstOrNull()
        if (preferredQuality != null) {
            CoroutineScope(Dispatchers.IO).launch {
                withContext(Dispatchers.Main) {
                    binding.resolution.text = preferredQuality.resolution
                }
            }
        }
        // Show the bottom sheet dialog
        downloadDialog?.show()
    }

    /**
     * Only request code 1000 from checkForAppUpdate is handled. Any result other than RESULT_OK,
     * such as the user cancelling the update, opens a dialog that cannot be dismissed by back
     * press or outside taps and offers the store page.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1000 ->
                if (resultCode != RESULT_OK) {
                    Log.d("isForceUpdateTriggered?", "forceUpdate: function called result ok")
                    val alertDialog: AlertDialog.Builder = AlertDialog.Builder(this)
                        .setTitle(resources.getString(R.string.update_available))
                    alertDialog.setIcon(R.drawable.ic_newupdate)
                    alertDialog.setMessage(resources.getString(R.string.version_of_application_is_available))
                    alertDialog.setCancelable(false)
                    alertDialog.setPositiveButton(
                        resources.getString(R.string.update)
                    ) { _, _ ->
                        val storeIntent = Intent(Intent.ACTION_VIEW)
                        try {
                            // The market scheme is tried first; when no app can handle it, the
                            // same intent is retried with the web store page.
                            storeIntent.setData(Uri.parse("market://details?id=$packageName"))
                            startActivity(storeIntent)
                        } catch (e: ActivityNotFoundException) {
                            storeIntent.setData(
                                Uri.parse(
                                    "https://play.google.com/store/apps/details?id=$packageName"
                                )
                            )
                            startActivity(storeIntent)
                        }
                    }

                    // Choosing No only closes the dialog, with no further action.
                    alertDialog.setNegativeButton(
                        resources.getString(R.string.no)
                    ) { _, _ ->
                    }

                    val alert = alertDialog.create()
                    alert.show()
                }
        }
    }

    fun trackAdPaidEvents(ad: NativeAd?) {
        // A null ad does nothing. Otherwise the response info is logged and an empty paid-event
        // listener is set, and any exception is swallowed.
        ad?.let {
            try {
                val responseInfo = it.responseInfo
                Log.i("nativeAdAnalytic", "postAdsAnalytic: seting ad paid event listner native: ${responseInfo?.loadedAdapterResponseInfo}")
                it.setOnPaidEventListener { _ -> }
            } catch (_: Exception) {
            }
        }
    }

    fun showErrorDialog() {
        // Shown for YouTube links from downloadVideo. The layout root must be a MaterialCardView,
        // and the transparent window background leaves only the card visible.
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_youtube_not_supported, null, false)

        // Looks up a required view of the dialog layout, failing the way generated view binding does
        fun <T : View> requireView(id: Int): T {
            @Suppress("UNCHECKED_CAST")
            return ViewBindings.findChildViewById<View>(view, id) as T?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(id)
                )
        }

        requireView<AppCompatTextView>(R.id.dialog_title)
        requireView<TextView>(R.id.dialog_message)
        requireView<LinearLayout>(R.id.layout_buttons)
        val okButton = requireView<AppCompatButton>(R.id.btn_ok)
        val dialogRoot = view as MaterialCardView
        val dialog = AlertDialog.Builder(this).create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setView(dialogRoot)
        okButton.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    fun fetchVideoApi(link: String, platform: String, postAdsAnalytic: (VideoApiData?, Exception?) -> Unit) {
        logFirebaseEvent("all_video_api_request")
        // The repository holds one static listener, so each call replaces the previous caller's
        // callback, and a reply arriving after a newer request started goes to the newer callback.
        // Replies are posted to the UI thread while the request runs on an IO coroutine.
        VideoApiRepository.listener = { videoApi, error ->
            runOnUiThread { postAdsAnalytic(videoApi, error) }
        }
        CoroutineScope(Dispatchers.IO).launch {
            VideoApiRepository.requestVideoData(this@MainActivity, link)
        }
    }

    fun navigateBottomTab(listener: () -> Unit) {
        // While the exit dialog is shown, further calls do nothing.
        if (!isExitDialogShown) {
            val dialog = Dialog(this)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Back press and outside taps cannot close the dialog, so only its three buttons close
            // it and clear isExitDialogShown.
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.exit_dialog)
            dialog.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            dialog.findViewById<ImageView>(R.id.img_close_btn).setOnClickListener {
                dialog.dismiss()
                isExitDialogShown = false
            }

            val btnYes = dialog.findViewById<TextView>(R.id.btn_yes)
            btnYes.setOnClickListener {
                // The listener runs before the dialog is dismissed, and only the Yes button runs
                // it.
                listener()
                dialog.dismiss()
                isExitDialogShown = false
            }

            val btnNo = dialog.findViewById<TextView>(R.id.btn_no)
            btnNo.setOnClickListener {
                dialog.dismiss()
                isExitDialogShown = false
            }
            dialog.show()
            isExitDialogShown = true
        }
    }

    // Leaves the current main destination through its navigation action
    fun handleBackNavigation() {
        // Premium users and a disabled back-navigation flag skip navigation entirely.
        if (!isPremiumUser && isBackNavigationEnabled) {
            // Only the home, web view and downloads destinations have a back action; from any
            // other destination nothing happens.
            val destinationId = navController.currentDestination?.id
            if (destinationId == R.id.homeFragment) {
                navController.navigate(R.id.action_home_back, null, null)
            } else if (destinationId == R.id.webViewFragment) {
                navController.navigate(R.id.action_web_view_back, null, null)
            } else if (destinationId == R.id.downloadsFragment) {
                navController.navigate(R.id.action_downloads_back, null, null)
            }
        }
    }

    /**
     * Routes a link to fetchVideoApi with a platform key and opens the download sheet when the
     * reply is non-null. callbackVideoFound fires just before the sheet opens; callbackGeneral
     * fires only on the invalid-URL path and in the final fallback branch when the reply is null.
     * The named branches call nothing on a null reply, and callbackDownload is passed straight
     * through to showDownloadSheet.
     */
    fun downloadVideo(
        videoUrl: String,
        callbackGeneral: () -> Unit,
        callbackVideoFound: () -> Unit,
        callbackDownload: (Boolean) -> Unit
    ) {
        // Text that is not a valid URL is still sent to the API under "other" and is not saved as
        // lastLink.
        if (!URLUtil.isValidUrl(videoUrl)) {
            Log.d("lkajlsdjalsd", "retryVideoLink 1: $videoUrl")
            fetchVideoApi(videoUrl, "other") { videoApi, _ ->
                if (videoApi != null) {
                    callbackVideoFound()
                    showDownloadSheet(videoApi, videoUrl, "other", false, callbackDownload)
                } else {
                    callbackGeneral()
                }
            }
        } else {
            Log.d("lkajlsdjalsd", "retryVideoLink 1: $videoUrl")
            // A valid link is saved as lastLink before routing, whichever branch then handles it.
            saveValue.putString("lastLink", videoUrl)
            Log.d("pasteLinkIssue", "a: ${saveValue.getString("lastLink", "")}")
            Log.d("pasteLinkIssue", "b: $videoUrl")

            // Branches are tested in order and the first match wins, so a URL containing "fb"
            // anywhere, in any case, is treated as facebook even when it also matches a later
            // branch.
            when {
                videoUrl.contains("youtube", ignoreCase = true) || videoUrl.contains(
                    "youtu.be",
                    ignoreCase = true
                ) -> {
                    // YouTube links only show the unsupported dialog; none of the callbacks run.
                    showErrorDialog()
                }

                videoUrl.contains("fb", ignoreCase = true) || videoUrl.contains(
                    "facebook",
                    ignoreCase = true
                ) -> {
                    fetchVideoApi(videoUrl, "facebook") { videoApi, _ ->
                        if (videoApi != null) {
                            callbackVideoFound()
                            showDownloadSheet(videoApi, videoUrl, "facebook", false, callbackDownload)
                        }
                    }
                }

                // && binds tighter than ||, so this reads as (tiktok and video/) or vt.tiktok or
                // vm.tiktok, all matched case-sensitively.
                videoUrl.contains(
                    "tiktok",
                    ignoreCase = false
                ) && videoUrl.contains("video/", ignoreCase = false) ||
                        videoUrl.contains(
                            "vt.tiktok",
                            ignoreCase = false
                        ) || videoUrl.contains("vm.tiktok", ignoreCase = false) -> {
                    fetchVideoApi(videoUrl, "tiktok") { videoApi, _ ->
                        if (videoApi != null) {
                            callbackVideoFound()
                            showDownloadSheet(videoApi, videoUrl, "tiktok", false, callbackDownload)
                        }
                    }
                }

                videoUrl.contains("instagram", ignoreCase = true) -> {
                    fetchVideoApi(videoUrl, "instagram") { videoApi, _ ->
                        if (videoApi != null) {
                            callbackVideoFound()
                            showDownloadSheet(videoApi, videoUrl, "instagram", false, callbackDownload)
                        }
                    }
                }

                // "x.com" matches any URL containing that text, not only that host.
                videoUrl.contains("twitter", ignoreCase = true) || videoUrl.contains(
                    "x.com",
                    ignoreCase = true
                ) -> {
                    Log.i("twitterapi", "downloadVideo: ran $videoUrl")
                    Log.i("twitterapi", "downloadVideo: useNewApi :${isScenarioOne}")
                    fetchVideoApi(videoUrl, "twitter") { videoApi, _ ->
                        if (videoApi != null) {
                            callbackVideoFound()
                            showDownloadSheet(videoApi, videoUrl, "twitter", false, callbackDownload)
                        }
                    }
                }

                videoUrl.contains("vimeo", ignoreCase = true) -> {
                    fetchVideoApi(videoUrl, "vimeo") { videoApi, _ ->
                        if (videoApi != null) {
                            callbackVideoFound()
                            showDownloadSheet(videoApi, videoUrl, "vimeo", false, callbackDownload)
                        }
                    }
                }

                videoUrl.contains(
                    "pinterest",
                    ignoreCase = true
                ) || videoUrl.contains("pin.it", ignoreCase = true) -> {
                    fetchVideoApi(videoUrl, "pinterest") { videoApi, _ ->
                        if (videoApi != null) {
                            callbackVideoFound()
                            showDownloadSheet(videoApi, videoUrl, "pinterest", false, callbackDownload)
                        }
                    }
                }

                videoUrl.contains(
                    "dailymotion",
                    ignoreCase = true
                ) || videoUrl.contains("dai.ly", ignoreCase = true) -> {
                    fetchVideoApi(videoUrl, "dailymotion") { videoApi, _ ->
                        if (videoApi != null) {
                            callbackVideoFound()
                            showDownloadSheet(videoApi, videoUrl, "dailymotion", false, callbackDownload)
                        }
                    }
                }

                videoUrl.contains("imdb", ignoreCase = true) -> {
                    fetchVideoApi(videoUrl, "imdb") { videoApi, _ ->
                        if (videoApi != null) {
                            callbackVideoFound()
                            showDownloadSheet(videoApi, videoUrl, "imdb", false, callbackDownload)
                        }
                    }
                }

                videoUrl.contains("playeur", ignoreCase = true) -> {
                    fetchVideoApi(videoUrl, "playeur") { videoApi, _ ->
                        if (videoApi != null) {
                            callbackVideoFound()
                            showDownloadSheet(videoApi, videoUrl, "playeur", false, callbackDownload)
                        }
                    }
                }

                videoUrl.contains("aparat", ignoreCase = true) -> {
                    fetchVideoApi(videoUrl, "aparat") { videoApi, _ ->
                        if (videoApi != null) {
                            callbackVideoFound()
                            showDownloadSheet(videoApi, videoUrl, "aparat", false, callbackDownload)
                        }
                    }
                }

                // Only the bilibili.tv text is matched, in any case.
                videoUrl.contains("bilibili.tv", ignoreCase = true) -> {
                    fetchVideoApi(videoUrl, "bilibili") { videoApi, _ ->
                        if (videoApi != null) {
                            callbackVideoFound()
                            showDownloadSheet(videoApi, videoUrl, "bilibili", false, callbackDownload)
                        }
                    }
                }

                // The reddit, sharechat and ted.com checks below are case-sensitive, unlike most
                // earlier branches.
                videoUrl.contains("reddit", ignoreCase = false) -> {
                    fetchVideoApi(videoUrl, "reddit") { videoApi, _ ->
                        if (videoApi != null) {
                            callbackVideoFound()
                            showDownloadSheet(videoApi, videoUrl, "reddit", false, callbackDownload)
                        }
                    }
                }

                videoUrl.contains("sharechat", ignoreCase = false) -> {
                    fetchVideoApi(videoUrl, "sharechat") { videoApi, _ ->
                        if (videoApi != null) {
                            callbackVideoFound()
                            showDownloadSheet(videoApi, videoUrl, "sharechat", false, callbackDownload)
                        }
                    }
                }

                videoUrl.contains("ted.com", ignoreCase = false) -> {
                    fetchVideoApi(videoUrl, "ted") { videoApi, _ ->
                        if (videoApi != null) {
                            callbackVideoFound()
                            showDownloadSheet(videoApi, videoUrl, "ted", false, callbackDownload)
                        }
                    }
                }

                // Matched case-insensitively, so "9gag.com" also qualifies.
                videoUrl.contains("9Gag.com", ignoreCase = true) -> {
                    fetchVideoApi(videoUrl, "9gag") { videoApi, _ ->
                        if (videoApi != null) {
                            callbackVideoFound()
                            showDownloadSheet(videoApi, videoUrl, "9gag", false, callbackDownload)
                        }
                    }
                }

                else -> {
                    // Any other valid URL is tried under the "twitter" key, and a null reply here
                    // reaches callbackGeneral.
                    fetchVideoApi(videoUrl, "twitter") { videoApi, _ ->
                        if (videoApi != null) {
                            callbackVideoFound()
                            showDownloadSheet(videoApi, videoUrl, "twitter", false, callbackDownload)
                        } else {
                            callbackGeneral()
                        }
                    }
                }
            }
        }
    }

//endregion

    companion object {
        const val NO_REQUEST: Int = 0

        /**
         * On API 30 and later, launches the system delete confirmation through launcher and does
         * not call dismiss; the outcome arrives in the launcher's own callback. Below API 30 it
         * deletes directly and reports true whatever row count delete returns.
         */
        fun deleteMediaFile(
            launcher: ActivityResultLauncher<IntentSenderRequest>,
            uri: Uri,
            context: FragmentActivity,
            dismiss: (Boolean) -> Unit
        ) {
            val contentResolver = context.contentResolver
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val uriList = listOf(uri)
                    val pendingIntent =
                        MediaStore.createDeleteRequest(contentResolver, uriList)
                    launcher.launch(
                        IntentSenderRequest.Builder(pendingIntent.intentSender).build()
                    )
                } else {
                    contentResolver.delete(uri, null, null)
                    dismiss.invoke(true)
                }
            } catch (securityException: SecurityException) {
                // On API 29, a RecoverableSecurityException from the direct delete becomes a
                // consent request launched through launcher, again without calling dismiss. Any
                // other security error logs and reports false.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && securityException is RecoverableSecurityException) {
                    val intentSender = securityException.userAction.actionIntent.intentSender
                    launcher.launch(
                        IntentSenderRequest.Builder(intentSender).build()
                    )
                } else {
                    Log.e(
                        "DeleteMedia",
                        "SecurityException occurred: ${securityException.localizedMessage}"
                    )
                    dismiss.invoke(false)
                }
            } catch (e: Exception) {
                // Any other failure is logged and reported as false.
                Log.e("DeleteMedia", "Unexpected error: ${e.localizedMessage}")
                dismiss.invoke(false)
            }
        }

        fun startDataSync(activity: MainActivity) {
            CoroutineScope(Dispatchers.Main).launch {
            }
        }

        /**
         * Returns true only when the active network has Wi-Fi, cellular or Ethernet transport. No
         * active network or no capabilities gives false, and the check looks at transport only,
         * not at whether internet access was validated.
         */
        fun isNetworkAvailable(context: MainActivity): Boolean {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = connectivityManager.activeNetwork ?: return false
            val capabilities =
                connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false
            return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || capabilities.hasTransport(
                NetworkCapabilities.TRANSPORT_CELLULAR
            ) || capabilities.hasTransport(
                NetworkCapabilities.TRANSPORT_ETHERNET
            )
        }

        // Helper function to extract resolution from format ID
        fun extractResolution(formatId: String): String? {
            // Takes the first run of digits and appends "P": "hls-2-720" gives "2P", "dash-1080"
            // gives "1080P", and text with no digits gives null.
            val match = Regex("\\d+").find(formatId)
            return match?.let { "${it.value}P" }
        }
    }


}
