package free.best.downlaoder.alldownloader.fast.downloader.data.local.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import app.data.db.SchemaCallback
import app.download.db.DownloadTaskDao
import kotlin.reflect.KClass

/**
 * Room's implementation of [DownloadDatabase] (written out here, as no annotation processor
 * runs): version 11, one table download_tasks; the schema lives in [SchemaCallback] kind 1.
 */
class DownloadDatabase_Impl : DownloadDatabase() {
    private val _downloadTaskDao: Lazy<DownloadTaskDao> = lazy { DownloadTaskDao(this) }

    override fun createOpenDelegate(): RoomOpenDelegate = SchemaCallback(this)

    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, HashMap<String, String>(0), HashMap<String, Set<String>>(0), "download_tasks")

    override fun clearAllTables() {
        performClear(false, "download_tasks")
    }

    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> =
        mapOf(DownloadTaskDao::class to emptyList())

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = emptySet()

    override fun createAutoMigrations(
        autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>
    ): List<Migration> = emptyList()

    override fun downloadDao(): DownloadTaskDao = _downloadTaskDao.value

    /** Lets the open delegate start invalidation tracking once the database is open. */
    fun p(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
    }
}
