package app.ui3

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.compose.runtime.MutableState
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoUrls
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import app.download.media.MediaCandidate
import app.download.media.MediaFormat
import app.util.AnalyticsUtils

fun VideoLinkHandler(
    activity: MainActivity?,
    results: List<MediaCandidate>,
    context: Context,
    pageUrl: MutableState<String>,
    videoData: MutableState<VideoApiData?>,
    uploaderState: MutableState<String>,
    thumbnailState: MutableState<String>
): () -> Unit = {
    // Site name derived from the page host, e.g. "www.example.com" -> "example"
    val host = runCatching { Uri.parse(pageUrl.value).host ?: "" }.getOrDefault("")
        .replace(".com", "").replace(".co", "").replace("www.", "")

    if (videoData.value != null) {
        // Events are named after the site, so a blank host skips logging instead of sending a bare
        // "_found".
        if (host.isNotBlank()) {
            AnalyticsUtils.logEvent("${host}_found")
        }
        // API data takes priority. Detected candidates are only converted when no API result is
        // present.
        activity?.onVideoDataLoaded(videoData.value, pageUrl.value)
    } else if (results.isNotEmpty()) {
        if (host.isNotBlank()) {
            AnalyticsUtils.logEvent("${host}_inshot_success")
            AnalyticsUtils.logEvent("${host}_found")
        }

        val uploader = uploaderState.value
        val thumbnail = thumbnailState.value
        // The first candidate is treated as the best one. It supplies the cookie, referer and
        // user agent for the whole result.
        val best = results.firstOrNull()

        // Convert to VideoApiData
        val videoApiData = if (best != null) {
            val mediaMap = results.map {
                // HLS variants always get "m3u8". Other URLs use their own extension, falling back
                // to "mp4" when none is found. Without a resolution, quality falls back to the
                // format's label string.
                VideoUrls(
                    quality = it.resolution ?: context.applicationContext.getString(it.type.label),
                    resolution = it.resolution.orEmpty(),
                    ext = if (it.type == MediaFormat.HLS_VARIANT) "m3u8" else MimeTypeMap.getFileExtensionFromUrl(it.url)
                        .ifBlank { "mp4" },
                    url = it.url,
                    estimatedSizeBytes = it.sizeBytes,
                    audioUrl = it.pairedAudioUrl,
                    skipSizeProbe = true
                )
            }

            // This VideoApiData has no uploader or share-link field: the uploader goes to the
            // description, the site to the platform.
            VideoApiData(
                description = uploader,
                platform = host,
                title = host,
                videoImageUrl = thumbnail,
                duration = "",
                cookie = best.cookie.orEmpty(),
                videoUrls = mediaMap,
                referer = best.referer.orEmpty(),
                userAgent = best.userAgent.orEmpty()
            )
        } else {
            null
        }

        // Route through the Activity's standard flow
        if (videoApiData != null && activity != null) {
            // The first candidate's URL is passed here, whereas the API branch passes the page
            // URL.
            activity.onVideoDataLoaded(videoApiData, results.first().url)
        }
    }
}
