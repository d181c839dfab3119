package app.thumbnail

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.compose.AsyncImage
import coil.request.ImageRequest
import okhttp3.Headers.Companion.toHeaders

/** Thumbnail of a download: the image at a URL, fetched with the page's headers. */
object MediaThumbnail {
    /** URL keys (file extensions) that are media, not images, and so never a thumbnail. */
    @JvmField
    val excludedKeys: Set<String> = setOf("mp4", "m3u8", "mpd", "webm", "mov", "mkv", "ts", "m4v", "mp3", "m4a", "aac")

    /** The lower-case extension of a URL's path ("" without one). */
    @JvmStatic
    fun keyOf(url: String): String = url.substringBefore('?').substringBefore('#').substringAfterLast('/').substringAfterLast('.', "").lowercase()

    /** Shows [url] cropped to [modifier]; without an image URL the box stays empty ([videoUrl] names the media it stands for). */
    @Composable
    fun Thumbnail(url: String?, modifier: Modifier, videoUrl: String, headers: Map<String, String>) {
        if (url.isNullOrBlank()) return
        val request = ImageRequest.Builder(LocalContext.current).data(url).headers(headers.toHeaders()).crossfade(true).build()
        AsyncImage(request, null, modifier, contentScale = ContentScale.Crop)
    }
}
