/*
 * Bundles three unrelated zero-argument actions into one Function0, picking the body by the
 * integer kind given at construction and reading its inputs from the untyped slots first through
 * fourth. Kind 0 dismisses an overlay on MainActivity, kind 1 starts playback, and every other
 * kind forwards a foreground request to WorkManager's updater. Each slot is cast to the type its
 * branch expects, so callers must fill the slots in that branch's order or the cast throws
 * ClassCastException.
 */
package app.main.callbacks

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.compose.runtime.MutableState
import androidx.work.ForegroundInfo
import androidx.work.impl.utils.WorkForegroundUpdater
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import com.billing.videoplayer.VideoPlayerActivity
import java.util.UUID

class ActivityActions(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {

            0 -> {
                val activity: Activity = first as MainActivity
                val background = second as Drawable?
                val onFinish = third as Function0<*>?
                val overlayState = fourth as MutableState<Any?>
                // Close the overlay and restore the window background
                overlayState.value = null
                activity.window.setBackgroundDrawable(background)
                // The finish callback runs only after the overlay state is cleared and the
                // background is set, and it is skipped when null.
                onFinish?.invoke()
                return Unit
            }

            1 -> {
                val url = first as String
                val context = second as Context
                val title = third as String
                val files = fourth as List<*>
                val intent: Intent
                // A non-empty url opens that single stream in VideoPlayerActivity with its title;
                // an empty url (length 0) ignores title and builds a playlist intent from files
                // instead.
                if (url.length > 0) {
                    intent = Intent(context, VideoPlayerActivity::class.java)
                        .putExtra("player_stream_url", url)
                        .putExtra("player_stream_title", title)
                } else {
                    intent = PlayerIntents.createPlaylistIntent(context, 0, files)
                }
                (context as Activity).startActivity(intent)
                return Unit
            }

            else -> {
                // WorkManager's foreground promotion of a running work item (the body of
                // WorkForegroundUpdater.setForegroundAsync); the library's own updater does it.
                val updater = first as WorkForegroundUpdater
                val id = second as UUID
                val foregroundInfo = third as ForegroundInfo
                val context = fourth as Context
                updater.setForegroundAsync(context, id, foregroundInfo)
                // This branch returns null, while the other two return Unit.
                return null
            }
        }
    }
}
