/*
 * Runs one short action picked by kind: it passes the activity's pending source file to
 * sendRequest, sets isPremiumUser to true after a 50 ms delay, or requests an in-app rating unless
 * the IN_APP_RATING preference is true. A kind outside 1 to 3, including 0, does nothing.
 */
package app.main.callbacks

import android.content.Context
import app.compose.helpers.AppHelpers
import app.ui.compose.ComposeUiHelpers
import app.coroutines3.CoroutineLauncher
import app.util.MediaUtils
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import java.io.File

class DeferredActionRoutine(
    private val kind: Int,
    private val activity: MainActivity,
) {

    suspend fun run() {
        when (kind) {
            1 -> {
                ComposeUiHelpers.sendRequest(
                    activity,
                    "",
                    "",
                    listOf(File(activity.pendingSource)),
                )
            }
            2 -> {
                CoroutineLauncher.delayFor(50)
                activity.isPremiumUser.value = true
            }
            3 -> {
                CoroutineLauncher.delayFor(10)
                val prefs = activity.getSharedPreferences("vidmyVideoDownloaderPreference", Context.MODE_PRIVATE)
                // A missing key reads as false, so the rating request also runs when the
                // preference was never written.
                val inapprating = prefs.getBoolean("IN_APP_RATING", false)
                if (!inapprating) {
                    MediaUtils.requestInAppRating(activity)
                }
            }
        }
    }
}
