package app.download.db;

import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.DownloadStatus;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

/**
 * Runs SQL supplied by the caller. It must have status as placeholder 1, updateTime as placeholder
 * 2, then one placeholder per id. Three ids therefore need five placeholders.
 */
public final class TaskIdsStatusUpdate
implements Function1 {
    public final DownloadTaskDao repository;
    public final String sql;
    public final DownloadStatus status;
    public final long updateTime;
    public final ArrayList ids;

    public TaskIdsStatusUpdate(DownloadTaskDao downloadTaskDao, String string, DownloadStatus downloadStatus, long l, ArrayList arrayList) {
        this.repository = downloadTaskDao;
        this.sql = string;
        this.status = downloadStatus;
        this.updateTime = l;
        this.ids = arrayList;
    }

    @Override
    public final Object invoke(Object object) {
        long l = this.updateTime;
        ArrayList arrayList = this.ids;
        String string2 = this.sql;
        SQLiteStatement statement = ((SQLiteConnection)object).prepare(string2);
        try {
            DownloadStatus downloadStatus = this.status;
            String statusName = downloadStatus != null ? downloadStatus.name() : null;
            if (statusName == null) {
                statement.bindNull(1);
            } else {
                statement.bindText(1, statusName);
            }
            statement.bindLong(2, l);
            // task ids are bound from the third placeholder on
            int n2 = 3;
            for (Object item : arrayList) {
                // Elements must be Long or null, because any other type throws ClassCastException.
                // A null id binds SQL NULL.
                Long id = (Long)item;
                if (id == null) {
                    statement.bindNull(n2);
                } else {
                    statement.bindLong(n2, id);
                }
                n2++;
            }
            // A single step runs the one statement covering every id.
            statement.step();
            return Unit.INSTANCE;
        }
        finally {
            statement.close();
        }
    }

}
