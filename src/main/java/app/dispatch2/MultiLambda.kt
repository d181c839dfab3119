/*
 * Packs many unrelated small actions into one zero-argument function. kind picks a branch, and
 * arg1 and arg2 are cast to the types that branch expects, so a mismatch throws ClassCastException
 * when invoked. A branch either runs side effects and returns Unit, builds and returns an object,
 * or formats a log string. CachedDrawNode uses kind 0 to run its build block, and any kind outside
 * 0 to 28 takes the fallback branch.
 */
package app.dispatch2

import ad.AdCallback
import ad.AdPresenter
import app.ads.transition.AdPhaseController
import adphase.AdPhaseHost
import adphase.AdPhaseTask
import adunit.AdUnitEvent
import adunit.AdUnitListener
import adview.AdContainer
import click.ClickDistribution
import config.AdSettings
import coroutines.Launcher
import coroutines.ResumableTask
import coroutines.TaskScope
import download.DownloadFailure
import drag.DragModel
import files.FileLocator
import filters.FieldFilter
import geo.LocationSource
import geometry.BoundsRect
import graphics.LayerProperties
import io.bidmachine.D0_2
import io.bidmachine.DeviceInfo
import io.bidmachine.TargetingParams
import io.bidmachine.protobuf.sdk.Device
import loader.TimeoutCallback
import logging.Logger
import modifier.NodeBase
import node.Coordinator
import observer.NodeObserver
import placeholder.PlaceholderView
import platform.AccessibilityBridge
import platform.ScrollTracker
import platform.ViewHost
import prefs.PrefsSpec
import rating.RepositoryHolder
import semantics.SemanticsEntry
import shapes.RectFactory
import sheet.BottomSheetModel
import sheet.SheetExpandTask
import sheet.SheetPosition
import state.FloatValueHolder
import support.Helpers
import util.AdError
import util.Extensions
import util.MainThread

import android.content.Context
import android.graphics.PointF
import android.location.Location
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.webkit.ConsoleMessage

import java.io.File
import java.lang.ref.WeakReference

import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

/**
 * kind selects the branch in invoke; arg1 and arg2 have no fixed type and are interpreted
 * according to kind.
 */
class MultiLambda constructor(
    val kind: Int,
    val arg1: Any?,
    val arg2: Any?,
) : Function0<Any?> {
    /**
     * The first parameter is not stored; this yields a kind 10 instance that feeds the holder's
     * value to typedView.
     */
    constructor(
        binder: RepositoryHolder?,
        typedView: Function1<Float, Unit>?,
        holder: FloatValueHolder?,
    ) : this(10, typedView, holder)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (kind) {
        // Reads onBuildCache at call time, so a block swapped in by an element update is the one
        // that runs.
        0 -> {
            (arg1 as CachedDrawNode).onBuildCache.invoke(arg2 as DrawCacheScope)
            Unit
        }
        // Destroys the controller before logging and removing it from the host's list, then tells
        // the host it was removed.
        1 -> {
            val controller = arg1 as AdPhaseController
            controller.destroy(true)
            val host = arg2 as AdPhaseHost
            Logger.log(host.logTag, "removeAndDestroyAdPhaseController (%s)", false, controller)
            host.controllers.remove(controller)
            host.onControllerRemoved(controller)
            Unit
        }
        // The container is held weakly and may be gone; if present it gets a timeout error and is
        // disposed, and the callback runs either way.
        2 -> {
            val container = ((arg1 as AdPhaseHost).viewReference.ref as WeakReference<*>).get() as AdContainer?
            if (container != null) {
                container.reportError(AdError("Ad loading timeout after display"))
                AdContainer.dispose(container)
            }
            (arg2 as TimeoutCallback).invoke()
            Unit
        }
        // The placeholder's controller is always destroyed, but its removal is posted to the main
        // thread only while the container is still referenced.
        3 -> {
            val placeholderView = arg1 as PlaceholderView
            placeholderView.controller.destroy(true)
            val reference = (arg2 as AdPhaseHost).viewReference
            val container = (reference.ref as WeakReference<*>).get() as AdContainer?
            if (container != null) {
                Logger.log(container.logTag, "removePlaceholder (%s)", false, placeholderView)
                MainThread.post(AdPhaseTask(3, placeholderView))
            }
            Unit
        }
        4 -> {
            val controller = arg1 as AdPhaseController
            AdPresenter(
                controller.owner,
                controller.applicationContext,
                controller.settings.value as AdSettings,
                arg2 as AdUnitListener,
            )
        }
        // For example, arg1 "top" with element true gives "target - top, lockVisibility - true".
        5 -> "target - " + (arg1 as String?) + ", lockVisibility - " + (arg2 as Ref.ObjectRef<*>).element
        6 -> {
            // Formats the distribution and the normalized x, then passes the y value and ')' to
            // Helpers.appendClosing to finish the text.
            val builder = StringBuilder("SimulateClick: distribution=").append(arg1 as ClickDistribution)
                .append(", normalized=(")
            val point = arg2 as PointF
            Helpers.appendClosing(builder.append(point.x).append(", "), point.y, ')')
        }
        7 -> {
            val consoleMessage = arg2 as ConsoleMessage
            val sourceId = arg1 as String?
            val suffix = if (sourceId.isNullOrEmpty()) "" else " at ".plus(sourceId)
            consoleMessage.message() + suffix + ":" + consoleMessage.lineNumber()
        }
        8 -> {
            (arg1 as NodeObserver).observe(arg2 as NodeBase)
            Unit
        }
        9 -> {
            (arg1 as EventLambda).invoke(arg2 as AdUnitEvent)
            Unit
        }
        // The holder's value is read as any Number and converted, so an Int 3 reaches the callback
        // as 3.0f.
        10 -> {
            (arg1 as Function1<Float, Unit>).invoke(((arg2 as FloatValueHolder).value as Number).toFloat())
            Unit
        }
        11 -> {
            // The arg1 block writes into the coordinator-wide shared properties object, which is
            // then read back below.
            val layerProperties = Coordinator.sharedLayerProperties
            (arg1 as Function1<LayerProperties, Unit>).invoke(layerProperties)
            val graphicsLayer = arg2 as Coordinator
            val shapeUnchanged = graphicsLayer.lastShape == layerProperties.shape
            val clip = layerProperties.clip
            val clipChanged = graphicsLayer.lastClip != clip
            // Nothing is recorded when shape and clip are both unchanged. Otherwise the new values
            // are stored, and the layer is invalidated only if it was set up earlier and either
            // the clip flag changed or clipping is on with a new shape; a new shape with clipping
            // off only updates lastShape.
            if (!shapeUnchanged || clipChanged) {
                graphicsLayer.lastShape = layerProperties.shape
                graphicsLayer.lastClip = clip
                if (graphicsLayer.layerInitialized && (clipChanged || clip && !shapeUnchanged)) {
                    graphicsLayer.layoutNode.invalidateLayer()
                }
            }
            // Set after the check, so the first call records shape and clip without invalidating.
            graphicsLayer.layerInitialized = true
            // The outline is rebuilt on every call from the current shape, size, layout direction
            // and density.
            layerProperties.outline = layerProperties.shape.createOutline(
                layerProperties.size,
                layerProperties.layoutDirection,
                layerProperties.density,
            )
            Unit
        }
        12 -> {
            ViewHost.dispatchKey(arg1 as ViewHost, arg2 as KeyEvent)
        }
        13 -> {
            ViewHost.dispatchMotion(arg1 as ViewHost, arg2 as MotionEvent)
        }
        // Turns scroll position changes into accessibility updates. A delta exists only when both
        // the current and the previous value are known, so the first call reports nothing and only
        // saves the positions at the end. For example, lastX 10 and a current value of 25 give dx
        // 15, which refreshes focused and pending bounds, invalidates the view and notifies the
        // scrolled node.
        14 -> {
            val bridge = arg2 as AccessibilityBridge
            val tracker = arg1 as ScrollTracker
            val xVar = tracker.horizontal
            val yVar = tracker.vertical
            val previousX = tracker.lastX
            val previousY = tracker.lastY
            val dx = if (xVar != null && previousX != null) (xVar.value.invoke() as Number).toFloat() - previousX else 0f
            val dy = if (yVar != null && previousY != null) (yVar.value.invoke() as Number).toFloat() - previousY else 0f
            if (dx != 0f || dy != 0f) {
                val virtualId = bridge.toVirtualId(tracker.nodeId)
                val focusedEntry = bridge.currentNodes().get(bridge.focusedNodeId) as SemanticsEntry?
                if (focusedEntry != null) {
                    // An IllegalStateException while computing bounds leaves the previous bounds
                    // in place instead of aborting the update.
                    try {
                        val nodeInfo = bridge.focusedNodeInfo
                        if (nodeInfo != null) {
                            nodeInfo.info.setBoundsInScreen(bridge.screenBounds(focusedEntry))
                        }
                    } catch (e: IllegalStateException) {
                        // Ignored; the bounds stay as they were.
                    }
                }
                val pendingEntry = bridge.currentNodes().get(bridge.pendingNodeId) as SemanticsEntry?
                if (pendingEntry != null) {
                    try {
                        val nodeInfo = bridge.pendingNodeInfo
                        if (nodeInfo != null) {
                            nodeInfo.info.setBoundsInScreen(bridge.screenBounds(pendingEntry))
                        }
                    } catch (e: IllegalStateException) {
                        // Ignored; the bounds stay as they were.
                    }
                }
                bridge.view.invalidate()
                // Ranges are stored and the scroll is reported only when the entry, its item and
                // its layout node all exist.
                val position = bridge.currentNodes().get(virtualId) as SemanticsEntry?
                if (position != null) {
                    val item = position.item
                    if (item != null) {
                        val layoutNode = item.layoutNode
                        if (layoutNode != null) {
                            if (xVar != null) {
                                bridge.horizontalRanges.put(virtualId, xVar)
                            }
                            if (yVar != null) {
                                bridge.verticalRanges.put(virtualId, yVar)
                            }
                            bridge.notifyScrolled(layoutNode)
                        }
                    }
                }
            }
            if (xVar != null) {
                tracker.lastX = xVar.value.invoke() as Float
            }
            if (yVar != null) {
                tracker.lastY = yVar.value.invoke() as Float
            }
            Unit
        }
        // A null location leaves the builder untouched; latitude and longitude are narrowed to
        // Float, accuracy is truncated to Int, and the fix time is copied unchanged.
        15 -> {
            val location = (arg1 as LocationSource).invoke() as Location?
            if (location != null) {
                (arg2 as com.explorestack.protobuf.adcom.Context.Geo.Builder).apply {
                    setLat(location.latitude.toFloat())
                    setLon(location.longitude.toFloat())
                    setAccur(location.accuracy.toInt())
                    setLastfix(location.time)
                }
            }
            Unit
        }
        // Each field is written only when the targeting data has it; a device location overrides
        // latitude and longitude but not accuracy.
        16 -> {
            val geo = arg2 as com.explorestack.protobuf.adcom.Context.Geo.Builder
            val data = arg1 as TargetingParams.Data
            data.getCity()?.let { geo.setCity(it) }
            data.getZip()?.let { geo.setZip(it) }
            data.getDeviceLocation()?.let {
                geo.setLat(it.latitude.toFloat())
                geo.setLon(it.longitude.toFloat())
            }
            Unit
        }
        // Prefers the supplier's cached rectangle; otherwise returns a rectangle at offset 0 sized
        // to the coordinator's measured size if its tail is attached, or null if it is not.
        17 -> {
            val cacheSource = arg1 as (() -> Any?)?
            val cached = cacheSource?.invoke() as BoundsRect?
            if (cached != null) {
                cached
            } else {
                val coordinator = (arg2 as Coordinator).takeIf { it.tail().isAttached }
                if (coordinator != null) {
                    RectFactory.fromOffsetAndSize(0L, com.bumptech.glide.e_2.w(coordinator.measuredSize))
                } else {
                    null
                }
            }
        }
        // The expand task is launched only if the drag state accepts a move to PartiallyExpanded;
        // the branch returns true in both cases.
        18 -> {
            val sheetValue = arg1 as BottomSheetModel
            val shouldExpand =
                sheetValue.dragState.confirmValueChange.invoke(SheetPosition.PartiallyExpanded) as Boolean
            if (shouldExpand) {
                Launcher.launch(arg2 as TaskScope, null, null, SheetExpandTask(sheetValue, null, 5), 3)
            }
            true
        }
        19 -> {
            val item = arg1 as DragModel
            val handle = item.handle
            // When positionOf gives NaN, the offset, velocity and target are left as they are;
            // otherwise the offset snaps to that position, velocity is zeroed and the target
            // cleared. settle runs either way.
            val linearProgress = item.anchors().positionOf(arg2)
            if (linearProgress.isNaN().not()) {
                val model = handle.model
                model.offset.update(linearProgress)
                model.velocity.update(0f)
                item.setTarget(null)
            }
            item.settle(arg2)
            Unit
        }
        20 -> {
            val continuation = arg1 as ResumableTask<View>
            continuation.resume(arg2 as View)
            Unit
        }
        21 -> "Hold media file " + (arg1 as File).getName() + ", holder: " + arg2
        // For example, an error message "timeout" and arg2 "a.mp4" give "Download failed
        // (timeout): a.mp4".
        22 -> "Download failed (" + (arg1 as DownloadFailure).error.message + "): " + (arg2 as String?)
        23 -> "${(arg1 as io.bidmachine.u_2).b.getActionValue()}. Collected cache params: ${Extensions.describe(arg2 as Map<*, *>)}"
        // The ifv field is set only when the id is non-null and not blank.
        24 -> {
            ((arg1 as D0_2).n.a as String?)?.let { id ->
                (arg2 as Device.Builder).apply {
                    if (id.isNotBlank()) setIfv(id)
                    emptyList<Any?>().filterIsInstance<FieldFilter>()
                }
            }
            Unit
        }
        // The limit-tracking flag is true only when the helper's stored value exists and reports
        // it enabled; a missing value counts as false.
        25 -> {
            val bidMachineDeviceInfo = arg1 as com.explorestack.protobuf.adcom.Context.Device.Builder
            bidMachineDeviceInfo.setIfa(
                io.bidmachine.B_2.a(arg2 as Context),
            )
            bidMachineDeviceInfo.setLmt(
                io.bidmachine.B_2.d?.isLimitAdTrackingEnabled == true,
            )
            Unit
        }
        // Carrier code and carrier name are each written only when present and not blank,
        // independently of each other.
        26 -> {
            val deviceInfo = arg2 as com.explorestack.protobuf.adcom.Context.Device.Builder
            val data = arg1 as DeviceInfo
            data.getPhoneMCCMNC()?.let { mcc ->
                deviceInfo.apply {
                    if (mcc.isNotBlank()) setMccmnc(mcc)
                    emptyList<Any?>().filterIsInstance<FieldFilter>()
                }
            }
            data.getPhoneCarrier()?.let { carrier ->
                deviceInfo.apply {
                    if (carrier.isNotBlank()) setCarrier(carrier)
                    emptyList<Any?>().filterIsInstance<FieldFilter>()
                }
            }
            Unit
        }
        27 -> {
            (arg1 as Context).getSharedPreferences(arg2 as String?, Context.MODE_PRIVATE)
        }
        // For example, a spec named "settings" resolves to the file "settings.preferences_pb".
        28 -> FileLocator.dataStoreFile(arg1 as Context, (arg2 as PrefsSpec).name + ".preferences_pb")
        else -> {
            ((arg1 as WeakReference<*>).get() as View?)?.let { view ->
                Extensions.detach(view)
            }
            (arg2 as AdCallback).invoke()
            // In the fallback branch, used by every other kind, the view is detached only if the
            // weak reference still holds it, and the callback runs regardless.
            Unit
        }
    }
}
