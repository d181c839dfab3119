/*
 * Holds the suspended state of FloatScaler.fling so that it can be resumed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.animation

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

/** Continuation of [FloatScaler.fling]; resuming it re-enters the fling. */
internal class ResetContinuation(
    private val owner: FloatScaler,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var resultRef: Ref.LongRef? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Stores the resumed value and sets the top bit of label before calling fling again with
        // this continuation and a 0L offset.
        this.result = result.value
        label = label or Int.MIN_VALUE
        return (FloatScaler::fling as (FloatScaler, Long, Continuation<Any?>) -> Any?)(owner, 0L, this)
    }
}
