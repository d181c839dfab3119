package app.config

/** Process-wide ad flags. */
object AdFlags {
    /** True while an ad sync runs; the splash clears it. */
    var syncInProgress = false

    /** When true, premium users skip the language screen (and its analytics). */
    var skipLanguageScreen = false
}
