package app.download.db;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

/**
 * Overwrites progress, both byte counts and updateTime for one task. Values are stored as given,
 * with no range check.
 */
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
        // Progress is widened to long because only bindLong is used.
        long l = this.progress;
        long l2 = this.downloadedBytes;
        long l3 = this.totalBytes;
        long l4 = this.updateTime;
        long l5 = this.taskId;
        SQLiteStatement statement = ((SQLiteConnection)object).prepare("UPDATE download_tasks SET progress = ?, downloadedBytes = ?, totalBytes = ?,updateTime= ? WHERE id = ?");
        try {
            statement.bindLong(1, l);
            statement.bindLong(2, l2);
            statement.bindLong(3, l3);
            statement.bindLong(4, l4);
            statement.bindLong(5, l5);
            // If no row has this id, nothing is updated and no error is raised.
            statement.step();
            Unit unit = Unit.INSTANCE;
            return unit;
        }
        finally {
            statement.close();
        }
    }
}
