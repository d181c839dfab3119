/*
 * Turns a Facebook response into VideoApiData, or null on error or when neither sd nor hd gives a
 * usable link.
 */
package free.best.downlaoder.alldownloader.fast.downloader.data.remote.snap

import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoUrls

object SnapFacebookResponseMapper {

    fun toVideoApiData(
        response: SnapFacebookResponse?,
        fallbackTitle: String
    ): VideoApiData? {
        if (response == null || response.error) return null
        val data = response.data
        val urls = buildVideoUrls(data)
        if (urls.isEmpty()) return null
        // A blank string counts as missing, so title "  " with des "Clip" gives "Clip".
        val title = data.title.takeIf { it.isNotBlank() }
            ?: data.des.takeIf { it.isNotBlank() }
            ?: fallbackTitle
        return VideoApiData(
            title,
            "facebook",
            title,
            data.thumbnail,
            "",
            "",
            urls
        )
    }

    private fun buildVideoUrls(data: SnapFacebookData): List<VideoUrls> {
        val list = mutableListOf<VideoUrls>()
        // SD is added before HD, so when both links exist the list is SD then HD.
        toSnapUrl(data.sd)?.let { list.add(VideoUrls("SD Video", "SD", "mp4", it)) }
        toSnapUrl(data.hd)?.let { list.add(VideoUrls("HD Video", "HD", "mp4", it)) }
        return list
    }

    private fun toSnapUrl(value: Any?): String? {
        // Trims first and then drops empty text and the word null in any case, so " NULL " yields
        // null.
        return value?.toString()?.trim()?.takeIf { it.isNotEmpty() && !it.equals("null", ignoreCase = true) }
    }
}
