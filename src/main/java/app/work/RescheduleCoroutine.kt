/*
 * Puts three suspend behaviors in one class, picked by kind. Kind 0 clears a StateHolder's value.
 * Kind 1 updates an ActivationState's active flag and fires its callbacks. Kind 2 sets the enabled
 * state of RescheduleReceiver through ComponentStates. invoke builds a fresh instance with create
 * and runs its invokeSuspend once with Unit, so the receiver itself is never the instance that
 * runs.
 */
package app.work

import android.content.Context
import androidx.work.impl.background.systemalarm.RescheduleReceiver
import app.continuation.ResumeHandle
import app.runtime.StateHolder
import app.state.ActivationState
import app.support.RuntimeHelpers
import app.suspending.SuspendBlock
import app.workutil.ComponentStates
import kotlin.Unit

class RescheduleCoroutine(
    val context: Any?,
    var enabled: Boolean,
    completion: ResumeHandle?,
    val kind: Int,
) : SuspendBlock(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * Kind 2 instances start with enabled false; create overwrites it with the passed flag.
     */
    constructor(context: Context, completion: ResumeHandle?) : this(context, false, completion, 2)

    override fun create(value: Any?, completion: ResumeHandle): ResumeHandle {
        return when (kind) {
            0 -> RescheduleCoroutine(context, enabled, completion, 0)
            1 -> RescheduleCoroutine(context, enabled, completion, 1)
            else -> {
                // The value carries the new enabled flag.
                val value = value as Boolean
                val continuation = RescheduleCoroutine(context as Context, completion)
                continuation.enabled = value
                continuation
            }
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            // For kinds 0 and 1, create ignores p1 and the copy keeps this instance's enabled.
            0, 1 -> (create(p1, p2 as ResumeHandle) as RescheduleCoroutine).invokeSuspend(Unit)
            else -> {
                val enabled = p1 as Boolean
                (create(enabled, p2 as ResumeHandle) as RescheduleCoroutine).invokeSuspend(Unit)
            }
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val ctx = this.context
        when (kind) {
            0 -> {
                val param = ctx as StateHolder
                RuntimeHelpers.throwOnFailure(result)
                // null is written only when a value is present.
                if (param.value != null) {
                    param.value = null
                }
                return Unit
            }
            1 -> {
                RuntimeHelpers.throwOnFailure(result)
                val activation = ctx as ActivationState
                // A notification happens only on a switch off: enabled false, suppressed false and
                // active true notify the listener, while enabled true or an inactive state do not.
                // The check runs before active is overwritten.
                if (!enabled && !activation.suppressed && activation.active) {
                    val listener = activation.listener
                    listener?.notifyChange()
                }
                activation.active = enabled
                val onChange = activation.onChange
                // onChange runs on every call, whether or not active changed.
                if (onChange != null) {
                    (onChange as Function0<*>).invoke()
                }
                return Unit
            }
            else -> {
                RuntimeHelpers.throwOnFailure(result)
                val context = ctx as Context
                ComponentStates.setEnabled(context, RescheduleReceiver::class.java, enabled)
                return Unit
            }
        }
    }
}
