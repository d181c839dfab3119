/*
 * Declares a Room database that exposes the download and history DAOs. The companion holds one
 * shared instance, which stays null until it is assigned.
 */
package free.best.downlaoder.alldownloader.fast.downloader.data.database

import androidx.room.RoomDatabase
import dao.DownloadDao
import dao.HistoryDao

abstract class DownloadDatabase : RoomDatabase() {

    abstract fun getDownloadDao(): DownloadDao
    abstract fun getHistoryDao(): HistoryDao

    companion object {
        @JvmField
        var instance: DownloadDatabase? = null
    }

}
