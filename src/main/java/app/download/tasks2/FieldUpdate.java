/*
 * Runs one of two single-row UPDATEs on download_tasks, chosen by variant: 0 rewrites fileName and
 * filePath, and any other value rewrites status. What target and value hold depends on the
 * variant. Callers must pass two Strings for 0, and a DownloadTaskDao plus a DownloadStatus
 * otherwise; a mismatch fails with ClassCastException when invoke runs. Each branch closes its
 * statement in finally, even when binding fails.
 */
package app.download.tasks2;

import converters.TaskConverters;
import model.DownloadStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FieldUpdate implements Function1 {
    /**
     * Selects the branch in invoke. Only 0 is tested explicitly, so every other value takes the
     * status update.
     */
    public final int variant;
    public final Object target;
    public final Object value;
    public final long taskId;

    public FieldUpdate(Object target, Object value, long taskId, int variant) {
        this.variant = variant;
        this.target = target;
        this.value = value;
        this.taskId = taskId;
    }

    @Override
    public final Object invoke(Object connection) {
        switch (this.variant) {
            case 0: {
                String fileName = (String)this.target;
                String filePath = (String)this.value;
                long taskId = this.taskId;
                a3.c_2 statement = ((a3.a_2)connection).a0("UPDATE download_tasks SET fileName = ?, filePath = ? WHERE id = ?");
                try {
                    // A null fileName is stored as SQL NULL instead of being bound as text, and
                    // filePath below is handled the same way.
                    if (fileName == null) {
                        statement.i(1);
                    } else {
                        statement.z(1, fileName);
                    }
                    if (filePath == null) {
                        statement.i(2);
                    } else {
                        statement.z(2, filePath);
                    }
                    statement.g(3, taskId);
                    statement.X();
                    return Unit.INSTANCE;
                } finally {
                    statement.close();
                }
            }
            default: {
                DownloadTaskDao dao = (DownloadTaskDao)this.target;
                DownloadStatus status = (DownloadStatus)this.value;
                long taskId = this.taskId;
                a3.c_2 statement = ((a3.a_2)connection).a0("UPDATE download_tasks SET status = ? WHERE id = ?");
                try {
                    ((TaskConverters) dao.converters).getClass();
                    // A null status throws NullPointerException here, before anything is written.
                    String name = status.name();
                    if (name == null) {
                        statement.i(1);
                    } else {
                        statement.z(1, name);
                    }
                    statement.g(2, taskId);
                    statement.X();
                    return Unit.INSTANCE;
                } finally {
                    statement.close();
                }
            }
        }
    }
}
