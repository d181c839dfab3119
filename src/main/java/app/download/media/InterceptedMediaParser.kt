/*
 * Receives media payloads posted from page JavaScript, tagged with a platform name, and turns them
 * into MediaCandidate lists that are added to CandidateRegistry. onIntercepted picks a parser for
 * the platform; each parser reads JSON, or for Facebook a manifest string held inside JSON, and
 * builds candidates carrying the page URL as referer. The two constructor lambdas are read at call
 * time, so each payload sees the current page URL and user agent. Any exception from a parser is
 * swallowed, and that payload adds nothing.
 */
package app.download.media

import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import app.rollout.BundleUtils
import mediajson.pickVersionUrl
import org.json.JSONObject
import java.net.URI

/**
 * JavaScript bridge that receives media payloads intercepted in the page and
 * turns them into download candidates for the current page.
 */
class InterceptedMediaParser(
    private val currentPageUrl: () -> String,
    private val currentUserAgent: () -> String
) {

    /**
     * Exposed to page scripts through the WebView bridge. Platform names must match the branch
     * labels exactly; an unknown name yields an empty list.
     */
    @JavascriptInterface
    fun onIntercepted(platform: String, sourceUrl: String, payload: String) {
        if (payload.isBlank()) return
        // When the page URL is not yet known (empty), the intercepted request URL stands in as
        // page URL and referer.
        val pageRef = currentPageUrl().ifEmpty { sourceUrl }
        // Wrapping the whole dispatch means malformed JSON or a missing required field in any
        // parser drops just this payload instead of throwing back into the bridge.
        val finds = runCatching {
            when (platform) {
                "Reddit" -> parseRedditMedia(payload, pageRef)
                "TikTok" -> {
                    // A failed cookie lookup becomes a null cookie rather than aborting the TikTok
                    // parse.
                    val cookie = runCatching {
                        CookieManager.getInstance().getCookie(pageRef)
                    }.getOrNull()
                    BundleUtils.parseTikTok(pageRef, payload, cookie)
                }
                "VK" -> parseVkMedia(payload, pageRef)
                "FC2" -> parseFc2Playlist(payload, sourceUrl, pageRef)
                "Vimeo" -> parseVimeoMedia(payload, pageRef)
                "Facebook" -> parseFacebookVideos(payload, pageRef)
                "VideoTag" -> parseVideoTag(payload, pageRef)
                "Instagram" -> parseInstagramMedia(payload, pageRef)
                else -> emptyList()
            }
        }.getOrNull().orEmpty()
        finds.size
        // The registry is only touched when something was found, so empty payloads leave its
        // contents alone.
        if (finds.isNotEmpty()) CandidateRegistry.addAll(CandidateRegistry.generation, finds)
    }

    /**
     * Expects a flat object with fallback_url and height; e.g. height 1080 gives "1080p", while a
     * missing or non-positive height gives a null resolution.
     */
    private fun parseRedditMedia(json: String, referer: String): List<MediaCandidate> {
        val video = JSONObject(json)
        val url = video.optString("fallback_url").takeIf { it.isNotBlank() } ?: return emptyList()
        val height = video.optInt("height", -1)
        val resolution = if (height > 0) "${height}p" else null
        return listOf(
            MediaCandidate(
                url = url,
                pageUrl = referer,
                type = MediaFormat.MP4,
                resolution = resolution,
                referer = referer,
                userAgent = DESKTOP_UA,
            ),
        )
    }

    /**
     * The payload is JSON whose "manifest" field holds a DASH-style XML text; the XML is scanned
     * with regexes rather than parsed.
     */
    private fun parseFacebookVideos(manifest: String, pageUrl: String): List<MediaCandidate> {
        val xml = runCatching { JSONObject(manifest) }.getOrNull() ?: return emptyList()
        val manifestStr = xml.optString("manifest")
            .takeIf { it.isNotBlank() } ?: return emptyList()
        val videoRegex = Regex("height=\"(.*?)\"(.*?)<BaseURL>(.*?)</BaseURL>", RegexOption.DOT_MATCHES_ALL)
        val audioRegex = Regex("(?:contentType=\"audio\"|mimeType=\"audio/[^\"]*\")(.*?)<BaseURL>(.*?)</BaseURL>", RegexOption.DOT_MATCHES_ALL)
        val out = mutableListOf<MediaCandidate>()
        videoRegex.findAll(manifestStr).forEach { match ->
            val height = match.groupValues[1]
            val url = match.groupValues[3].trim()
            // Entries whose BaseURL is not absolute are skipped, since no base is available to
            // resolve them.
            if (!url.startsWith("http")) return@forEach
            out += MediaCandidate(
                url = url.replace("&amp;", "&"),
                pageUrl = pageUrl,
                type = MediaFormat.MP4,
                resolution = "${height}p",
                referer = pageUrl,
                userAgent = DESKTOP_UA,
            )
        }
        // Only the first audio representation is taken
        val audio = audioRegex.find(manifestStr)?.groupValues?.get(2)?.trim()
        if (audio != null && audio.startsWith("http")) {
            out += MediaCandidate(
                url = audio.replace("&amp;", "&"),
                pageUrl = pageUrl,
                type = MediaFormat.AUDIO,
                resolution = "audio",
                referer = pageUrl,
                userAgent = DESKTOP_UA,
            )
        }
        return out
    }

    /**
     * Playlist entries are resolved against the intercepted request URL, not the page URL, so
     * relative paths keep working.
     */
    private fun parseFc2Playlist(json: String, originalUrl: String, pageUrl: String): List<MediaCandidate> {
        val response = JSONObject(json)
        val playlist = response.optJSONObject("playlist") ?: return emptyList()
        // An unparseable request URL ends the parse with no candidates, because none of the
        // entries could be resolved.
        val base = runCatching { URI(originalUrl) }.getOrNull() ?: return emptyList()
        val out = mutableListOf<MediaCandidate>()

        (playlist.optString("nq").takeIf { it.isNotBlank() }
            ?: playlist.optString("sample").takeIf { it.isNotBlank() })?.let {
            // The normal-quality entry is added first, falling back to "sample" when "nq" is
            // blank; both are labelled 480p.
            resolveUrl(base, it)?.let { resolved ->
                out += MediaCandidate(
                    url = resolved,
                    pageUrl = pageUrl,
                    type = MediaFormat.MP4,
                    resolution = "480p",
                    referer = pageUrl,
                    userAgent = DESKTOP_UA,
                )
            }
        }
        // Each quality is independent: a blank or unresolvable entry is skipped without affecting
        // the others, so anywhere from zero to three candidates result.
        playlist.optString("hq").takeIf { it.isNotBlank() }?.let {
            resolveUrl(base, it)?.let { resolved ->
                out += MediaCandidate(
                    url = resolved,
                    pageUrl = pageUrl,
                    type = MediaFormat.MP4,
                    resolution = "720p",
                    referer = pageUrl,
                    userAgent = DESKTOP_UA,
                )
            }
        }
        playlist.optString("lq").takeIf { it.isNotBlank() }?.let {
            resolveUrl(base, it)?.let { resolved ->
                out += MediaCandidate(
                    url = resolved,
                    pageUrl = pageUrl,
                    type = MediaFormat.MP4,
                    resolution = "360p",
                    referer = pageUrl,
                    userAgent = DESKTOP_UA,
                )
            }
        }
        return out
    }

    private fun resolveUrl(base: URI, relative: String): String? =
        runCatching { base.resolve(relative).toString() }.getOrNull()

    /**
     * Reads request.files; progressive entries become MP4 candidates with their quality string
     * used verbatim as resolution, or null when absent.
     */
    private fun parseVimeoMedia(json: String, pageUrl: String): List<MediaCandidate> {
        val vimeoConfig = JSONObject(json).optJSONObject("request") ?: return emptyList()
        val files = vimeoConfig.optJSONObject("files") ?: return emptyList()
        val candidates = mutableListOf<MediaCandidate>()
        files.optJSONArray("progressive")?.let { progressive ->
            for (i in 0 until progressive.length()) {
                // Non-object entries and entries without a url are skipped individually.
                val obj = progressive.optJSONObject(i) ?: continue
                val url = obj.optString("url").takeIf { it.isNotBlank() } ?: continue
                val quality = obj.optString("quality").takeIf { it.isNotBlank() }
                candidates += MediaCandidate(
                    url = url,
                    pageUrl = pageUrl,
                    type = MediaFormat.MP4,
                    resolution = quality,
                    referer = pageUrl,
                    userAgent = DESKTOP_UA,
                )
            }
        }
        // Fall back to the first HLS CDN when no progressive file is offered
        if (candidates.isEmpty()) {
            // Only the first key returned by keys() is used; its url becomes a single HLS variant
            // candidate with no resolution.
            files.optJSONObject("hls")?.optJSONObject("cdns")?.keys()
                ?.asSequence()
                ?.firstOrNull()
                ?.let { key ->
                    val cdn = files.optJSONObject("hls")?.optJSONObject("cdns")?.optJSONObject(key)
                    val url = cdn?.optString("url").orEmpty()
                    if (url.isNotBlank()) {
                        candidates += MediaCandidate(
                            url = url,
                            pageUrl = pageUrl,
                            type = MediaFormat.HLS_VARIANT,
                            referer = pageUrl,
                            userAgent = DESKTOP_UA,
                        )
                    }
                }
        }
        return candidates
    }

    /**
     * Three response shapes are tried in order: items[0].files, current_video.files, then
     * feed.items[0].item.files; the first present wins.
     */
    private fun parseVkMedia(json: String, pageUrl: String): List<MediaCandidate> {
        val response = JSONObject(json)
        val data = response.optJSONObject("response") ?: return emptyList()
        val files = data.optJSONArray("items")?.optJSONObject(0)?.optJSONObject("files")
            ?: data.optJSONObject("current_video")?.optJSONObject("files")
            ?: data.optJSONObject("feed")?.optJSONArray("items")?.optJSONObject(0)
                ?.optJSONObject("item")?.optJSONObject("files")
            ?: return emptyList()
        val out = mutableListOf<MediaCandidate>()
        // Only keys prefixed mp4_ count, and the suffix becomes the label, e.g. "mp4_720" gives
        // "720p"; other keys are ignored.
        files.keys().forEach { key ->
            if (!key.startsWith("mp4_")) return@forEach
            val url = files.optString(key).takeIf { it.isNotBlank() } ?: return@forEach
            out += MediaCandidate(
                url = url,
                pageUrl = pageUrl,
                type = MediaFormat.MP4,
                resolution = "${key.removePrefix("mp4_")}p",
                referer = pageUrl,
                userAgent = DESKTOP_UA,
            )
        }
        return out
    }

    /**
     * Handles a generic <video> element report with src and optional poster; both must start with
     * "http", which also admits https.
     */
    private fun parseVideoTag(json: String, pageUrl: String): List<MediaCandidate> {
        val obj = runCatching { JSONObject(json) }.getOrNull() ?: return emptyList()
        val src = obj.optString("src").takeIf { it.startsWith("http") } ?: return emptyList()
        obj.optString("poster").takeIf { it.startsWith("http") }?.let {
            // Publishes the poster to shared state as a side effect, before the type is chosen and
            // independent of the returned list.
            VideoPosterState.posterUrl.value = it
        }
        // The .m3u8 check comes first, so a URL containing both substrings is treated as HLS.
        val type = when {
            src.contains(".m3u8") -> MediaFormat.HLS_VARIANT
            src.contains(".webm") -> MediaFormat.WEBM
            else -> MediaFormat.MP4
        }
        // Cookies are looked up for the media URL itself, and the live WebView user agent is used
        // instead of the fixed one, so the download request matches the page session.
        val cookie = runCatching {
            CookieManager.getInstance().getCookie(src)
        }.getOrNull()
        return listOf(
            MediaCandidate(
                url = src,
                pageUrl = pageUrl,
                type = type,
                referer = pageUrl,
                userAgent = currentUserAgent(),
                cookie = cookie,
            ),
        )
    }

    private fun parseInstagramMedia(json: String, pageUrl: String): List<MediaCandidate> {
        if (json.isBlank()) return emptyList()
        // Expects edges[0].node.items; any break in that path, or unparseable JSON, gives an empty
        // result.
        val root = runCatching { JSONObject(json) }.getOrNull()
        val media = root
            ?.optJSONArray("edges")
            ?.optJSONObject(0)
            ?.optJSONObject("node")
            ?.optJSONArray("items") ?: return emptyList()

        val out = mutableListOf<MediaCandidate>()
        for (i in 0 until media.length()) {
            val item = media.optJSONObject(i) ?: continue
            // Carousel position label, only for posts with several items
            val carousel = "item ${i + 1} of ${media.length()}".takeIf { media.length() > 1 }
            // media_type 1 is taken as an image and 2 as a video; a missing field reads as 0 and,
            // like any other value, adds nothing.
            when (item.optInt("media_type")) {
                1 -> {
                    // pickVersionUrl is given both key names; a null result skips just this item.
                    val url = item.pickVersionUrl("image_versions", "image_versions2")
                        ?: continue
                    out += MediaCandidate(
                        url = url,
                        pageUrl = pageUrl,
                        type = MediaFormat.IMAGE,
                        resolution = carousel,
                        referer = pageUrl,
                        userAgent = DESKTOP_UA,
                    )
                }

                2 -> {
                    val url = item.pickVersionUrl("video_versions", "video_versions2")
                        ?: continue
                    out += MediaCandidate(
                        url = url,
                        pageUrl = pageUrl,
                        type = MediaFormat.MP4,
                        resolution = carousel,
                        referer = pageUrl,
                        userAgent = DESKTOP_UA,
                    )
                }
            }
        }
        return out
    }

    private companion object {
        /**
         * Fixed user agent attached to every candidate built here except the video-tag one.
         */
        const val DESKTOP_UA =
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36"
    }
}
