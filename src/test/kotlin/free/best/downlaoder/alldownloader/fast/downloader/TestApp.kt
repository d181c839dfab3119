package free.best.downlaoder.alldownloader.fast.downloader

import downloader.DownloaderSingleton

/**
 * Robolectric creates the application anew for every test, in one process. App allows one downloader setup per
 * process, so each test's application starts from a cleared one (robolectric.properties names this class).
 */
class TestApp : App() {
    override fun onCreate() {
        DownloaderSingleton.instance = null
        super.onCreate()
    }
}
