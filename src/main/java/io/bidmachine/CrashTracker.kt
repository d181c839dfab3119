/*
 * Installs a process-wide crash handler and turns saved crash files into tracking events.
 * reportAndInit launches a background task on a shared IO scope on every call. If crash tracking
 * is enabled, it also wraps the existing default uncaught-exception handler. reportPendingCrashes
 * reads each file in the crash directory and converts its key=value lines into an event through
 * trackCrash. It then deletes the file.
 */
package io.bidmachine

import android.content.Context
import android.text.TextUtils
import concurrency.TaskScope
import concurrency.createJob
import concurrency.createScope
import concurrency.launch
import files.readTextOrNull
import io.bidmachine.protobuf.SdkCrashSignalConfig
import java.util.concurrent.atomic.AtomicBoolean
import app.download.media.MediaTask
import tracking.TrackingEvent
import util.DispatcherProvider
import util.parseLongOrNull

object CrashTracker {

    private val dispatchers = DispatcherProvider.IO
    private val scope: TaskScope =
        createScope(createJob() + dispatchers.dispatcher())

    private val crashTrackerStarted = AtomicBoolean(false)

    @JvmStatic
    fun reportAndInit(context: Context, crashSignalConfig: SdkCrashSignalConfig) {
        val applicationContext = context.applicationContext
        scope.launch(task = MediaTask(crashSignalConfig, applicationContext, null, 8))
        if (crashSignalConfig.crashTrackingEnabled) {
            // compareAndSet lets only the first enabled call install the handler, so repeated init
            // responses don't stack wrappers; the previous default handler is passed in rather
            // than discarded.
            if (crashTrackerStarted.compareAndSet(false, true)) {
                try {
                    Thread.setDefaultUncaughtExceptionHandler(
                        BidMachineExceptionHandler(
                            applicationContext,
                            Thread.getDefaultUncaughtExceptionHandler()
                        )
                    )
                } catch (e: Throwable) {
                }
            }
        }
    }

    private fun trackCrash(parameters: Map<String, String>) {
        val extendedMessage = parameters["extendedMessage"] ?: "Unknown"
        // Times that are missing or not parseable as Long become 0, and a missing message becomes
        // "Exception".
        BidMachineTrackingObject().trackEvent(
            TrackEventType.CrashReport,
            parameters["startMs"]?.parseLongOrNull() ?: 0L,
            parameters["finishMs"]?.parseLongOrNull() ?: 0L,
            null,
            null,
            TrackingEvent(
                104,
                parameters["message"] ?: "Exception",
                true,
                if (!TextUtils.isEmpty(extendedMessage)) TrackingEvent(-1, extendedMessage) else null
            )
        )
    }

    fun reportPendingCrashes(applicationContext: Context) {
        applicationContext.crashFiles().forEach {
            if (it.isFile) {
                // An unreadable file ends this iteration before delete, so it stays on disk for a
                // later call; a parsed file is deleted only after its event is tracked.
                CrashTracker.trackCrash(it.readTextOrNull()?.parseCrash() ?: return@forEach)
                it.delete()
            }
        }
    }
}
