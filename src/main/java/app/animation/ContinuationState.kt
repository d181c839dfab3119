/*
 * When resumed, invokeSuspend keeps the result, sets the sign bit of label and re-enters
 * CoroutineDefaults.awaitInput with this object as the continuation. The other fields are left
 * untouched here.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.animation

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

class ContinuationState (completion: Continuation<Any?>?) : ContinuationImpl(completion)  {

    var block: Function1<*, *>? = null
    var pending: Q0.Q_2? = null

    var owner: TrackedState? = null
    var holder: Q0.Q_2? = null
    var startTime: Ref.LongRef? = null


    var result: Any? = null
    var label: Int = 0


    override fun invokeSuspend(result: Result<Any?>): Any? {

        this.result = result
        // For example, label 1 becomes -2147483647, which sets the flag and keeps the low bits.
        this.label = this.label or Int.MIN_VALUE
        val next = CoroutineDefaults.awaitInput(null, 0L, null, this)
        return next

    }

}
