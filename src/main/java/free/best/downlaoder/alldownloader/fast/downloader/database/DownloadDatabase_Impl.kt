/*
 * Implements the Room database: it tracks two tables for invalidation, opens the SQLite helper
 * with DownloadDatabaseCallback as the open callback, declares no auto-migrations and no type
 * converters, and creates each DAO lazily. Both DAO getters use double-checked locking on this
 * instance, so each database object hands out a single DownloadedFileDao and a single
 * DownloadingFileDao.
 */
package free.best.downlaoder.alldownloader.fast.downloader.database

import storage.DownloadDatabaseCallback
import storage.DownloadedFileDao
import storage.DownloadingFileDao

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration

import androidx.sqlite.db.SupportSQLiteOpenHelper

import java.util.Collections

class DownloadDatabase_Impl : DownloadDatabase() {
    /**
     * Volatile makes a DAO written inside the synchronized block visible to threads that read it
     * on the unlocked fast path.
     */
    @Volatile
    var _downloadingFileDao: DownloadingFileDao? = null

    @Volatile
    var _downloadedFileDao: DownloadedFileDao? = null


    /**
     * DownloadedFile must be in this list for the LiveData built in AppViewModel to refresh; the
     * empty maps declare no shadow tables and no views.
     */
    public override fun createInvalidationTracker(): InvalidationTracker {
        val shadowTablesMap = HashMap<String, String>(0)
        val viewTables = HashMap<String, Set<String>>(0)
        return InvalidationTracker(
            this, shadowTablesMap, viewTables, "DownloadingFile",
            "DownloadedFile"
        )
    }

    public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val _openCallback = RoomOpenHelper(
            config,
            DownloadDatabaseCallback(this),
            "c35bb5ce519e3b1bff300577488c823e", "2f4c0f26c3702c3306e90a8dab9f9b02"
        )
        val _sqliteConfig =
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name)
                .callback(_openCallback).build()
        // The factory comes from the configuration, so whatever factory the builder chose creates
        // the real helper.
        return config.sqliteOpenHelperFactory.create(_sqliteConfig)
    }

    /**
     * No auto-migrations are provided, and no specs are required.
     */
    public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        return mutableListOf()
    }

    public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        return HashSet()
    }

    public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val _typeConvertersMap = HashMap<Class<*>, List<Class<*>>>()
        // Both DAOs are registered with empty lists, meaning neither needs a type converter.
        _typeConvertersMap[DownloadingFileDao::class.java] = Collections.emptyList()
        _typeConvertersMap[DownloadedFileDao::class.java] = Collections.emptyList()
        return _typeConvertersMap
    }

    override fun getDownloadDao(): DownloadedFileDao {
        // Fast path with no lock once the DAO exists; inside the lock the null check is repeated,
        // so two threads racing here create only one instance.
        if (_downloadedFileDao != null) {
            return _downloadedFileDao!!
        } else {
            synchronized(this) {
                if (_downloadedFileDao == null) {
                    _downloadedFileDao = DownloadedFileDao(this)
                }
                return _downloadedFileDao!!
            }
        }
    }

    /**
     * Same pattern as getDownloadDao, but it returns the DownloadingFileDao; both getters lock on
     * this instance.
     */
    override fun getHistoryDao(): DownloadingFileDao {
        if (_downloadingFileDao != null) {
            return _downloadingFileDao!!
        } else {
            synchronized(this) {
                if (_downloadingFileDao == null) {
                    _downloadingFileDao = DownloadingFileDao(this)
                }
                return _downloadingFileDao!!
            }
        }
    }
}
