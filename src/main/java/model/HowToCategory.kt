package model

/**
 * Site whose how-to steps the how-to screen shows (set by the websites screen before it opens it).
 */
enum class HowToCategory {
    GENERAL, FACEBOOK, INSTAGRAM, TIKTOK, APARAT, IMDB, PINTEREST, REDDIT, TWITTER
}
