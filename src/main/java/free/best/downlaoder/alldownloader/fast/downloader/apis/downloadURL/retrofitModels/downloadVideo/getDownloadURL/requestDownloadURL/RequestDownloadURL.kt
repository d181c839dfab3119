/*
 * Carries four nullable string fields; @Keep stops shrinking tools from removing or renaming the
 * class.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.downloadURL.retrofitModels.downloadVideo.getDownloadURL.requestDownloadURL

import androidx.annotation.Keep

@Keep
data class RequestDownloadURL(
    val href: String?,
    val id: String?,
    val state: String?,
    val type: String?
)
