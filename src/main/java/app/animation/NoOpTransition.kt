/*
 * Transition with no animator, flagged as not animated and static, leaving view state untouched.
 */
package app.animation

import android.animation.Animator
import android.view.View

class NoOpTransition : ViewTransition {
    override fun createAnimator(view: View, isIn: Boolean): Animator? = null
    override fun isAnimated(): Boolean = false
    override fun isStatic(): Boolean = true
}
