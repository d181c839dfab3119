/*
 * Acts as the completion function passed to animations and switches on kind. For exit transitions
 * it restores each saved transition state on the resulting view and posts a ViewPostAction when
 * not reversing. It then runs the optional callback and ignores its errors. Any other kind hands
 * its cast arguments to y1_2.
 */
package ads.transition

import android.view.View
import app.animation.ViewTransition
import d0.y1_2
import d0.z1_2
import u1.c_2
import views.ViewDispatcher
import views.ViewPostAction

internal const val KIND_EXIT_TRANSITION = 0

internal class TransitionEndCallback(
    private val kind: Int,
    private val reverse: Boolean,
    private val payload: Any?,
    private val callback: Function<*>?
) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(result: Any?): Any? = when (kind) {
        KIND_EXIT_TRANSITION -> {
            (result as View?)
                ?.let { view ->
                    (payload as ArrayList<ViewTransition>).forEach { it.restoreState(view) }
                    if (!reverse) ViewDispatcher.dispatch(ViewPostAction(view, 1))
                }
            (callback as (() -> Any?)?)
                ?.let {
                    try {
                        it()
                    } catch (e: Throwable) {
                        // Failures of the end callback are ignored.
                    }
                }
            // Exit handling returns Unit whatever the callback returns.
            Unit
        }
        else -> {
            y1_2(reverse, payload as c_2, result as z1_2, callback as (z1_2) -> Boolean)
        }
    }
}
