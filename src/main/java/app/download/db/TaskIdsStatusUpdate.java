/*
 * Sets one status and one update time on several download tasks using SQL supplied by the caller.
 * That SQL must put the status at placeholder 1 and the time at placeholder 2, followed by exactly
 * one placeholder per element of ids, in list order. invoke binds them in that layout, runs the
 * statement once and closes it in a finally block.
 */
package app.download.db;

import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.DownloadStatus;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class TaskIdsStatusUpdate
implements Function1 {
    public final DownloadTaskDao repository;
    public final String sql;
    public final DownloadStatus status;
    public final long updateTime;
    public final ArrayList ids;

    public TaskIdsStatusUpdate(DownloadTaskDao downloadTaskDao, String sql, DownloadStatus downloadStatus, long updateTime, ArrayList ids) {
        this.repository = downloadTaskDao;
        this.sql = sql;
        this.status = downloadStatus;
        this.updateTime = updateTime;
        this.ids = ids;
    }

    @Override
    public final Object invoke(Object object) {
        SQLiteStatement statement = ((SQLiteConnection)object).prepare(this.sql);
        try {
            DownloadStatus downloadStatus = this.status;
            String statusName = downloadStatus != null ? downloadStatus.name() : null;
            if (statusName == null) {
                statement.bindNull(1);
            } else {
                statement.bindText(1, statusName);
            }
            statement.bindLong(2, this.updateTime);
            // task ids are bound from the third placeholder on
            int position = 3;
            // For ids [7, 9] the binds are 3 to 7 and 4 to 9, while an empty list binds nothing
            // past placeholder 2. Each element is cast to Long, so any other element type throws
            // ClassCastException. A null element binds SQL NULL, which matches no row in an = or
            // IN comparison.
            for (Object item : this.ids) {
                Long id = (Long)item;
                if (id == null) {
                    statement.bindNull(position);
                } else {
                    statement.bindLong(position, id);
                }
                position++;
            }
            statement.step();
            return Unit.INSTANCE;
        }
        finally {
            statement.close();
        }
    }

}
