package app.hls

// A media URL with optional paired audio, request headers and an audio extraction flag.
data class SourceSpec(
    val url: String,
    val pairedAudioUrl: String?,
    val referer: String?,
    val userAgent: String?,
    val cookie: String?,
    val extractAudio: Boolean
) {
    /**
     * Every field is printed, header values included.
     */
    override fun toString(): String =
        "Source(url=$url, pairedAudioUrl=$pairedAudioUrl, referer=$referer, " +
            "userAgent=$userAgent, cookie=$cookie, extractAudio=$extractAudio)"
}
