package app.download.db

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.DownloadDatabase_Impl
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.DownloadStatus
import ff.DailymotionContinuation
import k0.PermissionChecker
import kotlinx.coroutines.flow.Flow
import o.DownloadConverters
import p3.MathUtil
import text.CommonUtils

/**
 * The data-access point for the download_tasks table.
 *
 * Every suspend operation runs through [MathUtil.execute] on [database]: reads are read-only and
 * outside a transaction, writes run inside a write transaction.
 */
class DownloadTaskDao(val database: DownloadDatabase_Impl) {

    val converters = DownloadConverters(2)

    /**
     * The adapter is created with this DAO.
     */
    val insertAdapter = DownloadTaskInsertAdapter(this)

    /** Reactive observation of all download tasks. */
    fun observeAll(): Flow<List<DownloadTaskEntity>> =
        PermissionChecker.createFlow(database, arrayOf("download_tasks")) { connection ->
            selectAll(connection)
        }

    /** One-shot read of the whole list. */
    suspend fun readAll(): List<DownloadTaskEntity> = MathUtil.execute(database, true, false) { connection ->
        selectAll(connection)
    }

    /**
     * Single-row lookup. Returns the entity or null when no row matches the given id.
     */
    suspend fun findById(id: Long): DownloadTaskEntity? = MathUtil.execute(database, true, false) { connection ->
        selectById(connection, id)
    }

    /**
     * Batch lookup by a list of IDs (parallel to findById but for multiple rows at once).
     * Returns all matching entities in a single DB query.
     */
    suspend fun findByIds(ids: List<Long>): List<DownloadTaskEntity> {
        // The SQL is rebuilt on every call because the placeholder count follows ids.size, and the
        // binding loop below fills exactly that many parameters.
        val sql = CommonUtils.createBuilder("SELECT * FROM download_tasks WHERE id IN (")
            .apply { DailymotionContinuation.appendPlaceholders(ids.size, this) }
            .append(")")
            .toString()
        return MathUtil.execute(database, true, false) { connection ->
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
    suspend fun readById(id: Long): DownloadTaskEntity? = MathUtil.execute(database, true, false) { connection ->
        selectById(connection, id)
    }

    /**
     * Inserts the entities in a single write transaction.
     */
    suspend fun upsertAll(entities: Array<DownloadTaskEntity>) {
        // The arguments give a writable, transactional call, so the whole array is inserted
        // together or not at all.
        MathUtil.execute(database, false, true) { connection ->
            insertAdapter.insert(connection, entities)
        }
    }

    /**
     * Status transition that also sets the error message (null clears a previous error) and the
     * updatedAt timestamp.
     */
    suspend fun updateStatusWithMessage(id: Long, status: DownloadStatus, errorMessage: String?, updatedAt: Long) {
        MathUtil.execute(database, false, true) { connection ->
            val statement = connection.prepare(
                "UPDATE download_tasks SET status = ?, errorMessage = ?, updatedAt = ? WHERE id = ?"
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
        MathUtil.execute(database, false, true) { connection ->
            val statement = connection.prepare(
                "UPDATE download_tasks SET status = ?, errorMessage = ?, totalBytes = ? WHERE id = ?"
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
        MathUtil.execute(database, false, true) { connection ->
            val statement = connection.prepare(
                "UPDATE download_tasks SET progress = ?, downloadedBytes = ?, totalBytes = ?, updatedAt = ? WHERE id = ?"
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
    suspend fun updateProgressBatch(updates: ArrayList<ProgressUpdate>, updatedAt: Long) {
        // Each entry runs in its own transaction, so a failure partway through leaves the earlier
        // entries already written.
        updates.forEach {
            updateProgress(it.id, it.progress, it.downloadedBytes, it.totalBytes, updatedAt)
        }
    }

    /** Targeted status transition. */
    suspend fun updateStatus(id: Long, status: DownloadStatus) {
        MathUtil.execute(database, false, true) { connection ->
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
