package free.best.downlaoder.alldownloader.fast.downloader.domain.model

import androidx.annotation.Keep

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
)
