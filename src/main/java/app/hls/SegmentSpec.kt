package app.hls

// A segment URL with an optional byte range (length and offset).
internal data class SegmentSpec(
    val url: String,
    val rangeLength: Long?,
    val rangeOffset: Long?
)
