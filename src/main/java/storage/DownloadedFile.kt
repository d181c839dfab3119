package storage

/** A row of the older downloads table "DownloadedFile": one downloaded file, its source and where it is stored. */
data class DownloadedFile(
    val uid: Int,
    val platform: String?,
    val title: String?,
    val url: String?,
    val baseUrl: String?,
    val picUrl: String?,
    val fileName: String?,
    val quality: String?,
    val filePath: String?,
)
