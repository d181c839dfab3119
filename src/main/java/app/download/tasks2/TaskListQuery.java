/*
 * Reads every row of download_tasks into a list of DownloadTaskEntity objects, one per row, using
 * one of two SELECTs chosen by kind. Kind 0 takes rows in whatever order the database returns; any
 * other kind orders them by createdTime, newest first. Both branches map rows the same way:
 * nullable text columns become null strings, numeric columns are read as longs, the status text
 * becomes a DownloadStatus, and the headers text goes through the DAO's TaskConverters. The
 * statement is closed in finally, so it is released when a row fails to map. An empty table yields
 * an empty list.
 */
package app.download.tasks2;

import free.best.downlaoder.alldownloader.fast.downloader.core.titanDownloader.db.DownloadTaskEntity;

import converters.TaskConverters;
import model.DownloadStatus;
import r3.s_2;

import java.util.ArrayList;
import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class TaskListQuery implements Function1 {
    /**
     * Chooses the query in invoke. Only 0 is tested, so every other value gives the
     * createdTime-descending list.
     */
    public final int kind;
    /**
     * Supplies the TaskConverters used for headers. Its converters field is cast to
     * TaskConverters, so any other type there fails with ClassCastException.
     */
    public final DownloadTaskDao dao;

    public TaskListQuery(int kind, DownloadTaskDao dao) {
        this.kind = kind;
        this.dao = dao;
    }

    @Override
    public final Object invoke(Object value0) {
        DownloadStatus status_mapped;
        switch (this.kind) {
            case 0: {
                a3.a_2 connection = (a3.a_2)value0;
                DownloadTaskDao dao = this.dao;
                TaskConverters serializer = (TaskConverters) dao.converters;
                a3.c_2 stmt = connection.a0("SELECT * FROM download_tasks");
                try {
                    // These per-column lookups run once per query, before any row is read, and
                    // their results are reused for every row. A column added to the entity needs
                    // its own lookup here and a matching read in the loop.
                    int id_idx = s_2.s(stmt, "id");
                    int url_idx = s_2.s(stmt, "url");
                    int filePath_idx = s_2.s(stmt, "filePath");
                    int tempFilePath_idx = s_2.s(stmt, "tempFilePath");
                    int name_idx = s_2.s(stmt, "fileName");
                    int pic_idx = s_2.s(stmt, "picUrl");
                    int status_idx = s_2.s(stmt, "status");
                    int progress_idx = s_2.s(stmt, "progress");
                    int total_idx = s_2.s(stmt, "totalBytes");
                    int downloaded_idx = s_2.s(stmt, "downloadedBytes");
                    int created_idx = s_2.s(stmt, "createdTime");
                    int updated_idx = s_2.s(stmt, "updateTime");
                    int type_idx = s_2.s(stmt, "type");
                    int uid_idx = s_2.s(stmt, "uid");
                    int source_idx = s_2.s(stmt, "source");
                    int cover_idx = s_2.s(stmt, "cover");
                    int duration_idx = s_2.s(stmt, "duration");
                    int resolution_idx = s_2.s(stmt, "resolution");
                    int extra_idx = s_2.s(stmt, "extra");
                    int error_idx = s_2.s(stmt, "error");
                    int headers_idx = s_2.s(stmt, "headers");
                    int tag_idx = s_2.s(stmt, "tag");
                    // Collects entities in the order the rows arrive; for kind 0 the SQL does not
                    // fix that order.
                    ArrayList mutable = new ArrayList();
                    while (stmt.X()) {
                        long id = stmt.getLong(id_idx);
                        // A SQL NULL is read as null instead of as text, and the same pattern
                        // repeats for each nullable text column.
                        String url = stmt.isNull(url_idx) ? null : stmt.N(url_idx);
                        String filePath = stmt.isNull(filePath_idx) ? null : stmt.N(filePath_idx);
                        String tempFilePath = stmt.isNull(tempFilePath_idx) ? null : stmt.N(tempFilePath_idx);
                        String name = stmt.isNull(name_idx) ? null : stmt.N(name_idx);
                        String pic = stmt.isNull(pic_idx) ? null : stmt.N(pic_idx);
                        String status = stmt.isNull(status_idx) ? null : stmt.N(status_idx);
                        // Throws NullPointerException if the DAO's converters field was null;
                        // getClass has no other effect here.
                        serializer.getClass();
                        // DownloadStatus.valueOf needs the exact constant name, so stored "QUEUED"
                        // maps to DownloadStatus.QUEUED. Unknown or differently cased text throws
                        // IllegalArgumentException and aborts the whole list, while a NULL status
                        // stays null.
                        DownloadStatus mapped = status != null ? DownloadStatus.valueOf(status) : null;
                        // Progress is read as a long and cast to int, so a stored value beyond int
                        // range wraps instead of failing; a value such as 100 passes through
                        // unchanged.
                        int progress = (int)stmt.getLong(progress_idx);
                        long total = stmt.getLong(total_idx);
                        long downloaded = stmt.getLong(downloaded_idx);
                        long created = stmt.getLong(created_idx);
                        long updated = stmt.getLong(updated_idx);
                        String type = stmt.isNull(type_idx) ? null : stmt.N(type_idx);
                        String uid = stmt.isNull(uid_idx) ? null : stmt.N(uid_idx);
                        String source = stmt.isNull(source_idx) ? null : stmt.N(source_idx);
                        String cover = stmt.isNull(cover_idx) ? null : stmt.N(cover_idx);
                        long duration = stmt.getLong(duration_idx);
                        String resolution = stmt.isNull(resolution_idx) ? null : stmt.N(resolution_idx);
                        String extra = stmt.isNull(extra_idx) ? null : stmt.N(extra_idx);
                        String error = stmt.isNull(error_idx) ? null : stmt.N(error_idx);
                        String headers_raw = stmt.isNull(headers_idx) ? null : stmt.N(headers_idx);
                        // toHeaders is called even when the raw text is null, so how a missing
                        // headers value is handled rests with TaskConverters.
                        Map headers = serializer.toHeaders(headers_raw);
                        String tag = stmt.isNull(tag_idx) ? null : stmt.N(tag_idx);
                        // Arguments reach DownloadTaskEntity by position, so this order must match
                        // its constructor. The fileName column fills the fifth argument and picUrl
                        // the sixth.
                        mutable.add(new DownloadTaskEntity(id, url, filePath, tempFilePath, name, pic, mapped, progress, total, downloaded, created, updated, type, uid, source, cover, duration, resolution, extra, error, headers, tag));
                    }
                    return mutable;
                } finally {
                    stmt.close();
                }
            }
            default: {
                a3.a_2 connection = (a3.a_2)value0;
                DownloadTaskDao dao = this.dao;
                TaskConverters serializer = (TaskConverters) dao.converters;
                // Uses the same mapping as kind 0, only sorted: rows with createdTime 3000 and
                // 1000 come back as 3000 first, then 1000.
                a3.c_2 stmt = connection.a0("SELECT * FROM download_tasks ORDER BY createdTime DESC");
                try {
                    int id_idx = s_2.s(stmt, "id");
                    int url_idx = s_2.s(stmt, "url");
                    int filePath_idx = s_2.s(stmt, "filePath");
                    int tempFilePath_idx = s_2.s(stmt, "tempFilePath");
                    int name_idx = s_2.s(stmt, "fileName");
                    int pic_idx = s_2.s(stmt, "picUrl");
                    int status_idx = s_2.s(stmt, "status");
                    int progress_idx = s_2.s(stmt, "progress");
                    int total_idx = s_2.s(stmt, "totalBytes");
                    int downloaded_idx = s_2.s(stmt, "downloadedBytes");
                    int created_idx = s_2.s(stmt, "createdTime");
                    int updated_idx = s_2.s(stmt, "updateTime");
                    int type_idx = s_2.s(stmt, "type");
                    int uid_idx = s_2.s(stmt, "uid");
                    int source_idx = s_2.s(stmt, "source");
                    int cover_idx = s_2.s(stmt, "cover");
                    int duration_idx = s_2.s(stmt, "duration");
                    int resolution_idx = s_2.s(stmt, "resolution");
                    int extra_idx = s_2.s(stmt, "extra");
                    int error_idx = s_2.s(stmt, "error");
                    int headers_idx = s_2.s(stmt, "headers");
                    int tag_idx = s_2.s(stmt, "tag");
                    ArrayList mutable = new ArrayList();
                    while (stmt.X()) {
                        long id = stmt.getLong(id_idx);
                        String url = stmt.isNull(url_idx) ? null : stmt.N(url_idx);
                        String filePath = stmt.isNull(filePath_idx) ? null : stmt.N(filePath_idx);
                        String tempFilePath = stmt.isNull(tempFilePath_idx) ? null : stmt.N(tempFilePath_idx);
                        String name = stmt.isNull(name_idx) ? null : stmt.N(name_idx);
                        String pic = stmt.isNull(pic_idx) ? null : stmt.N(pic_idx);
                        String status = stmt.isNull(status_idx) ? null : stmt.N(status_idx);
                        serializer.getClass();
                        // Follows the same valueOf rule as kind 0: unknown status text throws
                        // IllegalArgumentException, and NULL gives null.
                        if (status != null) {
                            status_mapped = DownloadStatus.valueOf(status);
                        } else {
                            status_mapped = null;
                        }
                        int progress = (int)stmt.getLong(progress_idx);
                        long total = stmt.getLong(total_idx);
                        long downloaded = stmt.getLong(downloaded_idx);
                        long created = stmt.getLong(created_idx);
                        long updated = stmt.getLong(updated_idx);
                        String type = stmt.isNull(type_idx) ? null : stmt.N(type_idx);
                        String uid = stmt.isNull(uid_idx) ? null : stmt.N(uid_idx);
                        String source = stmt.isNull(source_idx) ? null : stmt.N(source_idx);
                        String cover = stmt.isNull(cover_idx) ? null : stmt.N(cover_idx);
                        long duration = stmt.getLong(duration_idx);
                        String resolution = stmt.isNull(resolution_idx) ? null : stmt.N(resolution_idx);
                        String extra = stmt.isNull(extra_idx) ? null : stmt.N(extra_idx);
                        String error = stmt.isNull(error_idx) ? null : stmt.N(error_idx);
                        String headers_raw = stmt.isNull(headers_idx) ? null : stmt.N(headers_idx);
                        Map headers = serializer.toHeaders(headers_raw);
                        String tag = stmt.isNull(tag_idx) ? null : stmt.N(tag_idx);
                        // The argument order must stay identical to the kind 0 branch, or the two
                        // lists would build different entities from the same row.
                        mutable.add(new DownloadTaskEntity(id, url, filePath, tempFilePath, name, pic, status_mapped, progress, total, downloaded, created, updated, type, uid, source, cover, duration, resolution, extra, error, headers, tag));
                    }
                    return mutable;
                } finally {
                    // Runs on every exit, including an exception thrown by valueOf or toHeaders
                    // partway through the rows. Entities already mapped are then discarded along
                    // with the list.
                    stmt.close();
                }
            }
        }
    }
}
