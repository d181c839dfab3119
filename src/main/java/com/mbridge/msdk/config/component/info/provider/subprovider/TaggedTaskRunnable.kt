/*
 * Dispatches deferred work by integer tag: run switches on kind, casts first and second to the
 * types that tag expects, and calls into ad SDK setup, network-type detection, media-player state
 * updates, playback metrics reporting or app callbacks. An instance holds no state beyond its
 * three constructor values, so each run acts only on the objects it was given. A mismatched kind
 * and argument pair fails with ClassCastException at the casts. Tags 13 and 28 share one pattern:
 * they count down outstanding acknowledgements on a player object and apply the gathered update
 * only when that count reaches zero. Any kind outside 0 to 28 falls through to the token callback
 * branch.
 */
package com.mbridge.msdk.config.component.info.provider.subprovider

import activitycallbacks.ActivityCallback
import activitycallbacks.ActivityCallbackListener
import android.app.job.JobParameters
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.IntentFilter
import android.graphics.Bitmap
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.PlaybackStateEvent
import android.media.metrics.TrackChangeEvent
import android.net.ConnectivityManager
import android.os.Build
import android.os.Handler
import android.preference.PreferenceManager
import android.telephony.TelephonyManager
import android.util.Log
import android.view.View
import androidx.activity.ComponentActivity
import callbacks.PreferenceChangeListener
import callbacks.TaggedBroadcastReceiver
import checks.Verify
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.internal.ads.Hk
import com.google.android.gms.internal.ads.JP
import com.google.android.gms.internal.ads.Pr
import com.google.android.gms.internal.ads.gQ
import com.ironsource.G5_2
import com.mbridge.msdk.config.component.style.StyleCpt
import com.mbridge.msdk.setting.i_2
import com.tiktok.appevents.TTAppEventLogger
import com.unity3d.ironsourceads.internal.services.InlineStoreActivity
import com.vungle.ads.BidTokenCallback
import com.vungle.ads.internal.x2
import app.config.AnalyticsLogger
import app.config.MediaUtils
import events.IntValueEvent
import executors.SerialExecutor
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import imaging.BitmapTarget
import io.bidmachine.AdRequest
import io.bidmachine.D0_2
import io.bidmachine.Debugger
import io.bidmachine.DeviceInfo
import io.bidmachine.H0_2
import io.bidmachine.J0_2
import io.bidmachine.NetworkRegistry
import io.bidmachine.O0_2
import io.bidmachine.SessionManager
import io.bidmachine.V0_2
import io.bidmachine.i0_2
import io.bidmachine.protobuf.InitRequest
import io.bidmachine.protobuf.RequestExtension
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import launchers.CoroutineBuilders
import logging.Logger
import mediasource.MediaPeriodKey
import mediautil.Checks
import mediautil.NetworkTypeObserver
import mediautil.SdkVersion
import metrics.MetricsReporter
import metrics.TaggedAnalyticsEvent
import observable.ObservableValue
import playback.CombinedTimeline
import playback.PlayerControls
import playback.PlayerInfo
import playback.PlayerTimeline
import playback.TimelineHolder
import player.PlaybackState
import player.PlayerCallbackHost
import player.PlayerCore
import player.PlayerListenerBridge
import player.PlaylistTimeline
import player.SourceHolder
import rendercallbacks.RendererCallback
import renderer.RendererWithEvents
import renderer.TaggedEventRunnable
import renderevents.RendererEvent
import runners.ExecutorRunner
import sdkcore.PreferencesRestrictionsDataSource
import sdkcore.SdkScopes
import sdkutils.PrefsUtils
import sdkutils.ValueAction
import app.extractor.NotifyResultCoroutine
import timeline.MediaTimeline
import tokenhandlers.TokenHandler

/**
 * Runs one of several deferred tasks; [kind] selects the task and [first] and [second] are its arguments.
 */
class TaggedTaskRunnable(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : Runnable {
    /**
     * The casts to generic map types are unchecked; only the casts in the branch chosen by kind
     * are evaluated, so only they can throw.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        var clipboardManager: ClipboardManager? = null
        // The starting value -9223372036854775807 is Long.MIN_VALUE + 1; tags 13 and 28 either
        // keep it or replace it with a computed position before passing it to applyUpdate.
        var clipFuturePositionMs = -9223372036854775807L
        // Stays true unless tag 13 or 28 finds that the update lands on the same period and
        // position as the current discontinuity start, or finds no pending discontinuity.
        var tracingReset = true
        when (kind) {
            0 -> {
                e_2.a(first as e_2, second as Context)
            }
            1 -> {
                StyleCpt.i(first as StyleCpt, second as com.mbridge.msdk.config.component.style.model.b_2)
            }
            2 -> {
                StyleCpt.h(first as StyleCpt, second as View)
            }
            3 -> {
                com.mbridge.msdk.config.manager.a_2.h(
                    first as com.mbridge.msdk.config.manager.callback.a_2,
                    second as HashMap<String?, String?>
                )
            }
            4 -> {
                // The arguments reach i_2.a in reverse order, with the String from second first
                // and the setting second.
                val setting = first as i_2
                i_2.a(second as String, setting)
            }
            5 -> {
                TTAppEventLogger.i(first as TTAppEventLogger, second as TTAppEventLogger.FlushReason)
            }
            6 -> {
                InlineStoreActivity.b(first as Map<Any?, Any?>, second as G5_2)
            }
            7 -> {
                val activity = first as ComponentActivity
                val callback = second as ActivityCallback
                // Wraps the callback together with its activity in one listener and passes it to
                // activity.a.a.
                activity.a.a(ActivityCallbackListener(callback, activity))
            }
            8 -> {
                val holder = first as ObservableValue
                val newValue = second
                // The old value is read before the write so that the comparison sees the previous
                // state; the new value is stored even when it is unchanged.
                val oldValue = holder.value
                holder.value = newValue
                // Only a real change notifies anyone, so writing the same value twice sends
                // nothing. The Int casts run only inside this block, so a non-Int value that
                // equals the old one is stored without error.
                if (oldValue != newValue) {
                    val player = (holder.listener as PlayerListenerBridge).player
                    oldValue as Int
                    val newIntValue = newValue as Int
                    // The thread check runs before any dispatch. The same integer then goes to
                    // renderers under the pairs 1,10 and 2,10, and to listeners as event 21.
                    player.checkThread()
                    player.sendToRenderers(1, 10, newIntValue)
                    player.sendToRenderers(2, 10, newIntValue)
                    player.listeners.sendEvent(21, IntValueEvent(newIntValue, 2))
                }
            }
            9 -> {
                val observer = first as NetworkTypeObserver
                val context = second as Context
                val filter = IntentFilter()
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
                // The receiver is tagged 7 and owns the observer, so its later connectivity
                // broadcasts lead back to the observer.
                context.registerReceiver(TaggedBroadcastReceiver(7, observer, false), filter)
            }
            10 -> {
                val receiver = first as TaggedBroadcastReceiver
                val context = second as Context
                val observer = receiver.owner as NetworkTypeObserver
                // A null manager gives type 0 without querying anything.
                val connectivityManager = context.getSystemService("connectivity") as ConnectivityManager?
                // Maps the active connection to the observer's network type codes
                var networkType = 0
                if (connectivityManager == null) {
                    networkType = 0
                } else {
                    try {
                        val activeNetworkInfo = connectivityManager.activeNetworkInfo
                        // A missing active network, or one that is not connected, gives type 1.
                        if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
                            when (activeNetworkInfo.type) {
                                // Mobile subtypes are graded. For example, EDGE gives 3, HSPA
                                // gives 4, LTE gives 5 and IWLAN gives 2. Any subtype not listed
                                // gives 6.
                                ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_MOBILE_DUN, ConnectivityManager.TYPE_MOBILE_HIPRI -> when (activeNetworkInfo.subtype) {
                                    TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE -> {
                                        networkType = 3
                                    }
                                    TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_TD_SCDMA -> {
                                        networkType = 4
                                    }
                                    TelephonyManager.NETWORK_TYPE_LTE -> {
                                        networkType = 5
                                    }
                                    TelephonyManager.NETWORK_TYPE_IWLAN -> {
                                        networkType = 2
                                    }
                                    TelephonyManager.NETWORK_TYPE_NR -> {
                                        // NR counts as 9 only when SdkVersion.sdkInt is at least
                                        // 29; on older levels it falls back to 0.
                                        if (SdkVersion.sdkInt >= 29) {
                                            networkType = 9
                                        } else {
                                            networkType = 0
                                        }
                                    }
                                    else -> {
                                        networkType = 6
                                    }
                                }
                                // Wi-Fi shares code 2 with the IWLAN mobile subtype.
                                ConnectivityManager.TYPE_WIFI -> {
                                    networkType = 2
                                }
                                ConnectivityManager.TYPE_WIMAX -> {
                                    networkType = 5
                                }
                                ConnectivityManager.TYPE_ETHERNET -> {
                                    networkType = 7
                                }
                                else -> {
                                    // Any other connected transport, such as Bluetooth, gives 8.
                                    networkType = 8
                                }
                            }
                        } else {
                            networkType = 1
                        }
                    } catch (unused: SecurityException) {
                        // Reading activeNetworkInfo can throw SecurityException, for example
                        // without the network state permission; the result is then 0.
                        networkType = 0
                    }
                }
                // Only code 5 on API 31 or higher takes the telephony path, so a WiMAX connection
                // on those levels takes it too. On this path updateNetworkType is not called here
                // directly, because the callback is registered and then unregistered at once.
                if (SdkVersion.sdkInt >= 31 && networkType == 5) {
                    // Registering the callback delivers the refined mobile network type
                    try {
                        val telephonyManager = context.getSystemService("phone") as TelephonyManager
                        val telephonyCallback = Pr(1, observer)
                        telephonyManager.registerTelephonyCallback(observer.executor as Executor, telephonyCallback)
                        telephonyManager.unregisterTelephonyCallback(telephonyCallback)
                    } catch (unused2: RuntimeException) {
                        // If either telephony call throws a RuntimeException, the plain code 5 is
                        // reported instead.
                        observer.updateNetworkType(5)
                    }
                } else {
                    observer.updateNetworkType(networkType)
                }
            }
            11 -> {
                val action = first as ValueAction<Any?>
                val value = second
                try {
                    // Any Throwable from execute is discarded, so a failing action does not
                    // propagate out of run. A wrong cast above the try still does.
                    action.execute(value)
                } catch (e: Throwable) {
                }
            }
            12 -> {
                val jobInfoSchedulerService = first as JobInfoSchedulerService
                val jobParameters = second as JobParameters
                // Passing false for wantsReschedule tells JobScheduler that the job is done and
                // needs no retry.
                jobInfoSchedulerService.jobFinished(jobParameters, false)
            }
            13 -> {
                // Applies a pending playback update once all outstanding acknowledgements arrived
                val player = first as PlayerCore
                val mediaSourceRefreshInfo = second as gQ
                // For example, with pendingAckCount 3 and b equal to 2 the count drops to 1 and
                // nothing is applied yet. A later update with b equal to 1 brings the count to 0
                // and applies that update.
                player.pendingAckCount -= mediaSourceRefreshInfo.b
                val pendingPrepareOrResetCount = player.pendingAckCount
                // A discontinuity reported by any intermediate update is kept on the player until
                // the count reaches zero; a later one overwrites the reason.
                if (mediaSourceRefreshInfo.c) {
                    player.pendingDiscontinuityReason = mediaSourceRefreshInfo.d
                    player.hasPendingDiscontinuity = true
                }
                if (pendingPrepareOrResetCount == 0) {
                    val timeline = (mediaSourceRefreshInfo.e as PlaybackState).timeline
                    // Going from a non-empty timeline to an empty one resets the masking index to
                    // -1 and the masking position to 0.
                    if (!player.currentState.timeline.isEmpty() && timeline.isEmpty()) {
                        player.maskingIndex = -1
                        player.maskingPositionMs = 0L
                    }
                    if (!timeline.isEmpty()) {
                        val list = (timeline as PlaylistTimeline).timelines.asList()
                        // The new timeline must hold exactly one child per holder. Children are
                        // assigned by index, so the holder order must match the order of the child
                        // list.
                        Checks.checkArgument(list.size == player.holders.size)
                        for (index in 0 until list.size) {
                            (player.holders.get(index) as SourceHolder).timeline = list.get(index) as MediaTimeline
                        }
                    }
                    if (player.hasPendingDiscontinuity) {
                        // When the new state has the same period and its position equals the
                        // current discontinuity start position, tracingReset becomes false.
                        if ((mediaSourceRefreshInfo.e as PlaybackState).periodId == player.currentState.periodId && (mediaSourceRefreshInfo.e as PlaybackState).positionUs == player.currentState.discontinuityStartPositionUs) {
                            tracingReset = false
                        }
                        if (tracingReset) {
                            // For a content period the position is shifted into window time:
                            // positionUs 2000000 with positionInWindowUs 500000 gives 2500000. Ad
                            // periods and empty timelines use positionUs unchanged. scratchPeriod
                            // is overwritten by getPeriodByUid on every use.
                            if (!timeline.isEmpty() && !(mediaSourceRefreshInfo.e as PlaybackState).periodId.isAd()) {
                                val newState = mediaSourceRefreshInfo.e as PlaybackState
                                val periodId = newState.periodId
                                val positionAfterSeekMs = newState.positionUs
                                val periodUid = periodId.periodUid
                                val period = player.scratchPeriod
                                timeline.getPeriodByUid(periodUid, period)
                                clipFuturePositionMs = positionAfterSeekMs + period.positionInWindowUs
                            } else {
                                clipFuturePositionMs = (mediaSourceRefreshInfo.e as PlaybackState).positionUs
                            }
                        }
                    } else {
                        // Without a pending discontinuity, the sentinel position is passed and
                        // tracingReset is false.
                        clipFuturePositionMs = -9223372036854775807L
                        tracingReset = false
                    }
                    // The flag is cleared before applyUpdate, so each applied update consumes the
                    // discontinuity; pendingDiscontinuityReason keeps its value.
                    player.hasPendingDiscontinuity = false
                    player.applyUpdate(mediaSourceRefreshInfo.e as PlaybackState, 1, tracingReset, player.pendingDiscontinuityReason, clipFuturePositionMs, -1, false)
                }
            }
            14 -> {
                // Forwards the event to the platform PlaybackSession; tags 14 to 18 differ only in
                // the event type they pass on.
                val reporter = first as MetricsReporter
                val networkEvent = second as NetworkEvent
                reporter.playbackSession.reportNetworkEvent(networkEvent)
            }
            15 -> {
                val reporter = first as MetricsReporter
                val playbackMetrics = second as PlaybackMetrics
                reporter.playbackSession.reportPlaybackMetrics(playbackMetrics)
            }
            16 -> {
                val reporter = first as MetricsReporter
                val trackChangeEvent = second as TrackChangeEvent
                reporter.playbackSession.reportTrackChangeEvent(trackChangeEvent)
            }
            17 -> {
                val reporter = first as MetricsReporter
                val playbackStateEvent = second as PlaybackStateEvent
                reporter.playbackSession.reportPlaybackStateEvent(playbackStateEvent)
            }
            18 -> {
                val reporter = first as MetricsReporter
                val playbackErrorEvent = second as PlaybackErrorEvent
                reporter.playbackSession.reportPlaybackErrorEvent(playbackErrorEvent)
            }
            19 -> {
                AdRequest.b(first as D0_2, second as RequestExtension.Builder)
            }
            20 -> {
                SessionManager.a(first as SessionManager, second as Context)
            }
            21 -> {
                // Sets up the SDK's components for the given context
                val sdk = first as D0_2
                val context = second as Context
                // One catch covers the whole setup, so each later step runs only if every earlier
                // one did not throw, and their order matters.
                try {
                    Debugger.setup(context)
                    val privacyHolder = sdk.f
                    val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
                    val restrictionsDataSource = PreferencesRestrictionsDataSource(defaultSharedPreferences)
                    // From here on, restrictions are read from the default shared preferences.
                    privacyHolder.restrictionsDataSource = restrictionsDataSource

                    val bootstrap = sdk.k
                    val preferences = PreferenceManager.getDefaultSharedPreferences(context)
                    // The listener is registered before the loop. The loop then calls bootstrap.b
                    // for each of the first 7 keys in V0_2.e, so the stored values are processed
                    // without waiting for a change. V0_2.e needs at least 7 entries.
                    preferences.registerOnSharedPreferenceChangeListener(bootstrap.b as PreferenceChangeListener)
                    val keys = V0_2.e
                    for (index in 0 until 7) {
                        bootstrap.b(preferences, keys[index])
                    }

                    val workerPool = sdk.n
                    // compareAndSet lets only the first caller start the worker initialisation,
                    // even across repeated setup runs. An exception from execute is swallowed and
                    // the flag stays true.
                    if ((workerPool.initialised as AtomicBoolean).compareAndSet(false, true)) {
                        val taskRunner = H0_2.h0()
                        val initTask = i0_2(1, context, workerPool)
                        val executorRunner = taskRunner as ExecutorRunner
                        try {
                            executorRunner.executor.execute(initTask)
                        } catch (e1: Throwable) {
                        }
                    }

                    val configState = sdk.C
                    val configStore = configState.c
                    configState.a(O0_2(configStore, 0))
                    // Zero means unset. The first-launch time is read from storage, and when
                    // storage also holds 0 the current time is written, so later launches see the
                    // same value.
                    if (sdk.z == 0L) {
                        val launchPreferences = com.bumptech.glide.d_2.a(context)
                        var firstLaunchMs = PrefsUtils.getLong(launchPreferences, "first_app_launch_ms", 0L)
                        if (firstLaunchMs == 0L) {
                            firstLaunchMs = System.currentTimeMillis()
                            PrefsUtils.putLong(launchPreferences, "first_app_launch_ms", firstLaunchMs)
                        }
                        sdk.z = firstLaunchMs
                    }
                    // Core networks are registered before their async initialisation starts, and
                    // the coroutine that notifies results is launched last.
                    sdk.r.initialize(context)
                    NetworkRegistry.registerCoreNetworks()
                    NetworkRegistry.initializeNetworksAsync(context, null)
                    sdk.i()
                    sdk.C.c()
                    Logger.log("BidMachine", "Init Kt")
                    CoroutineBuilders.launch(SdkScopes.scope, null, null, NotifyResultCoroutine(2, null, 4), 3)
                } catch (e: Throwable) {
                    // A failure is logged, and the remaining setup steps are skipped.
                    Logger.logError(e)
                }
            }
            22 -> {
                val deviceInfo = first as DeviceInfo
                val builder = second as InitRequest.Builder
                val model: String? = deviceInfo.model
                val modelAction = J0_2(builder, 0)
                // Null fields are skipped and leave the builder unchanged for them.
                if (model != null) {
                    modelAction.execute(model)
                }
                val hwv: String? = deviceInfo.hwv
                val hwvAction = J0_2(builder, 1)
                if (hwv != null) {
                    hwvAction.execute(hwv)
                }
            }
            23 -> {
                val serialExecutor = first as SerialExecutor
                val runnable = second as Runnable
                // The finally block hands control to the next queued task even when this one
                // throws; without it the serial queue would stop.
                try {
                    runnable.run()
                } finally {
                    serialExecutor.scheduleNext()
                }
            }
            24 -> {
                val hk = first as Hk
                // The empty synchronized block takes and releases the lock on second, so this task
                // waits for any thread that holds that lock before it sends the event.
                synchronized(second as JP) {}
                val host = hk.c as PlayerCallbackHost
                val analyticsCollector = host.player.analyticsCollector
                // The event time is built for the period the tracker currently reports, and the
                // event is sent under id 1013.
                analyticsCollector.sendEvent(
                    analyticsCollector.generateEventTime(analyticsCollector.periodTracker.currentPeriodId as MediaPeriodKey),
                    1013,
                    TaggedAnalyticsEvent(9)
                )
            }
            25 -> {
                val rendererCallback = first as RendererCallback
                val event = second as RendererEvent
                val dispatcher = (rendererCallback.renderer as RendererWithEvents).eventDispatcher
                val handler = dispatcher.b as Handler?
                if (handler != null) {
                    handler.post(TaggedEventRunnable(dispatcher, event, 9))
                }
            }
            // Runs the clipboard link task at once on the current thread instead of posting it.
            26 -> app.callbacks.ClipboardLinkRunnable(first as String, second as MainActivity).run()
            27 -> {
                BitmapTarget.onBitmapLoaded(first as BitmapTarget, second as Bitmap)
            }
            28 -> {
                // Applies a pending player update once all outstanding acknowledgements arrived
                val controls = first as PlayerControls
                val playerInfo = second as PlayerInfo
                // This is the same countdown as tag 13. For example, a count of 2 minus an
                // ackCount of 2 reaches 0 and applies the update at once.
                controls.pendingAckCount -= playerInfo.ackCount
                val playerFlags = controls.pendingAckCount
                if (playerInfo.hasDiscontinuity) {
                    controls.pendingDiscontinuityReason = playerInfo.discontinuityReason
                    controls.hasPendingDiscontinuity = true
                }
                // Unlike tag 13, this tag also keeps a change reason. It is not cleared after
                // applyUpdate, so a later update without one reuses the last reason.
                if (playerInfo.hasChangeReason) {
                    controls.pendingChangeReason = playerInfo.changeReason
                }
                if (playerFlags == 0) {
                    val calculatePositionTimeline = playerInfo.state.timeline
                    if (!controls.currentState.timeline.isEmpty() && calculatePositionTimeline.isEmpty()) {
                        controls.maskingIndex = -1
                        controls.maskingPositionMs = 0L
                    }
                    if (!calculatePositionTimeline.isEmpty()) {
                        val list = (calculatePositionTimeline as CombinedTimeline).timelines.asList()
                        // Each CombinedTimeline child is matched to a TimelineHolder by index, so
                        // the sizes must be equal.
                        Verify.checkArgument(list.size == controls.holders.size)
                        for (index in 0 until list.size) {
                            (controls.holders.get(index) as TimelineHolder).timeline = list.get(index) as PlayerTimeline
                        }
                    }
                    if (controls.hasPendingDiscontinuity) {
                        if (playerInfo.state.periodId == controls.currentState.periodId && playerInfo.state.positionUs == controls.currentState.discontinuityStartPositionUs) {
                            tracingReset = false
                        }
                        if (tracingReset) {
                            if (!calculatePositionTimeline.isEmpty() && !playerInfo.state.periodId.isAd()) {
                                val state = playerInfo.state
                                val periodId = state.periodId
                                val positionAfterSeekMs = state.positionUs
                                val periodUid = periodId.periodUid
                                val period = controls.scratchPeriod
                                calculatePositionTimeline.getPeriodByUid(periodUid, period)
                                // Works as in tag 13: positionUs 1000000 with positionInWindowUs
                                // 250000 gives 1250000.
                                clipFuturePositionMs = positionAfterSeekMs + period.positionInWindowUs
                            } else {
                                clipFuturePositionMs = playerInfo.state.positionUs
                            }
                        }
                    } else {
                        clipFuturePositionMs = -9223372036854775807L
                        tracingReset = false
                    }
                    controls.hasPendingDiscontinuity = false
                    // applyUpdate takes pendingChangeReason as an extra argument ahead of
                    // tracingReset.
                    controls.applyUpdate(playerInfo.state, 1, controls.pendingChangeReason, tracingReset, controls.pendingDiscontinuityReason, clipFuturePositionMs, -1, false)
                }
            }
            else -> {
                // Every kind not matched above ends up here, including negative values.
                x2.a(first as BidTokenCallback, second as TokenHandler)
            }
        }
    }
}
