/*
 * Marks one download task row as finished. A single UPDATE writes the status text "COMPLETED",
 * progress 100 and the supplied byte count for the given task id, then returns Unit. The status is
 * bound as a fixed string and is not taken from the enum.
 */
package app.download.tasks2;

import converters.TaskConverters;
import model.DownloadStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CompletionUpdate implements Function1 {
    public final DownloadTaskDao dao;
    public final long downloadedBytes;
    public final long taskId;

    public CompletionUpdate(DownloadTaskDao dao, long downloadedBytes, long taskId) {
        // Loads the status enum; the value itself is not used.
        DownloadStatus status = DownloadStatus.QUEUED;
        this.dao = dao;
        this.downloadedBytes = downloadedBytes;
        this.taskId = taskId;
    }

    @Override
    public final Object invoke(Object connection) {
        a3.a_2 conn = (a3.a_2)connection;
        DownloadTaskDao dao = this.dao;
        // Loads the status enum; the value itself is not used.
        DownloadStatus status = DownloadStatus.QUEUED;
        a3.c_2 statement = conn.a0("UPDATE download_tasks SET status = ?,progress = ?, downloadedBytes = ? WHERE id = ?");
        try {
            ((TaskConverters) dao.converters).getClass();
            // The getClass call just above throws NullPointerException if the DAO's converters
            // field is null. The placeholders are then filled in SQL order: status, progress,
            // downloadedBytes, id.
            statement.z(1, "COMPLETED");
            statement.g(2, 100);
            statement.g(3, this.downloadedBytes);
            statement.g(4, this.taskId);
            statement.X();
            return Unit.INSTANCE;
        } finally {
            statement.close();
        }
    }
}
