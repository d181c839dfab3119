package playerui

import com.billing.videoplayer.VideoPlayerActivity
import com.google.android.exoplayer2.ui.PlayerControlView

/** The toolbar and feature bar show and hide together with the player's controller. */
class ToolbarVisibilityListener(private val activity: VideoPlayerActivity) : PlayerControlView.VisibilityListener {
    override fun onVisibilityChange(visibility: Int) {
        activity.binding.toolBar.visibility = visibility
        activity.binding.featureScrollView.visibility = visibility
    }
}
