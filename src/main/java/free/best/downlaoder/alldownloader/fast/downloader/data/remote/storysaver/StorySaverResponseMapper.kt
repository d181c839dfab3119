package free.best.downlaoder.alldownloader.fast.downloader.data.remote.storysaver

import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoUrls

/**
 * Maps a story saver response to the app's [VideoApiData]. Pure mapper, no dependencies.
 * - type contains "video" → HD MP4 (download_url as video URL; image as thumbnail)
 * - type contains "image" → JPG (download_url as direct image URL; image as thumbnail, falling back to download_url)
 */
object StorySaverResponseMapper {

    fun toVideoApiData(items: List<StorySaverMediaItem>): VideoApiData? {
        // An empty response gives null rather than data with no URLs.
        if (items.isEmpty()) return null
        // The index counts every item, skipped ones included, so the third item gets quality
        // "JPG-3" even if the first item was dropped.
        val urls = items.mapIndexedNotNull { index, item ->
            val url = item.download_url.trim()
            if (url.isBlank()) return@mapIndexedNotNull null
            val thumb = item.image.trim()
            when {
                // Video is checked before image, so a type containing both words maps to MP4.
                item.type.contains("video", ignoreCase = true) ->
                    VideoUrls(
                        quality = "HD",
                        resolution = "HD",
                        ext = "mp4",
                        url = url,
                        thumbnail = thumb
                    )
                item.type.contains("image", ignoreCase = true) ->
                    VideoUrls(
                        quality = "JPG",
                        resolution = "JPG-${index + 1}",
                        ext = "jpg",
                        url = url,
                        thumbnail = thumb.ifBlank { url }
                    )
                else -> return@mapIndexedNotNull null
            }
        }
        // Null also when every item had a blank URL or an unknown type.
        if (urls.isEmpty()) return null
        // The millisecond timestamp keeps ids apart across calls; two calls in the same
        // millisecond share one id.
        val mediaId = "Instagram_story_${System.currentTimeMillis()}"
        return VideoApiData(
            description = mediaId,
            platform = "instagram",
            title = mediaId,
            videoImageUrl = items.first().image,
            duration = "",
            cookie = "",
            videoUrls = urls,
            isCarousel = urls.size > 1
        )
    }
}
