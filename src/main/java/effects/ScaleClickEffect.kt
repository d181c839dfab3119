package effects

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Press effect of a button: while pressed the view shrinks to [scale], on release it grows back;
 * a tap runs the click action.
 */
class ScaleClickEffect private constructor(private val view: View) {
    var scale: Float = 0.95f

    @SuppressLint("ClickableViewAccessibility")
    fun onClick(action: () -> Unit) {
        view.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> v.animate().scaleX(scale).scaleY(scale).setDuration(PRESS_MILLIS).start()
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                    v.animate().scaleX(1f).scaleY(1f).setDuration(PRESS_MILLIS).start()
            }
            false
        }
        view.setOnClickListener { action() }
    }

    companion object {
        private const val PRESS_MILLIS = 100L

        @JvmStatic
        fun of(view: View): ScaleClickEffect = ScaleClickEffect(view)
    }
}
