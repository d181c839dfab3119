package touch

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.billing.videoplayer.VideoPlayerActivity
import views.hide

/**
 * The player view's touch handler: hands each event to the gesture and pinch detectors. While a
 * long press is held, playback runs at 2x; lifting the finger restores the chosen speed, resumes
 * after a seek swipe and hides the seek, brightness and volume overlays.
 */
class TouchForwarder(private val kind: Int, private val activity: VideoPlayerActivity) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        activity.scaleDetector?.onTouchEvent(event)
        activity.gestureHelper?.detector?.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (activity.isLongPressed) {
                    activity.isLongPressed = false
                    activity.player?.setPlaybackSpeed(activity.playbackSpeed)
                    activity.setControlsVisible(false)
                }
                if (!activity.isFirstScroll) {
                    activity.isFirstScroll = true
                    if (!activity.isPaused) activity.player?.setPlayWhenReady(true)
                }
                activity.isScaling = false
                activity.originalBrightness = -1f
                activity.originalVolume = -1
                activity.binding.appVideoFastForwardBox.hide()
                activity.binding.llBrightness.hide()
                activity.binding.llVolume.hide()
            }
            else -> if (activity.isLongPressed && activity.player?.playbackParameters?.speed != 2f) {
                activity.player?.setPlaybackSpeed(2f)
                activity.setControlsVisible(true)
            }
        }
        return true
    }
}
