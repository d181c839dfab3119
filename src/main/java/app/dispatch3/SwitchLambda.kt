/*
 * Packs many unrelated zero-argument bodies into one Function0 class, choosing the body by the
 * integer branch and reading the two captured values as that body's inputs. Each branch casts
 * firstArg and secondArg to the types it expects, so a pair built for another branch fails with
 * ClassCastException on invoke. Branches write results into a Ref.ObjectRef, build log message
 * strings, fill protobuf builders, or tear down ad phase controllers and containers. The two
 * secondary constructors fix the branch to 15 or 20 and place their arguments in the order those
 * branches read them.
 */
package app.dispatch3

import C0.c_2
import U0.l0_2
import W0.m_2
import W0.q0_2
import X0.D_2
import X0.O0_2
import X0.w_2
import ads.transition.AdPhaseController
import ad.AdPhaseRegistry
import android.content.Context
import android.graphics.PointF
import android.graphics.Rect
import android.location.Location
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.webkit.ConsoleMessage
import click.ClickDistribution
import container.AdContainer
import container.ContainerTask
import d0.n0_2
import d0.y1_2
import d0.z1_2
import display.DisplayConfig
import e0.p_2
import e1.t_2
import event.AdEvent
import event.AdEventListener
import g0.R0_2
import g0.b0_2
import handler.EventHandler
import io.bidmachine.AdvertisingDataManager
import io.bidmachine.B0_2
import io.bidmachine.DeviceInfo
import io.bidmachine.TargetingParams
import io.bidmachine.protobuf.sdk.Device
import java.io.File
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import location.LocationSource
import logging.Logger
import media.DownloadFailure
import placeholder.PlaceholderView
import record.FieldRecord
import render.AdRenderer
import settings.AdSettings
import timeout.TimeoutAction
import util.AdError
import util.TaskRunner
import util.Utils
import x1.y_2

/**
 * Shared no-argument function whose body is selected by [branch]; [firstArg] and [secondArg]
 * are the values captured for that body.
 */
class SwitchLambda(
    @JvmField val firstArg: Any?,
    @JvmField val branch: Int,
    @JvmField val secondArg: Any?
) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Fixes branch 15. The config argument is not stored: function becomes firstArg and state
     * becomes secondArg, so invoking reads state.value as a Number and passes it to function as a
     * Float.
     */
    constructor(config: DisplayConfig, function: Function1<Float, Unit>, state: b0_2) : this(function, 15, state)

    /**
     * Fixes branch 20 and swaps the argument order: lockVisibility is stored as firstArg and
     * target as secondArg, matching how branch 20 reads them.
     */
    constructor(target: String, lockVisibility: Ref.ObjectRef<*>) : this(lockVisibility, 20, target)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Every branch value outside 0 to 25 falls to the else body, which fills a Geo builder
        // from targeting data. Most branches return Unit; the message branches return a String,
        // and 8, 9 and 14 return the value they compute.
        return when (branch) {
            0 -> {
                (firstArg as Ref.ObjectRef<Any?>).element = (secondArg as ValueSource).read()
                Unit
            }
            1 -> {
                (firstArg as De.n_2<View>).resumeWith(Result.success(secondArg as View))
                Unit
            }
            2 -> "Hold media file ${(firstArg as File).name}, holder: $secondArg"
            // If the failure's error has no message, the text shows "null" in the parentheses.
            3 -> "Download failed (${(firstArg as DownloadFailure).error.message}): ${secondArg as String}"
            4 -> {
                // The view may already have been collected, so detaching is skipped then. The
                // callback still runs either way.
                val view = (firstArg as WeakReference<*>).get() as View?
                if (view != null) {
                    Utils.detachView(view)
                }
                (secondArg as ViewCallback).invoke()
                Unit
            }
            5 -> w_2.d(firstArg as w_2, secondArg as KeyEvent)
            6 -> w_2.c(firstArg as w_2, secondArg as MotionEvent)
            7 -> {
                val delegate = secondArg as D_2
                val scope = firstArg as O0_2
                val horizontalRange = scope.e
                val verticalRange = scope.f
                val oldX = scope.c
                val oldY = scope.d
                // Movement is the current range value minus the stored one. For example, stored
                // 10f and current 25f give deltaX 15f. With no range or no stored value the delta
                // is 0, so the first call only records positions at the end.
                val deltaX = if (horizontalRange != null && oldX != null) (horizontalRange.a.invoke() as Number).toFloat() - oldX else 0.0f
                val deltaY = if (verticalRange != null && oldY != null) (verticalRange.a.invoke() as Number).toFloat() - oldY else 0.0f
                // Screen bounds, invalidation and range reporting happen only when something moved
                // on either axis.
                if (deltaX != 0.0f || deltaY != 0.0f) {
                    val nodeId = delegate.B(scope.a)
                    // Recomputes screen bounds for this node and the one below. An
                    // IllegalStateException leaves that node's bounds as they were and does not
                    // stop the remaining steps.
                    val primaryNode = delegate.s().b(delegate.k_2) as t_2?
                    if (primaryNode != null) {
                        try {
                            val nodeInfo = delegate.m
                            if (nodeInfo != null) {
                                val rect: Rect = delegate.k(primaryNode)
                                nodeInfo.a.setBoundsInScreen(rect)
                            }
                        } catch (e: IllegalStateException) {
                            // bounds are left unchanged
                        }
                    }
                    val secondaryNode = delegate.s().b(delegate.l_2) as t_2?
                    if (secondaryNode != null) {
                        try {
                            val nodeInfo = delegate.n
                            if (nodeInfo != null) {
                                val rect: Rect = delegate.k(secondaryNode)
                                nodeInfo.a.setBoundsInScreen(rect)
                            }
                        } catch (e: IllegalStateException) {
                            // bounds are left unchanged
                        }
                    }
                    // Runs after both bound updates, so the invalidation sees the new bounds.
                    delegate.d.invalidate()
                    val scrolledNode = delegate.s().b(nodeId) as t_2?
                    if (scrolledNode != null) {
                        val semanticsNode = scrolledNode.a
                        if (semanticsNode != null) {
                            val layoutNode = semanticsNode.c
                            if (layoutNode != null) {
                                // Ranges are recorded against the scrolled node's id only when
                                // that node and its nested objects are all non-null.
                                if (horizontalRange != null) {
                                    delegate.p.i(nodeId, horizontalRange)
                                }
                                if (verticalRange != null) {
                                    delegate.q.i(nodeId, verticalRange)
                                }
                                delegate.x(layoutNode)
                            }
                        }
                    }
                }
                // Stored positions are updated even when nothing moved, so the next invoke
                // measures from here.
                if (horizontalRange != null) {
                    scope.c = horizontalRange.a.invoke() as Float?
                }
                if (verticalRange != null) {
                    scope.d = verticalRange.a.invoke() as Float?
                }
                Unit
            }
            8 -> {
                // The provider's result wins when both it and its value are non-null. Otherwise a
                // fallback is computed from secondArg only when Y0().n is true, and null is
                // returned when it is false.
                val provider = firstArg as Function0<*>?
                if (provider != null) {
                    val rect = provider.invoke() as c_2?
                    if (rect != null) {
                        return rect
                    }
                }
                var coordinator: q0_2? = secondArg as q0_2
                if (!coordinator.Y0().n) {
                    coordinator = null
                }
                var result: c_2? = null
                if (coordinator != null) {
                    result = N7.b_2.k(0L, x3.v_2.i(coordinator.c))
                }
                result
            }
            9 -> {
                val sheetState = firstArg as y1_2
                // Work is launched only when the check on PartiallyExpanded returns true. The
                // branch returns true in both cases.
                if (sheetState.b.d.invoke(z1_2.PartiallyExpanded) as Boolean) {
                    De.G_2.A(secondArg as De.D_2, null, null, n0_2(sheetState, null, 5), 3)
                }
                true
            }
            10 -> {
                val state = firstArg as p_2<Any?>
                val anchors = state.n
                val position = state.d().c(secondArg)
                // A NaN position skips setting the value and zeroing the second field, but
                // g(secondArg) still runs afterwards.
                if (!position.isNaN()) {
                    val target = anchors.a
                    target.j.j(position)
                    target.k.j(0.0f)
                    state.h(null)
                }
                state.g(secondArg)
                Unit
            }
            11 -> {
                val controller = firstArg as AdPhaseController
                // The controller is destroyed before it is removed from the registry list and
                // released.
                controller.destroy(true)
                val registry = secondArg as AdPhaseRegistry
                Logger.log(registry.logger, "removeAndDestroyAdPhaseController (%s)", false, controller)
                registry.controllers.remove(controller)
                registry.release(controller)
                Unit
            }
            12 -> {
                // The container is held weakly. When it is gone, failing and closing are skipped,
                // but the timeout action still runs.
                val container = ((firstArg as AdPhaseRegistry).containerHolder.reference as WeakReference<*>).get() as AdContainer?
                if (container != null) {
                    container.fail(AdError("Ad loading timeout after display"))
                    AdContainer.close(container)
                }
                (secondArg as TimeoutAction).invoke()
                Unit
            }
            13 -> {
                val placeholderView = firstArg as PlaceholderView
                // The controller is destroyed even when the container is gone. The removal task is
                // scheduled only while the container is still alive.
                placeholderView.phaseController.destroy(true)
                val holder = (secondArg as AdPhaseRegistry).containerHolder
                val container = (holder.reference as WeakReference<*>).get() as AdContainer?
                if (container != null) {
                    Logger.log(container.logger, "removePlaceholder (%s)", false, placeholderView)
                    TaskRunner.run(ContainerTask(0, placeholderView))
                }
                Unit
            }
            14 -> {
                val controller = firstArg as AdPhaseController
                val payload = controller.payload
                val context: Context = controller.applicationContext
                // Throws if the settings value is not an AdSettings. The branch returns the new
                // renderer rather than Unit.
                val settings = controller.settings.value as AdSettings
                val listener = secondArg as AdEventListener
                AdRenderer(payload, context, settings, listener)
            }
            15 -> {
                val function = firstArg as Function1<Float, Any?>
                val state: R0_2<*> = secondArg as b0_2
                function.invoke((state.value as Number).toFloat())
                Unit
            }
            16 -> "${(firstArg as io.bidmachine.s_2).b.actionValue}. Collected cache params: ${Utils.formatMap(secondArg as Map<*, *>)}"
            17 -> {
                // Ifv is set only when it is non-null and not blank; otherwise the builder stays
                // unchanged.
                val ifv: String? = (firstArg as B0_2).n.a()
                if (ifv != null) {
                    val builder = secondArg as Device.Builder
                    if (!ifv.isBlank()) {
                        builder.setIfv(ifv)
                    }
                    emptyList<Any?>().filterIsInstance<FieldRecord>()
                }
                Unit
            }
            18 -> {
                val builder = firstArg as com.explorestack.protobuf.adcom.Context.Device.Builder
                // Lmt is true only when advertising data exists and limited tracking is on.
                // Missing data gives false.
                builder.setIfa(io.bidmachine.z_2.a(secondArg as Context))
                val advertisingData: AdvertisingDataManager.AdvertisingData? = io.bidmachine.z_2.d
                builder.setLmt(advertisingData != null && advertisingData.isLimitAdTrackingEnabled)
                Unit
            }
            19 -> {
                val builder = secondArg as com.explorestack.protobuf.adcom.Context.Device.Builder
                val info = firstArg as DeviceInfo
                // MCC/MNC and carrier are set independently, each skipped when null or blank.
                val phoneMCCMNC: String? = info.phoneMCCMNC
                if (phoneMCCMNC != null) {
                    if (!phoneMCCMNC.isBlank()) {
                        builder.setMccmnc(phoneMCCMNC)
                    }
                    emptyList<Any?>().filterIsInstance<FieldRecord>()
                }
                val phoneCarrier: String? = info.phoneCarrier
                if (phoneCarrier != null) {
                    if (!phoneCarrier.isBlank()) {
                        builder.setCarrier(phoneCarrier)
                    }
                    emptyList<Any?>().filterIsInstance<FieldRecord>()
                }
                Unit
            }
            // For example, target "x" with an empty ref gives "target - x, lockVisibility - null".
            20 -> "target - ${secondArg as String}, lockVisibility - ${(firstArg as Ref.ObjectRef<*>).element}"
            21 -> {
                // A point (0.5, 0.25) ends the text with "normalized=(0.5, 0.25)".
                val builder = StringBuilder("SimulateClick: distribution=").append(firstArg as ClickDistribution)
                    .append(", normalized=(")
                val point = secondArg as PointF
                builder.append(point.x).append(", ").append(point.y).append(')').toString()
            }
            22 -> {
                val message = secondArg as ConsoleMessage
                val source = firstArg as String?
                val location = if (source != null && source.length != 0) " at " + source else ""
                message.message() + location + ":" + message.lineNumber()
            }
            23 -> {
                (firstArg as EventHandler).invoke(secondArg as AdEvent)
                Unit
            }
            24 -> {
                (firstArg as Ref.ObjectRef<Any?>).element = m_2.g(secondArg as y_2, l0_2.a)
                Unit
            }
            25 -> {
                // When no location is available the builder is left untouched. Latitude and
                // longitude are narrowed to Float, accuracy in metres is truncated to Int, and
                // lastfix takes the fix time in epoch milliseconds.
                val location = (firstArg as LocationSource).invoke() as Location?
                if (location != null) {
                    val builder = secondArg as com.explorestack.protobuf.adcom.Context.Geo.Builder
                    builder.setLat(location.latitude.toFloat())
                    builder.setLon(location.longitude.toFloat())
                    builder.setAccur(location.accuracy.toInt())
                    builder.setLastfix(location.time)
                }
                Unit
            }
            else -> {
                // City, zip and coordinates are each set only when present. Unlike branch 25, no
                // accuracy or fix time is written.
                val builder = secondArg as com.explorestack.protobuf.adcom.Context.Geo.Builder
                val data = firstArg as TargetingParams.Data
                val city: String? = data.city
                if (city != null) {
                    builder.setCity(city)
                }
                val zip: String? = data.zip
                if (zip != null) {
                    builder.setZip(zip)
                }
                val deviceLocation: Location? = data.deviceLocation
                if (deviceLocation != null) {
                    builder.setLat(deviceLocation.latitude.toFloat())
                    builder.setLon(deviceLocation.longitude.toFloat())
                }
                Unit
            }
        }
    }
}
