package free.best.downlaoder.alldownloader.fast.downloader.core.apis.downloadURL.retrofitModels.downloadVideo.getDownloadURL.actualDownloadURl

import androidx.annotation.Keep

/**
 * One format of a resolved result (the download task API's result[].formats[]); the fields that
 * its readers use, each of which the API may leave out.
 */
@Keep
data class Format(
    val ext: String?,
    val format: String?,
    val format_id: String?,
    val resolution: String?,
    val url: String?,
    val width: Int?
)
