/*
 * Loads every row of download_tasks and rebuilds each one as a DownloadTaskEntity, the reverse of
 * what TaskInsertAdapter writes. The caller supplies a SQLiteConnection through invoke, and the
 * kind fixed at construction picks one of two SQL texts. Both branches resolve column positions by
 * name, step through the result, map each row field by field and close the statement in a finally
 * block. The mapping code is duplicated across the branches, so a change to the table or to the
 * entity constructor must be made in both.
 */
package app.download.db;

import converters.DownloadConverters;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity;
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.DownloadStatus;

import androidx.room.util.SQLiteStatementUtil;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

// Reads all download tasks: kind 0 in table order, any other kind newest first.
public final class TaskListQuery implements Function1 {
    /**
     * Selects the branch in invoke; only 0 is tested, so every other value, negative ones
     * included, takes the default branch.
     */
    public final int kind;
    /**
     * Supplies the converters that turn the stored headers JSON back into a map.
     */
    public final DownloadTaskDao dao;

    public TaskListQuery(DownloadTaskDao dao, int kind) {
        this.kind = kind;
        this.dao = dao;
    }

    /**
     * The argument must be a SQLiteConnection, and any other type fails the cast with
     * ClassCastException. Returns a new ArrayList of DownloadTaskEntity, which is empty when the
     * table has no rows and is never null.
     */
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The cast of obj happens inside each branch, so a wrong argument type fails before any
        // statement is prepared.
        switch (this.kind) {
            case 0:
                SQLiteConnection connection = (SQLiteConnection) obj;
                // Captured before the statement is prepared; only toMap is used, for the headers
                // column.
                DownloadConverters downloadConverters = this.dao.converters;
                String sql = "SELECT * FROM download_tasks";
                // Prepared on each call and closed in the finally below, so each invocation owns
                // its statement and none is reused across calls.
                SQLiteStatement statement = connection.prepare(sql);
                try {
                    // Column positions are looked up by name once, before the row loop, so the
                    // column order of the select does not matter. If any named column is absent,
                    // the lookup throws and no rows are read.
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
                    // A raw list, so it can be returned as the Object that Function1.invoke
                    // declares; every element added is a DownloadTaskEntity.
                    ArrayList arrayList = new ArrayList();
                    // step advances to the next row and returns false after the last one, so an
                    // empty table skips the loop and an empty list is returned.
                    while (statement.step()) {
                        long id = statement.getLong(idIndex);
                        // Each nullable text column is checked with isNull first, so SQL NULL maps
                        // to a Java null.
                        String url = statement.isNull(urlIndex) ? null : statement.getText(urlIndex);
                        String postUrl = statement.isNull(postUrlIndex) ? null : statement.getText(postUrlIndex);
                        String filePath = statement.isNull(filePathIndex) ? null : statement.getText(filePathIndex);
                        String tempFilePath = statement.isNull(tempFilePathIndex) ? null : statement.getText(tempFilePathIndex);
                        String fileName = statement.isNull(fileNameIndex) ? null : statement.getText(fileNameIndex);
                        String picUrl = statement.isNull(picUrlIndex) ? null : statement.getText(picUrlIndex);
                        // Status is kept as text and converted below with DownloadStatus.valueOf.
                        // A NULL status gives a null field, while a name that matches no constant
                        // throws IllegalArgumentException and aborts the whole load after the
                        // finally closes the statement.
                        String statusName = statement.isNull(statusIndex) ? null : statement.getText(statusIndex);
                        // Arguments are positional and mirror the insert column order. Progress is
                        // narrowed from long to int, so a stored 75 reads as 75. isPrivate,
                        // fromFloating and extractAudio become true for any nonzero value, so 1
                        // gives true and 0 gives false. The headers text, or null, goes through
                        // converters.toMap.
                        arrayList.add(new DownloadTaskEntity(id, url, postUrl, filePath, tempFilePath, fileName, picUrl, statusName != null ? DownloadStatus.valueOf(statusName) : null, (int) statement.getLong(progressIndex), statement.getLong(totalBytesIndex), statement.getLong(downloadedBytesIndex), statement.getLong(createdTimeIndex), statement.getLong(updateTimeIndex), statement.isNull(typeIndex) ? null : statement.getText(typeIndex), statement.isNull(uidIndex) ? null : statement.getText(uidIndex), statement.isNull(sourceIndex) ? null : statement.getText(sourceIndex), statement.isNull(coverIndex) ? null : statement.getText(coverIndex), statement.getLong(durationIndex), statement.isNull(resolutionIndex) ? null : statement.getText(resolutionIndex), statement.isNull(extraIndex) ? null : statement.getText(extraIndex), statement.isNull(errorIndex) ? null : statement.getText(errorIndex), downloadConverters.toMap(statement.isNull(headersIndex) ? null : statement.getText(headersIndex)), statement.isNull(tagIndex) ? null : statement.getText(tagIndex), ((int) statement.getLong(isPrivateIndex)) != 0, ((int) statement.getLong(fromFloatingIndex)) != 0, statement.isNull(pairedAudioUrlIndex) ? null : statement.getText(pairedAudioUrlIndex), statement.getLong(lastSeekPositionIndex), ((int) statement.getLong(extractAudioIndex)) != 0));
                    }
                    // Returning inside try still runs the finally, so the statement is closed
                    // before the caller gets the list.
                    return arrayList;
                } finally {
                    // Runs on both success and failure, including a failed column lookup or enum
                    // conversion, so the prepared statement is released either way.
                    statement.close();
                }
            // Identical to kind 0 apart from the ORDER BY clause; keep the two mappings in step
            // when columns change.
            default:
                SQLiteConnection connection2 = (SQLiteConnection) obj;
                DownloadConverters downloadConverters2 = this.dao.converters;
                // Newest first: rows created at 200 and 100 come back as 200, then 100. Rows with
                // equal createdTime have no order fixed by this SQL.
                String sql2 = "SELECT * FROM download_tasks ORDER BY createdTime DESC";
                SQLiteStatement statement2 = connection2.prepare(sql2);
                try {
                    // Same name-based lookup as the first branch; a missing column throws before
                    // any row is read.
                    int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement2, "id");
                    int urlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement2, "url");
                    int postUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement2, "postUrl");
                    int filePathIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement2, "filePath");
                    int tempFilePathIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement2, "tempFilePath");
                    int fileNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement2, "fileName");
                    int picUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement2, "picUrl");
                    int statusIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement2, "status");
                    int progressIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement2, "progress");
                    int totalBytesIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement2, "totalBytes");
                    int downloadedBytesIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement2, "downloadedBytes");
                    int createdTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement2, "createdTime");
                    int updateTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement2, "updateTime");
                    int typeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement2, "type");
                    int uidIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement2, "uid");
                    int sourceIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement2, "source");
                    int coverIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement2, "cover");
                    int durationIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement2, "duration");
                    int resolutionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement2, "resolution");
                    int extraIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement2, "extra");
                    int errorIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement2, "error");
                    int headersIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement2, "headers");
                    int tagIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement2, "tag");
                    int isPrivateIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement2, "isPrivate");
                    int fromFloatingIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement2, "fromFloating");
                    int pairedAudioUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement2, "pairedAudioUrl");
                    int lastSeekPositionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement2, "lastSeekPosition");
                    int extractAudioIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement2, "extractAudio");
                    ArrayList arrayList2 = new ArrayList();
                    // An empty table returns an empty list here as well.
                    while (statement2.step()) {
                        long id = statement2.getLong(idIndex);
                        String url = statement2.isNull(urlIndex) ? null : statement2.getText(urlIndex);
                        String postUrl = statement2.isNull(postUrlIndex) ? null : statement2.getText(postUrlIndex);
                        String filePath = statement2.isNull(filePathIndex) ? null : statement2.getText(filePathIndex);
                        String tempFilePath = statement2.isNull(tempFilePathIndex) ? null : statement2.getText(tempFilePathIndex);
                        String fileName = statement2.isNull(fileNameIndex) ? null : statement2.getText(fileNameIndex);
                        String picUrl = statement2.isNull(picUrlIndex) ? null : statement2.getText(picUrlIndex);
                        // As above, an unknown status name throws IllegalArgumentException, and
                        // the finally still closes statement2.
                        String statusName = statement2.isNull(statusIndex) ? null : statement2.getText(statusIndex);
                        // Same positional mapping as kind 0: progress narrowed to int, flags true
                        // for any nonzero value and headers rebuilt through the converters.
                        arrayList2.add(new DownloadTaskEntity(id, url, postUrl, filePath, tempFilePath, fileName, picUrl, statusName != null ? DownloadStatus.valueOf(statusName) : null, (int) statement2.getLong(progressIndex), statement2.getLong(totalBytesIndex), statement2.getLong(downloadedBytesIndex), statement2.getLong(createdTimeIndex), statement2.getLong(updateTimeIndex), statement2.isNull(typeIndex) ? null : statement2.getText(typeIndex), statement2.isNull(uidIndex) ? null : statement2.getText(uidIndex), statement2.isNull(sourceIndex) ? null : statement2.getText(sourceIndex), statement2.isNull(coverIndex) ? null : statement2.getText(coverIndex), statement2.getLong(durationIndex), statement2.isNull(resolutionIndex) ? null : statement2.getText(resolutionIndex), statement2.isNull(extraIndex) ? null : statement2.getText(extraIndex), statement2.isNull(errorIndex) ? null : statement2.getText(errorIndex), downloadConverters2.toMap(statement2.isNull(headersIndex) ? null : statement2.getText(headersIndex)), statement2.isNull(tagIndex) ? null : statement2.getText(tagIndex), ((int) statement2.getLong(isPrivateIndex)) != 0, ((int) statement2.getLong(fromFloatingIndex)) != 0, statement2.isNull(pairedAudioUrlIndex) ? null : statement2.getText(pairedAudioUrlIndex), statement2.getLong(lastSeekPositionIndex), ((int) statement2.getLong(extractAudioIndex)) != 0));
                    }
                    return arrayList2;
                } finally {
                    // Closes statement2 whether the loop finished or threw.
                    statement2.close();
                }
        }
    }
}
