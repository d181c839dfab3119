package playerui

import com.billing.videoplayer.VideoPlayerActivity
import views.hide

/**
 * Delayed tasks on the feature bar: kinds 2 and 3 hide the bar before the volume or brightness
 * panel shows, kind 4 shows the feature labels once the bar is laid out.
 */
class PlayerRunnable(private val activity: VideoPlayerActivity, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            2, 3 -> activity.binding.featureScrollView.hide()
            else -> activity.setFeatureTextsVisible(true)
        }
    }
}
