/*
 * Dispatches a call with one argument by kind over two stored values. Kinds 0 and 1 use the
 * argument as an index into the second value's list and pass that element to a
 * TransitionAndQueryLambda. Kind 2 makes a y6.l from a Context, sets the second value as its
 * player, turns its controller off and returns it. Any other kind removes the second value from
 * holder.c while locked.
 */
package app.ui3

import android.content.Context
import app.navigation2.TransitionAndQueryLambda

public class DispatchFunction(
    val first: Any,
    val kind: Int,
    val second: Any
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            // The index comes through Number.toInt, so 2.7 selects element 2; an index outside the
            // list throws.
            0 -> return (first as TransitionAndQueryLambda).invoke((second as List<*>)[(p1 as Number).toInt()])
            1 -> return (first as TransitionAndQueryLambda).invoke((second as List<*>)[(p1 as Number).toInt()])
            2 -> {
                val playerView = y6.l(first as Context)
                playerView.setPlayer(second as z5.l)
                playerView.setUseController(false)
                return playerView
            }
            else -> {
                val holder = first as E3.a_2
                val lock = holder.b
                val continuation = second
                // Removing while holding holder.b means code that also locks holder.b sees the
                // list either before or after the removal, never partway through.
                synchronized(lock) {
                    (holder.c as ArrayList<Any?>).remove(continuation)
                }
                return Unit
            }
        }
    }
}
