package app.hls

// Range of segment indices sharing one key (hex) and an optional IV (hex).
internal data class KeyRange(
    val startIndex: Int,
    val endIndex: Int,
    val keyHex: String,
    val ivHex: String?
)
