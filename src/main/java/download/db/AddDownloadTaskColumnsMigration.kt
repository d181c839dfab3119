package download.db

internal class AddDownloadTaskColumnsMigration(
    startVersion: Int,
    endVersion: Int
) : U2.a_2(startVersion, endVersion) {

    override fun b(db: b3.a_2) {
        db.y("ALTER TABLE download_tasks ADD COLUMN postUrl TEXT")
        // NOT NULL columns need a DEFAULT so existing rows get a value.
        db.y("ALTER TABLE download_tasks ADD COLUMN isPrivate INTEGER NOT NULL DEFAULT 0")
        db.y("ALTER TABLE download_tasks ADD COLUMN fromFloating INTEGER NOT NULL DEFAULT 0")
        db.y("ALTER TABLE download_tasks ADD COLUMN pairedAudioUrl TEXT")
        db.y("ALTER TABLE download_tasks ADD COLUMN lastSeekPosition INTEGER NOT NULL DEFAULT 0")
        db.y("ALTER TABLE download_tasks ADD COLUMN extractAudio INTEGER NOT NULL DEFAULT 0")
        // Unfinished m3u8 tasks are marked FAILED instead of being left to resume after the
        // upgrade.
        db.y("UPDATE download_tasks SET status = 'FAILED' WHERE tag = 'm3u8' AND status IN ('QUEUED', 'RUNNING', 'PAUSED')")
    }
}
