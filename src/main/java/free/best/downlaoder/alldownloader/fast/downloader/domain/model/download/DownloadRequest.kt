package free.best.downlaoder.alldownloader.fast.downloader.domain.model.download

/**
 * What a caller asks the engine to download. A blank fileName lets the engine pick one, and a
 * non-blank filePath fixes the target file. pairedAudioUrl is an HLS stream's separate audio rendition.
 */
data class DownloadRequest(
    val baseUrl: String?,
    val url: String,
    val filePath: String? = null,
    val fileName: String = "",
    val picUrl: String = "",
    val uid: String? = null,
    val type: String = DownloadTypes.OTHER,
    val source: String? = null,
    val cover: String? = null,
    val duration: Long = 0L,
    val resolution: String? = null,
    val extra: String? = null,
    val headers: Map<String, String> = emptyMap(),
    val tag: String? = null,
    val fromFloating: Boolean = false,
    val pairedAudioUrl: String? = null,
)
