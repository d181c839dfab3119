/*
 * Scans a page's raw HTML text for embedded JSON keys, picks the first of three content shapes
 * found (image, shared image, video), and emits one Loaded result on the main thread. Every path
 * after the null check ends in resultTimer with a key unique to that path, including the no-match
 * and exception paths.
 */
package app.extractor

import android.util.Log
import app.animation.SourceTimeoutReporter
import app.ui.compose.VideoOption
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Facebook HTML scraper: pulls the title and the image or video links out of the page
 * and hands them to the main thread as ResultEvents, then stops the pending timer.
 */
suspend fun CoroutineScope.extractFacebookHtml(html: String?) {
    try {
        // A null page returns before any reporting, so no resultTimer call is made.
        if (html == null) return

        val instructions = mutableListOf<VideoOption>()
        val containsStandard = html.contains("\"contentUrl\":", true)
        val containsGallery  = html.contains("\"photo_image\":", true)
        val containsVideo    = html.contains("\"browser_native_sd_url\":", true)

        // If neither title tag is found, substringAfter falls back to the whole page, so the title
        // becomes everything before the first "</title>". Double spaces are deleted outright, not
        // collapsed to one.
        val title = when {
            html.contains("<title id=\"pageTitle\">", true) ->
                html.substringAfter("<title id=\"pageTitle\">", html)
                    .substringBefore("</title>").replace("\n", " ").replace("  ", "")
            else ->
                html.substringAfter("<title>", html)
                    .substringBefore("</title>").replace("\n", " ").replace("  ", "")
        }

        when {
            // The branches are tried in order, so a page with both contentUrl and video keys is
            // treated as an image.
            containsStandard -> {
                val directLink = html.substringAfter("\"contentUrl\":\"", html)
                    .substringBefore("\",").replace("\\/", "/")
                Log.i("FacebookExtractor", "getHTML image Data: $directLink ------ $title")
                instructions.add(VideoOption("JPG", "JPG", "jpg", directLink, false))
                withContext(Dispatchers.Main) {
                    emitResult(ResultEvent.Loaded(title, directLink, ContentType.IMAGE, instructions))
                }
                resultTimer(10)
            }
            containsGallery -> {
                val directLink = html.substringAfter("\"photo_image\":{\"uri\":\"", html)
                    .substringBefore("\",").replace("\\/", "/")
                Log.i("FacebookExtractor", "getHTML image Shared Data: $directLink ------ $title")
                instructions.add(VideoOption("JPG", "1350x1080", "jpg", directLink, false))
                withContext(Dispatchers.Main) {
                    emitResult(ResultEvent.Loaded(title, directLink, ContentType.IMAGE, instructions))
                }
                resultTimer(11)
            }
            containsVideo -> {
                // The HD search is limited to this window. If the HD key is missing, sdClip
                // usually starts with a quote, so videoHD becomes empty and is skipped below.
                val sdClip   = html.substringAfter("\"browser_native_sd_url\":", html)
                    .substringBefore("\"spherical_video_fallback_urls\":")
                val videoSD  = sdClip.substringAfter("\"", sdClip)
                    .substringBefore("\",").replace("\\/", "/").replace("\\u0025", "%")
                val videoHD  = sdClip.substringAfter("\"browser_native_hd_url\":\"", sdClip)
                    .substringBefore("\"").replace("\\/", "/").replace("\\u0025", "%")
                val imageUri = html.substringAfter("\"preferred_thumbnail\":{\"image\":{\"uri\":\"", html)
                    .substringBefore("\"},").replace("\\/", "/")
                Log.i("FacebookExtractor", "getHTML video Data: $videoSD ------ $videoHD ------ $imageUri ------ $title")
                if (videoSD.isNotEmpty()) instructions.add(VideoOption("SD Video", "SD", "mp4", videoSD, false))
                if (videoHD.isNotEmpty()) instructions.add(VideoOption("HD Video", "HD", "mp4", videoHD, false))
                // For video, the thumbnail is sent as the link. The option list may be empty when
                // neither URL was found.
                withContext(Dispatchers.Main) {
                    emitResult(ResultEvent.Loaded(title, imageUri, ContentType.VIDEO, instructions))
                }
                resultTimer(12)
            }
            else -> resultTimer(13)
        }
    } catch (ex: Throwable) {
        // Any Throwable thrown while parsing or emitting is caught here.
        Log.i("FacebookExtractor", "getHTML Exception: ${ex.message}")
        resultTimer(14)
    }
}

// Unless already locked, marks the flow as locked, stops the pending timer and reports on the main thread.
private suspend fun CoroutineScope.resultTimer(key: Int) {
    if (!ActionClickListener.isLocked) {
        ActionClickListener.wasLocked = true
        ActionClickListener.timer?.cancel()
        ActionClickListener.timer = null
        // Runs on the main thread, after the caller's emitResult has already returned.
        withContext(Dispatchers.Main) { SourceTimeoutReporter(2, key) }
    }
}
