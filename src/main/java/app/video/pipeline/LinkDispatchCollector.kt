/*
 * Turns the activity's loading flag into link handling. When the flag is true, a link is pending
 * in MediaUtils.sourceUrl and the network is up, it opens a screen for the link, saves it, checks
 * it for adult content and sends it to the matching extractor. Navigation and extraction are
 * separate steps: social video links go to the website screen and other valid links to the browser
 * screen. Then every link is classified by substring tests into a Platform whose ordinal picks the
 * fetchVideoData call. The shared state is MediaUtils.sourceUrl, which this collector reads and
 * clears, plus the activity's loadingState and dialog flags.
 */
package app.video.pipeline

import android.content.SharedPreferences
import android.net.Uri
import android.util.Log
import android.webkit.URLUtil
import android.widget.Toast
import androidx.navigation.NavHostController
import app.callbacks.ExtractorAction
import app.callbacks.MainActivityActions
import app.config.AnalyticsLogger
import app.config.MediaUtils
import content.filter.AdultContentDetector
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import java.util.Locale
import kotlinx.coroutines.flow.FlowCollector
import platform.Platform
import ui.navigator

/**
 * DispatchingCollector kind 8: the live link dispatcher. Each emitted value is the activity's
 * loading flag; a true flag with a pending link opens the link's screen and starts its extractor.
 */
class LinkDispatchCollector(
    private val activity: MainActivity,
    private val navController: NavHostController,
) : FlowCollector<Boolean> {
    /**
     * Runs for every value the flow emits, in the collecting coroutine; a false value does
     * nothing.
     */
    override suspend fun emit(value: Boolean) {
        val booleanValue = value
        // All three conditions must hold; otherwise nothing here runs and the pending link
        // is left untouched.
        if (booleanValue && MediaUtils.sourceUrl.length > 0 && MediaUtils.isNetworkAvailable(activity)) {
            Log.d(
                "startDownloading",
                "Navigating to website: " + MediaUtils.sourceUrl
            )
            // Logged for every dispatched link before the validity and adult checks, so invalid
            // and adult links are counted too.
            AnalyticsLogger.logEvent("video_link_paste")
            // This choice only picks the screen; the classification and extraction below run for
            // both kinds of link.
            if (MediaUtils.isSocialVideoUrl(MediaUtils.sourceUrl)) {
                // Navigation happens only when not already on the website screen;
                // otherwise the URL is handed to navigator, and nothing happens while
                // navigator is null.
                if (navController.currentBackStackEntry?.destination?.route != "website/{label}") {
                    val label = MediaUtils.detectWebsite(MediaUtils.sourceUrl)
                        .name.lowercase(Locale.ROOT)
                    val route = "website/" + label
                    // popUpTo("home") without inclusive removes every entry above home before
                    // pushing, so back from the website screen returns to home and repeated links
                    // do not stack screens.
                    navController.navigate(route) { popUpTo("home") { inclusive = false } }
                } else {
                    navigator?.invoke(MediaUtils.sourceUrl)
                }
            } else {
                if (navController.currentBackStackEntry?.destination?.route != "browser/{websiteUrl}") {
                    // A link URLUtil rejects gets no navigation here but still runs the steps
                    // below, where it is classified INVALID_LINK.
                    if (URLUtil.isValidUrl(MediaUtils.sourceUrl)) {
                        // Uri.encode also escapes "/", so the whole URL fits in one path
                        // segment of the browser route.
                        navController.navigate(
                            "browser/" + Uri.encode(MediaUtils.sourceUrl)
                        )
                    }
                } else if (navController.currentBackStackEntry?.destination?.route != "home"
                    && navController.currentBackStackEntry?.destination?.route != "dailymotion_player/{id}/{title}"
                ) {
                    // Reached only while the browser route is current, so both route tests above
                    // hold. With no options, this navigate pushes a new home entry over the
                    // browser screen.
                    navController.navigate("home")
                }
            }
            // Taken after navigation and used for every step below, so clearing sourceUrl at the
            // end does not change the link handed to the extractor.
            val videoUrl = MediaUtils.sourceUrl
            // The same state object that the adult and unsupported branches set to false to end
            // loading.
            val loadingState = activity.loadingState
            Log.d("downloadVideo", "downloadVideo: $videoUrl")
            // The title is set to the link itself at this point.
            MediaUtils.sourceTitle = videoUrl
            // Mode 0 is MODE_PRIVATE, and apply() writes in the background. The link is
            // saved before classification, so adult and invalid links are stored too.
            val sharedPrefs: SharedPreferences =
                activity.getSharedPreferences(
                    "vidmyVideoDownloaderPreference",
                    0
                )
            val editor: SharedPreferences.Editor = sharedPrefs.edit()
            editor.putString("lastLink", videoUrl)
            editor.apply()
            // Runs before platform detection, so a flagged link never reaches any
            // extractor; loading is switched off before the dialog opens.
            if (AdultContentDetector.isAdultContent(videoUrl)) {
                loadingState.value = false
                activity.adultContentDialog.value = true
            } else {
                // Substring tests run top to bottom and the first match wins, so a link
                // containing both "youtube" and "facebook" becomes YOUTUBE. The TikTok,
                // Reddit, ShareChat and TED tests are case-sensitive; the rest ignore
                // case. INVALID_LINK comes only from URLUtil rejecting the text.
                val platform = when {
                    !URLUtil.isValidUrl(videoUrl) -> Platform.INVALID_LINK
                    videoUrl.contains("youtube", true) || videoUrl.contains("youtu.be", true) ->
                        Platform.YOUTUBE
                    videoUrl.contains("fb.", true) || videoUrl.contains("facebook", true) ->
                        Platform.FACEBOOK
                    (videoUrl.contains("tiktok", false) && videoUrl.contains("video/", false))
                        || videoUrl.contains("vt.tiktok", false)
                        || videoUrl.contains("vm.tiktok", false) -> Platform.TIKTOK
                    videoUrl.contains("instagram", true) -> Platform.INSTAGRAM
                    videoUrl.contains("twitter", true) || videoUrl.contains("x.com", true) ->
                        Platform.TWITTER
                    videoUrl.contains("vimeo", true) -> Platform.VIMEO
                    videoUrl.contains("pinterest", true) || videoUrl.contains("pin.it", true) ->
                        Platform.PINTEREST
                    videoUrl.contains("dailymotion", true) || videoUrl.contains("dai.ly", true) ->
                        Platform.DAILYMOTION
                    videoUrl.contains("imdb", true) -> Platform.IMDB
                    // The text tested is "playeur" and the constant returned is PLAYUR.
                    videoUrl.contains("playeur", true) -> Platform.PLAYUR
                    videoUrl.contains("aparat", true) -> Platform.APARAT
                    // Only bilibili.tv links match here; other bilibili hosts fall through to the
                    // later tests and usually end as GENERAL.
                    videoUrl.contains("bilibili.tv", true) -> Platform.BILIBILI
                    videoUrl.contains("reddit", false) -> Platform.REDDIT
                    videoUrl.contains("sharechat", false) -> Platform.SHARECHAT
                    videoUrl.contains("ted.com", false) -> Platform.TED
                    // With case ignored, this also matches 9gag.com.
                    videoUrl.contains("9Gag.com", true) -> Platform.NINEGAG
                    else -> Platform.GENERAL
                }
                // Branches are keyed by Platform declaration order, not by name, so
                // reordering or inserting Platform constants sends links to the wrong
                // extractor.
                when (platform.ordinal) {
                    // No extractor starts in this branch: loading is switched off and the
                    // unsupported-link dialog opens.
                    0 -> {
                        loadingState.value = false
                        activity.unsupportedLinkDialog.value = true
                    }

                    // Each branch below passes the link, a Platform and an action to
                    // fetchVideoData. ExtractorAction is built with (activity, link, kind) in some
                    // branches and (link, activity, kind) in others; these are separate
                    // constructors, so each branch's argument order must stay as written.
                    1 -> {
                        Log.d(
                            "downloadVideo",
                            "downloadVideo: facebook"
                        )
                        Log.d("downloadFaceBookVideo", "downloadFaceBookVideo: $videoUrl")
                        activity.fetchVideoData(
                            activity,
                            videoUrl,
                            Platform.FACEBOOK,
                            ExtractorAction(
                                activity, videoUrl, 5
                            )
                        )
                    }

                    2 -> {
                        Log.d(
                            "downloadVideo",
                            "fetchVideoData: pinterest"
                        )
                        activity.fetchVideoData(
                            activity,
                            videoUrl,
                            Platform.PINTEREST,
                            ExtractorAction(
                                activity, videoUrl, 0
                            )
                        )
                    }

                    3 -> {
                        Log.d(
                            "downloadVideo",
                            "fetchVideoData: twitter"
                        )
                        activity.fetchVideoData(
                            activity,
                            videoUrl,
                            Platform.TWITTER,
                            ExtractorAction(
                                activity, videoUrl, 2
                            )
                        )
                    }

                    4 -> {
                        Log.d(
                            "downloadVideo",
                            "fetchVideoData: ninegag"
                        )
                        activity.fetchVideoData(
                            activity,
                            videoUrl,
                            Platform.NINEGAG,
                            ExtractorAction(
                                videoUrl, activity, 12
                            )
                        )
                    }

                    5 -> {
                        Log.d(
                            "downloadVideo",
                            "downloadVideo: instagram"
                        )
                        activity.fetchVideoData(
                            activity,
                            videoUrl,
                            Platform.INSTAGRAM,
                            ExtractorAction(
                                videoUrl, activity, 7
                            )
                        )
                    }

                    6 -> {
                        Log.d(
                            "downloadVideo",
                            "fetchVideoData: imdb"
                        )
                        activity.fetchVideoData(
                            activity,
                            videoUrl,
                            Platform.IMDB,
                            ExtractorAction(
                                videoUrl, activity, 6
                            )
                        )
                    }

                    7 -> {
                        Log.d(
                            "downloadVideo",
                            "fetchVideoData: vimeo"
                        )
                        activity.fetchVideoData(
                            activity,
                            videoUrl,
                            Platform.VIMEO,
                            ExtractorAction(
                                activity, videoUrl, 11
                            )
                        )
                    }

                    8 -> {
                        Log.d(
                            "downloadVideo",
                            "fetchVideoData: aparat"
                        )
                        activity.fetchVideoData(
                            activity,
                            videoUrl,
                            Platform.APARAT,
                            ExtractorAction(
                                videoUrl, activity, 1
                            )
                        )
                    }

                    9 -> {
                        Log.d(
                            "downloadVideo",
                            "fetchVideoData: bilibili"
                        )
                        activity.fetchVideoData(
                            activity,
                            videoUrl,
                            Platform.BILIBILI,
                            ExtractorAction(
                                activity, videoUrl, 3
                            )
                        )
                    }

                    10 -> {
                        Log.d("downloadVideo", "fetchVideoData: ted")
                        activity.fetchVideoData(
                            activity,
                            videoUrl,
                            Platform.TED,
                            ExtractorAction(
                                videoUrl, activity, 4
                            )
                        )
                    }

                    11 -> {
                        Log.d(
                            "downloadVideo",
                            "fetchVideoData: sharechat"
                        )
                        activity.fetchVideoData(
                            activity,
                            videoUrl,
                            Platform.SHARECHAT,
                            ExtractorAction(
                                videoUrl, activity, 14
                            )
                        )
                    }

                    12 -> {
                        Log.d(
                            "downloadVideo",
                            "fetchVideoData: dailymotion"
                        )
                        activity.fetchVideoData(
                            activity,
                            videoUrl,
                            Platform.DAILYMOTION,
                            ExtractorAction(
                                activity, videoUrl, 9
                            )
                        )
                    }

                    13 -> {
                        Log.d(
                            "downloadVideo",
                            "fetchVideoData: reddit"
                        )
                        activity.fetchVideoData(
                            activity,
                            videoUrl,
                            Platform.REDDIT,
                            ExtractorAction(
                                videoUrl, activity, 8
                            )
                        )
                    }

                    14 -> {
                        Log.d(
                            "downloadVideo",
                            "downloadVideo: tiktok"
                        )
                        Log.d("downloadTiktokVideo", "downloadTiktokVideo: $videoUrl")
                        // Starts as the full pasted text; only a vm.tiktok.com link found inside
                        // it replaces it.
                        var tiktok: String = videoUrl
                        // This test is case-sensitive and needs the full vm.tiktok.com host, while
                        // the classification above also accepted vt.tiktok. A vt.tiktok link
                        // therefore keeps the whole text.
                        if (videoUrl.contains(
                                "vm.tiktok.com",
                                false
                            )
                        ) {
                            // Reduce the pasted text to the bare short link
                            val matchResult: MatchResult? = Regex(
                                "https://vm\\.tiktok\\.com/\\w+/"
                            ).find(videoUrl, 0)
                            val shortLink = if (matchResult != null) matchResult.value else null
                            if (shortLink != null) {
                                tiktok = shortLink
                            }
                        }
                        Log.d(
                            "downloadTiktokVideo",
                            "downloadTiktokVideo: $tiktok"
                        )
                        // Both the fetch and its action get the reduced link.
                        activity.fetchVideoData(
                            activity,
                            tiktok,
                            Platform.TIKTOK,
                            ExtractorAction(
                                tiktok, activity, 13
                            )
                        )
                    }

                    15 -> {
                        Log.d(
                            "downloadVideo",
                            "fetchVideoData: playur"
                        )
                        activity.fetchVideoData(
                            activity,
                            videoUrl,
                            Platform.PLAYUR,
                            ExtractorAction(
                                activity, videoUrl, 10
                            )
                        )
                    }

                    16 -> {
                        Log.d(
                            "downloadVideo",
                            "fetchVideoData: general"
                        )
                        // This branch passes a lambda that runs MainActivityActions instead of an
                        // ExtractorAction, so the link reaches fetchVideoData but not the action.
                        activity.fetchVideoData(
                            activity,
                            videoUrl,
                            Platform.GENERAL,
                            { MainActivityActions(activity, 5).invoke() }
                        )
                    }

                    // Duration 0 is Toast.LENGTH_SHORT; no extractor is started for this branch.
                    17 -> Toast.makeText(
                        activity,
                        activity.getString(R.string.invalid_url_please_enter_a_valid_url),
                        0
                    ).show()

                    else -> {
                        // Thrown only if Platform gains a constant with ordinal above 17.
                        throw NoWhenBranchMatchedException()
                    }
                }
            }
            // Cleared only inside the guarded block. If the flag is false or the network
            // is down, the link stays for the next true emission. Once cleared, the length
            // check blocks repeats until a new link is set.
            MediaUtils.sourceUrl = ""
        }
    }
}
