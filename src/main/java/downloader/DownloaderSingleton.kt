package downloader

import android.app.Application
import free.best.downlaoder.alldownloader.fast.downloader.data.downloader.config.DownloaderConfig
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.DownloadDatabase
import app.data.DownloadSource

/**
 * Process-wide holder of the download engine's setup: the application and the config that
 * App.setupDownloader stores once, and the task store built on first use.
 */
object DownloaderSingleton {
    @JvmField
    val lock = Any()

    @Volatile
    @JvmField
    var instance: Application? = null

    @Volatile
    @JvmField
    var config: DownloaderConfig? = null

    /** The download_tasks store of the app's database; needs [instance] to be set. */
    val repository: DownloadSource
        get() = DownloadSource(DownloadDatabase.getDatabase(instance!!).downloadDao())
}
