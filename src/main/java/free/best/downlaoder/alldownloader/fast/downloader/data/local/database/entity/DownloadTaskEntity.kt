package free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity

import androidx.annotation.Keep
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.DownloadStatus

@Keep
data class DownloadTaskEntity(
    val id: Long = 0L,

    val url: String,

    val postUrl: String? = null,

    val filePath: String,

    val tempFilePath: String,

    val fileName: String,

    val picUrl: String,

    var status: DownloadStatus = DownloadStatus.QUEUED,
    var progress: Int = 0,

    var totalBytes: Long = 0L,

    var downloadedBytes: Long = 0L,

    val createdTime: Long = System.currentTimeMillis(),

    var updateTime: Long = System.currentTimeMillis(),

    val type: String = "other",

    val uid: String?,

    val source: String? = null,

    val cover: String? = null,

    val duration: Long = 0L,

    val resolution: String? = null,

    val extra: String? = null,

    var error: String? = null,

    val headers: Map<String, String> = emptyMap(),

    val tag: String? = null,

    var isPrivate: Boolean = false,

    val fromFloating: Boolean = false,

    val pairedAudioUrl: String? = null,

    val lastSeekPosition: Long = 0L,

    val extractAudio: Boolean = false
)
