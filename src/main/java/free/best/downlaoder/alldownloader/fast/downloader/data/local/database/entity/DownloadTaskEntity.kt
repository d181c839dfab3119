/*
 * Describes one stored download task: its URLs and file paths, queue status and byte counts, media
 * details, request headers and flags. The companion's fromRow rebuilds an entity from a raw SQLite
 * statement positioned on a row. It finds each column by name, so column order in the table does
 * not matter, and it decodes the headers text through a private DownloadConverters instance.
 */
package free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity

import androidx.annotation.Keep
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteStatement
import converters.DownloadConverters
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.DownloadStatus

/**
 * Only the var fields (status, progress, byte counts, updateTime, error, isPrivate) can change on
 * an existing instance. When createdTime and updateTime are not passed, each defaults to the
 * current wall-clock milliseconds.
 */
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
) {
    companion object {
        private val converters = DownloadConverters(2)

        /** Maps the current row of a `SELECT * FROM download_tasks` statement, columns found by name. */
        fun fromRow(statement: SQLiteStatement): DownloadTaskEntity {
            // Throws if the statement has no column with this name, so a missing column fails the
            // whole read instead of falling back to a default.
            fun col(name: String) = getColumnIndexOrThrow(statement, name)
            // SQL NULL becomes Kotlin null.
            fun text(name: String): String? = col(name).let { if (statement.isNull(it)) null else statement.getText(it) }
            fun long(name: String): Long = statement.getLong(col(name))
            // Every constructor argument is read from the row, so no default above applies here. A
            // NULL in url, filePath, tempFilePath, fileName, picUrl, status or type throws through
            // !!. The status text must equal a DownloadStatus constant name exactly, or valueOf
            // throws. toInt keeps only the low 32 bits of progress. Boolean columns are read as
            // integers: 0 is false and any other value, such as 2, is true. The headers text,
            // which may be null, goes to converters.toMap.
            return DownloadTaskEntity(
                id = long("id"), url = text("url")!!, postUrl = text("postUrl"), filePath = text("filePath")!!,
                tempFilePath = text("tempFilePath")!!, fileName = text("fileName")!!, picUrl = text("picUrl")!!,
                status = DownloadStatus.valueOf(text("status")!!), progress = long("progress").toInt(),
                totalBytes = long("totalBytes"), downloadedBytes = long("downloadedBytes"),
                createdTime = long("createdTime"), updateTime = long("updateTime"), type = text("type")!!,
                uid = text("uid"), source = text("source"), cover = text("cover"), duration = long("duration"),
                resolution = text("resolution"), extra = text("extra"), error = text("error"),
                headers = converters.toMap(text("headers")), tag = text("tag"),
                isPrivate = long("isPrivate").toInt() != 0, fromFloating = long("fromFloating").toInt() != 0,
                pairedAudioUrl = text("pairedAudioUrl"), lastSeekPosition = long("lastSeekPosition"),
                extractAudio = long("extractAudio").toInt() != 0
            )
        }
    }
}
