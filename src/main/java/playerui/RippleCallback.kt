package playerui

import android.view.MotionEvent
import com.billing.videoplayer.VideoPlayerActivity

/**
 * Starts a double-tap ripple where the finger is: [side] 0 is the right ripple, 1 the left.
 */
class RippleCallback(
    private val activity: VideoPlayerActivity,
    private val event: MotionEvent,
    private val side: Int,
) : () -> Unit {
    override fun invoke() {
        val ripple = if (side == 0) activity.binding.rippleViewRight else activity.binding.rippleViewLeft
        val parent = if (side == 0) activity.binding.rightRippleMainView else activity.binding.leftRippleMainView
        ripple.setCenter(event.x - parent.left, event.y - parent.top)
    }
}
