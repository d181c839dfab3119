/*
 * Completion action that sets a view's translation back to the stored values when a view is given,
 * then runs the action and ignores any error it throws.
 */
package ads.transition

import android.view.View

internal class TranslateAndRunAction(
    private val translationX: Float,
    private val translationY: Float,
    private val action: () -> Unit
) : (View?) -> Unit {

    override fun invoke(view: View?) {
        view?.apply {
            this.translationX = this@TranslateAndRunAction.translationX
            this.translationY = this@TranslateAndRunAction.translationY
        }

        try {
            action.invoke()
        } catch (e: Throwable) {
            // Failures of the action are ignored.
        }
    }
}
