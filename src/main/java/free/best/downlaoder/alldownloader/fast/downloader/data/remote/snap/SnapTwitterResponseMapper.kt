/*
 * Converts a snap Twitter response into VideoApiData, or returns null when the status is not 0 or
 * no playlist has a URL, and turns each kept playlist into one mp4 entry.
 */
package free.best.downlaoder.alldownloader.fast.downloader.data.remote.snap

import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoUrls

object SnapTwitterResponseMapper {

    fun toVideoApiData(response: SnapTwitterResponse?): VideoApiData? {
        // A null response makes this expression null, which differs from 0, so null input also
        // returns null.
        if (response?.status_code != 0) return null

        val urls = response.data.playlists
            .mapNotNull { playlist ->
                val url = playlist.playlist_url.ifBlank { null } ?: return@mapNotNull null
                VideoUrls(
                    quality = playlist.resolution,
                    resolution = playlist.resolution,
                    ext = "mp4",
                    url = url,
                )
            }

        // If playlists exist but every URL is blank, this still returns null.
        if (urls.isEmpty()) return null

        return VideoApiData(
            description = response.data.description,
            platform = "twitter",
            title = response.data.title.ifBlank { response.data.description },
            videoImageUrl = response.data.cover_url,
            duration = "",
            cookie = "",
            videoUrls = urls)
    }
}
