/*
 * Routes touch events from several views through one listener. `kind` picks how `target` is cast
 * and which handler runs, so a mismatched pair throws ClassCastException on the first event. Kind
 * 0 tracks taps on a swipe video holder and never consumes the event. Kind 2 drives the video
 * player's pinch, scroll and long-press speed gestures and always consumes it. Kind 1, or any
 * other value, hands the event to the static `a` of the matching target class and returns its
 * result.
 */
package app.gesture

import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.view.MotionEvent
import android.view.View
import com.billing.videoplayer.VideoPlayerActivity
import com.vungle.ads.internal.o1_2
import com.vungle.ads.internal.ui.view.j_2
import views.hide
import views.show

/**
 * A unified [View.OnTouchListener] that dispatches events to the handler for [target] based on [kind].
 */
class GestureTouchListener(val kind: Int, val target: Any) :
    View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return when (kind) {
            0 -> {
                val holder = target as SwipeVideoViewHolder
                // Only the finger lifting is handled here; down and move events fall through and
                // return false.
                if (event.action == MotionEvent.ACTION_UP) {
                    val MAX_CLICK_DURATION: Long = 300
                    // A lift 450 ms after the previous one is outside the 300 ms window, so
                    // `isTapped` is cleared before `recordTap` runs.
                    val timeDifference =
                        SystemClock.uptimeMillis() - holder.lastTapTime

                    // Check if the tap duration is within the limit
                    if (timeDifference >= 0 && timeDifference <= MAX_CLICK_DURATION) {
                        // Valid tap duration
                    } else {
                        holder.isTapped = false
                    }
                    holder.recordTap()

                    holder.isTapped = true

                    // Remember when this tap ended
                    holder.lastTapTime = SystemClock.uptimeMillis()
                }
                // Returning false lets the view and its parents keep handling the event.
                false
            }
            1 -> {
                o1_2.a(target as o1_2, v, event)
            }
            2 -> {
                val activity = target as VideoPlayerActivity
                val playableLink = VideoPlayerActivity.playableLink
                
                // Any second finger marks scaling and shows the pinch layout before both detectors
                // receive the event; the flag is cleared only on the final lift below.
                if (event.pointerCount > 1) {
                    activity.isScaling = true
                    activity.binding.pinchLayout.show()
                }
                activity.scaleDetector?.onTouchEvent(event)
                activity.gestureHelper?.detector?.onTouchEvent(event)

                // `ACTION_UP` arrives only when the last finger lifts; a secondary finger lifting
                // reports `ACTION_POINTER_UP` and goes to the else branch.
                if (event.action == MotionEvent.ACTION_UP) {
                    activity.binding.llBrightness.hide()
                    activity.binding.llVolume.hide()

                    val handler: Handler = activity.uiHandler
                    Log.e("onScroll", "onScroll: endGesture newPosition " + activity.seekPosition + " ")

                    Log.i("zdfjxzdfkbv", "stopGesture: ")
                    // Any exception in the reset is swallowed, and the remaining steps of the
                    // block are skipped without notice.
                    try {
                        activity.binding.pinchLayout.hide()
                        activity.isScaling = false

                        // Ends a long press: the speed returns to `playbackSpeed`, the controls
                        // hide and the label goes back to its first zone.
                        if (activity.isLongPressed) {
                            activity.isLongPressed = false
                            activity.player?.setPlaybackSpeed(activity.playbackSpeed)
                            activity.setControlsVisible(false)
                            activity.binding.tvSpeed.text = "2.0x"
                        }
                        activity.originalVolume = -1
                        activity.originalBrightness = -1f
                        activity.isFirstScroll = true
                        // Message 3 (the seek's end) is sent only when `seekPosition` is 0 or
                        // more. Removing it first leaves one pending copy.
                        if (activity.seekPosition >= 0) {
                            handler.removeMessages(3)
                            handler.sendEmptyMessage(3)
                        }
                    } catch (ignored: Exception) {
                    }
                } else {
                    // With a `screenWidth` of 1000, left is 300 and right is 600, so x 200 gives
                    // 2x, x 450 gives 3x and x 800 gives 4x. An x of exactly 300 or 600, or at or
                    // past 1000, matches no branch and keeps the current speed.
                    if (activity.isLongPressed) {
                        // Long press: the horizontal position picks the playback speed.
                        val left = activity.screenWidth * 0.3f
                        val right = activity.screenWidth * 0.6f
                        activity.setControlsVisible(true)
                        val rawX = event.x
                        if (rawX < left) {
                            activity.binding.tvSpeed.text = "2.0x"
                            activity.player?.setPlaybackSpeed(2.0f)
                        } else if (rawX > left && rawX < right) {
                            activity.binding.tvSpeed.text = "3.0x"
                            activity.player?.setPlaybackSpeed(3.0f)
                        } else if (rawX > right && rawX < activity.screenWidth) {
                            activity.binding.tvSpeed.text = "4.0x"
                            activity.player?.setPlaybackSpeed(4.0f)
                        }
                    }
                }
                // Returning true consumes every event of kind 2, including down and move, so the
                // view goes on receiving the rest of the gesture.
                true
            }
            else -> {
                // Any `kind` other than 0, 1 or 2 lands here.
                j_2.a(target as j_2, v, event)
            }
        }
    }
}
