/*
 * Resolves a Dailymotion video page into downloadable HLS entries. The video id comes from the
 * page URL; an injected script run through WebViewCookieJar.fetchHtmlWithTimeout returns one JSON
 * string holding the manifest url and body, title, poster and duration. The Kotlin side parses
 * that JSON, expands the master playlist into variants with HlsPlaylistParser and wraps them in a
 * VideoApiData. Each missing or unparsable piece returns a failure Result instead of throwing.
 */
package app.download.media

import android.content.Context
import app.hls.HlsPlaylistParser
import result.failure
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoUrls
import org.json.JSONObject

/**
 * Pulls the HLS manifest of a Dailymotion video by running a script inside the
 * loaded page: it reads the player id from the page HTML, requests the
 * geo.dailymotion.com video config, fills the page's ts/v1st cookies into the
 * manifest URL and fetches the manifest body.
 */
class DailymotionExtractor {

    val urlPattern = Regex("""dailymotion\.com/video/([A-Za-z0-9]+)""")

    suspend fun extractVideo(context: Context, url: String): Result<VideoApiData> {
        val videoId = urlPattern.find(url)?.groupValues?.get(1)
            ?: return Result.failure(
                IllegalArgumentException("not a Dailymotion video URL")
            )

        // Kotlin interpolates $videoId before the script runs. The script can be evaluated
        // repeatedly: the first run sets __dmResult to null, starts the async work and returns
        // null, and later runs return the stored value. That value stays null while work is
        // pending and becomes either the result JSON or "{}" when any step fails.
        val js = """
        (function(){
          if (window.__dmResult !== undefined) return window.__dmResult;
          window.__dmResult = null;
          (async function(){
            try {
              var m = document.documentElement.outerHTML.match(/geo\.dailymotion\.com\/player\/(\w+)\.js/);
              if (!m) { window.__dmResult = "{}"; return; }
              var playerId = m[1];
              var configUrl = "https://geo.dailymotion.com/video/$videoId.json?legacy=true&embedder=" +
                encodeURIComponent("https://www.dailymotion.com/video/$videoId") +
                "&geo=1&player-id=" + playerId +
                "&locale=en&is_native_app=0&app=com.dailymotion.neon&client_type=webapp&section_type=player&component_style=_&parallelCalls=1";
              var cfgRes = await fetch(configUrl);
              if (!cfgRes.ok) { window.__dmResult = "{}"; return; }
              var cfg = await cfgRes.json();
              var auto = (cfg.qualities && cfg.qualities.auto) || [];
              var manifestUrl = null;
              for (var i = 0; i < auto.length; i++) {
                if (auto[i].type === "application/x-mpegURL") { manifestUrl = auto[i].url; break; }
              }
              if (!manifestUrl) { window.__dmResult = "{}"; return; }

              var ts = "", v1st = "";
              document.cookie.split(";").forEach(function(c) {
                var parts = c.trim().split("=");
                if (parts[0] === "ts") ts = parts[1];
                if (parts[0] === "v1st") v1st = parts[1];
              });
              manifestUrl = manifestUrl.replace(/dmTs=[^&]*/, "dmTs=" + ts).replace(/dmV1st=[^&]*/, "dmV1st=" + v1st);

              var manRes = await fetch(manifestUrl);
              if (!manRes.ok) { window.__dmResult = "{}"; return; }
              var body = await manRes.text();

              var title = cfg.title || "";
              var duration = cfg.duration || 0;
              var thumbs = cfg.thumbnails || {};
              var poster = thumbs["1080"] || thumbs["720"] || thumbs["480"] || thumbs["360"] ||
                thumbs["240"] || thumbs["180"] || thumbs["120"] || thumbs["60"] || "";

              window.__dmResult = JSON.stringify({url: manifestUrl, body: body, title: title, poster: poster, duration: duration});
            } catch (e) {
              window.__dmResult = "{}";
            }
          })();
          return null;
        })();
    """.trimIndent()

        // A null from the fetch, bounded here at 20 seconds, is reported as a timeout failure.
        val raw = WebViewCookieJar.fetchHtmlWithTimeout(
            context = context,
            pageUrl = url,
            js = js,
            timeoutMillis = 20_000L
        ) ?: return failure(
            "Dailymotion extraction timed out"
        )

        // A "{}" result from the script parses here without error and instead fails at the next
        // check with "manifest URL not found".
        val json = runCatching { JSONObject(raw) }.getOrNull()
            ?: return failure("Dailymotion extraction returned invalid JSON")
        val manifestUrl = json.optString("url").takeIf { it.isNotBlank() }
            ?: return failure("Dailymotion manifest URL not found")
        val manifestBody = json.optString("body").takeIf { it.isNotBlank() }
            ?: return failure("Dailymotion manifest body empty")
        val title = json.optString("title").takeIf { it.isNotBlank() } ?: ""
        val poster = json.optString("poster").takeIf { it.isNotBlank() } ?: ""
        // A missing or zero duration becomes null, which turns off both the size estimate and the
        // duration text below.
        val durationSeconds = json.optInt("duration", 0).takeIf { it > 0 }

        val variants = HlsPlaylistParser.parseMasterPlaylist(manifestUrl, manifestBody)
        // When the parser returns no variants, the manifest URL itself becomes the single "HD"
        // entry.
        val videoUrls = if (variants.isEmpty()) {
            listOf(VideoUrls(quality = "HD", resolution = "", ext = "m3u8", url = manifestUrl, thumbnail = poster))
        } else {
            // Audio variants are labelled "Audio", others by resolution or "HD". The size estimate
            // is bandwidth times seconds over eight; for example, 2,000,000 bps for 120 s gives
            // 30,000,000 bytes. It is null if either input is missing.
            variants.map { variant ->
                VideoUrls(
                    quality = if (variant.isAudio) "Audio" else (variant.resolution ?: "HD"),
                    resolution = variant.resolution ?: "",
                    ext = "m3u8",
                    url = variant.uri,
                    thumbnail = poster,
                    estimatedSizeBytes = variant.bandwidthBps?.let { bps ->
                        durationSeconds?.let { (bps * it) / 8 }
                    },
                    audioUrl = variant.audioUri
                )
            }
        }

        // Duration text is minutes and zero-padded seconds without an hour field: 125 s gives
        // "2:05" and 3725 s gives "62:05". The page URL is sent as referer, together with a fixed
        // desktop Chrome user agent.
        return Result.success(
            VideoApiData(
                description = "",
                platform = "dailymotion",
                title = title,
                videoImageUrl = poster,
                duration = durationSeconds?.let { "%d:%02d".format(it / 60, it % 60) } ?: "",
                cookie = "",
                videoUrls = videoUrls,
                referer = url,
                userAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36"
            )
        )
    }
}
