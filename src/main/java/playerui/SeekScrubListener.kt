package playerui

import com.billing.videoplayer.VideoPlayerActivity
import com.google.android.exoplayer2.ui.TimeBar

/**
 * Keeps the elapsed-time label on the scrubbed position while the seek bar is dragged; the
 * controller itself seeks when the drag ends.
 */
class SeekScrubListener(private val activity: VideoPlayerActivity) : TimeBar.OnScrubListener {
    override fun onScrubStart(timeBar: TimeBar, position: Long) {
        activity.tvStartTime.text = VideoPlayerActivity.formatDuration(position)
    }

    override fun onScrubMove(timeBar: TimeBar, position: Long) {
        activity.tvStartTime.text = VideoPlayerActivity.formatDuration(position)
    }

    override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
        activity.tvStartTime.text = VideoPlayerActivity.formatDuration(position)
    }
}
