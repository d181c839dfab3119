package free.best.downlaoder.alldownloader.fast.downloader.data.local.database

import R2.w_2
import app.download.db.DownloadTaskDao
import download.db.AddDownloadTaskColumnsMigration
import download.db.SanitizeDownloadTasksCallback
import helper.DailymotionContinuation

abstract class DownloadDatabase : w_2() {
    abstract fun downloadDao(): DownloadTaskDao
    companion object {
        @Volatile
        @JvmField
        var INSTANCE: DownloadDatabase? = null
        @JvmField
        val typeConverters = DailymotionContinuation(0)
        @JvmField
        val MIGRATION_10_11 = AddDownloadTaskColumnsMigration(10,11)
        @JvmField
        val migrationCallback = SanitizeDownloadTasksCallback()

    }
}
