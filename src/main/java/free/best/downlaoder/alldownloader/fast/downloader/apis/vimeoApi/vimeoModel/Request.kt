/*
 * Links VimeoVideoData to its Files through a non-null property.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.vimeoApi.vimeoModel

import androidx.annotation.Keep

@Keep
data class Request(
    val files: Files
)
