/*
 * Stores a progress snapshot for one download task with a single UPDATE, run against the
 * connection passed to invoke and closed in a finally block.
 */
package app.download.db;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class ProgressUpdate
implements Function1 {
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
    public final Object invoke(Object object) {
        // The placeholders are positional, so the binds below must follow the SET order: progress,
        // downloadedBytes, totalBytes, updateTime, and then the id for WHERE. An id with no
        // matching row updates nothing and raises no error.
        SQLiteStatement statement = ((SQLiteConnection)object).prepare("UPDATE download_tasks SET progress = ?, downloadedBytes = ?, totalBytes = ?,updateTime= ? WHERE id = ?");
        try {
            // progress is an int and is widened to long for binding.
            statement.bindLong(1, this.progress);
            statement.bindLong(2, this.downloadedBytes);
            statement.bindLong(3, this.totalBytes);
            statement.bindLong(4, this.updateTime);
            statement.bindLong(5, this.taskId);
            statement.step();
            return Unit.INSTANCE;
        }
        finally {
            statement.close();
        }
    }
}
