/*
 * Exposes download-record operations to the UI layer by delegating to a DownloadRepository. Writes
 * go either through the repository on a background coroutine tied to the ViewModel's lifetime, or
 * straight into a DAO on the caller's thread. Lookups bind a path into a parameterized query on
 * the DownloadedFile table, copy at most the first matching row from a cursor into a
 * DownloadedFile, and then release the cursor and query.
 */
package free.best.downlaoder.alldownloader.fast.downloader.presentation.viewmodel

import C0.AppDatabase
import C0.SqlQuery

import F9.DownloadedFile
import F9.DownloadedFileDao
import F9.FileRecord

import N9.DownloadRepository

import android.database.Cursor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import V6.DbQueryUtil

import M9.CursorColumnUtil

class AppViewModel(
    val repository: DownloadRepository
) : ViewModel() {

    init {
        MutableLiveData<Any>()
        MutableLiveData<Any>()
    }

    // Processes the file at the given path on the IO dispatcher
    fun saveByPath(path: String) {
        // Because the job runs in viewModelScope, it is cancelled when the ViewModel is cleared,
        // and the caller gets no result or completion signal.
        viewModelScope.launch(Dispatchers.IO) {
            repository.saveByPath(path)
        }
    }

    // Save a File
    fun saveFile(file: FileRecord) {
        // The insert runs on whichever thread calls this method, unlike saveByPath, which switches
        // to the IO dispatcher.
        repository.fileRecordDao.insert(file)
    }


    // Find a File by filepath
    fun findByPath(path: String): DownloadedFile? {
        val dao: DownloadedFileDao = repository.downloadedFileDao
        // The single placeholder is filled by index 1 below, so the path is passed as a bound
        // value rather than spliced into the SQL text.
        val query = SqlQuery.acquire(1, "SELECT * FROM DownloadedFile WHERE filepath = ?")
        if (path == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, path)
        }
        val database: AppDatabase = dao.database
        database.assertNotSuspendingTransaction()
        val cursor: Cursor = DbQueryUtil.query(database, query)
        var result: DownloadedFile? = null
        try {
            // Column indexes are looked up by name once, before any row is read, so reading does
            // not depend on the table's column order.
            val uidIndex = CursorColumnUtil.requireColumnIndex(cursor, "uid")
            val platformIndex = CursorColumnUtil.requireColumnIndex(cursor, "platform")
            val titleIndex = CursorColumnUtil.requireColumnIndex(cursor, "title")
            val urlIndex = CursorColumnUtil.requireColumnIndex(cursor, "url")
            val baseUrlIndex = CursorColumnUtil.requireColumnIndex(cursor, "baseurl")
            val picUrlIndex = CursorColumnUtil.requireColumnIndex(cursor, "picUrl")
            val fileNameIndex = CursorColumnUtil.requireColumnIndex(cursor, "filename")
            val qualityIndex = CursorColumnUtil.requireColumnIndex(cursor, "quality")
            val filePathIndex = CursorColumnUtil.requireColumnIndex(cursor, "filepath")
            // Only the first row is read, so any further records with the same filepath are
            // ignored; with no match, result stays null.
            if (cursor.moveToFirst()) {
                val uid = cursor.getInt(uidIndex)
                // Each text column is checked for SQL NULL so that empty fields come back as null
                // rather than as a string, while uid is read directly as an int.
                val platform = if (cursor.isNull(platformIndex)) null else cursor.getString(platformIndex)
                val title = if (cursor.isNull(titleIndex)) null else cursor.getString(titleIndex)
                val url = if (cursor.isNull(urlIndex)) null else cursor.getString(urlIndex)
                val baseUrl = if (cursor.isNull(baseUrlIndex)) null else cursor.getString(baseUrlIndex)
                val picUrl = if (cursor.isNull(picUrlIndex)) null else cursor.getString(picUrlIndex)
                val fileName = if (cursor.isNull(fileNameIndex)) null else cursor.getString(fileNameIndex)
                val quality = if (cursor.isNull(qualityIndex)) null else cursor.getString(qualityIndex)
                val filePath = if (cursor.isNull(filePathIndex)) null else cursor.getString(filePathIndex)
                result = DownloadedFile(uid, platform, title, url, baseUrl, picUrl, fileName, quality, filePath)
            }
        } finally {
            // Because this is in finally, the cursor is closed and the query released even when
            // reading a column throws.
            cursor.close()
            query.release()
        }
        return result
    }

}
