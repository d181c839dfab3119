package free.best.downlaoder.alldownloader.fast.downloader.domain.model

import androidx.annotation.Keep
import app.ui.compose.VideoOption

/**
 * Kept from shrinking like Stream; title, isFirst and isCarousel are var, so they can change after
 * construction.
 */
@Keep
data class VideoApiData(
    val description: String,
    val platform: String,
    var title: String,
    val videoImageUrl: String,
    val duration: String,
    val cookie: String,
    val videoUrls: List<VideoUrls>,
    var isFirst: Boolean = true,
    var isCarousel: Boolean = false,
    val referer: String = "",
    val userAgent: String = ""
) {
    /**
     * The form the older site extractors build: a status word first (not kept), the duration in
     * user_id's place and the renditions as VideoOption rows.
     */
    constructor(status: String, message: String, type: String, file_title: String, file_thumbnail: String, user_id: String, audio_url: String, links: List<VideoOption>) :
        this(message, type, file_title, file_thumbnail, user_id, audio_url, links.map { it.toVideoUrls() })
}
