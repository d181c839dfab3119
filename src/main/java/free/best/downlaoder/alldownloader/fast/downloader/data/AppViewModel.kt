/*
 * Serves download data to the screens: it lists the files in downloadFolder newest first, reads
 * stored DownloadedFile rows by path with hand-built Room queries, sets a visibility flag on
 * downloading records inside a transaction, fetches the hot-videos feed over Retrofit, and exposes
 * the last download for a platform as LiveData. getLastDownloadedFile reuses
 * getDownloadedFileByPath for each path it finds, so both read the same DownloadedFile table
 * through the repository's DAO database. getDownloadedFileByPath and updateFileFlag run
 * synchronously on the calling thread.
 */
package free.best.downlaoder.alldownloader.fast.downloader.data

import repo.DownloadRepository

import storage.DownloadedFile

import app.config.downloadFolder
import app.detect.MoviesViewModel
import free.best.downlaoder.alldownloader.fast.downloader.core.apis.hotvidoesApi.HotVideosApi
import free.best.downlaoder.alldownloader.fast.downloader.core.apis.hotvidoesApi.HotVideosModel
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import android.database.Cursor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.io.File

class AppViewModel(val repository: DownloadRepository) : ViewModel() {

    init {
        // Created but never kept
        MutableLiveData<Any>()
        MutableLiveData<Any>()
    }

    fun deleteFileAsync(filePath: String) {
        // The delete runs on the IO dispatcher, not the caller's thread, and belongs to
        // viewModelScope, so it is cancelled once the ViewModel is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            repository.deleteFile(filePath)
        }
    }

    /**
     * Recomputed on every read with nothing cached; a missing or unreadable folder makes listFiles
     * return null, and that gives an empty list, as an empty folder does.
     */
    val localFiles: ArrayList<File>
        get() {
            val files = ArrayList<File>()
            val directory = File(downloadFolder)
            val fileArray = directory.listFiles()
            if (fileArray != null && fileArray.isNotEmpty()) {
                for (file in fileArray) {
                    // Skip .temp file
                    if (file.name.endsWith(".temp") || !file.exists()) {
                        continue
                    }
                    files.add(file)
                }
                // With zero or one file there is nothing to order, so the sort is skipped.
                if (files.size > 1) {
                    // Sort the files by last modification time, newest first
                    files.sortWith { file1, file2 ->
                        val time1 = file1.lastModified()
                        val time2 = file2.lastModified()
                        // The arguments are swapped to sort newest first: with time1 = 100 and
                        // time2 = 200, the result is positive, so file1 goes after file2.
                        time2.compareTo(time1)
                    }
                }
            }
            return files
        }

    fun getDownloadedFileByPath(path: String): DownloadedFile? {
        val downloadedFileDao = repository.downloadedFileDao
        // The query is taken from Room's pool with one bind slot and must be released, which the
        // finally block does.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM DownloadedFile WHERE filepath = ?", 1)
        if (path == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, path)
        }
        val db = downloadedFileDao.db
        db.assertNotSuspendingTransaction()
        val cursor: Cursor = androidx.room.util.query(db, query, false, null)
        var downloadedFile: DownloadedFile? = null
        try {
            // Column indexes are resolved once before reading and throw if the table lacks a
            // column.
            val uidIndex = getColumnIndexOrThrow(cursor, "uid")
            val platformIndex = getColumnIndexOrThrow(cursor, "platform")
            val titleIndex = getColumnIndexOrThrow(cursor, "title")
            val urlIndex = getColumnIndexOrThrow(cursor, "url")
            val baseUrlIndex = getColumnIndexOrThrow(cursor, "baseurl")
            val picUrlIndex = getColumnIndexOrThrow(cursor, "picUrl")
            val fileNameIndex = getColumnIndexOrThrow(cursor, "filename")
            val qualityIndex = getColumnIndexOrThrow(cursor, "quality")
            val filePathIndex = getColumnIndexOrThrow(cursor, "filepath")
            // Only the first matching row is read; when no row matches, the method returns null.
            if (cursor.moveToFirst()) {
                // uid is read directly, while every other column is null-checked so that SQL NULL
                // becomes a Kotlin null.
                val uid = cursor.getInt(uidIndex)
                val platform = if (cursor.isNull(platformIndex)) null else cursor.getString(platformIndex)
                val title = if (cursor.isNull(titleIndex)) null else cursor.getString(titleIndex)
                val url = if (cursor.isNull(urlIndex)) null else cursor.getString(urlIndex)
                val baseUrl = if (cursor.isNull(baseUrlIndex)) null else cursor.getString(baseUrlIndex)
                val picUrl = if (cursor.isNull(picUrlIndex)) null else cursor.getString(picUrlIndex)
                val fileName = if (cursor.isNull(fileNameIndex)) null else cursor.getString(fileNameIndex)
                val quality = if (cursor.isNull(qualityIndex)) null else cursor.getString(qualityIndex)
                val filePath = if (cursor.isNull(filePathIndex)) null else cursor.getString(filePathIndex)
                downloadedFile = DownloadedFile(uid, platform, title, url, baseUrl, picUrl, fileName, quality, filePath)
            }
        } finally {
            // Runs even when a column lookup throws, so the cursor is closed and the query goes
            // back to the pool.
            cursor.close()
            query.release()
        }
        return downloadedFile
    }

    fun updateFileFlag(id: String, isVisible: Boolean) {
        val downloadingFileDao = repository.downloadingFileDao
        val db = downloadingFileDao.db
        db.assertNotSuspendingTransaction()
        val updateFlagStatement = downloadingFileDao.updateFlagStatement
        val statement = updateFlagStatement.acquire()
        // The first placeholder gets the flag as 1 or 0 and the second gets the id; the SQL itself
        // is held by updateFlagStatement.
        statement.bindLong(1, if (isVisible) 1L else 0L)
        if (id == null) {
            statement.bindNull(2)
        } else {
            statement.bindString(2, id)
        }
        try {
            // Committed only if setTransactionSuccessful is reached; if executeUpdateDelete
            // throws, endTransaction rolls the update back.
            db.beginTransaction()
            try {
                statement.executeUpdateDelete()
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        } finally {
            // The statement goes back to the shared holder whatever the outcome, so the next call
            // can acquire it.
            updateFlagStatement.release(statement)
        }
    }

    /**
     * The hot-videos (shorts) feed: the list at MoviesViewModel.shortsUrl, sent with its access
     * token (the settings of the shorts feed); null when the server answers with an error.
     */
    suspend fun getHotVideosResponse(): HotVideosModel? {
        // Each call builds a new Retrofit client whose base URL comes from
        // MoviesViewModel.apiBaseUrl, and Gson turns the body into a HotVideosModel.
        val api = Retrofit.Builder()
            .baseUrl(MoviesViewModel.apiBaseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(HotVideosApi::class.java)
        val response = api.getHotVideos(MoviesViewModel.shortsUrl, MoviesViewModel.shortsToken)
        // Only HTTP error statuses become null; exceptions from the network call reach the caller.
        return if (response.isSuccessful) response.body() else null
    }

    /**
     * The last file downloaded from [site] (a list of at most one), read again whenever the
     * DownloadedFile table changes.
     */
    fun getLastDownloadedFile(site: String): LiveData<List<DownloadedFile>> {
        val db = repository.downloadedFileDao.db
        // While the LiveData is observed, the block runs again each time the invalidation tracker
        // reports a change to DownloadedFile.
        return db.invalidationTracker.createLiveData(arrayOf("DownloadedFile"), false) {
            val paths = ArrayList<String>()
            // Picks the row with the highest uid for the platform and skips a NULL filepath, so
            // paths holds zero or one entry.
            db.query("SELECT filepath FROM DownloadedFile WHERE platform = ? ORDER BY uid DESC LIMIT 1", arrayOf<Any?>(site)).use { cursor ->
                while (cursor.moveToNext()) {
                    if (!cursor.isNull(0)) paths.add(cursor.getString(0))
                }
            }
            // Each path is turned into a full row by getDownloadedFileByPath, and null results are
            // dropped, so the list has zero or one element.
            paths.mapNotNull { getDownloadedFileByPath(it) }
        }
    }
}
