/*
 * Writes a final status for one task with one of two UPDATEs, picked by the constructor that built
 * the object. Variant 0 marks the task done: it sets progress to 100, copies totalBytes into
 * downloadedBytes and stores detail as filePath. Variant 1 stores detail as the error text
 * instead. Both write the status name, updateTime and id, and close the statement exactly once on
 * every path.
 */
package app.download.tasks2;

import converters.TaskConverters;
import model.DownloadStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TaskStatusUpdate implements Function1 {
    public final int variant;
    public final DownloadTaskDao dao;
    public final DownloadStatus status;
    public final long updateTime;
    public final String detail;
    public final long taskId;

    /**
     * Sets variant 0. This constructor differs from the other only in the order of its long and
     * String parameters, so swapped arguments select the other update.
     */
    public TaskStatusUpdate(DownloadTaskDao dao, DownloadStatus status, long updateTime, String detail, long taskId) {
        this.variant = 0;
        this.dao = dao;
        this.status = status;
        this.updateTime = updateTime;
        this.detail = detail;
        this.taskId = taskId;
    }

    /**
     * Sets variant 1, the status-and-error update.
     */
    public TaskStatusUpdate(DownloadTaskDao dao, DownloadStatus status, String detail, long updateTime, long taskId) {
        this.variant = 1;
        this.dao = dao;
        this.status = status;
        this.detail = detail;
        this.updateTime = updateTime;
        this.taskId = taskId;
    }

    @Override
    public final Object invoke(Object connection) {
        switch (this.variant) {
            case 0: {
                DownloadStatus status = this.status;
                long updateTime = this.updateTime;
                String detail = this.detail;
                long taskId = this.taskId;
                a3.a_2 conn = (a3.a_2) connection;
                DownloadTaskDao dao = this.dao;
                dao.getClass();
                // The database evaluates downloadedBytes = totalBytes from the row's own value: a
                // row with totalBytes 5000 and downloadedBytes 4200 ends at 5000, with progress
                // 100.
                a3.c_2 statement = conn.a0("UPDATE download_tasks SET status = ?, progress = 100, downloadedBytes = totalBytes, updateTime = ?, filePath = ? WHERE id = ?");
                try {
                    ((TaskConverters) dao.converters).getClass();
                    String name = status.name();
                    if (name == null) {
                        statement.i(1);
                    } else {
                        statement.z(1, name);
                    }
                    statement.g(2, updateTime);
                    // The third placeholder is filePath, so in this variant detail must hold the
                    // finished file's path.
                    statement.z(3, detail);
                    statement.g(4, taskId);
                    statement.X();
                    return Unit.INSTANCE;
                } finally {
                    statement.close();
                }
            }
        }
        // Reached only when variant is not 0, which with these constructors means variant 1.
        DownloadStatus status = this.status;
        long updateTime = this.updateTime;
        long taskId = this.taskId;
        a3.a_2 conn = (a3.a_2) connection;
        DownloadTaskDao dao = this.dao;
        dao.getClass();
        a3.c_2 statement = conn.a0("UPDATE download_tasks SET status = ?, error = ?, updateTime = ? WHERE id = ?");
        try {
            ((TaskConverters) dao.converters).getClass();
            String name = status.name();
            if (name == null) {
                statement.i(1);
            } else {
                statement.z(1, name);
            }
        } catch (Throwable exception) {
            statement.close();
            throw exception;
        }
        String error = this.detail;
        Unit unit;
        try {
            // A null detail is stored as SQL NULL in the error column.
            if (error == null) {
                statement.i(2);
            } else {
                statement.z(2, error);
            }
            statement.g(3, updateTime);
            statement.g(4, taskId);
            statement.X();
            unit = Unit.INSTANCE;
        } catch (Throwable exception) {
            statement.close();
            throw exception;
        }
        // On success the statement is closed only after both guarded blocks, so each path closes
        // it exactly once.
        statement.close();
        return unit;
    }
}
