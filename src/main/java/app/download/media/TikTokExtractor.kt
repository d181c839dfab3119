/*
 * Turns a TikTok link into VideoApiData with downloadable MP4 formats. It resolves redirects,
 * fetches the page with a cookie-keeping HTTP client, pulls the rehydration JSON out of its script
 * tag and parses it. If that yields nothing, it loads the page in a WebView, reads the same
 * element's text with JavaScript and parses again without cookies. A failure is returned only
 * after both paths come up empty.
 */
package app.download.media

import android.content.Context
import app.network.CookieHttpClient
import result.failure
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoUrls
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.CookieManager

class TikTokExtractor(
    private val appContext: Context
) {
    private val regex = Regex("(?:vt|vm)\\.tiktok\\.com/\\w+|tiktok\\.com/(?:@[\\w.-]+/video/\\d+|v/\\d+|t/\\w+)")

    suspend fun fetchVideoData(context: Context, rawUrl: String): Result<VideoApiData> {
        // A null from resolveRedirect keeps the raw URL, so a link that fails to resolve is still
        // fetched.
        val url = withContext(Dispatchers.IO) { resolveRedirect(rawUrl) } ?: rawUrl
        val ua = "Mozilla/5.0 (Linux; Android 14; Pixel 8) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Mobile Safari/537.36"

        val client = CookieHttpClient(2)
        client.warmUp(url, ua)
        val html: String? = client.fetchWithCoroutine(url, ua)

        var json: String? = null
        if (html != null) {
            // The non-greedy group with DOT_MATCHES_ALL captures the script body across newlines,
            // up to the first closing tag.
            json = Regex("""<script id="__UNIVERSAL_DATA_FOR_REHYDRATION__"[^>]*>(.*?)</script>""", RegexOption.DOT_MATCHES_ALL)
                .find(html)?.groupValues?.get(1)
        }

        // Reads back the cookies the client holds for this URL; the "Cookie" values are joined
        // with "; " into one header, or null when there are none.
        val cj = (client.target as CookieManager).get(java.net.URI(url), LinkedHashMap<String, List<String>>())
        val cookieString = cj["Cookie"]?.takeIf { it.isNotEmpty() }?.joinToString("; ")

        val result = parseVideoData(url, json, cookieString)

        if (result != null) {
            return Result.success(result)
        }

        val fallbackJson = WebViewCookieJar.fetchHtmlWithTimeout(
            context, url,
            "(function(){var el=document.getElementById('__UNIVERSAL_DATA_FOR_REHYDRATION__');return el?el.textContent:null;})()"
        )

        // The WebView path passes null cookies, so its result carries an empty cookie string.
        val fallbackResult = parseVideoData(url, fallbackJson, null)

        if (fallbackResult != null) {
            return Result.success(fallbackResult)
        }
        return failure("TikTok produced no downloadable URL")
    }

    fun parseVideoData(url: String, json: String?, cookieString: String?): VideoApiData? {
        if (json.isNullOrBlank()) return null
        return try {
            // A missing __DEFAULT_SCOPE__, itemStruct or video throws JSONException, which the
            // catch below turns into null.
            val scope  = JSONObject(json).getJSONObject("__DEFAULT_SCOPE__")
            // Support multiple page types: video-detail, share-video, and reflow
            val detail = scope.optJSONObject("webapp.video-detail")?.optJSONObject("itemInfo")
                ?: scope.optJSONObject("webapp.share-video")?.optJSONObject("itemInfo")
                ?: scope.optJSONObject("webapp.reflow.video.detail")?.optJSONObject("itemInfo")
                ?: return null
            val item   = detail.getJSONObject("itemStruct")
            val video  = item.getJSONObject("video")
            val title  = item.optString("desc").orEmpty()
            // Thumbnail fallback chain: originCover -> cover -> dynamicCover
            val thumb  = video.optString("originCover").takeIf { it.isNotBlank() }
                ?: video.optString("cover").takeIf { it.isNotBlank() }
                ?: video.optString("dynamicCover").orEmpty()
            // A zero or missing duration becomes null, which turns off the size estimate and
            // leaves the duration string empty.
            val durSec = video.optInt("duration", 0).takeIf { it > 0 }
            // Label fallback: ratio, then definition, then width, e.g. 720 gives "720p".
            val ratio  = video.optString("ratio").takeIf { it.isNotBlank() }
                ?: video.optString("definition").takeIf { it.isNotBlank() }
                ?: video.optInt("width").takeIf { it > 0 }?.let { "${it}p" }

            val fmts = mutableListOf<VideoUrls>()

            // Primary: bitrateInfo quality tiers
            video.optJSONArray("bitrateInfo")?.let { arr ->
                for (i in 0 until arr.length()) {
                    val b   = arr.getJSONObject(i)
                    val urlObj = b.optJSONObject("PlayAddr") ?: continue
                    val dl  = urlObj.optJSONArray("UrlList")?.optString(0) ?: continue
                    // For example, a Bitrate of 1,000,000 with 15 seconds gives 1,000,000 * 15 / 8
                    // = 1,875,000 bytes.
                    val br  = b.optLong("Bitrate", 0L).takeIf { it>0 }
                    val h   = urlObj.optInt("Width").takeIf { it > 0 }?.let { "${it}p" } ?: ratio ?: "HD"
                    // Estimated size in bytes from bitrate and duration
                    val size = if (br != null && durSec != null) br * durSec / 8 else null
                    fmts += VideoUrls(h, h, "mp4", HttpFetcher.unescapeHtml(dl),
                        thumb, size)
                }
            }

            // Fallback: direct playAddr / downloadAddr
            if (fmts.isEmpty()) {
                // Runs only when no bitrate tier gave a URL; playAddr is tried as an array and
                // then as a plain string.
                val dl = video.optJSONArray("playAddr")?.optString(0)
                    ?: video.optString("playAddr").takeIf { it.isNotBlank() }
                    ?: video.optJSONArray("downloadAddr")?.optString(0)
                if (dl != null) {
                    val label = ratio ?: "HD"
                    fmts += VideoUrls(label, label, "mp4", HttpFetcher.unescapeHtml(dl), thumb)
                }
            }

            if (fmts.isNotEmpty()) {
                // A blank desc falls back to the app's R.string.video text.
                val finalTitle = title.ifBlank { appContext.applicationContext.getString(R.string.video) }
                // Seconds are shown as m:ss, e.g. 75 gives "1:15".
                val durationStr = if (durSec != null) {
                    "%d:%02d".format(durSec / 60, durSec % 60)
                } else ""
                val cookieStr = cookieString ?: ""
                // Passes the same user-agent string that fetchVideoData used for the page request.
                VideoApiData("", "tiktok", finalTitle, thumb, durationStr, cookieStr, fmts, false, false, url,
                    "Mozilla/5.0 (Linux; Android 14; Pixel 8) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Mobile Safari/537.36")
            } else null
        } catch (_: Exception) { null }
    }
}
