/*
 * A single AnimatorListenerAdapter class reused across unrelated animations; type picks what each
 * callback does to owner, which is cast to the type that branch expects. Most types act only in
 * onAnimationEnd. Type 7 also forwards the start to the drawable's callbacks. Type 12, built by
 * the View constructor, puts the view on a hardware layer for the animation and goes back to no
 * layer on cancel or end. In onAnimationStart and onAnimationCancel, types without a branch call
 * the adapter's default; in onAnimationEnd, every type outside 0 to 11 takes the WeakReference
 * branch.
 */
package ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.appcompat.widget.ActionBarOverlayLayout
import callback.TintAnimationCallback
import card.CardBody
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior
import com.google.android.material.behavior.HideViewOnScrollBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.sidesheet.SideSheetBehavior
import app.gesture.TapTracker
import graphics.AnimatedTintDrawable
import panel.PanelHolder
import slide.SlideController
import transition.AnimatedTransition
import java.lang.ref.WeakReference
import java.util.ArrayList

class ViewAnimatorListener : AnimatorListenerAdapter {
    /**
     * Picks the branch in every callback; the View constructor always sets 12.
     */
    val type: Int
    /** Object that the branch selected by [type] works on. */
    val owner: Any

    /**
     * Only types 2, 10 and 12 act on cancel. Type 10 clears the same two fields here as on end, so
     * a cancel that is followed by an end leaves the same state.
     */
    override fun onAnimationCancel(animator: Animator) {
        when (type) {
            2 -> {
                super.onAnimationCancel(animator)
                // This also detaches this listener and every other listener on the animator.
                animator.removeAllListeners()
            }

            10 -> {
                val actionBarOverlayLayout = owner as ActionBarOverlayLayout
                actionBarOverlayLayout.w = null
                actionBarOverlayLayout.j = false
            }

            // Reading through the WeakReference means a view that has already been collected is
            // skipped.
            12 -> {
                (owner as WeakReference<*>).get()?.let { view ->
                    (view as View).setLayerType(View.LAYER_TYPE_NONE, null)
                }
            }

            else -> {
                super.onAnimationCancel(animator)
            }

        }
    }

    override fun onAnimationEnd(animator: Animator) {
        when (type) {
            0 -> {
                (owner as HideBottomViewOnScrollBehavior<*>).k = null
            }

            1 -> {
                (owner as HideViewOnScrollBehavior<*>).k = null
            }

            2 -> {
                super.onAnimationEnd(animator)
                val v: View? = (owner as CardBody).bodyView
                if (v != null) {
                    // The view is clickable only if it is not fully transparent when the animation
                    // ends: alpha 0 leaves it unclickable, and 0.5 makes it clickable.
                    v.setClickable(v.getAlpha() != 0.0f)
                }
            }

            3 -> {
                val behavior = owner as BottomSheetBehavior<*>
                behavior.J(5)
                val bsbWeakRef = behavior.W
                // W is nullable and its referent can be cleared, so both are checked before
                // requestLayout.
                if (bsbWeakRef != null && bsbWeakRef.get() != null) {
                    bsbWeakRef.get().requestLayout()
                }
            }

            4 -> {
                super.onAnimationEnd(animator)
                (owner as PanelHolder).binding.hiddenView.setVisibility(View.GONE)
            }

            5 -> {
                val slideController = owner as SlideController
                // Resets the view's own translation, then applies 0 through the controller.
                slideController.view.setTranslationY(0.0f)
                slideController.applyTranslation(0.0f)
            }

            6 -> {
                (owner as AnimatedTransition).onTransitionEnd()
                // Detaching after the callback means a restarted animator will not call
                // onTransitionEnd again through this listener.
                animator.removeListener(this)
            }

            7 -> {
                val animatedDrawable = owner as AnimatedTintDrawable
                // The callback list is copied first, so callbacks that change the list during the
                // loop do not disturb it. Each non-null tintList is applied in order, so with
                // several the last one wins.
                val arrayList = ArrayList<TintAnimationCallback>(animatedDrawable.animationCallbacks)
                val size = arrayList.size
                var i = 0
                while (i < size) {
                    val listener = arrayList[i]
                    i++
                    val drawableContainerState = listener.tintSource.tintList
                    if (drawableContainerState != null) {
                        animatedDrawable.setTintList(drawableContainerState)
                    }
                }
            }

            8 -> {
                val behavior2 = owner as SideSheetBehavior<*>
                behavior2.w(5)
                val sbWeakRef = behavior2.p
                if (sbWeakRef != null && sbWeakRef!!.get() != null) {
                    sbWeakRef!!.get().requestLayout()
                }
            }

            9 -> {
                val tapTracker = owner as TapTracker
                // Every end of this animation resets the tracker first and then starts
                // repeatAnimator.
                tapTracker.resetState()
                tapTracker.repeatAnimator.start()
            }

            10 -> {
                val actionBarOverlayLayout = owner as ActionBarOverlayLayout
                actionBarOverlayLayout.w = null
                actionBarOverlayLayout.j = false
            }

            11 -> {
                (owner as View).visibility = View.INVISIBLE

            }
            else -> {
                (owner as WeakReference<*>).get()?.let { view ->
                    (view as View).setLayerType(View.LAYER_TYPE_NONE, null)
                }

            }
        }
    }

    override fun onAnimationStart(animator: Animator) {
        when (type) {
            7 -> {
                val animatedDrawable = owner as AnimatedTintDrawable
                val arrayList = ArrayList<TintAnimationCallback>(animatedDrawable.animationCallbacks)
                val size = arrayList.size
                var i = 0
                while (i < size) {
                    val listener = arrayList[i]
                    i++
                    listener.onAnimationStart(animatedDrawable)
                }
            }
            // The hardware layer is undone in onAnimationEnd's else branch or in
            // onAnimationCancel.
            12 -> {
                (owner as WeakReference<*>).get()?.let { view ->
                    (view as View).setLayerType(View.LAYER_TYPE_HARDWARE, null)

                }

            }
            else -> {
                super.onAnimationStart(animator)
            }

        }
    }


    /**
     * Holds the view only weakly, so this listener does not keep it alive.
     */
    constructor(view: View) {
        type = 12
        owner = WeakReference(view)
    }

    /**
     * owner must match the cast of type's branch; a mismatch throws ClassCastException only when
     * that callback runs.
     */
    constructor(type: Int, owner: Any) {
        this.type = type
        this.owner = owner

    }
}
