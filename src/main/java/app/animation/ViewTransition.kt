/*
 * Transition contract: an optional animator plus two flags, with state hooks defaulting to no-ops
 * for stateless transitions.
 */
package app.animation

import android.animation.Animator
import android.view.View

interface ViewTransition {
    fun createAnimator(view: View, isIn: Boolean): Animator?
    fun isAnimated(): Boolean
    fun isStatic(): Boolean

    fun applyState(view: View, isIn: Boolean) {}
    fun saveState(view: View) {}
    fun restoreState(view: View) {}
}
