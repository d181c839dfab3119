package repo

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

/**
 * The older downloads store (tables DownloadedFile and DownloadingFile) of data/AppViewModel, over
 * the database that is handed in.
 */
class DownloadRepository(database: RoomDatabase) {
    val downloadedFileDao = DownloadedFileDao(database)
    val downloadingFileDao = DownloadingFileDao(database)

    /** Removes the row of the downloaded file stored at [filePath]. */
    fun deleteFile(filePath: String) {
        val db = downloadedFileDao.db
        db.runInTransaction {
            val statement = db.compileStatement("DELETE FROM DownloadedFile WHERE filepath = ?")
            try {
                statement.bindString(1, filePath)
                statement.executeUpdateDelete()
            } finally {
                statement.close()
            }
        }
    }
}

/** Access to the DownloadedFile table (the view model runs its queries on [db]). */
class DownloadedFileDao(val db: RoomDatabase)

/** Access to the DownloadingFile table: [updateFlagStatement] sets a row's visibility flag. */
class DownloadingFileDao(val db: RoomDatabase) {
    val updateFlagStatement: SharedSQLiteStatement = object : SharedSQLiteStatement(db) {
        override fun createQuery(): String = "UPDATE DownloadingFile SET isVisible = ? WHERE id = ?"
    }
}
