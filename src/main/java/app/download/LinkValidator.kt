package app.download

import content.filter.AdultContentDetector

/**
 * Links the in-app browser refuses: YouTube pages (not supported) and pages the adult-content
 * filter flags.
 */
object LinkValidator {
    fun isYoutubeOrBlocked(url: String): Boolean {
        if (url.isBlank()) return false
        return url.contains("youtube", ignoreCase = true) ||
            url.contains("youtu.be", ignoreCase = true) ||
            AdultContentDetector.isAdultContent(url)
    }
}
