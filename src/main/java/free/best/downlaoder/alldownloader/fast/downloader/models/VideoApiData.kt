/*
 * Carries a video's metadata strings, a cookie string and a mutable list of Video_urls entries;
 * only title and isFirst can change after construction.
 */
package free.best.downlaoder.alldownloader.fast.downloader.models

import androidx.annotation.Keep

@Keep
data class VideoApiData(
    val status: String,
    val description: String,
    val extractor: String,
    var title: String,
    val video_image_url: String,
    val duration: String,
    val cookie: String,
    val video_urls: MutableList<Video_urls>,
    var isFirst: Boolean= true,
)
