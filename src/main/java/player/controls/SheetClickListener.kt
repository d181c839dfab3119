package player.controls

import android.view.View
import app.databinding.SpeedSheetBinding
import com.billing.videoplayer.VideoPlayerActivity
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * A speed entry of the speed sheet: [index] follows the sheet's button order (1x, 1.25x, 1.5x, 2x,
 * 3x, 4x, 0.75x, 0.5x); the chosen speed is applied and kept for the next files.
 */
class SheetClickListener(
    val binding: SpeedSheetBinding,
    val activity: VideoPlayerActivity,
    val dialog: BottomSheetDialog,
    val index: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val speed = SPEEDS.getOrElse(index) { 1.0f }
        activity.playbackSpeed = speed
        activity.player?.setPlaybackSpeed(speed)
        dialog.dismiss()
    }

    companion object {
        private val SPEEDS = floatArrayOf(1.0f, 1.25f, 1.5f, 2.0f, 3.0f, 4.0f, 0.75f, 0.5f)
    }
}
