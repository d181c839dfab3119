/*
 * Looks up a single download task by id in one of two forms, chosen by kind: 0 returns only its
 * DownloadStatus, and 1 returns a full DownloadTaskEntity. Any other kind never touches the
 * database; it combines a value taken from its argument with taskId and hands the result to a y_2
 * owner. For kinds 0 and 1, owner must be a DownloadTaskDao and the argument the connection. In
 * those kinds the statement is closed in finally, and a missing row yields null.
 */
package app.download.tasks2;

import K.y_2;
import converters.TaskConverters;
import model.DownloadStatus;
import r3.s_2;
import u1.j_2;

import free.best.downlaoder.alldownloader.fast.downloader.core.titanDownloader.db.DownloadTaskEntity;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TaskQuery implements Function1 {
    /**
     * Picks the branch in invoke. 0 and 1 are database reads; every other value goes to the
     * default branch, where owner and the argument have different types.
     */
    public final int kind;
    public final Object owner;
    /**
     * Bound as the id parameter in kinds 0 and 1. In the default branch it is used only as the
     * second argument to j_2.c.
     */
    public final long taskId;

    public TaskQuery(Object owner, long taskId, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.taskId = taskId;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0: {
                DownloadTaskDao dao = (DownloadTaskDao)this.owner;
                a3.a_2 connection = (a3.a_2)value;
                // Throws NullPointerException for a null DAO before any statement is prepared.
                dao.getClass();
                a3.c_2 statement = connection.a0("SELECT status FROM download_tasks WHERE id = ?");
                try {
                    statement.g(1, this.taskId);
                    if (statement.X()) {
                        String status = null;
                        // The query selects a single column, so position 0 is the status.
                        if (!statement.isNull(0)) {
                            status = statement.N(0);
                        }
                        ((TaskConverters) dao.converters).getClass();
                        // Returns null both when the status column is NULL and, below, when no row
                        // matches, so callers cannot tell those two cases apart. Unknown status
                        // text throws IllegalArgumentException.
                        DownloadStatus downloadStatus = status != null ? DownloadStatus.valueOf(status) : null;
                        return downloadStatus;
                    }
                    return null;
                } finally {
                    statement.close();
                }
            }
            case 1: {
                DownloadTaskDao dao = (DownloadTaskDao)this.owner;
                a3.a_2 connection = (a3.a_2)value;
                TaskConverters serializer = (TaskConverters) dao.converters;
                a3.c_2 statement = connection.a0("SELECT * FROM download_tasks WHERE id = ?");
                try {
                    // The id is bound before the per-column lookups. Those lookups run once and
                    // serve the single row read below.
                    statement.g(1, this.taskId);
                    int id = s_2.s(statement, "id");
                    int url = s_2.s(statement, "url");
                    int filePath = s_2.s(statement, "filePath");
                    int tempFilePath = s_2.s(statement, "tempFilePath");
                    int fileName = s_2.s(statement, "fileName");
                    int picUrl = s_2.s(statement, "picUrl");
                    int status = s_2.s(statement, "status");
                    int progress = s_2.s(statement, "progress");
                    int totalBytes = s_2.s(statement, "totalBytes");
                    int downloadedBytes = s_2.s(statement, "downloadedBytes");
                    int createdTime = s_2.s(statement, "createdTime");
                    int updateTime = s_2.s(statement, "updateTime");
                    int type = s_2.s(statement, "type");
                    int uid = s_2.s(statement, "uid");
                    int source = s_2.s(statement, "source");
                    int cover = s_2.s(statement, "cover");
                    int duration = s_2.s(statement, "duration");
                    int resolution = s_2.s(statement, "resolution");
                    int extra = s_2.s(statement, "extra");
                    int error = s_2.s(statement, "error");
                    int headers = s_2.s(statement, "headers");
                    int tag = s_2.s(statement, "tag");
                    // Stays null when no row matches, and the branch then returns that null.
                    DownloadTaskEntity entity = null;
                    if (statement.X()) {
                        long idValue = statement.getLong(id);
                        String urlValue = statement.isNull(url) ? null : statement.N(url);
                        String filePathValue = statement.isNull(filePath) ? null : statement.N(filePath);
                        String tempFilePathValue = statement.isNull(tempFilePath) ? null : statement.N(tempFilePath);
                        String fileNameValue = statement.isNull(fileName) ? null : statement.N(fileName);
                        String picUrlValue = statement.isNull(picUrl) ? null : statement.N(picUrl);
                        String statusValue = statement.isNull(status) ? null : statement.N(status);
                        serializer.getClass();
                        // Follows the same rule as the list queries: the exact constant name is
                        // required or IllegalArgumentException is thrown, and NULL gives null.
                        DownloadStatus status_mapped = statusValue != null ? DownloadStatus.valueOf(statusValue) : null;
                        // Narrowed to int by a cast, so a stored value outside int range wraps.
                        int progressValue = (int)statement.getLong(progress);
                        long totalBytesValue = statement.getLong(totalBytes);
                        long downloadedBytesValue = statement.getLong(downloadedBytes);
                        long createdTimeValue = statement.getLong(createdTime);
                        long updateTimeValue = statement.getLong(updateTime);
                        String typeValue = statement.isNull(type) ? null : statement.N(type);
                        String uidValue = statement.isNull(uid) ? null : statement.N(uid);
                        String sourceValue = statement.isNull(source) ? null : statement.N(source);
                        String coverValue = statement.isNull(cover) ? null : statement.N(cover);
                        long durationValue = statement.getLong(duration);
                        String resolutionValue = statement.isNull(resolution) ? null : statement.N(resolution);
                        String extraValue = statement.isNull(extra) ? null : statement.N(extra);
                        String errorValue = statement.isNull(error) ? null : statement.N(error);
                        String headers_raw = statement.isNull(headers) ? null : statement.N(headers);
                        Map headersValue = serializer.toHeaders(headers_raw);
                        String tagValue = statement.isNull(tag) ? null : statement.N(tag);
                        // Positional arguments must match DownloadTaskEntity's constructor, in the
                        // same order the list queries use.
                        entity = new DownloadTaskEntity(idValue, urlValue, filePathValue, tempFilePathValue, fileNameValue, picUrlValue, status_mapped, progressValue, totalBytesValue, downloadedBytesValue, createdTimeValue, updateTimeValue, typeValue, uidValue, sourceValue, coverValue, durationValue, resolutionValue, extraValue, errorValue, headersValue, tagValue);
                    }
                    return entity;
                } finally {
                    statement.close();
                }
            }
            default: {
                // In this branch the argument is not a connection. It must be a y.c_2 and owner a
                // y_2, or these casts throw ClassCastException.
                y_2 action = (y_2)this.owner;
                long current = ((j_2)((y.c_2)value).d()).a;
                long updated = j_2.c(current, this.taskId);
                // Static field read kept for its side effect; the value is unused.
                int ignored = y_2.t;
                // g receives the combined value first, then c is invoked with no arguments; the
                // branch always returns Unit.
                action.g(updated);
                action.c.invoke();
                return Unit.INSTANCE;
            }
        }
    }
}
