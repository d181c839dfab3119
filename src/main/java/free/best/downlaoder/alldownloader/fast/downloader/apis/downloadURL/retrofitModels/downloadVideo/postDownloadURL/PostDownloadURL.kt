/*
 * Carries a nullable url and type pair; @Keep keeps it through code shrinking.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.downloadURL.retrofitModels.downloadVideo.postDownloadURL

import androidx.annotation.Keep

@Keep
data class PostDownloadURL(
    val url: String?,
    val type: String?
)
