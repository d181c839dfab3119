/*
 * Collects values through one FlowCollector whose emit behaviour depends on kind, set by the
 * general constructor or one of two specialised ones. Kind 0 sets a flag and calls f with the
 * item's c, but only when a list holds more than one element. Kind 1 obtains a value through
 * j4.a_2.k0 and forwards it to a wrapped collector. Kind 2 hands each value, with the stored
 * context, to ff.c_2.b. Kind 3 handles DownloadDetailsState values for MainActivity and cancels a
 * scope once Success or Error arrives. Any other kind writes a Boolean derived from a stored
 * two-argument function.
 */
package app.background

import android.util.Log
import app.config.AnalyticsLogger
import app.details.DownloadDetailsError
import app.details.DownloadDetailsLoading
import app.details.DownloadDetailsState
import app.details.DownloadDetailsSuccess
import app.download.tasks.SwitchingSuspendLambda
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import g0.d0_2
import g0.i0_2
import g0.u0_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import y.y0_2
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// Flow collector whose behaviour is selected by [kind].
class DownloadActionLambda : FlowCollector<Any?> {

    val kind: Int
    val first: Any?
    val second: Any?
    val third: Any?

    constructor(kind: Int, first: Any?, second: Any?, third: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * The parameter order differs from the slot order: condition goes to first, result to second
     * and transition to third, matching what the fallback branch of emit reads.
     */
    constructor(result: u0_2, transition: y0_2, condition: d0_2) {
        kind = 4
        first = condition
        second = result
        third = transition
    }

    /**
     * gf.x_2.b is computed once from the same context here, and the downstream collector is
     * wrapped with arguments null and 17.
     */
    constructor(downstream: FlowCollector<*>, context: CoroutineContext) {
        kind = 2
        first = context
        second = gf.x_2.b(context)
        third = SwitchingSuspendLambda(downstream, null, 17)
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val it = value as d.b_2
                // Lists of zero or one element are ignored, so a single item never sets second to
                // true nor calls f.
                if (((first as d0_2).getValue() as List<*>).size > 1) {
                    (second as d0_2).setValue(java.lang.Boolean.TRUE)
                    (third as i0_2).f(it.c)
                }
            }
            1 -> {
                val downstream = first as FlowCollector<Any?>
                // the helper takes the caller's continuation as its first argument
                val h = suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                    j4.a_2.k0(continuation, second as R2.u_2, true, false, third as Function1<*, *>)
                }
                downstream.emit(h)
            }
            2 -> {
                // The result of ff.c_2.b is discarded; emit only waits when that call suspends.
                suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                    ff.c_2.b(first as CoroutineContext, value, second, third as SwitchingSuspendLambda, continuation)
                }
            }
            3 -> {
                val state = value as DownloadDetailsState
                val scope = second as CoroutineScope
                val activity = first as MainActivity
                when (state) {
                    is DownloadDetailsLoading -> return
                    is DownloadDetailsSuccess -> {
                        // An empty video_urls list still logs the event and cancels the scope, but
                        // it leaves isLoading untouched and shows nothing.
                        val videoApiData = state.data as VideoApiData
                        val event = state.event.toString()
                        AnalyticsLogger.logEvent(event)
                        if (videoApiData.video_urls.isNotEmpty()) {
                            activity.isLoading.setValue(java.lang.Boolean.FALSE)
                            activity.showVideoData(videoApiData)
                        }
                        // Loading returns without cancelling, whereas both Success and Error
                        // cancel second's scope after logging.
                        scope.cancel(null)
                        return
                    }
                    is DownloadDetailsError -> {
                        // third is invoked before the log and analytics calls, so its effect comes
                        // before the scope is cancelled.
                        val activity1 = third as Function0<*>
                        activity1.invoke()
                        android.util.Log.e("DownloadingRepoImpl", "falling back to extractor")
                        val event = state.event.toString()
                        AnalyticsLogger.logEvent(event)
                        scope.cancel(null)
                        return
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            else -> {
                // True evaluates first's stored function with transition.a.v() and transition.d's
                // value and stores its result. False stores false without calling that function.
                val booleanValue = value as Boolean
                val transition = this.third as y0_2
                (second as u0_2).setValue(if (booleanValue) ((first as d0_2).getValue() as Function2<Any?, Any?, Any?>).invoke(transition.a.v(), transition.d.getValue()) as Boolean else false)
            }
        }
    }
}
