package free.best.downlaoder.alldownloader.fast.downloader.domain.model

/** Sites with how-to-download pages; the route "howToDownload/{WebsiteName}" carries the constant's name. */
enum class WebsiteName {
    FACEBOOK,
    INSTAGRAM,
    TWITTER,
    TIKTOK,
    PINTEREST,
    REDDIT,
    IMDB,
    APARAT,
    GENERAL
}
