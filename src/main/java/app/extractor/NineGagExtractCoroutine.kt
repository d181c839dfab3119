package app.extractor

import android.util.Log
import app.ui.compose.VideoOption
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.NineGagVideo
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * MultiStateCoroutine kind 16: parses a 9GAG post page that MultiSiteVideoExtractor(6) received and
 * reports the video (VideoFoundCoroutine kind 4) or the failure (MultiSiteVideoExtractor.sendMessage).
 */
suspend fun NineGagExtractCoroutine(html: String) {
    val result = runCatching {
        // If the marker is missing, the whole page is kept and passed to Gson.
        val json = html.substringAfter("<script type=\"application/ld+json\">", html).substringBefore("</script>")
        Log.i("NineGagExtractor", "onResponse: $json")
        val video = Gson().fromJson(json, TypeToken.get(NineGagVideo::class.java))
        val title = video.video?.name.toString()
        val thumbnail = video.video?.thumbnailUrl.toString()
        Log.d("NineGagExtractor", "Title : $title")
        Log.d("NineGagExtractor", "Thumbnail : $thumbnail")
        // Any ".mp4" text in the page selects the video path; otherwise the page is treated as
        // an image.
        if (html.contains(".mp4", false)) {
            val videoUrl = video.video?.contentUrl
            val formats: List<VideoOption>? = videoUrl?.let { listOf(VideoOption("480P", "480P", "mp4", it.toString(), false)) }
            if (formats != null) {
                // "PT15S" becomes "15". A missing duration becomes the text "null" through
                // toString.
                val duration = video.video?.duration?.let { it.substringAfter("PT", it) }?.substringBefore("S").toString()
                val data = VideoApiData(
                    "success",
                    "video downloaded successfully",
                    "9Gag",
                    title,
                    thumbnail,
                    duration,
                    "",
                    formats.toMutableList(),
                )
                // The timer is stopped before the result is delivered on the main thread.
                MultiSiteVideoExtractor.timer?.cancel()
                MultiSiteVideoExtractor.timer = null
                withContext(Dispatchers.Main, VideoFoundCoroutine(data, null, 4))
            } else {
                MultiSiteVideoExtractor.sendMessage("list null")
            }
        } else {
            MultiSiteVideoExtractor.sendMessage("its image bro....")
            html.substringAfter("https://i.imgur.com/", html).substringBefore(".jpeg")
            Log.d("NineGagExtractor", "onResponse : imageeeeeeeeeeeeeee with url OF $html")
        }
    }
    // Every exception from the block, including one raised on the Main dispatch, is reported
    // as the same "exception" error.
    if (result.exceptionOrNull() != null) {
        MultiSiteVideoExtractor.sendMessage("exception")
    }
}
