/*
 * Takes one frame from a video with MediaMetadataRetriever and shrinks it for display.
 * extractFrame sends headers only for sources starting with "http", picks a time one fifth into
 * the video clamped to 1–15 s, and falls back to getFrameAtTime() with no arguments. downscale
 * then caps the longer side at MAX_BITMAP_DIM.
 */
package app.ui

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Build
import android.util.Log
import android.util.LruCache
import kotlin.math.max

object VideoFrameExtractor {

    // Sized to 1/16 of the max heap
    val memCache = MemoryCache((Runtime.getRuntime().maxMemory() / 16).toInt(), 0)
    val frameCache = LruCache<String, Bitmap>(100)
    val limitedDispatcher: Le.h_2 = Le.i_2.a(2)

    fun extractFrame(url: String, headers: Map<String, String>): Bitmap? {
        val mmr = MediaMetadataRetriever()
        return try {
            if (url.startsWith("http", ignoreCase = true)) {
                mmr.setDataSource(url, headers)
            } else {
                mmr.setDataSource(url)
            }
            val durationMs = mmr.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_DURATION
            )?.toLongOrNull() ?: 0L
            // For example, a 40000 ms video gives 8000 ms, or 8000000 µs. A 2000 ms video gives
            // 400 ms, which is raised to 1000 ms, and a missing duration counts as 0, which also
            // becomes 1000 ms.
            val oneFifth = durationMs / 5
            // Frame time in microseconds
            val targetTime = oneFifth.coerceIn(MIN_FRAME_MS, MAX_FRAME_MS) * 1000

            // A null from either branch retries with getFrameAtTime(); if that is also null, the
            // result is null.
            val bitmap = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                PlatformViewHelpers.scaledFrameAt(mmr, targetTime)
            } else {
                @Suppress("DEPRECATION")
                mmr.getFrameAtTime(targetTime, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
            }) ?: mmr.getFrameAtTime()
            bitmap?.let { downscale(it) }
        } catch (e: Exception) {
            android.util.Log.w("VideoFrames", "Could not read a frame", e)
            null
        } finally {
            runCatching { mmr.release() }
        }
    }

    fun downscale(src: Bitmap): Bitmap {
        val (w, h) = src.width to src.height
        if (max(w, h) <= MAX_BITMAP_DIM) return src
        // For example, 1920x1080 gives a ratio of 320/1920 and a result of 320x180.
        // coerceAtLeast(1) keeps a very thin side from rounding down to 0.
        val ratio = MAX_BITMAP_DIM.toFloat() / max(w.toFloat(), h.toFloat())
        val newW = (w * ratio).toInt().coerceAtLeast(1)
        val newH = (h * ratio).toInt().coerceAtLeast(1)
        val res = Bitmap.createScaledBitmap(src, newW, newH, true)
        // src is recycled only when a different bitmap came back, so callers must not touch src
        // after a scaled result is returned.
        if (res !== src) src.recycle()
        return res
    }

    private const val MIN_FRAME_MS = 1000L
    private const val MAX_FRAME_MS = 15000L
    private const val MAX_BITMAP_DIM = 320
}
