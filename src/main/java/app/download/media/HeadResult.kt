/*
 * Holds a HEAD probe's content type, length and final URL.
 */
package app.download.media

data class HeadResult(
    val contentType: String?,
    val contentLength: Long?,
    val finalUrl: String?
)
