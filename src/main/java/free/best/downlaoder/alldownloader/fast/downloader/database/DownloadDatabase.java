/*
 * Room database base class whose generated subclass supplies the two DAO getters.
 */
package free.best.downlaoder.alldownloader.fast.downloader.database;

import androidx.room.RoomDatabase;

import dao.DownloadedFileDao;
import dao.DownloadingFileDao;

public abstract class DownloadDatabase extends RoomDatabase {
    /**
     * Nothing here assigns this shared handle, so it stays null until a caller does.
     */
    public static DownloadDatabase instance;

    public abstract DownloadedFileDao getDownloadDao();

    public abstract DownloadingFileDao getHistoryDao();
}
