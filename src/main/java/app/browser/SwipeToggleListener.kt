package app.browser

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs

/**
 * Watches the page's vertical scroll gestures: scrolling down the page (finger moving up) hides
 * the browser's top bar, scrolling back up shows it.
 */
class SwipeToggleListener(
    context: Context,
    private val onHide: () -> Unit,
    private val onShow: () -> Unit
) {
    private val slop = ViewConfiguration.get(context).scaledTouchSlop

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (abs(distanceY) < slop || abs(distanceY) < abs(distanceX)) return false
            if (distanceY > 0) onHide() else onShow()
            return false
        }
    })

    fun onTouch(view: View, event: MotionEvent): Boolean = detector.onTouchEvent(event)
}
