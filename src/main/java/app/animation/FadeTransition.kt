/*
 * Fades a view between fully transparent and the alpha captured by saveState: applyState sets the
 * start, createAnimator targets the end, and restoreState reapplies the captured alpha.
 */
package app.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

class FadeTransition : ViewTransition {

    /**
     * Stays 0 until saveState runs, so a fade-in built before that would end invisible.
     */
    private var savedAlpha: Float = 0f

    override fun createAnimator(view: View, isIn: Boolean): Animator {
        return ObjectAnimator.ofFloat(
            view,
            View.ALPHA,
            if (isIn) savedAlpha else 0f
        )
    }

    override fun isAnimated(): Boolean = true

    override fun isStatic(): Boolean = false

    override fun applyState(view: View, isIn: Boolean) {
        view.alpha = if (isIn) 0f else savedAlpha
    }

    override fun saveState(view: View) {
        savedAlpha = view.alpha
    }

    override fun restoreState(view: View) {
        view.alpha = savedAlpha
    }
}
