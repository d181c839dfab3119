/*
 * Parameters describing one HLS download task, including request headers and audio handling
 * options.
 */
package app.hls

data class M3u8WorkInput(
    val dbTaskId: Long,
    val filePath: String,
    val url: String,
    val displayTitle: String,
    val cookie: String?,
    val referer: String?,
    val userAgent: String?,
    val pairedAudioUrl: String?,
    val extractAudio: Boolean
)
