/*
 * Reads one download task row by id on a caller-supplied SQLite connection. Depending on a mode
 * fixed at construction, it returns either just the status or the whole row mapped to a
 * DownloadTaskEntity. An instance is a one-argument function: invoke prepares the query, binds the
 * stored id, steps at most once and closes the statement in a finally block, so the statement is
 * released even when mapping throws. The DAO passed in is used only for its converters, which turn
 * the stored headers text into a map, while status text goes back through DownloadStatus.valueOf.
 */
package app.download.db;

import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity;
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.DownloadStatus;

import java.util.Map;

import kotlin.jvm.functions.Function1;

import androidx.room.util.SQLiteStatementUtil;
import converters.DownloadConverters;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class DownloadTaskLookup
implements Function1 {
    // 0: status only, otherwise the whole task
    public final int kind;

    /**
     * kind selects the query in invoke: 0 reads the status column alone, and any other value reads
     * and maps the full row.
     */
    public DownloadTaskLookup(DownloadTaskDao downloadTaskDao, long taskId, int kind) {
        this.kind = kind;
        this.repository = downloadTaskDao;
        this.taskId = taskId;
    }

    @Override
    public final Object invoke(Object connection) {
        // The default branch comes first but still catches every kind other than 0, not only 1.
        switch (this.kind) {
            default: {
                // The converters are taken from the DAO before the statement is prepared, so the
                // row mapping below can use them without touching the DAO again.
                DownloadConverters converters = this.repository.converters;
                // SELECT * returns columns in table order, so each index is looked up by name
                // rather than assumed. getColumnIndexOrThrow fails at once if the table lacks a
                // column that the entity constructor needs.
                SQLiteStatement statement = ((SQLiteConnection)connection).prepare("SELECT * FROM download_tasks WHERE id = ?");
                try {
                    statement.bindLong(1, this.taskId);
                    int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                    int urlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "url");
                    int postUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "postUrl");
                    int filePathIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "filePath");
                    int tempFilePathIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tempFilePath");
                    int fileNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "fileName");
                    int picUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "picUrl");
                    int statusIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "status");
                    int progressIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "progress");
                    int totalBytesIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "totalBytes");
                    int downloadedBytesIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "downloadedBytes");
                    int createdTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "createdTime");
                    int updateTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "updateTime");
                    int typeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
                    int uidIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "uid");
                    int sourceIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "source");
                    int coverIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "cover");
                    int durationIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "duration");
                    int resolutionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "resolution");
                    int extraIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "extra");
                    int errorIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "error");
                    int headersIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "headers");
                    int tagIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tag");
                    int isPrivateIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isPrivate");
                    int fromFloatingIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "fromFloating");
                    int pairedAudioUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pairedAudioUrl");
                    int lastSeekPositionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lastSeekPosition");
                    int extractAudioIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "extractAudio");
                    // Stays null when no row has this id, and that null is what the caller
                    // receives for a missing task.
                    DownloadTaskEntity entity = null;
                    // id is the lookup key, so at most one row is expected and only the first step
                    // is read.
                    if (statement.step()) {
                        // The id is read with no isNull check because it is the value just matched
                        // in the WHERE clause.
                        long id = statement.getLong(idIndex);
                        String url = statement.isNull(urlIndex) ? null : statement.getText(urlIndex);
                        String postUrl = statement.isNull(postUrlIndex) ? null : statement.getText(postUrlIndex);
                        String filePath = statement.isNull(filePathIndex) ? null : statement.getText(filePathIndex);
                        String tempFilePath = statement.isNull(tempFilePathIndex) ? null : statement.getText(tempFilePathIndex);
                        String fileName = statement.isNull(fileNameIndex) ? null : statement.getText(fileNameIndex);
                        String picUrl = statement.isNull(picUrlIndex) ? null : statement.getText(picUrlIndex);
                        String statusName = statement.isNull(statusIndex) ? null : statement.getText(statusIndex);
                        // valueOf throws IllegalArgumentException for a stored name that is no
                        // longer a DownloadStatus constant, so renaming a constant breaks reads of
                        // older rows. A NULL status column gives a null status.
                        DownloadStatus status = statusName != null ? DownloadStatus.valueOf(statusName) : null;
                        // Numeric columns are read with getLong and no isNull check, so they are
                        // treated as always present; progress is narrowed to int for the entity.
                        int progress = (int)statement.getLong(progressIndex);
                        long totalBytes = statement.getLong(totalBytesIndex);
                        long downloadedBytes = statement.getLong(downloadedBytesIndex);
                        long createdTime = statement.getLong(createdTimeIndex);
                        long updateTime = statement.getLong(updateTimeIndex);
                        String type = statement.isNull(typeIndex) ? null : statement.getText(typeIndex);
                        String uid = statement.isNull(uidIndex) ? null : statement.getText(uidIndex);
                        String source = statement.isNull(sourceIndex) ? null : statement.getText(sourceIndex);
                        String cover = statement.isNull(coverIndex) ? null : statement.getText(coverIndex);
                        long duration = statement.getLong(durationIndex);
                        String resolution = statement.isNull(resolutionIndex) ? null : statement.getText(resolutionIndex);
                        String extra = statement.isNull(extraIndex) ? null : statement.getText(extraIndex);
                        String error = statement.isNull(errorIndex) ? null : statement.getText(errorIndex);
                        // The headers column is stored as text and handed to the converter as is,
                        // or as null, so the converter alone decides what an absent value becomes.
                        Map headers = converters.toMap(statement.isNull(headersIndex) ? null : statement.getText(headersIndex));
                        String tag = statement.isNull(tagIndex) ? null : statement.getText(tagIndex);
                        // Booleans are stored as integers: any non-zero value reads as true, so 1
                        // gives true and 0 gives false.
                        boolean isPrivate = (int)statement.getLong(isPrivateIndex) != 0;
                        boolean fromFloating = (int)statement.getLong(fromFloatingIndex) != 0;
                        String pairedAudioUrl = statement.isNull(pairedAudioUrlIndex) ? null : statement.getText(pairedAudioUrlIndex);
                        long lastSeekPosition = statement.getLong(lastSeekPositionIndex);
                        boolean extractAudio = (int)statement.getLong(extractAudioIndex) != 0;
                        // The arguments are positional and must match the entity constructor's
                        // order. A new column needs its index lookup, its read, and its slot here.
                        entity = new DownloadTaskEntity(id, url, postUrl, filePath, tempFilePath, fileName, picUrl, status, progress, totalBytes, downloadedBytes, createdTime, updateTime, type, uid, source, cover, duration, resolution, extra, error, headers, tag, isPrivate, fromFloating, pairedAudioUrl, lastSeekPosition, extractAudio);
                    }
                    return entity;
                }
                finally {
                    statement.close();
                }
            }
            // The status-only query has a single result column, so index 0 is read directly with
            // no name lookup.
            case 0: {
                SQLiteStatement statement = ((SQLiteConnection)connection).prepare("SELECT status FROM download_tasks WHERE id = ?");
                try {
                    statement.bindLong(1, this.taskId);
                    if (statement.step()) {
                        String statusName = statement.isNull(0) ? null : statement.getText(0);
                        DownloadStatus downloadStatus = statusName != null ? DownloadStatus.valueOf(statusName) : null;
                        return downloadStatus;
                    }
                    // A missing row returns null, the same value as a row whose status is NULL, so
                    // callers cannot tell the two cases apart.
                    return null;
                }
                finally {
                    statement.close();
                }
            }
        }
    }

    public final long taskId;
    public final DownloadTaskDao repository;
}
