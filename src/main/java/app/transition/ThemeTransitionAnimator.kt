package app.transition

import android.app.Activity
import android.graphics.Bitmap
import android.view.PixelCopy
import android.view.View
import windowstate.InsetsState

/**
 * Second half of [ThemeTransition.animateRecreate]: keeps the captured screen as the pending
 * snapshot, runs [beforeRecreate] and recreates [activity]. A null bitmap (capture failed) keeps no
 * snapshot; the activity is recreated all the same.
 */
class ThemeTransitionAnimator(
    private val activity: Activity,
    private val beforeRecreate: () -> Unit,
    private val insetsState: InsetsState?,
    private val statusBarLight: Boolean,
    private val navigationBarLight: Boolean,
) : (Bitmap?) -> Unit {
    override fun invoke(bitmap: Bitmap?) {
        if (bitmap != null) {
            ThemeTransition.pendingSnapshot = ThemeSnapshot(bitmap, insetsState, statusBarLight, navigationBarLight)
        }
        beforeRecreate()
        ThemeTransition.recreating = false
        activity.recreate()
    }
}

/** Hands the PixelCopy result to [invokeTransition]: the copied [bitmap], or null when the copy failed. */
class PixelCopyCallback(
    private val invokeTransition: (Bitmap?) -> Unit,
    private val bitmap: Bitmap,
    private val decorView: View,
) : PixelCopy.OnPixelCopyFinishedListener {
    override fun onPixelCopyFinished(copyResult: Int) {
        invokeTransition(if (copyResult == PixelCopy.SUCCESS) bitmap else null)
    }
}
