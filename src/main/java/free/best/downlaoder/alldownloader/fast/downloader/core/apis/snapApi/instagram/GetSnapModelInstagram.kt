/*
 * Wraps one Data payload together with an integer status code.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.snapApi.instagram

import androidx.annotation.Keep

@Keep
data class GetSnapModelInstagram(
    val data: Data,
    val status_code: Int
)
