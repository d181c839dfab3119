package free.best.downlaoder.alldownloader.fast.downloader.domain.model.download

/**
 * 纯领域层使用的下载任务实体。
 * 不绑定 Android 或数据库注解。
 */
data class DownloadTask(
    val id: Long,
    val url: String,
    val postUrl: String? = null,
    val fileName: String,
    val filePath: String,
    val statusName: String,
    val progress: Int,
    val downloadedBytes: Long,
    val totalBytes: Long,
    val createdTime: Long,
    val updateTime: Long,
    val uid: String? = null,
    val type: String? = null, // video/audio/m3u8/image/other
    val picUrl: String = "",
    val tag: String? = null,
    val source: String? = null,
    val duration: Long = 0,
    val fromFloating: Boolean = false,
    val isPrivate: Boolean = false,
    val error: String? = null,
    val resolution: String? = null,
    val lastSeekPosition: Long = 0
)
