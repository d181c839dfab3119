/*
 * Provides one Room database per process for download tasks and hands out their DAO through
 * downloadDao. getDatabase builds it on first call with MIGRATION_10_11, destructive fallbacks and
 * migrationCallback, then caches it in INSTANCE for every later call.
 */
package free.best.downlaoder.alldownloader.fast.downloader.data.local.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import app.download.db.DownloadTaskDao
import converters.DownloadConverters
import download.db.AddDownloadTaskColumnsMigration
import download.db.SanitizeDownloadTasksCallback

abstract class DownloadDatabase : RoomDatabase() {
    abstract fun downloadDao(): DownloadTaskDao
    companion object {
        /**
         * Volatile lets the unlocked read in getDatabase see an instance that another thread built
         * and stored inside the lock.
         */
        @Volatile
        @JvmField
        var INSTANCE: DownloadDatabase? = null
        @JvmField
        val typeConverters = DownloadConverters(0)
        @JvmField
        val MIGRATION_10_11: Migration = AddDownloadTaskColumnsMigration(10,11)
        @JvmField
        val migrationCallback: RoomDatabase.Callback = SanitizeDownloadTasksCallback()

        /**
         * One database per process, built on first use under the companion's lock. Versions 1 to 9
         * (and downgrades) are rebuilt empty; 10 moves to 11 through MIGRATION_10_11.
         */
        fun getDatabase(context: Context): DownloadDatabase {
            // On this path an already-built instance is returned without taking the lock.
            INSTANCE?.let { return it }
            return synchronized(this) {
                // The null check is repeated inside the lock, so two threads that both missed the
                // first check build only one database.
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    DownloadDatabase::class.java,
                    "bestvideodownlaoderdatabasenew"
                )
                    .addMigrations(MIGRATION_10_11)
                    .fallbackToDestructiveMigrationFrom(true, 1, 2, 3, 4, 5, 6, 7, 8, 9)
                    .fallbackToDestructiveMigrationOnDowngrade(true)
                    .addCallback(migrationCallback)
                    .build()
                    .also { INSTANCE = it }
            }
        }
    }
}
