package handlers

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.billing.videoplayer.VideoPlayerActivity
import views.hide

/** A main-thread handler owned by [target]; [kind] tells its owners' handlers apart. */
class UiHandler(val target: Any, looper: Looper, val kind: Int) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        // Kind 9, the player's: message 3 ends a seek swipe (sent by its touch listener when the
        // finger lifts after one): the seek overlay goes and playback resumes unless paused.
        if (kind == 9 && msg.what == 3) {
            val activity = target as VideoPlayerActivity
            activity.binding.appVideoFastForwardBox.hide()
            if (!activity.isPaused) activity.player?.setPlayWhenReady(true)
            activity.seekPosition = -1L
        }
    }
}
