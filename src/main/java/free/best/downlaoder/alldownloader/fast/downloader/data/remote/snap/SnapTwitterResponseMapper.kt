package free.best.downlaoder.alldownloader.fast.downloader.data.remote.snap

import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoUrls

object SnapTwitterResponseMapper {

    fun toVideoApiData(response: SnapTwitterResponse?): VideoApiData? {
        // A null response gives a null code, which also fails this check.
        if (response?.status_code != 0) return null

        val urls = response.data.playlists
            .mapNotNull { playlist ->
                val url = playlist.playlist_url.ifBlank { null } ?: return@mapNotNull null
                VideoUrls(
                    quality = playlist.resolution,
                    videoSize = playlist.resolution,
                    videoExtension = "mp4",
                    url = url,
                )
            }

        // No usable URL means no result, never an empty list.
        if (urls.isEmpty()) return null

        return VideoApiData(
            type = response.data.description,
            creator = "twitter",
            title = response.data.title.ifBlank { response.data.description },
            thumbnail = response.data.cover_url,
            thumbnailExtension = "",
            extractId = "",
            urls = urls,
        )
    }
}
