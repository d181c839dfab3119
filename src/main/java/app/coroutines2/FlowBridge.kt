/*
 * Turns either a single Ge.x_2 or an array of Ge.i_2 sources into one Ge.i_2 whose suspend a
 * delivers into a given handler, with kind choosing which path runs.
 */
package app.coroutines2

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class FlowBridge(
    @JvmField val kind: Int,
    @JvmField val source: Any?,
) : Ge.i_2 {

    override suspend fun a(handler: Ge.j_2) {
        when (kind) {
            0 -> {
                val typedSource = source as Ge.x_2
                typedSource.a(ForwardingCollector(handler, 0))
            }
            else -> {
                // Any nonzero kind needs source to be an array of Ge.i_2, or this cast throws.
                val input = source as Array<Ge.i_2>
                val mapper = La.i1_2(2, input)
                val suspending = e0.o_2(3, null)
                val bridged = Gd.m_2(input, mapper, suspending, handler, null)
                // Runs the combining block in its own scope coroutine started on the caller's continuation.
                suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
                    val job = De.E0_2(continuation.context, continuation, 1)
                    val result = q3.v_2.H(job, true, job, bridged)
                    // COROUTINE_SUSPENDED is passed back as is, so the caller stays suspended
                    // until the scope coroutine resumes it; any other value means the block
                    // finished at once.
                    if (result === COROUTINE_SUSPENDED) result else Unit
                }
            }
        }
    }
}
