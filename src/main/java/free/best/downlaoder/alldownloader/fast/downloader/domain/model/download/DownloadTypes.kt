/*
 * Plain string constants rather than an enum, so they fit string fields such as DownloadTask.type.
 */
package free.best.downlaoder.alldownloader.fast.downloader.domain.model.download

/**
 * 下载任务类型常量。
 */
object DownloadTypes {
    const val VIDEO = "video"
    const val AUDIO = "audio"
    const val M3U8 = "m3u8"
    const val IMAGE = "image"
    const val OTHER = "other"
}
