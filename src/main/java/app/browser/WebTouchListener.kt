/*
 * Passes every touch on the web view to a SwipeToggleListener and returns false, so the view still
 * handles the event itself.
 */
package app.browser

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.compose.runtime.State

class WebTouchListener(val touchDelegate: SwipeToggleListener, val state: State<*>) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        if (event?.actionMasked == MotionEvent.ACTION_DOWN) {
            // Only reads the touch callback; it is not invoked here.
            (state.value as WebViewCallbacks).onUserTouch
        }
        // Needs a non-null view and event; a null in either throws.
        touchDelegate.onTouch(view!!, event!!)
        return false
    }
}
