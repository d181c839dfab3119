/*
 * Runs one deferred action chosen by an integer kind, passing it up to three captured arguments
 * cast to the types that action expects. Some kinds forward straight to a static helper. Others do
 * the work inline: rebuilding a playback period queue, logging a gauge metric, joining a surface
 * to a sync group before a draw, notifying ad, viewability or action-mode listeners, loading and
 * showing ads, and parsing content markup. The same three fields mean different things for each
 * kind, so the creator must pass the types the chosen branch casts to; a mismatch only fails, with
 * ClassCastException, when run() executes. Several branches catch any Throwable, report it, then
 * tell a listener or controller that the step failed.
 */
package app.dispatch2

import compat.SurfaceSyncGroups

import requests.CallErrorListener
import requests.PendingCall

import app.drawable.gradient.AdEventData
import app.drawable.gradient.AdFormError
import app.drawable.gradient.ColorMath
import app.drawable.gradient.DispatchTarget
import app.drawable.gradient.ViewDispatcher

import lists.ListBase
import lists.ListBuilder

import playback.ControllerImpl
import playback.PlaybackSession

import analytics.EventCollector

import callbacks.SyncCallback

import metrics.GaugeSample
import metrics.MetricRecord
import metrics.ProcessState

import transport.MetricsTransport

import app.input.AppUtils

import ads.mediation.PeriodId
import ads.mediation.ResultHandler

import actionmode.ActionModeCallback
import actionmode.ActionModeCallbacks
import actionmode.ActionModeHelper
import actionmode.ActionModeSession

import gam.AdCache
import gam.GamAdLoader
import gam.GamAdPresenter
import gam.GamShowCallback
import gam.GamShowListener

import media.control.AdEventSink

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.view.ActionMode
import android.view.SurfaceView
import android.view.View

import execution.RequestExecutor
import execution.RequestOptions

import com.applovin.impl.a1_2
import com.applovin.impl.g1_2
import com.applovin.impl.h1_2
import com.applovin.impl.k4
import com.applovin.impl.mediation.ads.MaxAdViewImpl
import com.applovin.impl.w0_2
import com.google.firebase.perf.session.gauges.GaugeManager
import com.iab.omid.library.appodeal.adsession.ErrorType
import com.vungle.ads.internal.downloader.e_2
import com.vungle.ads.internal.downloader.i_2
import com.vungle.ads.internal.downloader.l
import com.vungle.ads.internal.load.k
import com.vungle.ads.internal.model.j3_2
import com.vungle.ads.internal.network.o_2
import com.vungle.ads.internal.util.t_2

import state.StateValue

import io.bidmachine.AdsFormat

import model.EventExtras
import model.ResultSink

import tracking.DrawAction
import tracking.PeriodQueueTracker
import tracking.RequestSpec

import support.GamLoadListener
import support.SurfaceSyncHelper

import graphics.Checks
import graphics.SurfaceTransactions

import render.Transactions

import ui.ActionHandlers

import viewability.ViewabilityTracker

import errors.ErrorReporter

import banner.BannerController

import events.ActionEvent

import cache.CacheEntryTask

import failures.AdFailure

import internalad.InternalAdLoader
import internalad.InternalAdPresenter
import internalad.InternalLoadListener
import internalad.InternalShowCallback
import internalad.InternalShowListener

import fullscreen.FullscreenController

import content.ContentController

import parsing.DocumentParser

import handlers.ControllerCallback

import engine.RenderEngine

import tasks.ControllerTask

import diagnostics.ThrowableHandler

import tabs.TabSession

/** Runs one of several deferred actions, chosen by [kind], with up to three captured arguments. */
class DispatchRunnable constructor(
    @JvmField val kind: Int,
    @JvmField val p1: Any?,
    @JvmField val p2: Any?,
    @JvmField val p3: Any?
) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Kinds 0 through 28 each select their own branch; any other value falls through to the
        // final else branch.
        when (kind) {
            0 -> i_2.a(p1 as i_2?, p2 as l?, p3 as e_2?)
            1 -> k.a(p1 as com.vungle.ads.internal.load.l?, p2 as j3_2?, p3 as o_2?)

            // p1 supplies both the call id and its request; the exception from p3 may be null and
            // is forwarded unchanged.
            2 -> (p2 as CallErrorListener).onCallFailed(
                (p1 as PendingCall).id,
                p1.request,
                p3 as Exception?
            )

            3 -> {
                // The raw string is normalized by AppUtils before ColorMath.resolve combines it
                // with the context, and the resolved value is dispatched to a target that may be
                // null.
                ViewDispatcher.dispatch(
                    ColorMath.resolve(
                        p1 as Context,
                        AppUtils.normalize(p2 as String?)
                    ), p3 as DispatchTarget?
                )
            }

            4 -> {
                val session = p1 as PlaybackSession
                val queueBuilder = p2 as ListBuilder
                val readingPeriod = p3 as PeriodId?
                val collector = session.eventCollector as EventCollector
                // The builder is built once here, and the tracker and the emptiness check below
                // both use that same list.
                val queue = queueBuilder.build()
                val tracker = collector.queueTracker
                val player = collector.player!!
                tracker!!.queue = ListBase.copyOf(queue)
                // The playing and reading periods change only for a non-empty queue, so an empty
                // queue leaves their earlier values in place; for a non-empty queue p3 must be
                // non-null or the !! throws.
                if (!queue.isEmpty()) {
                    tracker.playingPeriod = queue.get(0) as PeriodId
                    tracker.readingPeriod = readingPeriod!!
                }
                // The current period is computed only while unset, from the player, the new queue,
                // the playing period and tracker.period, so a value set by an earlier run is kept.
                if (tracker.currentPeriod == null) {
                    tracker.currentPeriod = PeriodQueueTracker.findCurrentPeriod(
                        player,
                        tracker.queue,
                        tracker.playingPeriod,
                        tracker.period
                    )
                }
                // Timelines are refreshed on every run, even when the queue was empty; the player
                // must be a ControllerImpl or the cast throws.
                tracker.updateTimelines((player as ControllerImpl).currentTimeline())
            }

            5 -> GaugeManager.a(p1 as GaugeManager?, p2 as String?, p3 as ProcessState?)

            6 -> {
                val transport = p1 as MetricsTransport
                val gauge = p2 as GaugeSample?
                val processState = p3 as ProcessState?
                val builder = MetricRecord.newBuilder()
                builder.setGauge(gauge)
                transport.log(builder, processState)
            }

            7 -> com.vungle.ads.internal.util.q_2.a(
                p1 as String?,
                p2 as t_2?,
                p3 as Function1<Any?, Unit>?
            )

            8 -> {
                val helper = p1 as SurfaceSyncHelper
                val surfaceView = p2 as SurfaceView
                val drawAction = p3 as DrawAction?
                val rootSurfaceControl = surfaceView.rootSurfaceControl
                // rootSurfaceControl is null while the view is not attached to a window, and then
                // nothing runs, including the draw action.
                if (rootSurfaceControl != null) {
                    val group = SurfaceSyncGroups.create()
                    // The helper keeps the new group. checkState throws if the root surface cannot
                    // be added, so the draw action never runs without the group.
                    helper.syncGroup = group
                    Checks.checkState(group.add(rootSurfaceControl, SyncCallback(0)))
                    // The draw action runs only after the root surface has joined the group; a
                    // fresh transaction is then queued to apply on the next draw.
                    drawAction!!.run()
                    SurfaceTransactions.applyOnDraw(rootSurfaceControl, Transactions.create())
                }
            }

            9 -> {
                // The handlers are read from the state value at run time, so whatever value it
                // holds when the action fires receives owner and id.
                val owner = p1 as String?
                val id = p2 as String?
                val buttonState = p3 as StateValue<*>
                (buttonState.value as ActionHandlers)
                    .onAction.invoke(owner, id)
            }

            10 -> {
                val tracker = p1 as ViewabilityTracker
                val errorType = p2 as ErrorType
                val errorMessage = p3 as String
                // The error is forwarded and the "error" event reported only when an ad session
                // exists; any exception is reported instead of propagating out of run().
                try {
                    val adSession = tracker.adSession
                    if (adSession != null) {
                        adSession.error(errorType, errorMessage)
                        tracker.reportEvent("error")
                    }
                } catch (e: Throwable) {
                    ErrorReporter.report(e)
                }
            }

            11 -> {
                val tracker = p1 as ViewabilityTracker
                val onDestroyed = p2 as Runnable?
                val handler = p3 as Handler
                try {
                    // The view and events references are cleared first, so they are dropped even
                    // if finishing the session throws.
                    tracker.adView = null
                    tracker.adEvents = null
                    val adSession = tracker.adSession
                    if (adSession != null) {
                        adSession.finish()
                    }
                    tracker.reportEvent("destroy")
                    if (onDestroyed != null) {
                        // The callback is posted after the tracker's destroy delay; it is skipped
                        // when it is null or when an earlier step in the try threw.
                        handler.postDelayed(onDestroyed, tracker.destroyDelayMillis())
                    }
                } catch (e: Throwable) {
                    ErrorReporter.report(e)
                }
            }

            12 -> {
                val controller = p1 as BannerController
                val actionEvent = p2 as ActionEvent
                val error = p3 as AdFormError?
                val listener = controller.listener
                if (listener != null) {
                    listener.onAction(controller, actionEvent, error)
                }
            }

            13 -> {
                val helper = p1 as ActionModeHelper
                val callbacks = p2 as ActionModeCallbacks?
                val session = p3 as ActionModeSession?
                val mode = helper.view.startActionMode(
                    ActionModeCallback(callbacks),
                    ActionMode.TYPE_FLOATING
                )
                helper.actionMode = mode
                if (mode == null) {
                    session!!.close()
                }
            }

            14 -> {
                val cache = p1 as AdCache
                val entry = p2 as CacheEntryTask
                val format = p3 as AdsFormat?
                entry.run()
                val key = entry.key as String?
                synchronized(cache.lock) {
                    val map = cache.adsByFormat.get(format) as MutableMap<Any?, Any?>?
                    if (map != null) {
                        map.remove(key)
                    }
                }
            }

            15 -> {
                val loader = p1 as GamAdLoader?
                val context = p2 as Context?
                val listener = p3 as GamLoadListener?
                try {
                    // The state is set before load is called, so it is already in place if load
                    // throws. On failure the listener gets onLoadFailed with no arguments.
                    loader!!.state = 2
                    loader.load(context, listener)
                } catch (e: Throwable) {
                    ErrorReporter.report(e)
                    AdFailure.fromException("Exception loading InternalGAM object", e)
                    listener!!.onLoadFailed()
                }
            }

            16 -> {
                val presenter = p1 as GamAdPresenter?
                val activity = p2 as Activity?
                val listener = p3 as GamShowListener?
                try {
                    presenter!!.state = 4
                    presenter.show(activity, listener)
                } catch (e: Throwable) {
                    // The exception becomes an AdFailure, which reaches the event sink behind the
                    // listener; this requires the listener to be a GamShowCallback.
                    ErrorReporter.report(e)
                    val failure = AdFailure.fromException("Exception showing InternalGAM object", e)
                    ((listener as GamShowCallback).sink as AdEventSink).onShowFailed(failure)
                }
            }

            17 -> {
                val controller = p1 as FullscreenController
                val actionEvent = p2 as ActionEvent
                val error = p3 as AdFormError?
                val listener = controller.listener
                if (listener != null) {
                    listener.onAction(controller, actionEvent, error)
                }
            }

            18 -> {
                val controller = p1 as FullscreenController
                val eventData = p2 as AdEventData?
                val extras = p3 as EventExtras?
                val listener = controller.listener
                if (listener != null) {
                    listener.onEvent(controller, eventData, extras)
                }
            }

            19 -> {
                val loader = p1 as InternalAdLoader?
                val context = p2 as Context?
                val listener = p3 as InternalLoadListener?
                try {
                    loader!!.state = 2
                    loader.load(context, listener)
                } catch (e: Throwable) {
                    // Unlike the earlier load branch, this listener receives both the loader and
                    // the AdFailure built from the exception.
                    ErrorReporter.report(e)
                    listener!!.onLoadFailed(
                        loader,
                        AdFailure.fromException("Exception loading InternalAd object", e)
                    )
                }
            }

            20 -> {
                val presenter = p1 as InternalAdPresenter
                val activity = p2 as Activity?
                val listener = p3 as InternalShowListener?
                try {
                    presenter.state = 4
                    presenter.show(activity, listener)
                } catch (e: Throwable) {
                    ErrorReporter.report(e)
                    // The failure reaches the sink behind the listener, so the listener must be an
                    // InternalShowCallback or the cast inside the catch throws.
                    val failure = AdFailure.fromException("Exception showing InternalAd object", e)
                    ((listener as InternalShowCallback).sink as AdEventSink).onShowFailed(failure)
                }
            }

            21 -> {
                // The spec supplies the target and options, p2 is the executor, and p3 is the
                // result handler, which may be null.
                val spec = p1 as RequestSpec
                val handler = p3 as ResultHandler?
                (p2 as RequestExecutor).execute(spec.target, spec.options as RequestOptions?, handler)
            }

            22 -> {
                val controller = p1 as ContentController
                val markup = p2 as String?
                val sink = p3 as ResultSink?
                try {
                    val document = DocumentParser.parse(controller.environment, markup)
                    // The document is given a controller callback, and the observer gets its
                    // summary before the document is stored on the controller.
                    document.callback = ControllerCallback(8, controller)
                    val observer = controller.observer
                    if (observer != null) {
                        observer.onDocument(document.summary())
                    }
                    controller.document = document
                    // useRenderer chooses the path: render now with the sink, payload and a
                    // follow-up task, or store the sink and enqueue the controller for later.
                    if (controller.options.useRenderer) {
                        val renderer = controller.renderer
                        val payload = controller.payload
                        val task = ControllerTask(6, controller)
                        (renderer as RenderEngine).render(sink, payload, task)
                    } else {
                        controller.pendingSink = sink
                        controller.queue.enqueue(controller)
                    }
                } catch (e: Throwable) {
                    // A failure at any step above, including in the observer or the renderer, is
                    // passed to ThrowableHandler and then to controller.fail.
                    ThrowableHandler.handle(e)
                    controller.fail(ColorMath.asFailure(e))
                }
            }

            // This and the remaining kinds forward the three arguments, in order, to static
            // methods of the named classes.
            23 -> a1_2.b(p1 as a1_2?, p2 as w0_2?, p3 as Activity?)
            24 -> com.applovin.impl.adview.a_2.n(
                p1 as com.applovin.impl.adview.a_2?,
                p2 as String?,
                p3 as String?
            )
            25 -> g1_2.b(p1 as g1_2?, p2 as h1_2?, p3 as TabSession?)
            26 -> g1_2.a(p1 as g1_2?, p2 as List<Nothing>?, p3 as TabSession?)
            27 -> k4.f(p1 as k4?, p2 as View?, p3 as List<Nothing>?)
            28 -> k4.a(p1 as k4?, p2 as String?, p3 as Runnable?)
            else -> MaxAdViewImpl.l(
                p1 as MaxAdViewImpl?,
                p2 as com.applovin.impl.mediation.ads.a_2.a_3?,
                p3 as com.applovin.impl.i_2?
            )
        }
    }
}
