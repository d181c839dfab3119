/*
 * Recognises tweet status links on either domain and pulls out the numeric tweet id.
 */
package app.video

import java.util.regex.Pattern

object TwitterUrlParser {
    val twitterStatusPattern: Pattern = Pattern.compile(
        "^https?://(?:www\\.)?(?:twitter\\.com|x\\.com)/(?:#!/)?(?:\\w+/)?status(?:es)?/(\\d+)(?:/.*)?",
        Pattern.CASE_INSENSITIVE
    )
    
    fun normalizeUrl(url: String): String {
        // Every occurrence of the substring is replaced, not only the host part.
        return url.replace("x.com", "twitter.com")
    }
    
    /**
     * Extract tweet ID from URL
     */
    fun extractTweetId(url: String): String? {
        val normalized = normalizeUrl(url)
            .replace("mobile.", "")  // Remove mobile subdomain
            .replace("www.", "")  // Remove www subdomain
        
        val matcher = twitterStatusPattern.matcher(normalized)
        if (matcher.find()) {
            return matcher.group(1)
        }
        return null
    }
}
