package platform

/**
 * Site of a pasted link, as app/video/pipeline/LinkDispatchCollector classifies it. The dispatcher
 * branches on the ordinal, so the declaration order is its order: 0 unsupported (YouTube),
 * 1..16 one extractor each, 17 an invalid link.
 */
enum class Platform {
    YOUTUBE,
    FACEBOOK,
    PINTEREST,
    TWITTER,
    NINEGAG,
    INSTAGRAM,
    IMDB,
    VIMEO,
    APARAT,
    BILIBILI,
    TED,
    SHARECHAT,
    DAILYMOTION,
    REDDIT,
    TIKTOK,
    PLAYUR,
    GENERAL,
    INVALID_LINK,
}
