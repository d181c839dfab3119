package app.download.db

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.DownloadDatabase_Impl
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.DownloadStatus
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
import converters.DownloadConverters
import kotlinx.coroutines.flow.Flow

/**
 * The data-access point for the download_tasks table.
 *
 * Every suspend operation runs through [performSuspending] on [database]: reads are read-only and
 * outside a transaction, writes run inside a write transaction.
 */
class DownloadTaskDao(val database: DownloadDatabase_Impl) {

    @JvmField
    val converters = DownloadConverters(2)

    /**
     * The adapter is created with this DAO.
     */
    val insertAdapter = TaskInsertAdapter(this)

    /** Reactive observation of all download tasks. */
    fun observeAll(): Flow<List<DownloadTaskEntity>> =
        createFlow(database, false, arrayOf("download_tasks")) { connection ->
            selectAll(connection)
        }

    /** One-shot read of the whole list. */
    suspend fun readAll(): List<DownloadTaskEntity> = performSuspending(database, true, false) { connection ->
        selectAll(connection)
    }

    /**
     * Single-row lookup. Returns the entity or null when no row matches the given id.
     */
    suspend fun findById(id: Long): DownloadTaskEntity? = performSuspending(database, true, false) { connection ->
        selectById(connection, id)
    }

    /**
     * Batch lookup by a list of IDs (parallel to findById but for multiple rows at once).
     * Returns all matching entities in a single DB query.
     */
    suspend fun findByIds(ids: List<Long>): List<DownloadTaskEntity> {
        // The SQL is rebuilt on every call because the placeholder count follows ids.size, and the
        // binding loop below fills exactly that many parameters.
        val sql = StringBuilder("SELECT * FROM download_tasks WHERE id IN (")
            .apply { appendPlaceholders(this, ids.size) }
            .append(")")
            .toString()
        return performSuspending(database, true, false) { connection ->
            val statement = connection.prepare(sql)
            // The statement is closed in finally, so it is released even when binding or row
            // reading throws.
            try {
                // SQLite parameter indices start at 1. With ids [7, 9, 12], the values are bound
                // to parameters 1, 2 and 3 in list order.
                var index = 1
                for (id in ids) {
                    statement.bindLong(index, id)
                    index++
                }
                readRows(statement)
            } finally {
                statement.close()
            }
        }
    }

    /** Read-only lookup of one row by id. */
    suspend fun readById(id: Long): DownloadTaskEntity? = performSuspending(database, true, false) { connection ->
        selectById(connection, id)
    }

    /**
     * Inserts the entities in a single write transaction.
     */
    suspend fun upsertAll(entities: Array<DownloadTaskEntity>) {
        // The arguments give a writable, transactional call, so the whole array is inserted
        // together or not at all.
        performSuspending(database, false, true) { connection ->
            insertAdapter.insert(connection, entities)
        }
    }

    /**
     * Status transition that also sets the error message (null clears a previous error) and the
     * updatedAt timestamp.
     */
    suspend fun updateStatusWithMessage(id: Long, status: DownloadStatus, errorMessage: String?, updatedAt: Long) {
        performSuspending(database, false, true) { connection ->
            val statement = connection.prepare(
                "UPDATE download_tasks SET status = ?, error = ?, updateTime = ? WHERE id = ?"
            )
            try {
                statement.bindText(1, status.name)
                // A null message is bound as SQL NULL, which clears any error left by an earlier
                // status.
                if (errorMessage != null) statement.bindText(2, errorMessage) else statement.bindNull(2)
                statement.bindLong(3, updatedAt)
                statement.bindLong(4, id)
                // When no row has this id, the UPDATE changes nothing and raises no error.
                statement.step()
            } finally {
                statement.close()
            }
        }
    }

    /**
     * Sets status, error text and the known `totalBytes`.
     */
    suspend fun updateStatusWithSize(
        id: Long,
        status: DownloadStatus,
        errorMessage: String?,
        totalBytes: Long
    ) {
        performSuspending(database, false, true) { connection ->
            val statement = connection.prepare(
                "UPDATE download_tasks SET status = ?, error = ?, totalBytes = ? WHERE id = ?"
            )
            try {
                statement.bindText(1, status.name)
                if (errorMessage != null) statement.bindText(2, errorMessage) else statement.bindNull(2)
                statement.bindLong(3, totalBytes)
                statement.bindLong(4, id)
                statement.step()
            } finally {
                statement.close()
            }
        }
    }

    /**
     * Live progress tick during download: progress, downloaded and total bytes, and updatedAt.
     */
    suspend fun updateProgress(
        id: Long,
        progressPercent: Int,
        downloadedBytes: Long,
        totalBytes: Long,
        updatedAt: Long
    ) {
        performSuspending(database, false, true) { connection ->
            val statement = connection.prepare(
                "UPDATE download_tasks SET progress = ?, downloadedBytes = ?, totalBytes = ?, updateTime = ? WHERE id = ?"
            )
            try {
                // The percent is widened to Long because only integer binding through bindLong is
                // used for this column.
                statement.bindLong(1, progressPercent.toLong())
                statement.bindLong(2, downloadedBytes)
                statement.bindLong(3, totalBytes)
                statement.bindLong(4, updatedAt)
                statement.bindLong(5, id)
                statement.step()
            } finally {
                statement.close()
            }
        }
    }

    /**
     * Applies [updateProgress] to each entry in order, all with the same [updatedAt].
     */
    suspend fun updateProgressBatch(updates: ArrayList<ProgressUpdate2>, updatedAt: Long) {
        // Each entry runs in its own transaction, so a failure partway through leaves the earlier
        // entries already written.
        updates.forEach {
            updateProgress(it.id, it.progress, it.downloadedBytes, it.totalBytes, updatedAt)
        }
    }

    /** Targeted status transition. */
    suspend fun updateStatus(id: Long, status: DownloadStatus) {
        performSuspending(database, false, true) { connection ->
            val statement = connection.prepare("UPDATE download_tasks SET status = ? WHERE id = ?")
            try {
                statement.bindText(1, status.name)
                statement.bindLong(2, id)
                statement.step()
            } finally {
                statement.close()
            }
        }
    }

    /** Inserts the entities and returns their row ids in the same order. */
    suspend fun insertAll(entities: Array<out DownloadTaskEntity>): List<Long> =
        performSuspending(database, false, true) { connection ->
            insertAdapter.insertAndReturnIdsList(connection, entities)
        }

    /** Only the status column of one row; null when no row has the id. */
    suspend fun getStatus(id: Long): DownloadStatus? =
        performSuspending(database, true, false, DownloadTaskLookup(this, id, 0)) as DownloadStatus?

    /** Marks a finished task: progress 100, sizes settled, final path stored, error cleared. */
    suspend fun markCompleted(id: Long, status: DownloadStatus, filePath: String, updatedAt: Long) {
        performSuspending(database, false, true, StatusUpdateTransaction(this, status, updatedAt, filePath, id))
    }

    /** Status with its error text (null clears it). */
    suspend fun updateStatusWithError(id: Long, status: DownloadStatus, errorMessage: String?, updatedAt: Long) {
        performSuspending(database, false, true, StatusUpdateTransaction(this, status, errorMessage, updatedAt, id))
    }

    /** One status for many rows. */
    suspend fun updateStatusByIds(ids: List<Long>, status: DownloadStatus, time: Long) {
        if (ids.isEmpty()) return
        val sql = StringBuilder("UPDATE download_tasks SET status = ?, updateTime = ? WHERE id IN (")
            .apply { appendPlaceholders(this, ids.size) }
            .append(")")
            .toString()
        performSuspending(database, false, true, TaskIdsStatusUpdate(this, sql, status, time, ArrayList(ids)))
    }

    suspend fun updateDuration(id: Long, duration: Long) {
        performSuspending(database, false, true, DurationUpdate(duration, id))
    }

    /** Removes the rows of the given ids. */
    suspend fun deleteByIds(vararg ids: Long) {
        if (ids.isEmpty()) return
        val sql = StringBuilder("DELETE FROM download_tasks WHERE id IN(")
            .apply { appendPlaceholders(this, ids.size) }
            .append(")")
            .toString()
        performSuspending(database, false, true) { connection ->
            val statement = connection.prepare(sql)
            try {
                ids.forEachIndexed { index, id -> statement.bindLong(index + 1, id) }
                statement.step()
            } finally {
                statement.close()
            }
        }
    }

    /**
     * There is no ORDER BY, so callers must not rely on row order.
     */
    private fun selectAll(connection: SQLiteConnection): List<DownloadTaskEntity> {
        val statement = connection.prepare("SELECT * FROM download_tasks")
        try {
            return readRows(statement)
        } finally {
            statement.close()
        }
    }

    private fun selectById(connection: SQLiteConnection, id: Long): DownloadTaskEntity? {
        val statement = connection.prepare("SELECT * FROM download_tasks WHERE id = ?")
        try {
            statement.bindLong(1, id)
            // step() returning false means no row matched, so null is returned instead of reading
            // an empty row.
            return if (statement.step()) DownloadTaskEntity.fromRow(statement) else null
        } finally {
            statement.close()
        }
    }

    /** Reads every remaining row of [statement] as an entity. */
    private fun readRows(statement: SQLiteStatement): List<DownloadTaskEntity> {
        val result = ArrayList<DownloadTaskEntity>()
        // Each true step positions the statement on the next row, and fromRow reads that current
        // row.
        while (statement.step()) {
            result.add(DownloadTaskEntity.fromRow(statement))
        }
        return result
    }
}
