/*
 * Calls DownloaderWorkSetup.initialize with the context when androidx.startup runs its
 * initializers, without depending on any other initializer.
 */
package free.best.downlaoder.alldownloader.fast.downloader.data.downloader

import android.content.Context
import androidx.startup.Initializer
import downloader.DownloaderWorkSetup

class WorkManagerStartupInitializer : Initializer<Unit> {
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
    override fun create(context: Context) {
        DownloaderWorkSetup.initialize(context)
    }
}
