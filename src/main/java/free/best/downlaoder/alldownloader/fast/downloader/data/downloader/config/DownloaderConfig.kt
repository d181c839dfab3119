/*
 * Holds the downloader's settings. App builds one and uses copy to apply user preferences, and
 * @Keep stops code shrinking from removing or renaming the class.
 */
package free.best.downlaoder.alldownloader.fast.downloader.data.downloader.config

import okhttp3.OkHttpClient
import androidx.annotation.Keep

@Keep
data class DownloaderConfig(
    val maxConcurrentDownloads: Int,
    val wifiOnly: Boolean = false,
    val syncToGallery: Boolean = true,
    val finalDirectory: String,
    val httpClient: OkHttpClient,
    val bufferSizeBytes: Int = 32 * 1024,
    val maxRetries: Int = 2,
    val retryBackoffMultiplier: Double = 2.0,
    val retryBaseDelayMs: Long = 1000
)
