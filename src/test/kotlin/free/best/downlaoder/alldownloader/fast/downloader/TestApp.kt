package free.best.downlaoder.alldownloader.fast.downloader

import androidx.lifecycle.ProcessLifecycleOwner
import app.util.MediaUtils
import downloader.DownloaderSingleton

/**
 * Robolectric creates the application anew for every test, in one process. App allows one downloader setup and one
 * app-open ad manager per process, and a link shared to the app waits in a static field, so each test's application
 * starts from cleared ones, as a new process would (robolectric.properties names this class).
 */
class TestApp : App() {
    override fun onCreate() {
        DownloaderSingleton.instance = null
        downloaderInstance?.let { ProcessLifecycleOwner.get().lifecycle.removeObserver(it) }
        downloaderInstance = null
        firstLaunch = true
        MediaUtils.pendingFilePath = ""
        super.onCreate()
    }
}
