/*
 * Wraps six one-argument callbacks chosen by kind, each acting on the stored value with the
 * argument p1. Depending on kind, it converts a matrix through attached layout coordinates, sets a
 * pointer input state's active flag, or turns a failure into an IllegalStateException naming a
 * database. Otherwise it resumes a continuation, cancels a handle, or reads from a state list.
 * value is a var, so it can be set after construction.
 */
package app.work

import app.coroutines.PendingContinuation
import app.graphics.MatrixValues
import app.input.PointerInputState
import app.runtime.CancelHandle
import app.snapshot.StateList
import com.google.android.gms.internal.consent_sdk.I2_2
import uilayout.LayoutCoords
import uilayout.NodeLookup
import kotlin.Unit

class DatabaseErrorFunction(
    val kind: Int,
    var value: Any?,
) : Function1<Any?, Any?> {

    /**
     * Starts as kind 1 with a null value, so invoke does nothing until value holds a
     * PointerInputState.
     */
    constructor() : this(1, null)

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val layoutCoordinates = p1 as MatrixValues
                val layoutCoordinates2 = this.value as LayoutCoords
                // Detached coordinates leave the matrix untouched.
                if (layoutCoordinates2.isAttached()) {
                    NodeLookup.requireOwner(layoutCoordinates2).localToScreen(layoutCoordinates2, layoutCoordinates.values)
                }
                return Unit
            }
            1 -> {
                val booleanValue = p1 as Boolean
                val inputState = this.value as PointerInputState?
                if (inputState != null) {
                    inputState.active = booleanValue
                }
                return Unit
            }
            2 -> {
                val throwable = p1 as Throwable
                // The incoming throwable becomes the cause, so this branch never returns normally.
                throw IllegalStateException(I2_2.m(StringBuilder("Unable to open database '"), this.value as String?, "'. Was a proper path / name used in Room's database builder?"), throwable)
            }
            3 -> {
                val throwable = p1 as Throwable
                val continuation = this.value as PendingContinuation
                val unit = Unit
                continuation.resumeWith(unit)
                return unit
            }
            4 -> {
                val throwable = p1 as Throwable
                (this.value as CancelHandle).cancel()
                return Unit
            }
            else -> {
                // p1 may be any Number; toInt truncates, so 2.9 reads index 2.
                val intValue = (p1 as Number).toInt()
                val stateList = this.value as StateList
                stateList.get(intValue)
                return null
            }
        }
    }
}
