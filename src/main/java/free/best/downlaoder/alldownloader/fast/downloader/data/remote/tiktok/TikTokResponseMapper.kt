/*
 * Turns two TikTok response shapes into VideoApiData. Snap-TikTok replies go through
 * fromSnapResponse and TiKWM replies go through toVideoApiData. Each public method first checks a
 * success marker and then builds a VideoUrls list with its private helper. It returns null when
 * that list is empty. Some labels are read from app string resources through the application
 * context.
 */
package free.best.downlaoder.alldownloader.fast.downloader.data.remote.tiktok

import android.content.Context
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.data.remote.snap.SnapTikTokResponse
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoUrls

/**
 * Mapper for TikTok API responses:
 * - Snap-TikTok (SnapTikTok*) → buildSnapVideoUrls, fromSnapResponse
 * - TiKWM (TiKwm*) → buildTikwmVideoUrls, toVideoApiData
 */
object TikTokResponseMapper {

    /**
     * Builds at most two entries, video first and then audio. Null or blank links are skipped, and
     * the quality values are fixed strings that are not read from the response.
     */
    private fun buildSnapVideoUrls(context: Context, data: SnapTikTokResponse): List<VideoUrls> {
        val list = mutableListOf<VideoUrls>()

        data.video_link?.takeIf { it.isNotBlank() }?.let { url ->
            val title = context.applicationContext.getString(R.string.noWaterMarkVideoLabel)
            val quality = "480p"
            list.add(VideoUrls(title, quality, "mp4", url))
        }
        data.music?.takeIf { it.isNotBlank() }?.let { url ->
            val label = "Audio"
            val quality = "320kbps"
            list.add(VideoUrls(label, quality, "mp3", url))
        }

        return list
    }

    /** Maps Snap-TikTok response to VideoApiData. Returns null if status is not "100". */
    fun fromSnapResponse(context: Context, response: SnapTikTokResponse?): VideoApiData? {
        // A null status becomes "" and is rejected. The check uses contains rather than equality,
        // so any status holding "100" passes.
        if (response == null || !(response.status ?: "").contains("100")) return null
        val urls = buildSnapVideoUrls(context, response)
        if (urls.isEmpty()) return null
        // The title prefers a non-blank des and falls back to name. For example, des = "" with
        // name = "clip" gives "clip", and both null gives "".
        val title = (response.des?.takeIf { it.isNotBlank() } ?: response.name).orEmpty()
        val description = response.des.orEmpty()
        // The thumbnail prefers a non-blank video_thumbnail and otherwise uses thumbnail, or ""
        // when both are missing.
        val thumbnail = (response.video_thumbnail?.takeIf { it.isNotBlank() } ?: response.thumbnail).orEmpty()
        // The arguments are positional: description, platform, title, thumbnail, then empty
        // duration and cookie, then the URL list.
        return VideoApiData(description, "tiktok", title, thumbnail, "", "", urls)
    }

    /**
     * Builds up to four entries in this order: HD, no-watermark, watermarked, then audio. A size
     * is attached only when its byte count is above zero. For example, hd_size = 0 or null leaves
     * estimatedSizeBytes null.
     */
    private fun buildTikwmVideoUrls(context: Context, data: TikTokTikwmData): List<VideoUrls> {
        val list = mutableListOf<VideoUrls>()
        data.hdplay?.takeIf { it.isNotBlank() }?.let {
            list.add(VideoUrls("HD", "", "mp4", it, estimatedSizeBytes = data.hd_size?.takeIf { s -> s > 0L }))
        }
        data.play?.takeIf { it.isNotBlank() }?.let {
            val label = context.applicationContext.getString(R.string.noWaterMarkVideoLabel)
            list.add(VideoUrls(label, "", "mp4", it, estimatedSizeBytes = data.size?.takeIf { s -> s > 0L }))
        }
        data.wmplay?.takeIf { it.isNotBlank() }?.let {
            val label = context.applicationContext.getString(R.string.withWaterMarkVideoLabel)
            list.add(VideoUrls(label, "", "mp4", it, estimatedSizeBytes = data.wm_size?.takeIf { s -> s > 0L }))
        }
        data.music?.takeIf { it.isNotBlank() }?.let {
            list.add(VideoUrls("Audio", "", "mp3", it))
        }
        return list
    }

    /** Maps TiKWM response to VideoApiData. Returns null if not success. */
    fun toVideoApiData(context: Context, response: TikTokTikwmResponse?): VideoApiData? {
        // A code of 0 counts as success. Any other code, or a missing data block on the next line,
        // yields null.
        if (response == null || response.code != 0) return null
        val data = response.data ?: return null
        val urls = buildTikwmVideoUrls(context, data)
        if (urls.isEmpty()) return null
        val title = data.title.orEmpty()
        val description = data.title.orEmpty()
        val thumbnail = data.cover.orEmpty()
        // The duration Int is turned into text, so 15 becomes "15" and null gives "".
        val duration = data.duration?.toString().orEmpty()
        // Both the first and third positional slots receive data.title.
        return VideoApiData(title, "tiktok", description, thumbnail, duration, "", urls)
    }
}
