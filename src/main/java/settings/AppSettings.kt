package settings

import downloader.DownloaderSingleton
import free.best.downlaoder.alldownloader.fast.downloader.data.downloader.config.DownloaderConfig

/** The downloader settings in force: the config App.setupDownloader stored. */
object AppSettings {
    @JvmStatic
    fun getInstance(): DownloaderConfig =
        DownloaderSingleton.config ?: throw IllegalStateException("Downloader is not initialized.")
}
