package app.main.callbacks

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.work.impl.foreground.SystemForegroundService
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.VideoPlayerActivity
import java.util.UUID

/**
 * kind picks the action. 0 closes the overlay, 1 opens the player, and any other value moves a
 * work item to the foreground.
 */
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
                val overlayState = fourth as g0.b0_2
                // Close the overlay and restore the window background
                overlayState.value = null
                // A null background clears the window background.
                activity.window.setBackgroundDrawable(background)
                // Runs after the window is restored. A null callback is skipped.
                onFinish?.invoke()
                return Unit
            }

            1 -> {
                val url = first as String
                val context = second as Context
                val title = third as String
                val files = fourth as List<*>
                val intent: Intent
                // A non-empty url plays one stream with its title. An empty url opens a playlist
                // built from files, and title is unused.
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
                val updater = first as y3.o_2
                val id = second as UUID
                val foregroundInfo = third as p3.m_2
                val context = fourth as Context
                val workSpecId = id.toString()
                val workSpec = updater.c.b(workSpecId)
                // The foreground request must land before the worker returns its Result. A spec
                // that cannot be found fails the same way.
                if (workSpec == null || workSpec.b.d()) {
                    throw IllegalStateException("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.")
                }
                val processor = updater.b as q3.e_2
                // Under processor.k the wrapper is removed from processor.g and put into
                // processor.f in one step. An id missing from g starts nothing.
                synchronized(processor.k) {
                    p3.v_2.c()
                    val workerWrapper = processor.g.remove(workSpecId) as q3.E_2?
                    if (workerWrapper != null) {
                        // Created and acquired only while processor.a is null, so repeated
                        // promotions share one lock.
                        if (processor.a == null) {
                            val wakeLock = y3.l.a(processor.b)
                            processor.a = wakeLock
                            wakeLock.acquire()
                        }
                        processor.f.put(workSpecId, workerWrapper)
                        val startIntent = w3.b_2.a(processor.b, q3.v_2.w(workerWrapper.a), foregroundInfo)
                        val appContext = processor.b
                        // API 26 and later go through R1.a_2.l. Older releases call startService
                        // directly.
                        if (Build.VERSION.SDK_INT >= 26) {
                            R1.a_2.l(appContext, startIntent)
                        } else {
                            appContext.startService(startIntent)
                        }
                    }
                }
                // Sent even when no wrapper was found. It carries the notification id, service
                // type, notification, and the spec's id and generation.
                val generationalId = q3.v_2.w(workSpec)
                val notifyIntent = Intent(context, SystemForegroundService::class.java)
                notifyIntent.setAction("ACTION_NOTIFY")
                notifyIntent.putExtra("KEY_NOTIFICATION_ID", foregroundInfo.a)
                notifyIntent.putExtra("KEY_FOREGROUND_SERVICE_TYPE", foregroundInfo.b)
                notifyIntent.putExtra("KEY_NOTIFICATION", foregroundInfo.c)
                notifyIntent.putExtra("KEY_WORKSPEC_ID", generationalId.a)
                notifyIntent.putExtra("KEY_GENERATION", generationalId.b)
                context.startService(notifyIntent)
                return null
            }
        }
    }
}
