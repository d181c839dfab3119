/*
 * Decides from observed request URLs and response headers whether a request is a downloadable
 * stream, and records matching candidates in CandidateRegistry. detectFromUrl filters by URL shape
 * and extension, and most matches go through launchOnce. launchOnce drops URLs already seen and
 * runs the work on an IO coroutine, with at most three probes at once. URLs with no telling
 * extension are probed by content type. HLS playlists are fetched and expanded into one candidate
 * per distinct resolution, plus an optional audio track, each stamped with the registry generation
 * read when it was scheduled.
 */
package app.download.media

import android.webkit.MimeTypeMap
import app.hls.HlsPlaylistParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore

object MediaClassifier {
    /**
     * Applied to the text after the first "://" to spot an embedded second URL, such as a redirect
     * parameter.
     */
    private val schemeRegex = Regex("https?://")
    /**
     * Matches a range=start-end query parameter, e.g. "?range=0-1023&x=1", which marks a partial
     * fetch.
     */
    private val rangeRegex = Regex("[?&]range=\\d+-\\d+(&|$)")
    private val extinfRegex = Regex("#EXTINF:([\\d.]+)")

    /**
     * A supervisor job, so one failing probe does not cancel the others.
     */
    val parentJob = SupervisorJob()

    val scope = CoroutineScope(parentJob.plus(Dispatchers.IO))

    // At most three probes run at the same time.
    val semaphore = Semaphore(3)
    /**
     * URLs already given to launchOnce. Access order plus the size check keep the 64 most recently
     * used, so an evicted URL can be probed again. Guarded by synchronizing on the map itself.
     */
    internal val cache = object : LinkedHashMap<String, Boolean>(64, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Boolean>?) = size > 64
    }

    private val extensionToType = mapOf(
        "mp4" to MediaFormat.MP4,
        "m4v" to MediaFormat.MP4,
        "webm" to MediaFormat.WEBM,
        "mov" to MediaFormat.OTHER_VIDEO,
        "mkv" to MediaFormat.OTHER_VIDEO,
        "avi" to MediaFormat.OTHER_VIDEO,
        "flv" to MediaFormat.OTHER_VIDEO,
        "wmv" to MediaFormat.OTHER_VIDEO,
        "3gp" to MediaFormat.OTHER_VIDEO,
        "f4v" to MediaFormat.OTHER_VIDEO,
        "ogv" to MediaFormat.OTHER_VIDEO
    )

    private val audioExtensions = setOf("mp3", "m4a", "aac", "wav", "ogg", "opus", "flac", "wma")
    private val playlistExtensions = setOf("m3u8")
    private val dashExtensions = setOf("mpd")
    private val tsExtensions = setOf("ts")

    private val staticExtensions = setOf(
        "html", "htm", "css", "js", "mjs", "json", "xml", "txt", "map",
        "png", "jpg", "jpeg", "gif", "webp", "svg", "ico", "avif", "bmp",
        "woff", "woff2", "ttf", "eot", "otf"
    )

    private val blockedHostFragments = setOf(
        "xvideos.", "xnxx.", "pornhub.", "xhamster.", "redtube.", "youjizz.", "tube8.", "spankbang.", "missav."
    )

    /**
     * Request kinds the GET fallback skips; a null resource type is still probed.
     */
    private val resourceTypes = setOf(
        "document", "iframe", "frame", "script", "style", "image",
        "font", "track", "object", "manifest"
    )

    /**
     * Runs inside a probe. It classifies by the fetched content type and adds nothing if no
     * headers or content type come back, or if the type is neither video, audio nor an HLS
     * playlist.
     */
    fun detectFromContentType(
        url: String,
        pageUrl: String,
        referer: String?,
        userAgent: String?,
        cookie: String?,
        generation: Int
    ) {
        val headers = HttpFetcher.fetchHeaders(url, referer, userAgent) ?: return
        val lowerCase = headers.contentType?.lowercase() ?: return
        // Matches both vnd.apple.mpegurl and x-mpegurl, which are expanded under the same
        // generation.
        if (lowerCase.contains("mpegurl")) {
            detectHlsVariants(url, pageUrl, referer, userAgent, cookie, generation)
            return
        }
        // Prefixes go from specific to general, so "video/mp4; codecs=..." maps to MP4 before the
        // generic video case.
        val type = when {
            lowerCase.startsWith("video/mp4") -> MediaFormat.MP4
            lowerCase.startsWith("video/webm") -> MediaFormat.WEBM
            lowerCase.startsWith("video/") -> MediaFormat.OTHER_VIDEO
            lowerCase.startsWith("audio/") -> MediaFormat.AUDIO
            else -> return
        }
        CandidateRegistry.add(
            MediaCandidate(
                url = url,
                pageUrl = pageUrl,
                type = type,
                sizeBytes = headers.contentLength,
                referer = referer,
                userAgent = userAgent,
                cookie = cookie
            ),
            generation
        )
    }

    /**
     * Called for each observed request. Branches are tried in order, so earlier exclusions win
     * over later extension matches.
     */
    fun detectFromUrl(
        url: String,
        pageUrl: String,
        referer: String?,
        userAgent: String?,
        cookie: String?,
        method: String,
        resourceType: String?
    ) {
        // Ignore URLs that carry another URL after the scheme
        val indexOf = url.indexOf("://")
        if (indexOf >= 0 && schemeRegex.containsMatchIn(url.substring(indexOf + 3))) {
            return
        }
        // Ignore byte-range segment requests
        if (rangeRegex.containsMatchIn(url)) {
            return
        }
        val lowerCase = MimeTypeMap.getFileExtensionFromUrl(url).lowercase()
        when {
            lowerCase in playlistExtensions -> {
                launchOnce(url) { generation ->
                    detectHlsVariants(url, pageUrl, referer, userAgent, cookie, generation)
                }
            }

            // Playlists served under other extensions, namely a master.txt path or an index.jpg?v=
            // request under /hls/, are treated as HLS.
            lowerCase == "txt" && url.contains("/master.txt") || lowerCase == "jpg" && url.contains(
                "/hls/"
            ) && url.contains("/index.jpg?v=") -> {
                launchOnce(url) { generation ->
                    detectHlsVariants(url, pageUrl, referer, userAgent, cookie, generation)
                }
            }

            (lowerCase == "mp4" && (blockedHostFragments.any {
                // MP4 on pages matching a listed host fragment, "blog" or the listed social site,
                // WEBM on one listed host, and every .ts segment are dropped without a candidate.
                pageUrl.contains(
                    it
                )
            } || pageUrl.contains("blog") || pageUrl.contains("facebook.com"))) ||
                    (lowerCase == "webm" && pageUrl.contains("xhamster.")) ||
                    lowerCase in tsExtensions -> Unit

            // DASH manifests are recorded at once, with no probe and no seen-URL check, using the
            // registry's current generation.
            lowerCase in dashExtensions -> {
                CandidateRegistry.add(
                    MediaCandidate(
                        url = url,
                        pageUrl = pageUrl,
                        type = MediaFormat.OTHER_VIDEO,
                        referer = referer,
                        userAgent = userAgent,
                        cookie = cookie
                    ),
                    CandidateRegistry.generation
                )
            }

            // Known container extensions become candidates without any request; launchOnce here
            // only deduplicates and stamps the generation.
            extensionToType.containsKey(lowerCase) -> {
                val format = extensionToType.getValue(lowerCase)
                launchOnce(url) { generation ->
                    CandidateRegistry.add(
                        MediaCandidate(
                            url = url,
                            pageUrl = pageUrl,
                            type = format,
                            referer = referer,
                            userAgent = userAgent,
                            cookie = cookie
                        ),
                        generation
                    )
                }
            }

            lowerCase in audioExtensions -> {
                launchOnce(url) { generation ->
                    CandidateRegistry.add(
                        MediaCandidate(
                            url = url,
                            pageUrl = pageUrl,
                            type = MediaFormat.AUDIO,
                            referer = referer,
                            userAgent = userAgent,
                            cookie = cookie
                        ),
                        generation
                    )
                }
            }

            // Fallback for GET requests of non-listed kinds: an empty or non-static extension is
            // probed by content type. Other methods and static assets are ignored.
            method.equals("GET", ignoreCase = true) && (resourceType == null || resourceType.lowercase() !in resourceTypes) -> {
                if (lowerCase.isEmpty()) {
                    launchOnce(url) { generation ->
                        detectFromContentType(url, pageUrl, referer, userAgent, cookie, generation)
                    }
                } else if (lowerCase !in staticExtensions) {
                    launchOnce(url) { generation ->
                        detectFromContentType(url, pageUrl, referer, userAgent, cookie, generation)
                    }
                }
            }
        }
    }

    /**
     * If the fetch fails or the parser finds no variants, as with a media playlist, the URL itself
     * is kept as a single HLS candidate.
     */
    fun detectHlsVariants(
        url: String,
        pageUrl: String,
        referer: String?,
        userAgent: String?,
        cookie: String?,
        generation: Int
    ) {
        val text = HttpFetcher.fetchText(url, referer, userAgent)
        val variants = text?.let { HlsPlaylistParser.parseMasterPlaylist(url, it) } ?: emptyList()
        if (variants.isEmpty()) {
            CandidateRegistry.add(
                MediaCandidate(
                    url = url,
                    pageUrl = pageUrl,
                    type = MediaFormat.HLS_VARIANT,
                    referer = referer,
                    userAgent = userAgent,
                    cookie = cookie
                ),
                generation
            )
            return
        }
        // Only the first audio rendition is kept, and it is paired with every video candidate.
        val audioVariant = variants.firstOrNull { it.isAudio }

        // Variants with the same leading resolution number collapse to the first one listed, and
        // those without a number are keyed by URI. Sorting puts numbers high to low, then the rest
        // by text, so 720, null, 1080 becomes 1080, 720, null.
        val uniqueVideoVariants = variants.filter { !it.isAudio }
            .distinctBy { parseLeadingDigits(it.resolution) ?: it.uri }
            .sortedWith(
                Comparator { o1, o2 ->
                    val intA = parseLeadingDigits(o1.resolution)
                    val intB = parseLeadingDigits(o2.resolution)
                    when {
                        intA == null && intB == null -> compareValues(o1.resolution, o2.resolution)
                        intA == null -> 1
                        intB == null -> -1
                        else -> intB.compareTo(intA)
                    }
                }
            )

        val candidates = uniqueVideoVariants.map { variant ->
            val decimal = parseLeadingDigits(variant.resolution)
            // The leading number gets a p suffix, so "720" becomes "720p"; a resolution without
            // leading digits is kept as given.
            val resolutionStr = decimal?.let { "${it}p" } ?: variant.resolution
            val bandwidth = variant.bandwidthBps
            // Estimate the size from the bandwidth and the summed segment durations
            val estimatedSize = bandwidth?.let {
                val playlistContent = HttpFetcher.fetchText(variant.uri, referer, userAgent)
                val duration = playlistContent?.let { content ->
                    extinfRegex.findAll(content).sumOf { it.groupValues[1].toDoubleOrNull() ?: 0.0 }
                } ?: 0.0
                if (duration > 0.0) (it * duration / 8).toLong() else null
            }

            MediaCandidate(
                url = variant.uri,
                pageUrl = pageUrl,
                type = MediaFormat.HLS_VARIANT,
                resolution = resolutionStr,
                sizeBytes = estimatedSize,
                bandwidthBps = bandwidth,
                referer = referer,
                userAgent = userAgent,
                cookie = cookie,
                pairedAudioUrl = audioVariant?.uri
            )
        }

        val audioCandidate = audioVariant?.let {
            MediaCandidate(
                url = it.uri,
                pageUrl = pageUrl,
                type = MediaFormat.HLS_VARIANT,
                resolution = "Audio",
                referer = referer,
                userAgent = userAgent,
                cookie = cookie
            )
        }

        CandidateRegistry.addAll(generation, candidates + listOfNotNull(audioCandidate))
    }

    /**
     * Reads the number before the first non-digit: "720p" gives 720 and "1280x720" gives 1280. A
     * leading letter, an empty string or a value beyond Int gives null.
     */
    private fun parseLeadingDigits(s: String?): Int? {
        if (s == null) return null
        for (i in s.indices) {
            if (!s[i].isDigit()) return s.substring(0, i).toIntOrNull()
        }
        return s.toIntOrNull()
    }

    /**
     * Check and insert share one lock, so concurrent callers with the same URL start one probe.
     * The generation is read now, before the probe waits for a permit.
     */
    private fun launchOnce(url: String, block: suspend (Int) -> Unit) {
        synchronized(cache) {
            if (cache.containsKey(url)) return
            cache[url] = true
        }
        val generation = CandidateRegistry.generation
        scope.launch { probeSuspendLambda(generation, block) }
    }
}
