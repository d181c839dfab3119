/*
 * Receives the values from the three flows started by CollectorLaunchRoutine and acts on them
 * according to kind. Kind 0 handles a pasted link once a loading flag turns true, kind 1 handles
 * UI events from the video view model, and other kinds open a deep link in the in-app browser.
 * Each branch casts value to the type its flow carries, so pairing a kind with the wrong flow
 * throws a ClassCastException. Navigation uses route strings such as website/{label} and
 * browser/{websiteUrl}, and any link placed in a route is passed through Uri.encode first.
 */
package app.main.callbacks

import android.net.Uri
import android.webkit.URLUtil
import android.widget.Toast
import app.detect.EmptyLinkEvent
import app.detect.Found
import app.detect.NoInternetEvent
import app.detect.OpenInBrowser
import app.detect.Platform
import app.detect.SearchViewModel
import app.detect.ToastEvent
import app.detect.UiEvent
import androidx.navigation.NavHostController
import app.util.AnalyticsUtils
import app.util.MediaUtils
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import java.util.Locale
import kotlinx.coroutines.flow.FlowCollector
import ui.navigator

class LinkEventCollector (
    private val activity: MainActivity,
    private val navController: NavHostController,
    private val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val sourceText = value as Boolean
                // The branch acts only when the flag is true and a link is waiting in
                // MediaUtils.pendingFilePath. A false value or an empty path ends the call with no
                // side effects.
                if (sourceText && MediaUtils.pendingFilePath.isNotEmpty()) {
                    val link = MediaUtils.pendingFilePath
                    // Short TikTok share links are reduced to the bare link inside the pasted text.
                    val clipboardLink = if (link.contains("vm.tiktok.com")) {
                        Regex("https://vm\\.tiktok\\.com/\\w+/").find(link)?.value ?: link
                    } else {
                        link
                    }
                    // The pending path and the loading flag are cleared before any navigation, so
                    // a later true emission finds an empty path and does not process the same link
                    // again.
                    MediaUtils.pendingFilePath = ""
                    activity.isLoadingVideo.value = false
                    AnalyticsUtils.logEvent("video_link_paste")
                    if (app.config.MediaUtils.isSocialVideoUrl(clipboardLink)) {
                        // If the site screen is not on top, it is opened for the detected site,
                        // using the enum name in lower case as the label, so a name ABC gives
                        // website/abc. If it is already on top, the link goes to navigator
                        // instead, and the call is skipped when navigator is null.
                        if (navController.currentBackStackEntry?.destination?.route != "website/{label}") {
                            val label = MediaUtils.detectWebsite(clipboardLink)
                                .name.lowercase(Locale.ROOT)
                            val siteRoute = "website/$label"
                            navController.navigate(siteRoute)
                        } else {
                            navigator?.invoke(clipboardLink)
                        }
                        activity.handleVideoLink(clipboardLink)
                    } else {
                        // Links that are neither Twitter links nor supported by the repository
                        // open in the in-app browser, but only when URLUtil accepts them as a URL.
                        // Other text is dropped after the analytics event. All remaining links go
                        // to handleVideoLink.
                        val vm = activity.getVideoViewModel()
                        if (SearchViewModel.detectPlatform(clipboardLink.trim()) !=
                            Platform.TWITTER &&
                            !vm.allVideoRepository.isSupportedUrl(clipboardLink.trim())
                        ) {
                            AnalyticsUtils.logEvent("user_come_with_link")
                            if (URLUtil.isValidUrl(clipboardLink)) {
                                navController.navigate("browser/${android.net.Uri.encode(
                                        clipboardLink,
                                    )}")
                            }
                        } else {
                            activity.handleVideoLink(clipboardLink)
                        }
                    }
                }
            }
            1 -> {
                // Found and OpenInBrowser carry data, while the other three events are matched as
                // single objects.
                val uiEvent = value as UiEvent
                when (uiEvent) {
                    is Found -> {
                        activity.onVideoDataLoaded(
                            uiEvent.videoData,
                            uiEvent.postUrl,
                        )
                    }

                    is app.detect.OpenInBrowser -> {
                        // The browser is not pushed again when it is already the current
                        // destination, so repeated events do not stack browser screens.
                        if (navController.currentBackStackEntry?.destination?.route !=
                            "browser/{websiteUrl}"
                        ) {
                            navController.navigate("browser/${android.net.Uri.encode(
                                                uiEvent.url,
                                            )}")
                        }
                    }

                    app.detect.EmptyLinkEvent -> {
                        activity.isBillingReady.value = true
                    }

                    app.detect.NoInternetEvent -> {
                        val message = activity.getString(R.string.str_no_internet)
                        MediaUtils.showToast(activity, message)
                    }

                    // Besides showing the generic error toast, this event resets isLoadingVideo to
                    // false.
                    app.detect.ToastEvent -> {
                        activity.isLoadingVideo.value = false
                        Toast.makeText(
                            activity,
                            R.string.something_wrog_please_try_again_later_,
                            Toast.LENGTH_SHORT,
                        ).show()
                    }
                }
            }
            else -> {
                // Other kinds treat value as a nullable String and return at once on null, which
                // is what the flow emits after the state is cleared. Resetting the state before
                // navigating means each link is handled only once.
                val link = value as String? ?: return
                activity.fcmDeepLinkState.value = null

                val encodedLink = Uri.encode(link)
                navController.navigate("browser/$encodedLink")
            }
        }
    }
}
