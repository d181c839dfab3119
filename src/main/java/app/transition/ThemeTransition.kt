/*
 * Runs a theme change as a recreation covered by a screenshot. animateRecreate captures the decor
 * view, using PixelCopy on API 26 and later and a software draw otherwise, and hands the bitmap to
 * ThemeTransitionAnimator. The recreating flag stops a second capture from overlapping the first.
 * In the new activity, startTransition paints the bars with the screen background colour, applies
 * the snapshot's bar look, raises transitionActive and returns a WindowRestoreTask that undoes
 * these steps.
 */
package app.transition

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.PixelCopy
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.core.view.WindowInsetsControllerCompat as InsetsControllerBase
import androidx.core.view.drawToBitmap
import free.best.downlaoder.alldownloader.fast.downloader.R
import windowstate.InsetsState
import app.main.callbacks.MainStateReaderLambda
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import kotlin.jvm.internal.Ref

object ThemeTransition {

    @Volatile
    var pendingSnapshot: ThemeSnapshot? = null

    @Volatile
    internal var recreating: Boolean = false

    val isRecreating: Boolean get() = recreating

    /**
     * Compose state, so composables that read isTransitionActive recompose when the transition
     * starts or ends.
     */
    val transitionActive: MutableState<Boolean> = mutableStateOf(false)

    val isTransitionActive: Boolean get() = transitionActive.value

    /**
     * Returns the snapshot and clears it, so a second call returns null until a new snapshot is
     * stored.
     */
    fun takePendingSnapshot(): ThemeSnapshot? = pendingSnapshot.also { pendingSnapshot = null }

    fun startTransition(
        activity: MainActivity,
        pending: ThemeSnapshot,
        restoreBars: MainStateReaderLambda,
    ): WindowRestoreTask {
        val window = activity.window

        // Read before the override below so the restore task can put it back. Before Q it is
        // treated as false.
        val contrastEnforced =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) window.isNavigationBarContrastEnforced else false

        transitionActive.value = true

        // The bars take the screen background colour while the snapshot shows.
        val transitionColor = activity.getColor(R.color.screen_background)
        window.statusBarColor = transitionColor
        window.navigationBarColor = transitionColor
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // With contrast enforcement on, the system could add a scrim that hides the flat
            // transition colour.
            window.isNavigationBarContrastEnforced = false
        }

        val view = window.decorView
        // The controller picks its implementation by API level.
        val controller = InsetsControllerBase(window, view)
        // The bar icons keep the look of the captured screen, not the look of the new theme.
        controller.isAppearanceLightStatusBars = pending.statusBarLight
        controller.isAppearanceLightNavigationBars = pending.navigationBarLight

        // The flag lives outside the task, so only the first call restores the window.
        val invoked = Ref.BooleanRef()
        return WindowRestoreTask(invoked, window, contrastEnforced, restoreBars)
    }

    /**
     * Returns the previous background so the caller can put it back once the snapshot is no longer
     * needed.
     */
    fun swapBackground(activity: MainActivity, snapshot: Bitmap): Drawable? {
        val oldBackground = activity.window.decorView.background
        activity.window.setBackgroundDrawable(BitmapDrawable(activity.resources, snapshot))
        return oldBackground
    }

    fun animateRecreate(activity: Activity, insetsState: InsetsState?, beforeRecreate: () -> Unit) {
        // A call made while a capture or recreation is already pending is ignored.
        if (recreating) return
        val window = activity.window
        val decorView = window.decorView
        // A view with no size cannot be captured, so the activity is recreated at once without
        // animation. beforeRecreate still runs first.
        if (decorView.width <= 0 || decorView.height <= 0) {
            beforeRecreate()
            activity.recreate()
            return
        }
        recreating = true
        val controller = InsetsControllerBase(window, decorView)
        val statusBarLight = controller.isAppearanceLightStatusBars
        val navigationBarLight = controller.isAppearanceLightNavigationBars

        val invokeTransition = ThemeTransitionAnimator(
            activity = activity,
            beforeRecreate = beforeRecreate,
            insetsState = insetsState,
            statusBarLight = statusBarLight,
            navigationBarLight = navigationBarLight,
        )

        // PixelCopy needs API 26. Older devices draw the view in software, and the result may be
        // null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            invokeTransition(drawToBitmap(decorView))
            return
        }

        // The bitmap matches the decor view. At 1080x2400 with 4 bytes per ARGB_8888 pixel, that
        // is about 10.4 MB.
        val bitmap = Bitmap.createBitmap(decorView.width, decorView.height, Bitmap.Config.ARGB_8888)
        try {
            // The copy is asynchronous, and the callback is posted on the main looper.
            PixelCopy.request(
                activity.window,
                bitmap,
                PixelCopyCallback(
                    invokeTransition = invokeTransition,
                    bitmap = bitmap,
                    decorView = decorView,
                ),
                Handler(Looper.getMainLooper()),
            )
        } catch (e: IllegalArgumentException) {
            Log.w("ThemeTransition", "PixelCopy failed", e)
            // If PixelCopy rejects the request, the software draw is used instead, and its bitmap
            // may be null.
            invokeTransition(drawToBitmap(decorView))
        }
    }

    private fun drawToBitmap(view: View): Bitmap? {
        // Failures are logged and turned into null instead of being thrown.
        return runCatching { view.drawToBitmap() }
            .onFailure { Log.w("ThemeTransition", "drawToBitmap failed", it) }
            .getOrNull()
    }
}
