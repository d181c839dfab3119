/*
 * Holds the inputs for starting one download: source URLs, final and temporary paths, display
 * data, request headers and audio options.
 */
package free.best.downlaoder.alldownloader.fast.downloader.domain.model.download

/**
 * createdTime is set to the wall-clock milliseconds at construction unless a caller passes a
 * value, and copy() keeps the existing value.
 */
data class NewDownloadTask(
    val url: String,
    val postUrl: String?,
    val filePath: String,
    val tempFilePath: String,
    val fileName: String,
    val picUrl: String,
    val type: String,
    val source: String?,
    val resolution: String?,
    val tag: String?,
    val headers: Map<String, String>,
    val isPrivate: Boolean,
    val fromFloating: Boolean,
    val pairedAudioUrl: String?,
    val extractAudio: Boolean,
    val createdTime: Long = System.currentTimeMillis(),
)
