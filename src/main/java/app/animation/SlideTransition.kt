/*
 * Slides a view along one axis relative to the translation captured by saveState. applyState
 * places an entering view off one edge, or a leaving view at its captured position. createAnimator
 * is built with a single target value, so it animates from whatever translation is current, either
 * back to the captured position or past the edge. With AnimationBase.Screen the offsets use the
 * view's screenRect position and the root view's size, so the view clears the root rather than
 * just its own width or height; restoreState resets only the axis in use.
 */
package app.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import graphics.ColorMath
import app.support2.ViewParentUtils

class SlideTransition(
    private val animationDirection: AnimationDirection,
    private val animationBase: AnimationBase
) : ViewTransition {

    /**
     * Captured by saveState; every offset is added to these, so the slide is relative to the
     * view's resting translation.
     */
    private var startTranslationX = 0f
    private var startTranslationY = 0f

    override fun createAnimator(view: View, isIn: Boolean): Animator {
        val property = when (animationDirection) {
            AnimationDirection.Left, AnimationDirection.Right -> View.TRANSLATION_X
            AnimationDirection.Top, AnimationDirection.Bottom -> View.TRANSLATION_Y
        }

        val end = when (animationDirection) {
            AnimationDirection.Left -> startTranslationX + when {
                // Example: width 200, screenRect left 50 and captured 0 give an end of -250,
                // against -200 for the non-screen base.
                !isIn && animationBase == AnimationBase.Screen -> (-view.width - ColorMath.screenRect(view).left).toFloat()
                !isIn -> -view.width.toFloat()
                else -> 0f
            }
            AnimationDirection.Right -> startTranslationX + when {
                // Uses the root view's width as the far edge, falling back to the view's own width
                // when findRootView returns null; root 1080 and left 50 give 1030.
                !isIn && animationBase == AnimationBase.Screen -> ViewParentUtils.findRootView(view)?.let { (it.width - ColorMath.screenRect(view).left).toFloat() } ?: view.width.toFloat()
                !isIn -> view.width.toFloat()
                else -> 0f
            }
            AnimationDirection.Top -> startTranslationY + when {
                !isIn && animationBase == AnimationBase.Screen -> (-view.height - ColorMath.screenRect(view).top).toFloat()
                !isIn -> -view.height.toFloat()
                else -> 0f
            }
            AnimationDirection.Bottom -> startTranslationY + when {
                !isIn && animationBase == AnimationBase.Screen -> ViewParentUtils.findRootView(view)?.let { (it.height - ColorMath.screenRect(view).top).toFloat() } ?: view.height.toFloat()
                !isIn -> view.height.toFloat()
                else -> 0f
            }
        }

        return ObjectAnimator.ofFloat(view, property, end)
    }

    override fun isAnimated(): Boolean = true

    override fun isStatic(): Boolean = true

    // An entering view starts beyond the edge opposite to the one it leaves through.
    override fun applyState(view: View, isIn: Boolean) {
        when (animationDirection) {
            AnimationDirection.Left -> {
                view.translationX = startTranslationX + when {
                    // Mirrors the Right exit offset in createAnimator, so an entering view starts
                    // where a Right exit would end.
                    isIn && animationBase == AnimationBase.Screen -> ViewParentUtils.findRootView(view)?.let { (it.width - ColorMath.screenRect(view).left).toFloat() } ?: view.width.toFloat()
                    isIn -> view.width.toFloat()
                    else -> 0f
                }
            }
            AnimationDirection.Right -> {
                view.translationX = startTranslationX + when {
                    isIn && animationBase == AnimationBase.Screen -> (-view.width - ColorMath.screenRect(view).left).toFloat()
                    isIn -> -view.width.toFloat()
                    else -> 0f
                }
            }
            AnimationDirection.Top -> {
                view.translationY = startTranslationY + when {
                    isIn && animationBase == AnimationBase.Screen -> ViewParentUtils.findRootView(view)?.let { (it.height - ColorMath.screenRect(view).top).toFloat() } ?: view.height.toFloat()
                    isIn -> view.height.toFloat()
                    else -> 0f
                }
            }
            AnimationDirection.Bottom -> {
                view.translationY = startTranslationY + when {
                    isIn && animationBase == AnimationBase.Screen -> (-view.height - ColorMath.screenRect(view).top).toFloat()
                    isIn -> -view.height.toFloat()
                    else -> 0f
                }
            }
        }
    }

    /**
     * Must run before applyState and createAnimator, otherwise every offset builds on 0 instead of
     * the view's own translation.
     */
    override fun saveState(view: View) {
        startTranslationX = view.translationX
        startTranslationY = view.translationY
    }

    /**
     * Only the animated axis is reset, so the other translation keeps whatever value it already
     * has.
     */
    override fun restoreState(view: View) {
        when (animationDirection) {
            AnimationDirection.Left, AnimationDirection.Right -> {
                view.translationX = startTranslationX
            }

            AnimationDirection.Top, AnimationDirection.Bottom -> {
                view.translationY = startTranslationY
            }
        }
    }
}
