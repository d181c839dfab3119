/*
 * Describes one extracted post: its metadata, the cookies and HTTP headers for requests, and its
 * list of video links.
 */
package free.best.downlaoder.alldownloader.fast.downloader.domain.model

import androidx.annotation.Keep

/**
 * Only thumbnail may be left out, in which case it is null.
 */
@Keep
data class VideoInfo(
    val cookies: String,
    val description: String,
    val details: Details,
    val duration: Double,
    val extractor: String,
    val http_headers: HttpHeaders,
    val post_link: String,
    val thumbnail: String? = null,
    val title: String,
    val video_links: List<VideoLink>
)
