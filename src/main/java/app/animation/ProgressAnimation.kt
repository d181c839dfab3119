/*
 * Runs a suspend block with two arguments: invoke builds a fresh copy bound to the given
 * ScaleScope and starts it. On first entry, step is converted through obj1.toFloat and passed to
 * y.o0_2.c together with a start value of 0.0f and a branch-0 ComposeLambda. When that callback is
 * called with a Float, it dispatches the step through the scope and records the progress in the
 * shared obj2. param0 records whether that call has already been made.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.animation

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref
import kotlin.throwOnFailure

class ProgressAnimation(
    val obj1: FloatScaler, val step: Long,
    val obj2: Ref.FloatRef,
    completion: Continuation<Any?>?
    ): SuspendLambda(2,completion), Function2<Any?, Any?, Any?> {

    var scope: Any? = null

    var param0: Int = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {

        val animation = ProgressAnimation(obj1,step,obj2, completion as Continuation<Any?>)
        animation.scope = value
        return animation

    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as ScaleScope, p2 as Continuation<*>) as ProgressAnimation).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(value: Result<Any?>): Any? {

        var scopeData: ScaleScope
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        val handle = this.param0
        if (handle != 0) {
            if (handle != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            value.throwOnFailure()
            return Unit
        }

        value.throwOnFailure()
        scopeData = this.scope as ScaleScope
        var target             = this.obj1.toFloat(this.step)
        val execute          = ComposeLambda(0, obj2, obj1, scopeData)
        // param0 is set before the call so that a later resume takes the param0 == 1 branch and
        // just finishes. Any other nonzero value throws.
        param0 = 1
        if (y.o0_2.c(0.0f, target, null, execute, this, 12) == suspended) {
            return suspended
        }

        return Unit
    }


}
