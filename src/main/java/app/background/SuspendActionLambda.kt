/*
 * Runs one of three coroutine bodies as a resumable state machine. The constructor fixes kind, and
 * label records where to continue after a suspension. Each invoke has create copy the captured
 * values into a fresh instance, which then starts with a successful Unit result. Kind 0 calls k0
 * on a c0_2 when scale is positive, and at zero scale may run P_2.a with a W_2. Kind 1 calls c_2.c
 * with a target and spec. Kind 2 repeatedly passes a w0_2 built from its transition to
 * E(context).e while its scope stays active.
 */
package app.background

import G0.a_2
import G2.k
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import y.P_2
import y.W_2
import y.c0_2
import y.c_2
import y.j_2
import y.o0_2
import y.w0_2
import y.y0_2

// Suspend lambda whose body is selected by [kind]; [label] holds the resume point.
class SuspendActionLambda : SuspendLambda, Function2<Any?, Any?, Any?> {

    /**
     * Label 0 means not started. Each branch sets label before a call that may suspend, so a
     * resume enters the matching case; any other label throws.
     */
    var label: Int = 0
    val kind: Int
    /**
     * scale and owner are mutable because kind 2 saves its loop values into them before suspending
     * and reads them back on resume.
     */
    var scale: Float = 0.0f
    var owner: Any? = null
    val target: Any?

    constructor(scale: Float, state: c0_2, entry: k, completion: Continuation<Any?>?) : super(2, completion) {
        kind = 0
        this.scale = scale
        owner = state
        target = entry
    }

    constructor(holder: a_2, scale: Float, spec: j_2, completion: Continuation<Any?>?) : super(2, completion) {
        kind = 1
        owner = holder
        this.scale = scale
        target = spec
    }

    constructor(transition: y0_2, completion: Continuation<Any?>?) : super(2, completion) {
        kind = 2
        this.target = transition
    }

    /**
     * Only kind 2 keeps the create argument, storing the scope in owner; kinds 0 and 1 ignore it.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = when (kind) {
        0 -> SuspendActionLambda(scale, owner as c0_2, target as k, completion as Continuation<Any?>?)
        1 -> SuspendActionLambda(owner as a_2, scale, target as j_2, completion as Continuation<Any?>?)
        else -> {
            val suspendActionLambda = SuspendActionLambda(target as y0_2, completion as Continuation<Any?>?)
            suspendActionLambda.owner = value
            suspendActionLambda
        }
    } as Continuation<Unit>

    /**
     * The result is either Unit or COROUTINE_SUSPENDED from the fresh instance's first step.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = (create(p1 as CoroutineScope, p2 as Continuation<*>) as SuspendActionLambda).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (kind) {
            0 -> {
                val state = owner as c0_2
                val scale = this.scale
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // Only a positive scale calls k0. A negative scale skips both k0 and the
                        // zero-scale branch and simply returns Unit.
                        if (scale > 0.0f) {
                            label = 1
                            if (state.k0(scale, state.c.getValue(), this) === suspended) return suspended
                        }
                    }
                    // After k0 resumes, the zero check below is false for any positive scale, so
                    // the coroutine finishes.
                    1 -> result.getOrThrow()
                    2 -> {
                        result.getOrThrow()
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Label 2 is set before the possibly suspending P_2.a call. No call is made when
                // state.f is null or when both d and c already hold entry.
                if (scale == 0.0f) {
                    val entry = target as k
                    label = 2
                    val transition = state.f
                    val outcome: Any? = if (transition == null) {
                        Unit
                    } else if (state.d.getValue() == entry && state.c.getValue() == entry) {
                        Unit
                    } else {
                        val mutated = P_2.a(state.l, W_2(state, entry, transition, null), this)
                        // A result that is not COROUTINE_SUSPENDED collapses to Unit, so only the
                        // suspension marker is passed back.
                        if (mutated !== suspended) Unit else mutated
                    }
                    if (outcome === suspended) return suspended
                }
                return Unit
            }
            1 -> {
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val animatable = (owner as a_2).c as c_2
                        val targetValue: Float? = scale
                        val spec = target as j_2
                        label = 1
                        // The null and 12 arguments are passed as given; if the call suspends,
                        // label 1 finishes with Unit on resume.
                        if (c_2.c(animatable, targetValue, spec, null, this, 12) === suspended) return suspended
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            else -> {
                val suspended = COROUTINE_SUSPENDED
                val scale: Float
                val scope: CoroutineScope
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        scope = owner as CoroutineScope
                        // On first entry scale is read from the scope's context via o0_2.g;
                        // resumes take it from the saved field, so it stays fixed for the run.
                        scale = o0_2.g(scope.coroutineContext)
                    }
                    1 -> {
                        scale = this.scale
                        scope = owner as CoroutineScope
                        result.getOrThrow()
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // The loop ends only once the scope is inactive, and each pass builds a new w0_2
                // from the same transition and scale.
                while (scope.isActive) {
                    val transition = target as y0_2
                    val onFrame = w0_2(transition, scale)
                    // owner and scale are saved before the call because suspending returns from
                    // invokeSuspend and drops these locals; label 1 restores them.
                    owner = scope
                    this.scale = scale
                    label = 1
                    if (g0.g_2.E(context).e(onFrame, this) === suspended) return suspended
                }
                return Unit
            }
        }
    }
}
