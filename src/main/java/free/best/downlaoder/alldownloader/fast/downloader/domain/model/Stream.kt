/*
 * Holds one media rendition's codec, duration, format, id, resolutions, signing cookie, size and
 * URL.
 */
package free.best.downlaoder.alldownloader.fast.downloader.domain.model

import androidx.annotation.Keep

@Keep
data class Stream(
    val codecName: String,
    val duration: Int,
    val format: String,
    val id: String,
    val resolutions: String,
    val signCookie: String,
    val size: String,
    val url: String
)
