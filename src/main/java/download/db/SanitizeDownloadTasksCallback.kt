/*
 * Each time Room opens the database, runs every DownloadTaskLimits statement; a failing one is
 * caught, so the rest still run.
 */
package download.db

internal class SanitizeDownloadTasksCallback : androidx.room.RoomDatabase.Callback() {
    override fun onOpen(db: androidx.sqlite.db.SupportSQLiteDatabase) {
        DownloadTaskLimits.sanitizeStatements.forEach { sql ->
            runCatching { db.execSQL(sql) }
        }
    }
}
