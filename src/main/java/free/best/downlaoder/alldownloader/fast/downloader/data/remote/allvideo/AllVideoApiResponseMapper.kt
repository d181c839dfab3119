/*
 * Converts the all-video API response into the domain VideoApiData, returning null whenever no
 * usable download link exists.
 */
package free.best.downlaoder.alldownloader.fast.downloader.data.remote.allvideo

import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoUrls

object AllVideoApiResponseMapper {

    /**
     * Returns null when the response, data or video_info is null, when the link list is empty, or
     * when every link has a blank URL. A blank extractor becomes platform "website".
     */
    fun toVideoApiData(response: AllVideoApiResponse?): VideoApiData? {
        val apiData = response?.data?.video_info ?: return null
        val videoLinks = apiData.video_links
        if (videoLinks.isEmpty()) return null

        // Quality fills both quality and resolution, and a blank extension becomes "mp4".
        val models = videoLinks.mapNotNull { link ->
            val url = link.url.takeIf { it.isNotBlank() } ?: return@mapNotNull null
            // For example, the links (url "", quality "720") and (url "u", quality "360",
            // extension "") give one VideoUrls("360", "360", "mp4", "u"). If every URL is blank,
            // ifEmpty returns null from toVideoApiData itself.
            VideoUrls(
                quality = link.quality,
                resolution = link.quality,
                ext = link.extension.ifBlank { "mp4" },
                url = url,
            )
        }.ifEmpty { return null }

        // The description is also the fallback title. The duration is stringified
        // into duration, so 12.5 becomes "12.5".
        return VideoApiData(
            description = apiData.description.orEmpty(),
            platform = apiData.extractor.ifBlank { "website" },
            title = apiData.title.ifBlank { apiData.description.orEmpty() },
            videoImageUrl = apiData.thumbnail,
            duration = apiData.duration.toString(),
            cookie = apiData.cookies,
            videoUrls = models)
    }
}
