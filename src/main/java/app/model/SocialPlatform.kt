package app.model

/** The platforms the app resolves links of; INVALID for any other link. */
enum class SocialPlatform {
    FACEBOOK,
    TIKTOK,
    TWITTER,
    INSTAGRAM,
    PINTEREST,
    IMDB,
    REDDIT,
    APARAT,
    INVALID
}
