package app.util

/** Tells links to image files apart from pages. */
object ImageUrls {
    private val extensions = listOf(".jpg", ".jpeg", ".png", ".webp", ".gif", ".bmp")

    /** True for an http(s) link whose path ends in an image extension (query and fragment ignored). */
    @JvmStatic
    fun isImageUrl(url: String): Boolean {
        val trimmed = url.trim()
        if (!trimmed.startsWith("http://", true) && !trimmed.startsWith("https://", true)) return false
        val path = trimmed.substringBefore('#').substringBefore('?').lowercase()
        return extensions.any { path.endsWith(it) }
    }
}
