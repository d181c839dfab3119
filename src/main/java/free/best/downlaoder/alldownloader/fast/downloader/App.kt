/*
 * Sets up the process at start. onCreate reads preferences from the Hilt component, gives each
 * non-main process its own WebView data directory, builds the downloader configuration and
 * registers it with DownloaderSingleton, then launches startup tasks. Preferences must load first
 * because setupDownloader reads the lateinit preferences field, which would throw if it were still
 * unset. The companion flags live per process, so AppOpenManager is created at most once and only
 * in the main process.
 */
package free.best.downlaoder.alldownloader.fast.downloader

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.Process
import android.webkit.WebView
import app.ads.AppOpenManager
import di.AppStartupTask
import app.di.AppComponent
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import okhttp3.OkHttpClient
import downloader.DownloaderSingleton
import free.best.downlaoder.alldownloader.fast.downloader.data.downloader.config.DownloaderConfig
import holder.ActivityHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import data.repository.AppPreferences
import java.util.concurrent.TimeUnit

open class App : Application(), GeneratedComponentManager<Any>, GeneratedComponentManagerHolder {
    var initialized = false
    /**
     * Hilt's manager for the application component; generatedComponent and componentManager both
     * hand out this one instance.
     */
    val componentLazy = ApplicationComponentManager(ActivityHolder(22, this))
    lateinit var preferences: AppPreferences

    override fun onCreate() {
        initPreferences()
        setupWebView()
        setupDownloader()
        setupDependencies()
    }

    override fun generatedComponent(): Any = componentLazy.generatedComponent()

    override fun componentManager() = componentLazy

    fun initPreferences() {
        // The flag makes a second call skip the component lookup, but super.onCreate still runs on
        // every call.
        if (!initialized) {
            initialized = true
            preferences = (componentLazy.generatedComponent() as AppComponent).appPreferences.get() as AppPreferences
        }
        super.onCreate()
    }

    private fun setupWebView() {
        if (Build.VERSION.SDK_INT >= 28) {
            val packageName = packageName
            // The main process keeps the default directory, and any other process uses its own
            // name as the suffix, since WebView will not share one data directory across
            // processes.
            if (packageName != Application.getProcessName()) {
                WebView.setDataDirectorySuffix(Application.getProcessName())
            }
        }
    }

    private fun setupDownloader() {
        val externalStorage = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val downloadPath = externalStorage.absolutePath + "/2023 Video Downloader/"

        val httpClient = OkHttpClient.Builder().apply {
                connectTimeout(30L, TimeUnit.SECONDS)
                readTimeout(5L, TimeUnit.MINUTES)
                writeTimeout(30L, TimeUnit.SECONDS)
                retryOnConnectionFailure(true)
            }.build()

        // These values are only a base; the copy below replaces the concurrency, Wi-Fi and gallery
        // settings with the stored preferences.
        val defaultConfig = DownloaderConfig(
            maxConcurrentDownloads = 3,
            finalDirectory = downloadPath,
            httpClient = httpClient,
            bufferSizeBytes = 32768,
            maxRetries = 2,
            retryBackoffMultiplier = 2.0,
            retryBaseDelayMs = 1000L,
        )

        // Without a queue, five downloads run at once
        var downloadsInParallel = 5
        if (preferences.sharedPreferences.getBoolean("queueEnabled", false)) {
            // A stored size of 0 or less becomes 1, so at least one download runs when the queue
            // is on. For example, queueSize -3 gives 1, and a missing key gives 2.
            downloadsInParallel = preferences.sharedPreferences.getInt("queueSize", 2).coerceAtLeast(1)
        }

        val config = defaultConfig.copy(
            maxConcurrentDownloads = downloadsInParallel,
            wifiOnly = preferences.sharedPreferences.getBoolean("downloadOverWifi", false),
            syncToGallery = preferences.sharedPreferences.getBoolean("syncToGallery", true),
        )

        val lock = DownloaderSingleton.lock
        synchronized(lock) {
            // The downloader can be registered once per process; a second setupDownloader call
            // throws instead of replacing the config.
            if (DownloaderSingleton.instance != null) {
                throw IllegalStateException("Downloader is already initialized.")
            }
            DownloaderSingleton.instance = this
            DownloaderSingleton.config = config
        }
    }

    private fun setupDependencies() {
        // Task 0 runs in every process on the IO dispatcher, without waiting for the rest of
        // onCreate.
        CoroutineScope(Dispatchers.IO).launch(block = AppStartupTask(this, null, 0))

        val isMainProcess = if (Build.VERSION.SDK_INT >= 28) {
            Application.getProcessName() == packageName
        } else {
            // Before API 28 the name comes from ActivityManager; if it is null, the process counts
            // as not main.
            getProcessName(Process.myPid()) == applicationContext.packageName
        }

        if (isMainProcess) {
            CoroutineScope(Dispatchers.IO).launch(block = AppStartupTask(this, null, 1))

            if (firstLaunch) {
                firstLaunch = false
                if (downloaderInstance == null) {
                    downloaderInstance = AppOpenManager(this)
                }
            }
        }
    }

    companion object {
        var firstLaunch = true
        var downloaderInstance: AppOpenManager? = null
    }

    private fun getProcessName(pid: Int): String? {
        val runningProcesses = (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses
        // Returns null when the running-process list is null or has no entry with this pid.
        val processInfo = runningProcesses?.find { it.pid == pid }
        return processInfo?.processName
    }
}
