package playerui

import com.billing.videoplayer.VideoPlayerActivity
import views.hide

/**
 * The player's plain actions, chosen by [kind]: 0 the once-a-second clock update (run from the
 * scheduler thread, so it hops to the main thread), 1 and 2 the end of the left and right
 * double-tap ripples, 3 a change of the file list.
 */
class PlayerAction(private val activity: VideoPlayerActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> activity.runOnUiThread {
                val player = activity.player ?: return@runOnUiThread
                activity.tvStartTime.text = VideoPlayerActivity.formatDuration(player.currentPosition)
            }
            1 -> {
                activity.binding.leftRippleMainView.hide()
                activity.binding.appVideoFastForwardBox.hide()
            }
            2 -> {
                activity.binding.rightRippleMainView.hide()
                activity.binding.appVideoFastForwardBox.hide()
            }
            else -> {
                // The list may have lost the playing file: play what is at the index now, or
                // close when nothing is left.
                if (VideoPlayerActivity.videoList.isEmpty()) {
                    activity.closeActivity()
                } else {
                    VideoPlayerActivity.currentIndex =
                        VideoPlayerActivity.currentIndex.coerceAtMost(VideoPlayerActivity.videoList.size - 1)
                    activity.createPlayer(VideoPlayerActivity.currentIndex)
                }
            }
        }
    }
}
