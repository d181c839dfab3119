/*
 * Turns a Pinterest pin link into a VideoApiData that lists downloadable video and image URLs.
 * fetchPinData fetches the page and finds the pin id. fetchPinDetails then gets the pin JSON from
 * the embedded initial props, then from an embedded pin query block, then from a PinResource
 * request. From that JSON it tries story-pin page blocks, then the pin's video list, then its main
 * image, and finally raw mp4 links in the HTML, stopping at the first source that yields any URL.
 * Recursive helpers search nested JSON objects and arrays depth-first.
 */
package app.download.media

import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoUrls
import org.json.JSONArray
import org.json.JSONObject
import java.net.URLEncoder
import kotlin.coroutines.cancellation.CancellationException

/**
 * Instances hold only precompiled patterns and keep no per-call state between fetchPinData calls.
 */
class PinterestParser {
    private val pinPageRegex =
        Regex("""pinterest\.\w+/pin/\d+""")
    private val shortLinkRegex =
        Regex("""pin\.it/[\w\-]+""")
    /**
     * Only runs of 10 to 30 digits count as pin ids, so shorter numbers elsewhere in a URL are
     * skipped.
     */
    private val pinIdRegex = Regex("""\d{10,30}""")
    private val pinPathRegex = Regex("""/pin/(\d{10,30})""")
    /**
     * The lazy group ends at the first closing script tag, and DOT_MATCHES_ALL lets the captured
     * JSON span lines.
     */
    private val initialPropsRegex = Regex(
        """<script[^>]+id=["']__PWS_INITIAL_PROPS__["'][^>]*>(.*?)</script>""",
        RegexOption.DOT_MATCHES_ALL,
    )
    /**
     * The capture starts at the value after the v3GetPinQueryv2 key and runs up to the next
     * closing script tag.
     */
    private val pinQueryRegex = Regex(
        """"data"\s*:\s*\{\s*"v3GetPinQueryv2"\s*:(.*?)</script>""",
        RegexOption.DOT_MATCHES_ALL,
    )
    private val originRegex = Regex("""^(https?://[^/]+)""")
    /**
     * Matches only JSON-style "url" pairs that point at .mp4 files on v1.pinimg.com.
     */
    private val videoUrlRegex =
        Regex("""\"url\"\s*:\s*\"(https://v1\.pinimg\.com/videos/[^\"]+\.mp4)\"""")

    /**
     * A pure string check with no network access; a match anywhere in the text is enough.
     */
    fun isPinterestUrl(url: String): Boolean =
        pinPageRegex.containsMatchIn(url) || shortLinkRegex.containsMatchIn(url)

    /**
     * Returns a failure when the page can't be fetched, no pin id is found, no pin JSON is found,
     * or no URL is collected.
     */
    suspend fun fetchPinData(pinUrl: String): Result<VideoApiData> {
        val html = HttpFetcher.fetchPage(pinUrl)
            ?: return Result.failure(Exception("Pinterest page fetch failed"))
        // The URL is searched first. A pin.it link has no such digit run, so the id of the first
        // "/pin/<id>" link in the fetched page is used instead.
        val pinId = pinIdRegex.find(pinUrl)?.value
            ?: pinPathRegex.find(html)?.groupValues?.get(1)
            ?: return Result.failure(IllegalArgumentException("no Pinterest pin id found"))
        // The pin JSON from fetchPinDetails drives every source except the final raw-HTML scan.
        val pin = fetchPinDetails(pinId, pinUrl, html)
            ?: return Result.failure(Exception("Pinterest pin data missing"))
        // Falls back from title to grid_title to gridTitle, and is blank if all three are blank.
        val title = pin.optString("title").ifBlank { pin.optString("grid_title").ifBlank { pin.optString("gridTitle") } }
        // The nullable receiver lets a missing image object yield null, so the chain below moves
        // on to the next candidate.
        fun JSONObject?.optImageUrl(): String? =
            this?.optString("url")?.takeIf { it.isNotBlank() }?.let { HttpFetcher.unescapeHtml(it) }
        // Tries orig, then images_orig, then images_736x, then imageLargeUrl, and ends as an empty
        // string when none is found, which is why later checks use isNotBlank.
        val imageUrl = pin.optJSONObject("images")?.optJSONObject("orig").optImageUrl()
            ?: pin.optJSONObject("images_orig").optImageUrl()
            ?: pin.optJSONObject("images_736x").optImageUrl()
            ?: pin.optString("imageLargeUrl").takeIf { it.isNotBlank() }?.let { HttpFetcher.unescapeHtml(it) }.orEmpty()

        fun imageExtension(url: String): String {
            val ext = url.substringBefore('?').substringAfterLast('.', "").lowercase()
            return ext.takeIf { it in listOf("jpg", "jpeg", "png", "gif", "webp") } ?: "jpg"
        }

        // Shared by every stage below, and its current size numbers the "Photo N" and "Video N"
        // labels.
        val urls = mutableListOf<VideoUrls>()
        // Only the first story video with a positive duration sets this.
        var durationSeconds: Int? = null

        // Walks pages and blocks in order, adding one entry per image block or video block that
        // has a usable URL; other block types are ignored.
        fun collectStoryPinData(value: JSONObject) {
            val pages = value.optJSONArray("pages") ?: return
            for (pageIndex in 0 until pages.length()) {
                val page = pages.optJSONObject(pageIndex) ?: continue
                val blocks = page.optJSONArray("blocks") ?: continue
                for (blockIndex in 0 until blocks.length()) {
                    val block = blocks.optJSONObject(blockIndex) ?: continue
                    // Reads block_type, falls back to blockType, and uses -1 when both are absent,
                    // so such blocks match no branch.
                    when (block.optInt("block_type", block.optInt("blockType", -1))) {
                        // Image block
                        2 -> {
                            // Takes the first key starting with "image" in the block's key
                            // iteration order.
                            val imageObject = block.keys().asSequence()
                                .firstOrNull { it.startsWith("image") }
                                ?.let { block.opt(it) }
                            // findUrlString returns the first string "url" found depth-first under
                            // that image value.
                            val photoUrl = imageObject?.findUrlString()?.let { HttpFetcher.unescapeHtml(it) }
                            if (photoUrl != null) {
                                urls.add(
                                    VideoUrls(
                                        quality = "Photo ${urls.size + 1}",
                                        resolution = "",
                                        ext = imageExtension(photoUrl),
                                        url = photoUrl,
                                        thumbnail = photoUrl,
                                    )
                                )
                            }
                        }

                        // Video block
                        3 -> {
                            // The continue statements in this branch skip to the next block, not
                            // the next page.
                            val videoObject = block.optJSONObject("videoDataV2")
                                ?: block.optJSONObject("videoData")
                                ?: continue
                            // The first nested object whose url ends in .mp4 is taken as the video
                            // entry.
                            val videoData = videoObject.findVideoObject() ?: continue
                            val videoUrl = videoData.optString("url").takeIf { it.isNotBlank() }
                                ?: continue
                            // A missing or zero height leaves the resolution empty, so the label
                            // becomes "Video N" and resolution stays empty.
                            val resolution = videoData.optInt("height", 0).takeIf { it > 0 }?.let { "${it}p" }.orEmpty()
                            urls.add(
                                VideoUrls(
                                    quality = resolution.ifBlank { "Video ${urls.size + 1}" },
                                    resolution = resolution,
                                    ext = "mp4",
                                    url = HttpFetcher.unescapeHtml(videoUrl),
                                    thumbnail = videoData.optString("thumbnail").takeIf { it.isNotBlank() }?.let { HttpFetcher.unescapeHtml(it) } ?: imageUrl,
                                )
                            )
                            if (durationSeconds == null) {
                                // The duration is in milliseconds: 65400 becomes 65 seconds, shown
                                // later as "1:05"; zero or negative leaves it null.
                                durationSeconds = (videoData.optLong("duration", 0) / 1000).toInt().takeIf { it > 0 }
                            }
                        }
                    }
                }
            }
        }

        // An empty object makes collectStoryPinData return at once, because it has no pages array.
        collectStoryPinData(pin.optJSONObject("storyPinData") ?: pin.optJSONObject("story_pin_data") ?: JSONObject())

        // The pin's video list is consulted only when the story blocks produced nothing.
        if (urls.isEmpty()) {
            val videos = pin.optJSONObject("videos")?.optJSONObject("video_list")
                ?: pin.optJSONObject("videos")?.optJSONObject("videoList")
            if (videos != null) {
                // Each key is a resolution label used as both quality and resolution; entries
                // whose URL ends in neither .m3u8 nor .mp4 are dropped.
                for (resolution in videos.keys()) {
                    val entry = videos.optJSONObject(resolution) ?: continue
                    val videoUrl = entry.optString("url").takeIf { it.isNotBlank() } ?: continue
                    when {
                        videoUrl.endsWith(".m3u8") -> urls.add(
                            VideoUrls(
                                quality = resolution,
                                resolution = resolution,
                                ext = "m3u8",
                                url = HttpFetcher.unescapeHtml(videoUrl),
                                thumbnail = imageUrl,
                            )
                        )

                        videoUrl.endsWith(".mp4") -> urls.add(
                            VideoUrls(
                                quality = resolution,
                                resolution = resolution,
                                ext = "mp4",
                                url = HttpFetcher.unescapeHtml(videoUrl),
                                thumbnail = imageUrl,
                            )
                        )
                    }
                }
            }
        }

        // A single photo entry is added only when no video was found and an image URL exists.
        if (urls.isEmpty() && imageUrl.isNotBlank()) {
            urls.add(
                VideoUrls(
                    quality = "Photo",
                    resolution = "",
                    ext = imageExtension(imageUrl),
                    url = imageUrl,
                    thumbnail = imageUrl,
                )
            )
        }

        // Last resort: scan the raw page for direct video links. Width-suffixed copies collapse
        // into one, so "abc_720w.mp4" and "abc.mp4" share the key "abc.mp4" and only the first one
        // seen is kept. These URLs are not HTML-unescaped.
        if (urls.isEmpty()) {
            // Last resort: scan the raw page for direct video links
            val fallbackVideos = videoUrlRegex.findAll(html)
                .map { match -> match.groupValues[1] }
                .distinctBy { directUrl -> directUrl.replace(Regex("""_\d+w\.mp4$"""), ".mp4") }
                .map { directUrl ->
                    VideoUrls(
                        quality = "Video",
                        resolution = "",
                        ext = "mp4",
                        url = directUrl,
                        thumbnail = imageUrl,
                    )
                }.toList()
            urls.addAll(fallbackVideos)
        }

        // Reached only when every source above came up empty.
        if (urls.isEmpty()) return Result.failure(Exception("Pinterest produced no downloadable URLs"))

        // Duration is formatted as minutes:seconds, or empty when unknown; the pin URL is passed
        // along as the referer.
        return Result.success(
            VideoApiData(
                description = "",
                platform = "pinterest",
                title = title,
                videoImageUrl = imageUrl,
                duration = durationSeconds?.let { "%d:%02d".format(it / 60, it % 60) }.orEmpty(),
                cookie = "",
                videoUrls = urls,
                referer = pinUrl,
                userAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36")
        )
    }

    /**
     * Builds a PinResource GET request for the pin, sending the page URL as Referer. It returns
     * resource_response.data, or null when the fetch fails or that path is missing.
     */
    private suspend fun fetchPinResource(pinId: String, pageUrl: String): JSONObject? {
        // Keeps the page's own origin only if it contains "pinterest."; a pin.it link falls back
        // to the default origin.
        val origin = originRegex.find(pageUrl)?.groupValues?.get(1)?.takeIf { it.contains("pinterest.") }
            ?: "https://www.pinterest.com"
        // For a pin.it link the page doesn't start with the default origin, so the source path
        // becomes "/pin/<id>/".
        val sourcePath = pageUrl.takeIf { url -> url.startsWith(origin) }?.removePrefix(origin)
            ?: "/pin/$pinId/"
        val options = JSONObject()
            .put("id", pinId)
            .put("field_set_key", "detailed")
            .put("fetch_visual_search_objects", true)
            .put("is_mobile_fork", true)
        val data = JSONObject()
            .put("options", options)
            .put("context", JSONObject())
        val resourceUrl = buildString {
            append(origin)
            append("/resource/PinResource/get/?source_url=")
            append(URLEncoder.encode(sourcePath, "UTF-8"))
            append("&data=")
            append(URLEncoder.encode(data.toString(), "UTF-8"))
        }
        val body = HttpFetcher.fetchWithHeaders(
            resourceUrl,
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36",
            mapOf("Referer" to pageUrl),
        ) ?: return null
        // runCatching turns unparsable bodies and missing keys into null.
        return runCatching { JSONObject(body).getJSONObject("resource_response").getJSONObject("data") }.getOrNull()
    }

    /**
     * Tries the pins map in the initial props, keyed by pin id, then the first pin query match
     * whose capture parses and has a "data" object, then the network request. Each step runs only
     * if the one before yields null.
     */
    private suspend fun fetchPinDetails(pinId: String, pageUrl: String, html: String): JSONObject? =
        initialPropsRegex.find(html)?.groupValues?.get(1)
            ?.let { json -> runCatching { JSONObject(json).findPinsData() as? JSONObject }.getOrNull() }
            ?.optJSONObject(pinId)
            ?: pinQueryRegex.findAll(html)
                .firstNotNullOfOrNull { match ->
                    runCatching {
                        JSONObject(match.groupValues[1]).optJSONObject("data")
                    }.getOrNull()
                }
            ?: runCatching { fetchPinResource(pinId, pageUrl) }
                .onFailure { if (it is CancellationException) throw it }
                .getOrNull()

    /**
     * At each object its own "pins" key wins before any child is searched. The value can be of any
     * type, so the caller casts it.
     */
    private fun Any?.findPinsData(): Any? = when (this) {
        is JSONObject -> keys().asSequence().firstOrNull { key -> key == "pins" }?.let { key -> get(key) }
            ?: keys().asSequence().firstNotNullOfOrNull { key -> opt(key).findPinsData() }

        is JSONArray -> (0 until length()).firstNotNullOfOrNull { index -> opt(index).findPinsData() }
        else -> null
    }

    /**
     * An object whose url ends in .mp4 is returned itself; otherwise children are searched
     * depth-first in key order.
     */
    private fun Any?.findVideoObject(): JSONObject? = when (this) {
        is JSONObject -> if (optString("url").endsWith(".mp4")) this else keys().asSequence().firstNotNullOfOrNull { key -> opt(key).findVideoObject() }
        is JSONArray -> (0 until length()).firstNotNullOfOrNull { index -> opt(index).findVideoObject() }
        else -> null
    }

    /**
     * A string value under "url" at this level wins before any descent; non-string url values are
     * skipped.
     */
    private fun Any?.findUrlString(): String? = when (this) {
        is JSONObject -> keys().asSequence().firstNotNullOfOrNull { key ->
            (opt(key) as? String)?.takeIf { key == "url" }
        } ?: keys().asSequence().firstNotNullOfOrNull { key -> opt(key).findUrlString() }

        is JSONArray -> (0 until length()).firstNotNullOfOrNull { index -> opt(index).findUrlString() }
        else -> null
    }
}
