/*
 * Runs one of two status writes for a single download task; which one is fixed by the constructor
 * that built the instance. Both constructors take the same types and differ only in the order of
 * updateTime and message, so swapping those two arguments at a call site selects the other SQL.
 * Kind 0 sets the status, the error text and the update time. Kind 1 marks the task finished: it
 * forces progress to 100, reconciles the byte counts, stores message as the file path and clears
 * the error.
 */
package app.download.db;

import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.DownloadStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class StatusUpdateTransaction
implements Function1 {
    // 0: status and error update, 1: completion update with file path
    public final int kind;

    /**
     * The parameter order status, updateTime, message selects kind 1, where message is written to
     * filePath.
     */
    public StatusUpdateTransaction(DownloadTaskDao downloadTaskDao, DownloadStatus downloadStatus, long updateTime, String message, long taskId) {
        this.kind = 1;
        this.repository = downloadTaskDao;
        this.status = downloadStatus;
        this.updateTime = updateTime;
        this.message = message;
        this.taskId = taskId;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.kind) {
            default: {
                // Both CASE expressions make the two byte counts equal. With totalBytes 500 and
                // downloadedBytes 480, both become 500; with totalBytes 0 and downloadedBytes 480,
                // both become 480. SQLite evaluates every SET expression against the row's old
                // values, so the second CASE still sees the original totalBytes.
                SQLiteStatement statement = ((SQLiteConnection)object).prepare("UPDATE download_tasks SET status = ?, progress = 100, downloadedBytes = CASE WHEN totalBytes > 0 THEN totalBytes ELSE downloadedBytes END, totalBytes = CASE WHEN totalBytes > 0 THEN totalBytes ELSE downloadedBytes END, updateTime = ?, filePath = ?, error = NULL WHERE id = ?");
                try {
                    DownloadStatus downloadStatus = this.status;
                    String statusName = downloadStatus != null ? downloadStatus.name() : null;
                    // A null status binds SQL NULL instead of calling name() on null.
                    if (statusName == null) {
                        statement.bindNull(1);
                    } else {
                        statement.bindText(1, statusName);
                    }
                    statement.bindLong(2, this.updateTime);
                    String text = this.message;
                    // A null message stores NULL in filePath.
                    if (text == null) {
                        statement.bindNull(3);
                    } else {
                        statement.bindText(3, text);
                    }
                    statement.bindLong(4, this.taskId);
                    statement.step();
                    return Unit.INSTANCE;
                }
                finally {
                    statement.close();
                }
            }
            case 0: {
                // Here message is the error text. Unlike kind 1, error is bound second and
                // updateTime third, so each branch's bind order must stay tied to its own SQL.
                SQLiteStatement statement = ((SQLiteConnection)object).prepare("UPDATE download_tasks SET status = ?, error = ?, updateTime = ? WHERE id = ?");
                try {
                    DownloadStatus downloadStatus = this.status;
                    String statusName = downloadStatus != null ? downloadStatus.name() : null;
                    if (statusName == null) {
                        statement.bindNull(1);
                    } else {
                        statement.bindText(1, statusName);
                    }
                    String text = this.message;
                    if (text == null) {
                        statement.bindNull(2);
                    } else {
                        statement.bindText(2, text);
                    }
                    statement.bindLong(3, this.updateTime);
                    statement.bindLong(4, this.taskId);
                    statement.step();
                    return Unit.INSTANCE;
                }
                finally {
                    statement.close();
                }
            }
        }
    }

    /**
     * The parameter order status, message, updateTime selects kind 0.
     */
    public StatusUpdateTransaction(DownloadTaskDao downloadTaskDao, DownloadStatus downloadStatus, String message, long updateTime, long taskId) {
        this.kind = 0;
        this.repository = downloadTaskDao;
        this.status = downloadStatus;
        this.message = message;
        this.updateTime = updateTime;
        this.taskId = taskId;
    }

    public final DownloadStatus status;
    public final long updateTime;
    public final String message;
    public final DownloadTaskDao repository;
    public final long taskId;
}
