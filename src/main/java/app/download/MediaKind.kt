package app.download

/** What a format option of the quality picker downloads. */
enum class MediaKind {
    VIDEO,
    AUDIO,
    IMAGE
}
