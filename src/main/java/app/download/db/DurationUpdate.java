/*
 * Writes a new duration for one download task. invoke prepares an UPDATE on the given connection,
 * binds the duration and then the id in placeholder order, runs the statement once, closes it even
 * on failure, and returns Unit.
 */
package app.download.db;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class DurationUpdate
implements Function1 {
    public final long duration;
    public final long taskId;

    public DurationUpdate(long duration, long taskId) {
        this.duration = duration;
        this.taskId = taskId;
    }

    @Override
    public final Object invoke(Object object) {
        SQLiteStatement statement = ((SQLiteConnection)object).prepare("UPDATE download_tasks SET duration =? WHERE id = ?");
        try {
            statement.bindLong(1, this.duration);
            statement.bindLong(2, this.taskId);
            statement.step();
            return Unit.INSTANCE;
        }
        finally {
            statement.close();
        }
    }
}
