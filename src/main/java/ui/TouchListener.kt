package ui

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment

/** A tap on a text field's close icon (its end drawable, shown while it holds text) clears it: the link box, the search field. */
class TouchListener(private val fragment: Fragment) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val field = view as TextView
        val icon = field.compoundDrawables[2] ?: return false
        if (event.action == MotionEvent.ACTION_UP && event.x >= field.width - field.paddingRight - icon.bounds.width()) {
            field.text = ""
            return true
        }
        return false
    }
}
