/*
 * Holds one media item's metadata from the download-URL response, such as title, uploader, size,
 * codecs, and the lists of available formats and subtitles. Most fields are nullable, but formats
 * and subtitles are not, and thumbnail and thumbnails are var so they can be replaced after the
 * object is built.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.downloadURL.retrofitModels.downloadVideo.getDownloadURL.actualDownloadURl

import androidx.annotation.Keep
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.Thumbnail

/**
 * Keep stops shrinking from renaming or removing this class and its properties, so the snake_case
 * names still match the keys they map from by reflection; fps is typed Any? so it accepts whatever
 * value type arrives.
 */
@Keep
data class Result(
    val _type: String?,
    val acodec: String?,
    val aspect_ratio: Double?,
    val description: String?,
    val display_id: String?,
    val duration: Float?,
    val duration_string: String?,
    val dynamic_range: String?,
    val ext: String?,
    val extractor: String?,
    val extractor_key: String?,
    val filesize_approx: Int?,
    val format: String?,
    val format_id: String?,
    val formats: List<Format>,
    val fps: Any?,
    val height: Int?,
    val id: String?,
    val original_url: String?,
    val protocol: String?,
    val resolution: String?,
    val subtitles: Subtitles,
    val tbr: Double?,
    val timestamp: Int?,
    var thumbnail: String?,
    var thumbnails: List<Thumbnail>?,
    val title: String?,
    val upload_date: String?,
    val uploader: String?,
    val uploader_id: String?,
    val url: String?,
    val vcodec: String?,
    val view_count: Int?,
    val webpage_url: String?,
    val webpage_url_basename: String?,
    val webpage_url_domain: String?,
    val width: Int?
)
