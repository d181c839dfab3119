/*
 * Runs one of many unrelated tasks, picked by code and applied to the stored target after a cast.
 * The task runs on whichever thread executes the runnable. Several branches tear down resources:
 * analytics listeners, video surfaces, DRM session references and receivers. Others refresh
 * bandwidth estimates after a network change, deliver a player message, recreate an activity or
 * run scheduled work while reporting its errors. Codes 22 and 26 share the same flush countdown,
 * each guarded by its callback's lock.
 */
package app.dispatch

import actions.ActionModeHost
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.text.TextUtils
import audio.AudioManagerProvider
import audiosink.AudioRendererImpl
import audiosink.AudioSinkImpl
import bandwidth.BandwidthListener
import codec.CodecCallback
import com.google.android.gms.internal.play_billing.W_2
import com.vungle.ads.internal.ui.x_2
import drm.ProvisionCallback
import drm.SessionReference
import graphics.RefreshingDrawable
import io.bidmachine.nativead.view.VideoPlayerActivity
import jobs.ScheduledJob
import lifecycle.LifecycleRunnable
import locks.LockController
import mediaplayer.MediaComponentListener
import mediautil.MediaTaskRunnable
import network.NetworkRequest
import network.RequestFailure
import playeranalytics.PlayerAnalyticsCollector
import playeranalytics.PlayerAnalyticsEvent
import playercodec.PlayerCodecCallback
import playercore.NoisyAudioReceiver
import playercore.PlaybackFailure
import playercore.PlayerImpl
import playercore.PlayerInternal
import playercore.PlayerMessage
import playerutil.NetworkTypeNotifier
import playerutil.PlayerHandler
import playerutil.PlayerLog
import recreation.ActivityRecreator
import recreation.RecreationCallbacks
import reporting.ErrorReporter
import streams.StreamUtils
import surface.VideoSurfaceHolder
import tasks.DeferredTask
import video.ValueHolder
import widget.WidgetRefresher
import widget.WidgetUpdater
import widget.WidgetView
import work.WorkItem
import java.io.ByteArrayInputStream
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeoutException

class DispatchRunnable(
    val code: Int,
    val target: Any,
) : Runnable {

    /**
     * Always selects code 10, so run delivers the given PlayerMessage.
     */
    constructor(playerInternal: PlayerInternal?, message: PlayerMessage) : this(10, message)

    /**
     * Counts down one pending flush under the callback's lock and flushes only when the count
     * reaches exactly zero. With two flushes pending, the first call leaves 1 and returns; the
     * second reaches 0 and flushes. A count below zero stores an IllegalStateException as the
     * internal exception instead. After shutdown nothing changes. The inner synchronized on the
     * same lock is reentrant, so it does not block.
     */
    private fun handleFlushCompleted() {
        val callback = target as CodecCallback
        synchronized(callback.lock) {
            if (!callback.shutDown) {
                callback.pendingFlushCount -= 1L
                val count = callback.pendingFlushCount
                if (count > 0L) {
                    return
                }
                if (count < 0L) {
                    val e = IllegalStateException()
                    synchronized(callback.lock) {
                        callback.internalException = e
                    }
                    return
                }
                callback.flush()
                return
            }
        }
    }

    @Suppress("ControlFlowWithEmptyBody")
    override fun run() {
        when (code) {
            0 -> {
                val collector = target as MediaAnalyticsCollector
                collector.sendEvent(collector.currentEventTime(), 1028, MediaAnalyticsEvent(8))
                // Listeners are released only after the final event is sent, so that event still
                // reaches them.
                collector.listeners.release()
            }
            1 -> {
                val holder = target as VideoSurfaceHolder
                val surface = holder.surface
                // Each listener's player drops its video output before the surface is released,
                // and only when a surface exists.
                if (surface != null) {
                    @Suppress("UNCHECKED_CAST")
                    for (listener in holder.surfaceListeners as CopyOnWriteArrayList<MediaComponentListener>) {
                        listener.player.setVideoOutput(null)
                    }
                }
                val surfaceTexture = holder.surfaceTexture
                surfaceTexture?.release()
                surface?.release()
                // Clearing both fields makes a second run release nothing.
                holder.surfaceTexture = null
                holder.surface = null
            }
            2 -> com.vungle.ads.internal.load.i_2.i(target as com.vungle.ads.internal.load.i_2)
            3 -> {
                val notifier = target as NetworkTypeNotifier
                // When the reference yields no listener, the whole update is skipped.
                val listener = notifier.listenerRef.get() as BandwidthListener?
                if (listener != null) {
                    val networkType = notifier.observer.getNetworkType()
                    val meter = listener.meter
                    synchronized(meter) {
                        val previousType = meter.networkType
                        // Updates only if the meter had type 0 or resets on network change, and if
                        // the type differs or no country code is known yet. For example, previous
                        // type 0 and new type 4 passes, while previous 4 and new 4 with a known
                        // country is skipped.
                        if ((previousType == 0 || meter.resetOnNetworkChange) && (previousType != networkType || meter.countryCode == null)) {
                            meter.networkType = networkType
                            // For types 0, 1 and 8 only networkType is stored. Other types also
                            // set the country once and reset the estimate and the sampling state.
                            if (networkType != 1 && networkType != 0 && networkType != 8) {
                                if (meter.countryCode == null) {
                                    val context = meter.context

                                    val telephonyManager: TelephonyManager? = context?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                                    val networkCountry = telephonyManager?.networkCountryIso

                                    // Falls back to the locale's country when the network country is unavailable
                                    meter.countryCode = if (networkCountry != null && !TextUtils.isEmpty(networkCountry)) {
                                        kotlin.jvm.internal.r_2.K0(networkCountry)
                                    } else {
                                        kotlin.jvm.internal.r_2.K0(Locale.getDefault().country)
                                    }
                                }

                                meter.bitrateEstimate = meter.initialBitrateEstimate(networkType)
                                val elapsedRealtime = SystemClock.elapsedRealtime()
                                // The pending sample is reported with its elapsed time only while
                                // streamCount > 0, otherwise with 0 ms. This happens before the
                                // byte and time counters are zeroed, so the report still carries
                                // the old sampleBytes.
                                meter.notifySample(if (meter.streamCount > 0) (elapsedRealtime - meter.sampleStartTimeMs).toInt() else 0, meter.sampleBytes, meter.bitrateEstimate)
                                meter.sampleStartTimeMs = elapsedRealtime
                                meter.sampleBytes = 0L
                                meter.totalBytes = 0L
                                meter.totalElapsedMs = 0L
                                // Emptying entries and resetting sortOrder, nextIndex and
                                // totalWeight clears the sample window, so later samples start
                                // over from the new initial estimate.
                                val samples = meter.samples
                                samples.entries.clear()
                                samples.sortOrder = -1
                                samples.nextIndex = 0
                                samples.totalWeight = 0
                            }
                        }
                    }
                }
            }
            4 -> {
                val reference = target as SessionReference
                // The released flag means a repeated run does nothing. The session is released and
                // the reference removed from the manager only once.
                if (!reference.released) {
                    val session = reference.session
                    session?.release(reference.eventDispatcher)
                    reference.manager.sessionReferences.remove(reference)
                    reference.released = true
                }
            }
            5 -> {
                (target as ProvisionCallback).complete(null)
            }
            6 -> com.vungle.ads.internal.omsdk.c_2.a(target as com.vungle.ads.internal.omsdk.c_2)
            7 -> {
                val holder = target as ValueHolder
                (holder.first as Context).unregisterReceiver(holder.second as NoisyAudioReceiver)
            }
            8 -> {
                val receiver = target as NoisyAudioReceiver
                // Acts only while the manager reports the receiver as registered.
                if (receiver.manager.registered) {
                    receiver.listener.player.updatePlayWhenReady(3, false)
                }
            }
            9 -> {
                val player = target as PlayerImpl
                val holder = player.audioSessionHolder
                val context = player.context
                // The new session id is stored on the holder before being posted, so the holder
                // already has the value when the handler runs.
                val sessionId = AudioManagerProvider.get(context).generateAudioSessionId()
                holder.audioSessionId = sessionId
                (holder.handler as PlayerHandler).post(MediaTaskRunnable(holder, 9, sessionId))
            }
            10 -> {
                val message = target as PlayerMessage
                try {
                    // The empty synchronized block waits for any thread holding the message's
                    // monitor to release it before delivery starts.
                    synchronized(message) {}
                    try {
                        message.target.handleMessage(message.messageType, message.payload)
                    } finally {
                        // Runs in finally, so the message is marked processed even if
                        // handleMessage throws. A PlaybackFailure is then logged and rethrown
                        // wrapped in a RuntimeException.
                        message.markAsProcessed(true)
                    }
                } catch (e: PlaybackFailure) {
                    PlayerLog.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e)
                    throw RuntimeException(e)
                }
            }
            11 -> {
                val collector = target as PlayerAnalyticsCollector
                collector.sendEvent(collector.currentEventTime(), 1028, PlayerAnalyticsEvent(11))
                collector.listeners.release()
            }
            12 -> x_2.a(true, target as x_2)
            13 -> {
                val sink = target as AudioSinkImpl
                // A reset is requested only after at least 300000 of buffered duration. Zeroing
                // the value means the next request needs another 300000.
                if (sink.bufferedDurationUs >= 300000L) {
                    (sink.sinkListener.renderer as AudioRendererImpl).resetRequested = true
                    sink.bufferedDurationUs = 0L
                }
            }
            14 -> com.vungle.ads.internal.ui.view.g_2.a(target as com.vungle.ads.internal.ui.view.g_2)
            15 -> {
                val controller = target as LockController
                val locks = controller.locks
                // The flag is read once, so both locks get the same setting from this run.
                val stayAwake = controller.stayAwake
                locks.primaryLock.setEnabled(stayAwake)
                locks.secondaryLock.setEnabled(stayAwake)
            }
            16 -> (target as WidgetUpdater).update(false)
            17 -> (target as WidgetRefresher).refresh()
            18 -> (target as WidgetView).invalidate()
            19 -> (target as NetworkRequest).finish(true, null, RequestFailure(TimeoutException("NetworkRequest timeout reached")))
            20 -> (target as DeferredTask).execute()
            21 -> {
                val activity = target as Activity
                // Recreation is skipped when the activity is already finishing.
                if (!activity.isFinishing) {
                    val handler = ActivityRecreator.mainHandler
                    val relaunchMethod = ActivityRecreator.relaunchMethod
                    val sdkInt = Build.VERSION.SDK_INT
                    if (sdkInt >= 28) {
                        activity.recreate()
                    } else {
                        // On SDK 26 or 27 this path needs the reflected relaunch method, and on
                        // every SDK it needs one of the two perform-stop methods. Otherwise it
                        // goes straight to the plain recreate at the end.
                        if ((sdkInt != 26 && sdkInt != 27 || relaunchMethod != null) && (ActivityRecreator.performStopMethod != null || ActivityRecreator.performStopMethodLegacy != null)) {
                            try {
                                val activityThread = ActivityRecreator.mainThreadField.get(activity)
                                if (activityThread != null) {
                                    val token = ActivityRecreator.tokenField.get(activity)
                                    if (token != null) {
                                        val application = activity.application
                                        val callbacks = RecreationCallbacks(activity)
                                        // The callbacks are registered and a W_2 is posted to the
                                        // main handler before recreating. In finally, a
                                        // LifecycleRunnable with code 5 is posted for the same
                                        // callbacks, even if the relaunch throws.
                                        application.registerActivityLifecycleCallbacks(callbacks)
                                        handler.post(W_2(callbacks, 4, activityThread))
                                        try {
                                            if (sdkInt != 26 && sdkInt != 27) {
                                                activity.recreate()
                                            } else {
                                                relaunchMethod.invoke(activityThread, token, null, null, 0, false, null, null, false, false)
                                            }
                                        } finally {
                                            handler.post(LifecycleRunnable(application, 5, callbacks))
                                        }
                                        // Returning skips the final recreate. A null thread or
                                        // token, or any Throwable on this path, falls through to
                                        // it instead.
                                        return
                                    }
                                }
                            } catch (e: Throwable) {
                                // Falls through to a plain recreate
                            }
                        }
                        activity.recreate()
                    }
                }
            }
            22 -> {
                val callback = target as PlayerCodecCallback
                val lock: Any
                lock = callback.lock
                // Same countdown as handleFlushCompleted, for the player codec callback. It
                // flushes at exactly zero, stores an IllegalStateException below zero, and does
                // nothing after shutdown.
                synchronized(lock) {
                    if (!callback.shutDown) {
                        callback.pendingFlushCount -= 1L
                        val count = callback.pendingFlushCount
                        if (count <= 0L) {
                            if (count < 0L) {
                                val e = IllegalStateException()
                                synchronized(callback.lock) {
                                    callback.internalException = e
                                }
                            } else {
                                callback.flush()
                            }
                        }
                    }
                }
            }
            23 -> {
                val activity = target as VideoPlayerActivity
                // An exception while clearing the window flag is reported instead of propagating
                // to the caller.
                try {
                    activity.window.clearFlags(128)
                } catch (e: Exception) {
                    ErrorReporter.report(e)
                }
            }
            24 -> StreamUtils.closeQuietly(target as ByteArrayInputStream)
            25 -> {
                val drawable = target as RefreshingDrawable
                val callback = drawable.callback
                // A null callback means no invalidation is requested.
                callback?.invalidateDrawable(drawable)
            }
            26 -> handleFlushCompleted()
            27 -> (target as ActionModeHost).actionMode?.finish()
            28 -> {
                val job = target as ScheduledJob
                // Any Throwable from the job is reported and swallowed, so the running thread
                // never sees the failure.
                try {
                    job.execute()
                } catch (e: Throwable) {
                    ErrorReporter.report(e)
                }
            }
            else -> {
                // Every code not listed above runs the target as a WorkItem, with the same
                // report-and-swallow handling.
                val item = target as WorkItem
                try {
                    item.execute()
                } catch (e: Throwable) {
                    ErrorReporter.report(e)
                }
            }
        }
    }
}
