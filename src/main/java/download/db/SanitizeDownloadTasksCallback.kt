package download.db

internal class SanitizeDownloadTasksCallback : R2.t_2() {
    override fun a(db: b3.a_2) {
        // Each statement runs on its own; one failing does not stop the rest.
        DownloadTaskLimits.sanitizeStatements.forEach { sql ->
            runCatching { db.y(sql) }
        }
    }
}
