package playerui

import android.content.Intent
import com.billing.videoplayer.VideoPlayerActivity

/**
 * Runs after the storage permission step: loads the file that the intent names. Kind 1, when it
 * runs after the player was built (the permission answer came later), plays the loaded file.
 */
class IntentAction(
    private val activity: VideoPlayerActivity,
    private val intent: Intent,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        if (activity.loadFileFromIntent(intent) && kind == 1 && activity.player != null) {
            activity.createPlayer(VideoPlayerActivity.currentIndex)
        }
    }
}
