package app.main.callbacks

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import com.billing.videoplayer.VideoPlayerActivity
import java.io.File

/** Starting and stopping the video player activity. */
object PlayerIntents {
    /** Opens the player on [files], starting at [index]; the player reads its list from its companion. */
    @JvmStatic
    fun createPlaylistIntent(context: Context, index: Int, files: List<*>): Intent {
        VideoPlayerActivity.videoList = files.filterIsInstance<File>().toMutableList()
        VideoPlayerActivity.currentIndex = index
        return Intent(context, VideoPlayerActivity::class.java)
    }

    /** Ends a player that still runs in its own task (picture-in-picture), e.g. before the app is recreated in another language. */
    @JvmStatic
    fun closePlayer(context: Context) {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (task in manager.appTasks) {
            if (task.taskInfo.baseActivity?.className == VideoPlayerActivity::class.java.name) {
                task.finishAndRemoveTask()
            }
        }
    }
}
