/*
 * Room migration that adds six columns to download_tasks and then marks m3u8 tasks that were
 * queued, running or paused as FAILED. URL columns are nullable text; the flag and position
 * columns are integers defaulting to 0.
 */
package download.db

internal class AddDownloadTaskColumnsMigration(
    startVersion: Int,
    endVersion: Int
) : androidx.room.migration.Migration(startVersion, endVersion) {

    override fun migrate(db: androidx.sqlite.db.SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE download_tasks ADD COLUMN postUrl TEXT")
        // SQLite needs a DEFAULT on a NOT NULL column added to a table, so existing rows get 0.
        db.execSQL("ALTER TABLE download_tasks ADD COLUMN isPrivate INTEGER NOT NULL DEFAULT 0")
        db.execSQL("ALTER TABLE download_tasks ADD COLUMN fromFloating INTEGER NOT NULL DEFAULT 0")
        db.execSQL("ALTER TABLE download_tasks ADD COLUMN pairedAudioUrl TEXT")
        db.execSQL("ALTER TABLE download_tasks ADD COLUMN lastSeekPosition INTEGER NOT NULL DEFAULT 0")
        db.execSQL("ALTER TABLE download_tasks ADD COLUMN extractAudio INTEGER NOT NULL DEFAULT 0")
        // Runs after the ALTERs, touching only the status and tag columns.
        db.execSQL("UPDATE download_tasks SET status = 'FAILED' WHERE tag = 'm3u8' AND status IN ('QUEUED', 'RUNNING', 'PAUSED')")
    }
}
