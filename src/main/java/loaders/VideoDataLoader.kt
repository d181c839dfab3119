package loaders

import android.content.Context
import androidx.lifecycle.lifecycleScope
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import kotlinx.coroutines.launch

/**
 * Resolves a link of the older XML screens through the main activity's resolver; the callback
 * gets the media and whether any was found (no media, or no main activity: null, false).
 */
object VideoDataLoader {
    fun loadVideoData(context: Context, url: String, callback: (VideoApiData?, Boolean) -> Unit) {
        val activity = context as? MainActivity
        if (activity == null) {
            callback(null, false)
            return
        }
        activity.lifecycleScope.launch {
            val data = activity.fetchVideoInfo(url)
            callback(data, data != null && data.videoUrls.isNotEmpty())
        }
    }
}
