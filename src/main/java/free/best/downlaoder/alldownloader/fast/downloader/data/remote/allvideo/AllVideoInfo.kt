package free.best.downlaoder.alldownloader.fast.downloader.data.remote.allvideo

import androidx.annotation.Keep

/**
 * An empty video_links makes the mapper return null. Duration reaches VideoApiData.duration as text.
 */
@Keep
data class AllVideoInfo(
    val cookies: String = "",
    val description: String? = null,
    val duration: Double = 0.0,
    val extractor: String = "",
    val thumbnail: String = "",
    val title: String = "",
    val video_links: List<AllVideoLink> = emptyList(),
)
