package downloader

import android.content.Context
import androidx.work.Configuration
import androidx.work.WorkManager

/** Starts WorkManager, which runs the download workers, when the app starts up. */
object DownloaderWorkSetup {
    fun initialize(context: Context) {
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(context, Configuration.Builder().build())
        }
    }
}
