/*
 * Animates an ad view from its current bounds to bounds found by laying out a temporary
 * placeholder in the same AdContainer parent, then hands size and translation animators to the
 * TransitionHelper. The end listener is called on each early exit and on any thrown error. On the
 * normal path it is wrapped so the original translation is restored before it runs.
 */
package ads.transition

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View
import animations.TransitionHelper
import animations.TransitionOptions
import app.animation.ViewTransition
import containers.AdContainer
import views.addTo
import views.awaitLayout
import views.globalBounds
import views.prepareLayout

@Suppress("LongParameterList")
internal suspend fun animateViewBounds(
    containerView: View,
    transitionHelper: TransitionHelper,
    transitionOptions: TransitionOptions,
    transitions: ArrayList<ViewTransition>,
    endListener: () -> Unit,
    initContainer: (View) -> Unit
) {
    try {
        // Without an AdContainer parent there is nowhere to place the placeholder, so the
        // animation is skipped.
        val parent = containerView.parent as? AdContainer
        if (parent == null) {
            runEndListener(endListener)
            return
        }

        // A placeholder view is laid out in the container to find the target bounds.
        val placeholder = View(containerView.context)
        initContainer.invoke(placeholder)
        if (!placeholder.addTo(parent)) {
            runEndListener(endListener)
            return
        }

        placeholder.awaitLayout()

        // Target bounds are read only after the placeholder has been set up by the caller and laid
        // out.
        val calcFrom = placeholder.globalBounds()

        placeholder.prepareLayout()
        val globalBounds = containerView.globalBounds()
        val originalTranslationX = containerView.translationX
        val originalTranslationY = containerView.translationY

        val sizeAnimator = ValueAnimator.ofPropertyValuesHolder(
            PropertyValuesHolder.ofInt("width", globalBounds.width(), calcFrom.width()),
            PropertyValuesHolder.ofInt("height", globalBounds.height(), calcFrom.height())
        ).apply { addUpdateListener(ViewSizeUpdateListener(containerView)) }
        // The end translation shifts the view by the gap between the target and current left and
        // top edges; for example, placeholder left 100, view left 40 and translationX 10 give an
        // end translationX of 100 - 40 + 10 = 70.
        val translationAnimator = ObjectAnimator.ofPropertyValuesHolder(
            containerView,
            PropertyValuesHolder.ofFloat(
                View.TRANSLATION_X,
                originalTranslationX,
                calcFrom.left - globalBounds.left + originalTranslationX
            ),
            PropertyValuesHolder.ofFloat(
                View.TRANSLATION_Y,
                originalTranslationY,
                calcFrom.top - globalBounds.top + originalTranslationY
            )
        )

        transitionHelper.runTransition(
            containerView,
            transitionOptions,
            transitions,
            listOf(sizeAnimator, translationAnimator),
            TranslateAndRunAction(originalTranslationX, originalTranslationY, endListener)
        )
    } catch (e: Throwable) {
        runEndListener(endListener)
    }
}

private fun runEndListener(endListener: () -> Unit) {
    try {
        endListener.invoke()
    } catch (e: Throwable) {
        // Failures of the end listener are ignored.
    }
}
