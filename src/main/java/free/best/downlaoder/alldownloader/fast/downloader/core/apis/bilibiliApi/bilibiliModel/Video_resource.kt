package free.best.downlaoder.alldownloader.fast.downloader.core.apis.bilibiliApi.bilibiliModel

import androidx.annotation.Keep

/**
 * The video stream of one Bilibili quality: its URL (empty when the API gives none). Property
 * names mirror the JSON keys.
 */
@Keep
data class Video_resource(
    val url: String = ""
)
