/*
 * Parsed playlist entry: media URI, optional bandwidth, label, audio flag and paired audio.
 */
package app.hls

data class HlsVariant(
    val uri: String,
    val bandwidthBps: Long?,
    val resolution: String?,
    val isAudio: Boolean = false,
    val audioUri: String? = null
)
