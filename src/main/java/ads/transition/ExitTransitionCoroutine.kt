/*
 * Runs an exit or reverse transition on a view. It resets the view transform, lets each transition
 * save and apply its state, and collects the animators they offer. It then starts them through the
 * TransitionHelper with a TransitionEndCallback that restores the saved state afterward. On any
 * error the end callback is still invoked.
 */
package ads.transition

import android.view.View
import animations.TransitionHelper
import animations.TransitionOptions
import app.animation.ViewTransition
import views.awaitLayout
import views.resetTransform

internal suspend fun exitTransition(
    useLayoutWorkaround: Boolean,
    transitions: ArrayList<ViewTransition>,
    containerView: View,
    transitionHelper: TransitionHelper,
    transitionOptions: TransitionOptions,
    reverse: Boolean,
    onAnimationEnd: (() -> Unit)?
) {
    try {
        // Wait for a layout pass only when some transition depends on it.
        if (useLayoutWorkaround && transitions.isNotEmpty() && transitions.any { it.requiresLayout }) {
            containerView.awaitLayout()
        }

        containerView.resetTransform()
        transitions.forEach {
            it.saveState(containerView)
            it.applyState(containerView, reverse)
        }

        val animators = transitions.mapNotNull { it.getAnimatorOrNull(containerView, reverse) }
        transitionHelper.runTransition(
            containerView,
            transitionOptions,
            transitions,
            animators,
            TransitionEndCallback(KIND_EXIT_TRANSITION, reverse, transitions, onAnimationEnd)
        )
    } catch (e: Throwable) {
        // Errors fall back to calling onAnimationEnd directly so the caller is not left waiting;
        // its own failures are dropped.
        if (onAnimationEnd != null) {
            try {
                onAnimationEnd.invoke()
            } catch (ignored: Throwable) {
                // Failures of the end callback are ignored.
            }
        }
    }
}
