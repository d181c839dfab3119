/*
 * One detected stream plus the request headers needed to fetch it.
 */
package app.download.media

data class MediaCandidate(
    val url: String,
    val pageUrl: String,
    val type: MediaFormat,
    val resolution: String? = null,
    val sizeBytes: Long? = null,
    val bandwidthBps: Long? = null,
    val referer: String?,
    val userAgent: String?,
    val cookie: String? = null,
    val pairedAudioUrl: String? = null
) {
    /**
     * Format and resolution only; a null resolution counts as empty.
     */
    fun dedupeKey(): String = "${type}|${resolution ?: ""}"
}
