/*
 * Turns a DownloadTaskEntity into one row of the download_tasks table for Room's insert path. Room
 * takes the SQL from createQuery and then calls bind once per entity, filling the 28 placeholders
 * in column order. Text fields map to text or SQL NULL, booleans to 1 or 0, the status enum to its
 * constant name and the headers map to a JSON string built with the Gson instance held by the
 * DAO's converters. TaskListQuery reverses each of these mappings when it reads rows back.
 */
package app.download.db;

import converters.DownloadConverters;

import androidx.sqlite.SQLiteStatement;

import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity;
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.DownloadStatus;

import androidx.room.EntityInsertAdapter;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;

public final class TaskInsertAdapter extends EntityInsertAdapter<DownloadTaskEntity> {
    /**
     * The owning DAO is read only for its shared converters, so headers are written with the same
     * Gson setup that reads them back.
     */
    public final DownloadTaskDao dao;

    public TaskInsertAdapter(DownloadTaskDao dao) {
        super();
        this.dao = dao;
    }

    @Override // androidx.room.EntityInsertAdapter
    public final String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a new entity is inserted without an explicit
        // id. With OR REPLACE, a nonzero id that matches an existing row's unique key deletes that
        // row and writes this one in its place. Any column added here needs a matching placeholder
        // and bind position.
        return "INSERT OR REPLACE INTO `download_tasks` (`id`,`url`,`postUrl`,`filePath`,`tempFilePath`,`fileName`,`picUrl`,`status`,`progress`,`totalBytes`,`downloadedBytes`,`createdTime`,`updateTime`,`type`,`uid`,`source`,`cover`,`duration`,`resolution`,`extra`,`error`,`headers`,`tag`,`isPrivate`,`fromFloating`,`pairedAudioUrl`,`lastSeekPosition`,`extractAudio`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override // androidx.room.EntityInsertAdapter
    public final void bind(SQLiteStatement statement, DownloadTaskEntity downloadTaskEntity) {
        // Read once per bind and used only for the headers JSON below.
        DownloadConverters downloadConverters = this.dao.converters;
        // Positions are 1-based and must follow the column list in createQuery exactly; a shifted
        // index writes values into the wrong columns without any error.
        statement.bindLong(1, downloadTaskEntity.getId());
        if (downloadTaskEntity.getUrl() == null) {
            statement.bindNull(2);
        } else {
            statement.bindText(2, downloadTaskEntity.getUrl());
        }
        if (downloadTaskEntity.getPostUrl() == null) {
            statement.bindNull(3);
        } else {
            statement.bindText(3, downloadTaskEntity.getPostUrl());
        }
        if (downloadTaskEntity.getFilePath() == null) {
            statement.bindNull(4);
        } else {
            statement.bindText(4, downloadTaskEntity.getFilePath());
        }
        if (downloadTaskEntity.getTempFilePath() == null) {
            statement.bindNull(5);
        } else {
            statement.bindText(5, downloadTaskEntity.getTempFilePath());
        }
        if (downloadTaskEntity.getFileName() == null) {
            statement.bindNull(6);
        } else {
            statement.bindText(6, downloadTaskEntity.getFileName());
        }
        if (downloadTaskEntity.getPicUrl() == null) {
            statement.bindNull(7);
        } else {
            statement.bindText(7, downloadTaskEntity.getPicUrl());
        }
        DownloadStatus status = downloadTaskEntity.getStatus();
        // headersJson stays null when headers are null, which binds SQL NULL at position 22.
        String headersJson = null;
        // Stores the enum constant name, which TaskListQuery turns back with
        // DownloadStatus.valueOf; renaming a constant makes rows already stored under the old name
        // fail to load.
        String statusName = status == null ? null : status.name();
        if (statusName == null) {
            statement.bindNull(8);
        } else {
            statement.bindText(8, statusName);
        }
        // The int progress widens to a long; TaskListQuery casts it back to int when reading.
        statement.bindLong(9, downloadTaskEntity.getProgress());
        statement.bindLong(10, downloadTaskEntity.getTotalBytes());
        statement.bindLong(11, downloadTaskEntity.getDownloadedBytes());
        statement.bindLong(12, downloadTaskEntity.getCreatedTime());
        statement.bindLong(13, downloadTaskEntity.getUpdateTime());
        if (downloadTaskEntity.getType() == null) {
            statement.bindNull(14);
        } else {
            statement.bindText(14, downloadTaskEntity.getType());
        }
        if (downloadTaskEntity.getUid() == null) {
            statement.bindNull(15);
        } else {
            statement.bindText(15, downloadTaskEntity.getUid());
        }
        if (downloadTaskEntity.getSource() == null) {
            statement.bindNull(16);
        } else {
            statement.bindText(16, downloadTaskEntity.getSource());
        }
        if (downloadTaskEntity.getCover() == null) {
            statement.bindNull(17);
        } else {
            statement.bindText(17, downloadTaskEntity.getCover());
        }
        statement.bindLong(18, downloadTaskEntity.getDuration());
        if (downloadTaskEntity.getResolution() == null) {
            statement.bindNull(19);
        } else {
            statement.bindText(19, downloadTaskEntity.getResolution());
        }
        if (downloadTaskEntity.getExtra() == null) {
            statement.bindNull(20);
        } else {
            statement.bindText(20, downloadTaskEntity.getExtra());
        }
        if (downloadTaskEntity.getError() == null) {
            statement.bindNull(21);
        } else {
            statement.bindText(21, downloadTaskEntity.getError());
        }
        Map<String, String> headers = downloadTaskEntity.getHeaders();
        // Headers are stored as a JSON string.
        if (headers != null) {
            Gson mapper = downloadConverters.gson;
            // The runtime map class is passed as the type, so Gson serializes the actual map
            // implementation; a map with key a and value b becomes the JSON object {"a":"b"}.
            Class<?> cls = headers.getClass();
            StringWriter stringWriter = new StringWriter();
            try {
                mapper.toJson(headers, cls, mapper.newJsonWriter(stringWriter));
                headersJson = stringWriter.toString();
            } catch (IOException e) {
                // Rethrown as the unchecked JsonIOException because bind cannot declare
                // IOException; the exception leaves bind before positions 22 to 28 are set.
                throw new JsonIOException(e);
            }
        }
        if (headersJson == null) {
            statement.bindNull(22);
        } else {
            statement.bindText(22, headersJson);
        }
        if (downloadTaskEntity.getTag() == null) {
            statement.bindNull(23);
        } else {
            statement.bindText(23, downloadTaskEntity.getTag());
        }
        // Booleans are stored as 1 or 0; the reader treats any nonzero value as true.
        statement.bindLong(24, downloadTaskEntity.isPrivate() ? 1L : 0L);
        statement.bindLong(25, downloadTaskEntity.getFromFloating() ? 1L : 0L);
        if (downloadTaskEntity.getPairedAudioUrl() == null) {
            statement.bindNull(26);
        } else {
            statement.bindText(26, downloadTaskEntity.getPairedAudioUrl());
        }
        statement.bindLong(27, downloadTaskEntity.getLastSeekPosition());
        statement.bindLong(28, downloadTaskEntity.getExtractAudio() ? 1L : 0L);
    }
}
