/*
 * Writes a progress snapshot for one task. A single UPDATE keyed by id sets progress,
 * downloadedBytes, totalBytes and updateTime, and finally closes the statement whether or not it
 * succeeds.
 */
package app.download.tasks2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ProgressUpdate implements Function1 {
    public final int progress;
    public final long downloadedBytes;
    public final long totalBytes;
    public final long updateTime;
    public final long taskId;

    public ProgressUpdate(int progress, long downloadedBytes, long totalBytes, long updateTime, long taskId) {
        this.progress = progress;
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
        this.updateTime = updateTime;
        this.taskId = taskId;
    }

    @Override
    public final Object invoke(Object connection) {
        a3.c_2 statement = ((a3.a_2)connection).a0("UPDATE download_tasks SET progress = ?, downloadedBytes = ?, totalBytes = ?,updateTime= ? WHERE id = ?");
        try {
            // Values are stored exactly as given, with no range check. Progress is not derived
            // from the byte counts, so a caller passing 50 with 900 of 1000 bytes stores all three
            // numbers unchanged.
            statement.g(1, this.progress);
            statement.g(2, this.downloadedBytes);
            statement.g(3, this.totalBytes);
            statement.g(4, this.updateTime);
            statement.g(5, this.taskId);
            statement.X();
            return Unit.INSTANCE;
        } finally {
            statement.close();
        }
    }
}
