/*
 * When invoked, undoes the window changes from ThemeTransition.startTransition. It restores
 * navigation bar contrast enforcement on Q and later, runs the bar restore callback, and then
 * clears the shared transition flag.
 */
package app.transition

import android.os.Build
import android.view.Window
import app.main.callbacks.MainStateReaderLambda
import kotlin.jvm.internal.Ref

class WindowRestoreTask(
    private val invoked: Ref.BooleanRef,
    private val window: Window,
    private val contrastEnforced: Boolean,
    private val restoreBars: MainStateReaderLambda,
) : () -> Unit {
    override fun invoke() {
        // Only the first call restores the window.
        if (invoked.element) return
        invoked.element = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = contrastEnforced
        }
        restoreBars()
        // Cleared last, so observers see the end of the transition only after the bars are
        // restored.
        ThemeTransition.transitionActive.value = false
    }
}
