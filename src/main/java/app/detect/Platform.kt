package app.detect

/** Platform that SearchViewModel.detectPlatform picks for a link. */
enum class Platform {
    FACEBOOK,
    TWITTER,
    INSTAGRAM,
    TIKTOK,
    OTHER
}
