/*
 * Runs one of several UI actions, chosen by actionId, when the function is called. It casts its
 * two untyped arguments to what that action needs. Action 0 scrolls a pager forward, actions 1 and
 * 2 pass an activity and a result callback to routeToStartScreen, action 3 shares a video link
 * through the system chooser, action 4 navigates to a how-to route, and any other id launches a
 * site's own app or shows a toast.
 */
package app.ui3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.pager.PagerState
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.Shorts
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.WebsiteName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class WebsiteActionHandler(
    private val arg0: Any,
    private val actionId: Int,
    private val arg1: Any
) : () -> Unit {
    override fun invoke() {
        when (actionId) {
            0 -> {
                val scope: CoroutineScope = arg0 as CoroutineScope
                val pagerState = arg1 as PagerState
                // The scroll runs in the caller's scope, so invoke returns at once, and the
                // animation stops if that scope is cancelled.
                scope.launch {
                    // The pager clamps the target page, so on the last page this does not move
                    // past the end.
                    pagerState.animateScrollToPage(pagerState.currentPage + 1)
                }
            }
            // Actions 1 and 2 both leave for the start screen. Action 2 takes a Context, which must still
            // be an Activity at runtime.
            1 -> {
                val activity = arg0 as Activity
                val onResult = arg1 as (Any?) -> Unit
                routeToStartScreen(activity) { onResult(it) }
            }
            2 -> {
                val context = arg0 as Context
                val onResult = arg1 as (Any?) -> Unit
                routeToStartScreen(context as Activity) { onResult(it) }
            }
            3 -> {
                val context = arg0 as Context
                val shorts = arg1 as Shorts
                val shareText = buildString {
                    append("\nHey, check out this awesome video\n\n")
                    append("Video link:\n${shorts.url}\n\n")
                    append("Application link:\n")
                        .append("https://play.google.com/store/apps/details?id=com.facebook.shimmer")
                }
                // Any exception from building or starting the chooser is printed and swallowed, so
                // the user sees no message.
                try {
                    val shareIntent = Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        putExtra(Intent.EXTRA_TEXT, shareText)
                    }
                    context.startActivity(Intent.createChooser(shareIntent, "Choose one"))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            4 -> {
                val navigate = arg0 as (String) -> Unit
                val link = arg1 as WebsiteName
                // The route carries the enum constant's name; for example, FACEBOOK gives
                // howToDownload/FACEBOOK.
                navigate("howToDownload/${link.name}")
            }
            else -> {
                val activity = arg0 as Activity
                var appPackageName = ""
                val link = arg1 as WebsiteName
                when (link) {
                    WebsiteName.FACEBOOK -> appPackageName = "com.facebook.katana"
                    WebsiteName.INSTAGRAM -> appPackageName = "com.instagram.android"
                    WebsiteName.TWITTER -> appPackageName = "com.twitter.android"
                    WebsiteName.IMDB -> appPackageName = "com.imdb.mobile"
                    WebsiteName.APARAT -> appPackageName = "com.aparat"
                    WebsiteName.TIKTOK -> appPackageName = "com.zhiliaoapp.musically"
                    WebsiteName.REDDIT -> appPackageName = "com.reddit.frontpage"
                    WebsiteName.PINTEREST -> appPackageName = "com.pinterest"
                    else -> {}
                }
                // The package manager returns null when the package is not installed or has no
                // launcher entry, which leads to the toast below.
                val intent = activity.packageManager.getLaunchIntentForPackage(appPackageName)
                if (intent != null) {
                    activity.startActivity(intent)
                } else {
                    // The message uses the enum name in upper case; for example, TIKTOK gives
                    // "TIKTOK not installed".
                    Toast.makeText(
                        activity, "${link.name.uppercase()} not installed",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }
}
