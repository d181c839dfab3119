/*
 * Turns a bilibili.tv video URL into a VideoApiData with one downloadable stream per video
 * quality, plus one audio-only entry. fetchVideoData takes the numeric id from the URL and gets
 * the playurl data through fetchPlayUrlJson. It then loads the page HTML separately, only for its
 * og:title and og:image meta tags. The best audio stream is chosen before the video list is built,
 * so every video entry can carry that audio URL as audioUrl.
 */
package app.download.media

import app.input.AppUtilsCore
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoUrls
import org.json.JSONObject

class BilibiliTvParser {

    companion object {
        // Matches bilibili.tv /video/<id> and /play/<id> URLs
        val BILIBILI_TV_VIDEO_URL_PATTERN =
            Regex("""bilibili\.tv.*/(?:video|play)/(\d+)""")

        /**
         * Expects property to come before content in the tag. The property name goes into the
         * regex unescaped, and only &amp; is unescaped in the result.
         */
        fun extractMetaContent(html: String, property: String): String? {
            // The capture group stops at the first double quote, so a content value that contains
            // a raw quote is cut short there.
            return Regex("""<meta property="$property" content="([^"]*)"""")
                .find(html)
                ?.groupValues
                ?.get(1)
                ?.replace("&amp;", "&")
        }
    }

    /**
     * Returns a failure if the URL has no id, the API call fails, or no entry ends up with a
     * usable URL. A missing title or thumbnail only leaves those fields empty.
     */
    suspend fun fetchVideoData(inputUrl: String): Result<VideoApiData> {
        // Only the digits after /video/ or /play/ are taken, so the same id is sent to the API as
        // both aid and ep_id.
        val videoId = BILIBILI_TV_VIDEO_URL_PATTERN.find(inputUrl)?.groupValues?.get(1) ?:
            return Result.failure(IllegalArgumentException("not a Bilibili.tv video URL"))

        val data = fetchPlayUrlJson(videoId, inputUrl) ?: return Result.failure(IllegalStateException("Bilibili.tv playurl fetch failed"))
        val playurl = data.optJSONObject("playurl") ?: return Result.failure(IllegalStateException("Bilibili.tv playurl missing"))

        // The page fetch can fail without failing the result; title and thumbnail then fall back
        // to empty strings.
        val html = HttpFetcher.fetchPage(inputUrl)
        val title = html?.let { extractMetaContent(it, "og:title") }.orEmpty()
        val thumbnail = html?.let { extractMetaContent(it, "og:image") }.orEmpty()
        val durationMs = playurl.optLong("duration", 0)
        // A zero or missing duration becomes null, which later leaves the duration label empty.
        val thumbnailTime = if (durationMs > 0) durationMs else null

        // Pick the audio stream with the highest quality
        val audioArray = playurl.optJSONArray("audio_resource")
        val audioStreams = ArrayList<JSONObject>()
        for (i in 0 until (audioArray?.length() ?: 0)) {
            audioArray?.optJSONObject(i)?.let { audioStreams.add(it) }
        }
        var bestAudio: JSONObject? = null
        if (audioStreams.isNotEmpty()) {
            // Find by quality rating
            bestAudio = audioStreams[0]
            // The comparison is strict, so on equal quality the earlier stream in the array is
            // kept.
            var best = bestAudio.optInt("quality")
            for (i in 1 until audioStreams.size) {
                val entry = audioStreams[i]
                val q = entry.optInt("quality")
                if (best < q) {
                    best = q
                    bestAudio = entry
                }
            }
        }
        // A chosen stream with a blank url is treated the same as having no audio at all.
        val bestAudioUrl = bestAudio?.optString("url")?.takeIf { it.isNotBlank() }

        val videoArray = playurl.optJSONArray("video")
        val entries = ArrayList<VideoUrls>()

        if (videoArray != null) {
            // Group video entries by quality label and keep one per label,
            // preferring avc1 (H.264) streams
            val grouped = LinkedHashMap<String, JSONObject>()
            for (i in 0 until videoArray.length()) {
                val entry = videoArray.optJSONObject(i) ?: continue
                val resource = entry.optJSONObject("video_resource") ?: continue
                val streamInfo = entry.optJSONObject("stream_info")

                // The label comes from desc_words, or else from the height: an entry with blank
                // desc_words and height 720 gets "720p". Entries that have neither are skipped.
                val qualityLabel = streamInfo?.optString("desc_words")
                    ?.takeIf { it.isNotBlank() }
                    ?: run {
                        val height = resource.optInt("height")
                        if (height > 0) "${height}p" else null
                    } ?: continue

                val codec = resource.optString("codecs")
                val isH264 = codec.contains("avc1")
                val existing = grouped[qualityLabel]
                val existingIsH264 = existing?.optJSONObject("video_resource")
                    ?.optString("codecs")?.contains("avc1") == true

                // If two entries share the label "720p", one hevc and one avc1, the avc1 entry
                // wins whichever comes first. Between two non-avc1 entries, the first one stays.
                // The LinkedHashMap keeps labels in first-seen order.
                if (existing == null || (isH264 && !existingIsH264)) {
                    grouped[qualityLabel] = entry
                }
            }

            for ((label, entry) in grouped) {
                val resource = entry.optJSONObject("video_resource") ?: continue
                // An entry whose stored URL is blank is dropped here, after grouping, so another
                // codec with the same label is not used in its place.
                val url = resource.optString("url").takeIf { it.isNotBlank() } ?: continue
                val size = resource.optLong("size").takeIf { it > 0 }
                entries.add(
                    VideoUrls(
                        quality = label,
                        resolution = label,
                        ext = "mp4",
                        url = url,
                        thumbnail = thumbnail,
                        estimatedSizeBytes = size,
                        audioUrl = bestAudioUrl
                    )
                )
            }
        }

        // bestAudioUrl is only non-null when bestAudio was set, which the non-null assertion on
        // the next line relies on.
        if (bestAudioUrl != null) {
            val audioSize = bestAudio!!.optLong("size").takeIf { it > 0 }
            entries.add(
                VideoUrls(
                    quality = "Audio",
                    resolution = "",
                    ext = "m4a",
                    url = bestAudioUrl,
                    thumbnail = thumbnail,
                    estimatedSizeBytes = audioSize
                )
            )
        }

        // An empty result is possible even with a valid playurl, for example when it has neither
        // video entries nor an audio URL.
        if (entries.isEmpty()) return Result.failure(IllegalStateException("Bilibili.tv produced no downloadable URLs"))

        // The playurl duration is in milliseconds and formatDuration gets whole seconds: 95500
        // becomes 95, with the fraction truncated.
        val durationLabel = thumbnailTime?.let { AppUtilsCore.formatDuration((it / 1000).toInt()) }.orEmpty()
        return Result.success(
            VideoApiData(
                "",
                "bilibilitv",
                title,
                thumbnail,
                durationLabel,
                "",
                entries,
                referer = inputUrl,
                userAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36"
            )
        )
    }

    /**
     * Fetches the playurl "data" object from the Bilibili.tv API. Tries the aid
     * form first, then the ep_id form as a fallback.
     */
    suspend fun fetchPlayUrlJson(videoId: String, inputUrl: String): JSONObject? {
        // The same User-Agent is sent to both API calls, and the Referer is the user's page URL.
        val userAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36"
        val header = mapOf("Referer" to inputUrl)

        val rawByAid = HttpFetcher.fetchWithHeaders(
            "https://api.bilibili.tv/intl/gateway/web/playurl?platform=html5_a&aid=$videoId",
            userAgent,
            header
        )
        val byAid = parseJsonOrNull(rawByAid)

        // A reply only counts if it parses as JSON and has code 0. Otherwise, including a failed
        // fetch, the ep_id request is tried.
        if (byAid != null && byAid.optInt("code") == 0) {
            return byAid.optJSONObject("data")
        }

        val raw = HttpFetcher.fetchWithHeaders(
            "https://api.bilibili.tv/intl/gateway/web/playurl?platform=html5_a&ep_id=$videoId",
            userAgent,
            header
        )
        val payload = parseJsonOrNull(raw)
        // The data object may still be absent on success, and the caller reports that as a failed
        // fetch.
        return if (payload != null && payload.optInt("code") == 0) payload.optJSONObject("data") else null
    }

    /**
     * A null input or any parse error gives null, so callers treat unreadable replies the same as
     * failed fetches.
     */
    private fun parseJsonOrNull(text: String?): JSONObject? {
        return text?.let {
            try {
                JSONObject(it)
            } catch (_: Throwable) {
                null
            }
        }
    }
}
