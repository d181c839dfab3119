/*
 * Runs one of many unrelated actions, chosen by an integer code, on up to three untyped arguments,
 * so that a single Runnable class can be posted to executors, handlers or future listeners. The
 * meaning and expected type of first, second and third depend on kind, and each branch casts them
 * before use. A wrong type for a given kind fails with a ClassCastException when run is called.
 * Two branches work as a pair: the worker-start branch builds a task with code 12 and registers it
 * as a future listener, so its completion branch runs after the worker's future finishes.
 */
package app.dispatch3

import actionevents.ActionEvent
import actions.ActionListener
import adlisteners.AdEventListener
import adunits.AdLoadCallback
import adunits.AdShowCallback
import adunits.AdShowCallbackAdapter
import adunits.InternalAdLoader
import adunits.InternalAdPresenter
import analytics.AnalyticsCollector

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.util.Pair
import android.view.SurfaceView

import bridges.LoadBridge
import callbacks.InitCallback
import checks.Checks
import collect.ImmutableSeq
import collect.SeqBuilder

import com.google.android.gms.internal.ads.et
import com.google.android.gms.internal.ads.pl
import com.google.android.gms.internal.ads.rQ
import com.google.firebase.perf.session.SessionManager
import com.iab.omid.library.appodeal.adsession.ErrorType
import com.vungle.ads.internal.AnalyticsClient
import com.vungle.ads.internal.model.j3_2
import com.vungle.ads.internal.protos.Sdk

import concurrent.FutureHolder
import display.AdDisplay
import emoji.EmojiLoaderConfig
import emojicompat.FontMetadataLoader
import emojicompat.LoaderCallback
import emojicompat.MetadataLoader
import engine.EngineListener
import engine.EnginePeriod
import engine.EnginePlayerImpl
import errors.ErrorLog
import events.ErrorListener
import events.EventTarget
import extras.RuntimeExtras
import futures.CoroutineFutures

import io.bidmachine.AdPlacementConfig
import io.bidmachine.AdRequest
import io.bidmachine.AdsFormat
import io.bidmachine.BidMachine
import io.bidmachine.BidTokenCallback
import io.bidmachine.D0_2
import io.bidmachine.DeviceInfo
import io.bidmachine.K0_2
import io.bidmachine.N0_2
import io.bidmachine.protobuf.InitRequest
import io.bidmachine.protobuf.sdk.MaskedSignals

import jobs.Jobs
import mediation.AdCache
import mediation.GamAdLoader
import mediation.GamAdPresenter
import mediation.GamShowCallback
import mediation.GamShowCallbackAdapter
import metrics.AppState
import metrics.GaugeMetric
import metrics.NetworkMetric
import metrics.PerfMetric
import metrics.TraceMetric
import omsdk.OmidTracker
import playback.PeriodId
import playerapi.TimelinePeriod
import preload.PreloadTask
import queries.DatabaseTask
import reporting.ErrorReporter
import results.ResultPayload
import sessions.SessionDetails
import signals.SignalConfig
import source.SourcePeriodId
import stats.StatsCollector
import support.ActionData
import support.ResultInfo
import support.SurfaceSyncCompat
import surface.AppContext
import surface.SurfaceTask
import tracking.QueueTracker
import transactions.TransactionFactory
import transport.MetricTransport
import views.AdViewController
import work.Logger
import workbuild.WorkerWrapperBuilder
import workimpl.ExecutionListener
import workimpl.Processor
import workimpl.StartToken
import workimpl.StartWorkTask
import workimpl.WorkerLaunch
import workimpl.WorkerWrapper
import workmodel.WorkInfoId
import workmodel.WorkSpec

import java.util.concurrent.ExecutionException
import java.util.concurrent.ThreadPoolExecutor

/**
 * Runnable that carries up to three arguments and runs the action selected by [kind].
 */
class DispatchTask(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
) : Runnable {

    /**
     * Dispatches on kind. Codes 0 to 28 each have their own branch. Every other value, including
     * negative ones, falls to the final branch, which shows an internal ad presenter.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            0 -> {
                // Queue update from a built sequence of periods: first is the owner whose j field
                // holds the collector, second the sequence builder, and third the period to mark
                // as playing.
                val texts = first as rQ
                val session = second as SeqBuilder
                val useCase = third as PeriodId?
                val textSelectionDelegate = texts.j as AnalyticsCollector
                // The builder is built once, and that one result feeds both the queue copy and the
                // head lookup.
                val speakingSession = session.build()
                val tracker = textSelectionDelegate.queueTracker
                val player = textSelectionDelegate.player
                // The queue is replaced before the current-period lookup below, because that
                // lookup reads tracker.queue and tracker.headPeriod.
                tracker.queue = ImmutableSeq.copyOf(speakingSession)
                if (speakingSession.isNotEmpty()) {
                    // Head and playing period change only for a non-empty sequence. An empty
                    // sequence leaves both as they were but still clears the queue.
                    tracker.headPeriod = speakingSession[0] as PeriodId?
                    tracker.playingPeriod = useCase
                }
                // The current period is recomputed only when none is set, so an existing value
                // survives the queue replacement.
                if (tracker.currentPeriod == null) {
                    tracker.currentPeriod = QueueTracker.findCurrentPeriod(
                        player,
                        tracker.queue as ImmutableSeq,
                        tracker.headPeriod as PeriodId?,
                        tracker.period as TimelinePeriod,
                    )
                }
                // Runs last so that the timeline update sees the new queue, head and current
                // period.
                tracker.updateTimelines((player as PlayerImpl).currentTimeline())
            }

            // Forwards all three arguments, cast to nullable types, to a static helper. Null
            // arguments pass through without a check here.
            1 -> AdRequest.n(first as D0_2?, second as MaskedSignals.Builder?, third as SignalConfig?)
            2 -> BidMachine.b(first as BidTokenCallback?, second as Context?, third as AdPlacementConfig?)
            3 -> {
                val init = first as N0_2
                val builder = second as InitRequest.Builder
                val sdk = third as D0_2
                // Must run before setIfa, which reads a value derived from the same init.a.
                io.bidmachine.B_2.b(init.a)
                builder.setIfa(io.bidmachine.B_2.a(init.a))
                // The second identifier is copied only when non-empty. TextUtils.isEmpty returns
                // true for null as well as for a zero-length string, so both skip setIfv.
                val ifv = sdk.n.a as String?
                if (!TextUtils.isEmpty(ifv)) {
                    builder.setIfv(ifv)
                }
            }

            4 -> {
                val deviceInfo = first as DeviceInfo
                val builder = second as MaskedSignals.Builder?
                val signals = third as SignalConfig?
                val model = deviceInfo.getModel()
                // The action is created even when the model is null, but execute runs only for a
                // non-null model. The selector 0 here and 1 below pick which field the two actions
                // work on.
                val modelAction = K0_2(builder, signals, 0)
                if (model != null) {
                    modelAction.execute(model)
                }
                val hwv = deviceInfo.getHWV()
                val hwvAction = K0_2(builder, signals, 1)
                if (hwv != null) {
                    hwvAction.execute(hwv)
                }
            }

            // Surface sync: first holds the group that is kept, second is the view whose root
            // surface control is used, and third is run while the group is open.
            5 -> {
                val appContext = first as AppContext
                val surfaceView = second as SurfaceView
                val provider = third as com.mbridge.msdk.config.component.info.provider.subprovider.f_2
                val surfaceControl = surfaceView.getRootSurfaceControl()
                // Nothing happens when the view has no root surface control, for example before it
                // is attached, so the provider does not run in that case.
                if (surfaceControl != null) {
                    val group = SurfaceSyncCompat.newGroup()
                    // The group is stored on appContext before the control is added, so other code
                    // can reach it while the sync is pending.
                    appContext.syncGroup = group
                    // Checks.check asserts that adding the control succeeded.
                    Checks.check(group.add(surfaceControl, SurfaceTask(8)))
                    // The provider runs after the control is registered and before the new
                    // transaction is passed on.
                    provider.run()
                    com.mbridge.msdk.config.dynamic.utils.image.c_2.x(surfaceControl, TransactionFactory.create())
                }
            }

            // Same steps as code 0, but for the engine-side types: the collector comes from the
            // listener, and the compat lookup and timeline update are used.
            6 -> {
                val holder = first as EngineListener
                val session = second as SeqBuilder
                val useCase = third as SourcePeriodId?
                val textSelectionDelegate2 = holder.collector
                val speakingSession2 = session.build()
                val tracker = textSelectionDelegate2.queueTracker
                val player = textSelectionDelegate2.player
                tracker.queue = ImmutableSeq.copyOf(speakingSession2)
                if (speakingSession2.isNotEmpty()) {
                    tracker.headPeriod = speakingSession2[0] as SourcePeriodId?
                    tracker.playingPeriod = useCase
                }
                if (tracker.currentPeriod == null) {
                    tracker.currentPeriod = QueueTracker.findCurrentPeriodCompat(
                        player,
                        tracker.queue as ImmutableSeq,
                        tracker.headPeriod as SourcePeriodId?,
                        tracker.period as EnginePeriod,
                    )
                }
                tracker.updateTimelinesCompat((player as EnginePlayerImpl).currentTimeline())
            }

            // Error forwarding: the pair carries an index and a period id, which are passed with
            // the exception to the stats collector reached through adapter.c.j.
            7 -> {
                val adapter = first as pl
                val pair = second as Pair<*, *>
                val e = third as Exception?
                ((adapter.c as et).j as StatsCollector).reportError(pair.first as Int?, pair.second as SourcePeriodId?, e)
            }

            // Kinds 8, 9, 10 and 27 only cast their arguments and forward them to static helpers.
            8 -> AnalyticsClient.b(
                first as Sdk.SDKError.Reason?,
                second as String?,
                third as com.vungle.ads.internal.util.t_2?,
            )
            9 -> com.vungle.ads.internal.downloader.i_2.a(
                first as com.vungle.ads.internal.downloader.i_2?,
                second as com.vungle.ads.internal.downloader.l?,
                third as com.vungle.ads.internal.downloader.e_2?,
            )
            10 -> com.vungle.ads.internal.load.k.a(
                first as com.vungle.ads.internal.load.l?,
                second as j3_2?,
                third as com.vungle.ads.internal.network.o_2?,
            )
            // Font loading: first gives the source, second receives success or error, and third is
            // the executor the loader will use.
            11 -> {
                val initializationConfig = first as EmojiLoaderConfig
                val initSuccess = second as InitCallback
                val backgroundExecutor = third as ThreadPoolExecutor
                try {
                    // A null provider is turned into an exception so that it reaches the same
                    // catch as a load failure and is reported through onError.
                    val provider = com.bumptech.glide.f_2.l(initializationConfig.source)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val loader = provider.loader as FontMetadataLoader
                    val mDataLock = loader.lock
                    // The executor is assigned under the loader's own lock, so code that reads it
                    // under that lock sees the new executor before load starts.
                    synchronized(mDataLock) {
                        loader.executor = backgroundExecutor
                    }
                    (provider.loader as MetadataLoader).load(LoaderCallback(initSuccess, backgroundExecutor))
                } catch (e: Throwable) {
                    // On any failure the callback gets the error first, and then the executor is
                    // shut down. That executor was passed in and is not used again on this path.
                    initSuccess.onError(e)
                    backgroundExecutor.shutdown()
                }
            }

            // Completion of a started worker. This task is built by code 13 and runs on the
            // callback executor once the worker's future is done.
            12 -> {
                val processor = first as Processor
                val future = second as FutureHolder
                val workerParams = third as WorkerWrapper
                // Starts as true, so if get throws InterruptedException or ExecutionException,
                // listeners are told to reschedule.
                var reschedule = true
                try {
                    reschedule = future.future.get() as Boolean
                } catch (e: InterruptedException) {
                } catch (e: ExecutionException) {
                }
                synchronized(processor.lock) {
                    val workSpecId: WorkInfoId = android.support.v4.media.session.b_2.q(workerParams.workSpec)
                    val id = workSpecId.id
                    val expected = processor.findWorker(id)
                    // The entry is removed only if it is still this same wrapper. A newer wrapper
                    // stored under the same id by a later start is left in place.
                    if (expected === workerParams) {
                        processor.removeWorker(id)
                    }
                    Logger.get()
                        .debug(
                            Processor.TAG,
                            Processor::class.java.simpleName + " " + id + " executed; reschedule = " + reschedule,
                        )
                    // Listeners are notified while processor.lock is held, so removal and
                    // notification happen as one step relative to other lock holders.
                    for (listener in processor.listeners) {
                        (listener as ExecutionListener).onExecuted(workSpecId, reschedule)
                    }
                }
            }

            // Worker start: first holds the processor, second is the start token whose id includes
            // a generation, and third gives optional runtime extras.
            13 -> {
                val startTask = first as StartWorkTask
                val token = second as StartToken
                val extras = third as RuntimeExtras?
                val processor = startTask.processor as Processor
                val workSpecId: WorkInfoId = token.id
                val id = workSpecId.id

                // Filled by the database task and then handed to the wrapper builder, so the same
                // list reaches the worker.
                val helper = ArrayList<Any?>()
                val workSpec = processor.database.r(DatabaseTask(1, processor, helper, id)) as WorkSpec?
                if (workSpec == null) {
                    Logger.get()
                        .warning(
                            Processor.TAG,
                            "Didn't find WorkSpec for id $workSpecId",
                        )
                    processor.skipWork(workSpecId)
                    return
                }
                val lock = processor.lock
                synchronized(lock) {
                    synchronized(processor.lock) {
                        // A running worker with this id means this token is not started again.
                        if (processor.findWorker(id) != null) {
                            // This is already running, so exit
                            val workSpecIdSet = processor.startTokens.get(id) as MutableSet<Any?>
                            // Compares with the first token already stored. For example, a stored
                            // generation 2 and a token of generation 2 means the token is added to
                            // the set. A token of generation 1 or 3 is skipped instead.
                            if ((workSpecIdSet.iterator().next() as StartToken).id.generation == workSpecId.generation) {
                                // enqueued already, and the correct generation, exit.
                                workSpecIdSet.add(token)
                                Logger.get()
                                    .debug(
                                        Processor.TAG,
                                        "Work $workSpecId is already enqueued for processing",
                                    )
                            } else {
                                processor.skipWork(workSpecId)
                            }
                            return
                        }
                    }

                    // Not currently running. We need to be equal to the latest generation.
                    if (workSpec.generation != workSpecId.generation) {
                        processor.skipWork(workSpecId)
                        return
                    }
                    val builder = WorkerWrapperBuilder(
                        processor.context,
                        processor.configuration,
                        processor.taskExecutor,
                        processor,
                        processor.database,
                        workSpec,
                        helper,
                    )
                    // Extras are set only when given, so the builder keeps its own default
                    // otherwise.
                    if (extras != null) {
                        builder.runtimeExtras = extras
                    }
                    val workerParams = WorkerWrapper(builder)
                    // Starts the worker in a coroutine whose context adds a new Job to the
                    // wrapper's context. The returned holder is the second argument of the
                    // completion task below.
                    val future = CoroutineFutures.launch(
                        workerParams.settings.context.plus(Jobs.newJob()),
                        WorkerLaunch(workerParams, null, 1),
                    )
                    val runnable = DispatchTask(12, processor, future, workerParams)
                    val executor = processor.taskExecutor
                    val dispatcher = executor.callbackExecutor
                    // The completion task (code 12) runs on the callback executor when the future
                    // finishes.
                    future.future.addListener(runnable, dispatcher)
                    // The worker and its token set are registered while the lock is still held. A
                    // concurrent start of the same id then takes the already-running path above.
                    processor.activeWorkers[id] = workerParams
                    val workSpecIdSet2 = HashSet<StartToken>()
                    workSpecIdSet2.add(token)
                    processor.startTokens[id] = workSpecIdSet2
                }
                Logger.get().debug(Processor.TAG, Processor::class.java.simpleName + ": processing " + workSpecId)
            }

            14 -> {
                val target = first as EventTarget
                // The listener is passed untyped and cast only at the call, alongside the target's
                // index and period id.
                val listener = second
                val e = third as Exception?
                (listener as ErrorListener).reportError(target.index, target.periodId, e)
            }

            15 -> {
                val tracker = first as OmidTracker
                val errorType = second as ErrorType
                val message = third as String
                try {
                    val adSession = tracker.adSession
                    // Nothing is reported when there is no session. The "error" event is logged
                    // only after the session accepted the error.
                    if (adSession != null) {
                        adSession.error(errorType, message)
                        tracker.logEvent("error")
                    }
                } catch (e: Throwable) {
                    // Any throwable from the session or the logging is reported instead of
                    // propagating to the thread that runs this task.
                    ErrorReporter.report(e)
                }
            }

            16 -> {
                val tracker = first as OmidTracker
                val pausedState = second as Runnable?
                val handler = third as Handler
                try {
                    // The view and event references are cleared before the session is finished.
                    // These fields are null even if finish then throws.
                    tracker.adView = null
                    tracker.adEvents = null
                    val session = tracker.adSession
                    session?.finish()
                    tracker.logEvent("destroy")
                    // The follow-up runnable is optional. When given, it is posted on the handler
                    // after tracker.destroyDelay() milliseconds, and only if the earlier steps did
                    // not throw.
                    if (pausedState != null) {
                        handler.postDelayed(pausedState, tracker.destroyDelay())
                    }
                } catch (e: Throwable) {
                    ErrorReporter.report(e)
                }
            }

            17 -> {
                val showPreviewDispatcher = first as AdViewController
                val event = second as ActionEvent
                val data = third as ActionData?
                val listener: ActionListener? = showPreviewDispatcher.actionListener
                // The action is dropped when no listener is set.
                listener?.onAction(showPreviewDispatcher, event, data)
            }

            // Preload and eviction, with its arguments read in removeFromCache.
            18 -> removeFromCache()
            19 -> {
                val loader = first as GamAdLoader
                val context = second as Context?
                val bridge = third as LoadBridge
                try {
                    // State 2 is set before load, so it is already in place if load throws.
                    loader.state = 2
                    loader.load(context, bridge)
                } catch (e: Throwable) {
                    ErrorReporter.report(e)
                    ErrorLog.create("Exception loading InternalGAM object", e)
                    // After reporting, the bridge is told of the failure so the caller does not
                    // wait for a load result.
                    bridge.onFailed()
                }
            }

            20 -> {
                val presenter = first as GamAdPresenter
                val activity = second as Activity?
                val callback = third as GamShowCallback?
                try {
                    // State 4 is set before show, matching the order used for loading.
                    presenter.state = 4
                    presenter.show(activity, callback)
                } catch (e: Throwable) {
                    ErrorReporter.report(e)
                    val error = ErrorLog.create("Exception showing InternalGAM object", e)
                    ((callback as GamShowCallbackAdapter).listener as AdEventListener).onShowFailed(error)
                }
            }

            21 -> {
                val display = first as AdDisplay
                val event = second as ActionEvent
                val data = third as ActionData?
                val listener = display.listener
                // As in code 17, the action is dropped when the display has no listener.
                listener?.onAction(display, event, data)
            }

            22 -> {
                val display = first as AdDisplay
                val showPreviewDispatcher = second as ResultInfo?
                val data = third as ResultPayload?
                val listener = display.listener
                // A result, which may be null, is forwarded only when a listener is set.
                listener?.onResult(display, showPreviewDispatcher, data)
            }

            23 -> SessionManager.b(first as SessionManager?, second as Context?, third as SessionDetails?)
            24 -> {
                val transport = first as MetricTransport
                val event = second as TraceMetric?
                val appState = third as AppState?
                val newBuilder = PerfMetric.newBuilder()
                newBuilder.setTrace(event)
                transport.send(newBuilder, appState)
            }

            25 -> {
                val transport = first as MetricTransport
                val event = second as GaugeMetric?
                val appState = third as AppState?
                val newBuilder = PerfMetric.newBuilder()
                newBuilder.setGauge(event)
                transport.send(newBuilder, appState)
            }

            26 -> {
                val transport = first as MetricTransport
                val event = second as NetworkMetric?
                val appState = third as AppState?
                val newBuilder = PerfMetric.newBuilder()
                newBuilder.setNetwork(event)
                transport.send(newBuilder, appState)
            }

            27 -> {
                com.vungle.ads.internal.util.q_2.a(
                    first as String?,
                    second as com.vungle.ads.internal.util.t_2?,
                    third as Function1<Any?, Unit>?,
                )
            }

            28 -> {
                val adLoader = first as InternalAdLoader
                val context = second as Context?
                val callback = third as AdLoadCallback
                try {
                    // Same pattern as code 19, except that the failure reaches the load callback
                    // together with the loader and a wrapped error.
                    adLoader.state = 2
                    adLoader.load(context, callback)
                } catch (e: Throwable) {
                    ErrorReporter.report(e)
                    callback.onLoadFailed(
                        adLoader,
                        ErrorLog.create("Exception loading InternalAd object", e)
                    )
                }
            }

            else -> {
                // Default branch for any unlisted kind. It shows an internal ad presenter with the
                // same state-4 and error handling as code 20.
                val presenter = first as InternalAdPresenter
                val activity = second as Activity?
                val callback = third as AdShowCallback?
                try {
                    presenter.state = 4
                    presenter.show(activity, callback)
                } catch (e: Throwable) {
                    ErrorReporter.report(e)
                    val error = ErrorLog.create("Exception showing InternalAd object", e)
                    ((callback as AdShowCallbackAdapter).listener as AdEventListener).onShowFailed(error)
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun removeFromCache() {
        val cache = first as AdCache
        val task = second as PreloadTask
        val adsFormat = third as AdsFormat?
        task.run()
        val cacheKey = task.key as String
        val mMap = cache.lock
        // The map lookup and the removal happen under the cache's lock, so they cannot interleave
        // with other code that takes the same lock. If no map exists for the format, nothing is
        // removed.
        synchronized(mMap) {
            val placementMap = cache.entries.get(adsFormat) as MutableMap<Any?, Any?>?
            placementMap?.remove(cacheKey)
        }
    }
}
