/*
 * Reports app-not-responding exits from the previous session and records when the current session
 * starts. initAndReport swaps the stored start time under "anr_tracker_start_time" for the current
 * time. It then passes the old value to reportHistoricalAnrs, which launches a task on a shared
 * IO-dispatched scope. trackAnr sends one ANR event with explicit start and finish times.
 */
package io.bidmachine

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.text.TextUtils
import ads.AnrHistoryTask
import concurrency.TaskScope
import concurrency.createJob
import concurrency.createScope
import concurrency.launch
import io.bidmachine.protobuf.SdkCrashSignalConfig
import kotlin.jvm.internal.r_2
import tracking.TrackingEvent
import util.DispatcherProvider
import util.getLongValue
import util.putLongValue

object AnrTracker {

    private val dispatchers = DispatcherProvider.IO
    private val scope: TaskScope =
        createScope(createJob() + dispatchers.dispatcher())

    @JvmStatic
    fun initAndReport(context: Context, crashSignalConfig: SdkCrashSignalConfig) {
        val applicationContext = context.applicationContext
        if (crashSignalConfig.anrTrackingEnabled) {
            val previousSessionStartTime =
                r_2.e(applicationContext).getLongValue("anr_tracker_start_time", 0L)
            val currentSessionStartTime = System.currentTimeMillis()
            r_2.e(applicationContext)
                .putLongValue("anr_tracker_start_time", currentSessionStartTime)
            reportHistoricalAnrs(applicationContext, previousSessionStartTime)
        } else {
            // With tracking off, the stored start is reset to 0, so the next enabled session finds
            // no previous start and skips the historical report.
            r_2.e(applicationContext)
                .putLongValue("anr_tracker_start_time", 0L)
        }
    }

    fun trackAnr(message: String?, startMs: Long, finishMs: Long) {
        // A null message falls back to "ANR".
        BidMachineTrackingObject().trackEvent(
            TrackEventType.AnrReport,
            startMs,
            finishMs,
            null,
            null,
            TrackingEvent(
                104,
                message ?: "ANR",
                true,
                if (!TextUtils.isEmpty(null)) TrackingEvent(-1, null) else null
            )
        )
    }

    fun reportHistoricalAnrs(applicationContext: Context, lastSessionStart: Long) {
        // Skips devices below API 30 (R), and cases with no previous start, such as a first run or
        // a run after tracking was off.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || lastSessionStart <= 0) {
            return
        }
        // A failure to obtain the service yields null, so no task is launched and the error does
        // not propagate.
        val manager = try {
            applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        } catch (e: Throwable) {
            null
        }
        if (manager != null) {
            scope.launch(task = AnrHistoryTask(
                manager,
                applicationContext,
                lastSessionStart,
                null
            )
            )
        }
    }
}
