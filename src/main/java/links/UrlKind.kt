package links

import android.net.Uri

/**
 * Kind of an Instagram link: a post (/p/, /reel/, /reels/, /tv/), a profile (a single user-name
 * segment, or /stories/), or anything else.
 */
enum class UrlKind {
    Post,
    Profile,
    Other;

    companion object {
        private val postSegments = setOf("p", "reel", "reels", "tv")

        fun fromUrl(url: String): UrlKind {
            val segments = runCatching { Uri.parse(url.trim()).pathSegments }.getOrNull().orEmpty()
            val first = segments.firstOrNull()?.lowercase() ?: return Other
            return when {
                first in postSegments && segments.size >= 2 -> Post
                first == "stories" -> Profile
                segments.size == 1 -> Profile
                else -> Other
            }
        }
    }
}
