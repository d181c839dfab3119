package app.download.db;

import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity;
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.DownloadStatus;

import java.util.Map;

import kotlin.jvm.functions.Function1;

import androidx.room.util.SQLiteStatementUtil;
import converters.DownloadConverters;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

/**
 * Kind 0 returns only the task's status. Any other kind returns the whole entity. Both return null
 * when no row has the id.
 */
public final class DownloadTaskLookup
implements Function1 {
    // 0: status only, otherwise the whole task
    public final int kind;

    public DownloadTaskLookup(DownloadTaskDao downloadTaskDao, long l, int n) {
        this.kind = n;
        this.repository = downloadTaskDao;
        this.taskId = l;
    }

    @Override
    public final Object invoke(Object connection) {
        switch (this.kind) {
            default: {
                long l2 = this.taskId;
                DownloadConverters converters = this.repository.converters;
                SQLiteStatement statement = ((SQLiteConnection)connection).prepare("SELECT * FROM download_tasks WHERE id = ?");
                try {
                    statement.bindLong(1, l2);
                    // Columns are resolved by name, so the column order of SELECT * does not
                    // matter.
                    int n1 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                    int n2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "url");
                    int n3 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "postUrl");
                    int n4 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "filePath");
                    int n5 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tempFilePath");
                    int n6 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "fileName");
                    int n7 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "picUrl");
                    int n8 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "status");
                    int n9 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "progress");
                    int n10 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "totalBytes");
                    int n11 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "downloadedBytes");
                    int n12 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "createdTime");
                    int n13 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "updateTime");
                    int n14 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
                    int n15 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "uid");
                    int n16 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "source");
                    int n17 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "cover");
                    int n18 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "duration");
                    int n19 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "resolution");
                    int n20 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "extra");
                    int n21 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "error");
                    int n22 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "headers");
                    int n23 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tag");
                    int n24 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isPrivate");
                    int n25 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "fromFloating");
                    int n26 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pairedAudioUrl");
                    int n27 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lastSeekPosition");
                    int n28 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "extractAudio");
                    DownloadTaskEntity entity = null;
                    // Only the first matching row is read.
                    if (statement.step()) {
                        long id = statement.getLong(n1);
                        String url = statement.isNull(n2) ? null : statement.getText(n2);
                        String postUrl = statement.isNull(n3) ? null : statement.getText(n3);
                        String filePath = statement.isNull(n4) ? null : statement.getText(n4);
                        String tempFilePath = statement.isNull(n5) ? null : statement.getText(n5);
                        String fileName = statement.isNull(n6) ? null : statement.getText(n6);
                        String picUrl = statement.isNull(n7) ? null : statement.getText(n7);
                        String statusName = statement.isNull(n8) ? null : statement.getText(n8);
                        // valueOf throws IllegalArgumentException if the stored text is not a
                        // DownloadStatus constant name, for example after a constant is renamed.
                        DownloadStatus status = statusName != null ? DownloadStatus.valueOf(statusName) : null;
                        int progress = (int)statement.getLong(n9);
                        long totalBytes = statement.getLong(n10);
                        long downloadedBytes = statement.getLong(n11);
                        long createdTime = statement.getLong(n12);
                        long updateTime = statement.getLong(n13);
                        String type = statement.isNull(n14) ? null : statement.getText(n14);
                        String uid = statement.isNull(n15) ? null : statement.getText(n15);
                        String source = statement.isNull(n16) ? null : statement.getText(n16);
                        String cover = statement.isNull(n17) ? null : statement.getText(n17);
                        long duration = statement.getLong(n18);
                        String resolution = statement.isNull(n19) ? null : statement.getText(n19);
                        String extra = statement.isNull(n20) ? null : statement.getText(n20);
                        String error = statement.isNull(n21) ? null : statement.getText(n21);
                        // Headers are stored as text and turned into a Map by converters.toMap. A
                        // NULL column is passed to it as null.
                        Map headers = converters.toMap(statement.isNull(n22) ? null : statement.getText(n22));
                        String tag = statement.isNull(n23) ? null : statement.getText(n23);
                        // These flags are stored as integers, and any nonzero value means true.
                        // The value is cast to int first, so only its low 32 bits count:
                        // 4294967296 gives false.
                        boolean bl = (int)statement.getLong(n24) != 0;
                        boolean bl2 = (int)statement.getLong(n25) != 0;
                        String pairedAudioUrl = statement.isNull(n26) ? null : statement.getText(n26);
                        long lastSeekPosition = statement.getLong(n27);
                        boolean bl3 = (int)statement.getLong(n28) != 0;
                        // The arguments must stay in the order of the DownloadTaskEntity
                        // constructor. Several neighbouring parameters share a type, so a swap
                        // would still compile.
                        entity = new DownloadTaskEntity(id, url, postUrl, filePath, tempFilePath, fileName, picUrl, status, progress, totalBytes, downloadedBytes, createdTime, updateTime, type, uid, source, cover, duration, resolution, extra, error, headers, tag, bl, bl2, pairedAudioUrl, lastSeekPosition, bl3);
                    }
                    return entity;
                }
                finally {
                    statement.close();
                }
            }
            case 0: {
                long l = this.taskId;
                // Only one column is selected, so index 0 is read directly.
                SQLiteStatement statement = ((SQLiteConnection)connection).prepare("SELECT status FROM download_tasks WHERE id = ?");
                try {
                    statement.bindLong(1, l);
                    boolean bl = statement.step();
                    if (bl) {
                        String statusName = statement.isNull(0) ? null : statement.getText(0);
                        DownloadStatus downloadStatus = statusName != null ? DownloadStatus.valueOf(statusName) : null;
                        return downloadStatus;
                    }
                    // A missing row and a NULL status both come back as null.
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
