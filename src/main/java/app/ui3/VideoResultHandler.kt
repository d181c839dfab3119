/*
 * Handles one result for activity: kind 0 takes a URL string and passes it to ActionGate.perform
 * wrapped in JsCommandAction kind 0; any other kind takes a VideoApiData and opens it through
 * MainActivity.openVideo with its first URL, or "" when videoUrls is empty.
 */
package app.ui3

import android.app.Activity
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import gate.ActionGate
import kotlin.collections.firstOrNull

class VideoResultHandler(
    @JvmField val activity: Activity,
    @JvmField val kind: Int
) : (Any) -> Unit {

    override fun invoke(value: Any) {
        when (kind) {
            0 -> {
                val videoUrl = value as String
                ActionGate.perform(activity, "dailymotion", true, JsCommandAction(videoUrl, 0))
            }
            else -> {
                val video = value as VideoApiData
                video.title
                (activity as MainActivity).openVideo(video, video.videoUrls.firstOrNull()?.url ?: "")
            }
        }
    }
}
