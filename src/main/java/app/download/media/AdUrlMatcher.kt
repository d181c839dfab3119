/*
 * Classifies a URL as an ad request in three stages that stop at the first hit: a substring test
 * of the authority against a fixed domain list, a regex over the whole lowercased URL for ad-like
 * tokens, and the host lists held by AdBlockRegistry.
 */
package app.download.media

import android.content.Context
import java.util.Locale

object AdUrlMatcher {

    private val adDomains = listOf(
        "doubleclick.net",
        "googlesyndication.com",
        "googleadservices.com",
        "googletagservices.com",
        "imasdk.googleapis.com",
        "adservice.google",
        "g.doubleclick",
        "pagead",
        "adnxs.com",
        "amazon-adsystem.com",
        "adsrvr.org",
        "taboola.com",
        "outbrain.com",
        "criteo.",
        "pubmatic.com",
        "rubiconproject.com",
        "openx.net",
        "smartadserver.com",
        "spotxchange.com",
        "springserve.com",
        "teads.tv",
        "exoclick.com",
        "propellerads",
        "popads.net",
        "popcash.net",
        "adsterra",
        "juicyads.com",
        "trafficjunky",
        "adskeeper",
        "mgid.com",
        "revcontent.com",
        "vidoomy",
    )

    /**
     * Tokens must have a separator on both sides, so "/ads/" or "?ad=" match but "/download/" does
     * not, because the "ad" in "load" has no separator before it.
     */
    private val adPathPattern = Regex(
        "[/?&._-](ads?|adserver|adunit|adtag|advert|advertising|preroll|midroll|vast|vpaid|sponsor(ed)?)[/?&=._-]",
        RegexOption.IGNORE_CASE
    )

    fun isAdUrl(context: Context, url: String?): Boolean {
        val trimmed = url?.trim() ?: return false
        if (trimmed.isEmpty()) return false
        val lower = trimmed.lowercase(Locale.ROOT)
        // Domain check only looks at the authority component
        val authority = lower.substringBefore('?').substringAfter("://").substringBefore('/')
        // Plain substring test, so a pattern also matches subdomains and ports, e.g.
        // "cdn.example.com:443" contains "example.com".
        val domainHit = adDomains.any { pattern -> authority.contains(pattern) }
        if (domainHit) return true
        if (adPathPattern.containsMatchIn(lower)) return true
        // Returns false until AdBlockRegistry finishes its background load, so early calls rely
        // only on the two checks above.
        return AdBlockRegistry.isAdHost(context, trimmed)
    }

}
