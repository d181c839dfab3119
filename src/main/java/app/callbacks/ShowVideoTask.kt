package app.callbacks

import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity

/**
 * Posted to the main looper by the result listeners: opens the quality sheet with [videoData].
 * [source] tells which listener posted it (0, 1 or 2); all of them show the data the same way.
 */
class ShowVideoTask(
    private val activity: MainActivity,
    private val videoData: VideoApiData,
    private val source: Int
) : Runnable {
    override fun run() {
        activity.openVideo(videoData)
    }
}
