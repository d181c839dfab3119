/*
 * Robolectric tests that run DownloadManager2 end to end against local servers. setUp starts an
 * HttpServer with a Range-aware video, an HLS stream with one AES-128 segment and a slow 2 MiB
 * file, installs a MediaStore provider that turns Downloads inserts into real files, sets up a
 * synchronous test WorkManager, and fills DownloaderSingleton as the app's startup does. Each test
 * creates tasks, polls their rows in download_tasks until they reach the wanted status, then
 * checks the saved bytes and the rows. tearDown stops the server and drops the process-wide
 * singletons, so the next test's app builds a new database and manager.
 */
package free.best.downlaoder.alldownloader.fast.downloader.data.downloader.work

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.BatchSuspendAction
import app.DownloadManager2
import app.detect.DownloadViewModel
import data.repository.AppPreferences
import com.sun.net.httpserver.HttpServer
import downloader.DownloaderSingleton
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.data.downloader.config.DownloaderConfig
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.DownloadRequest
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.DownloadDatabase
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.DownloadStatus
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.DownloadTypes
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.io.FileOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.concurrent.CopyOnWriteArrayList
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.concurrent.thread
import kotlin.random.Random

/**
 * A direct download from a local HTTP server, from the download request to the finished file
 * under Download/2023 Video Downloader/ and its COMPLETED row in download_tasks.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadEngineTest {
    private lateinit var server: HttpServer
    /**
     * A fixed seed gives the same bytes on every run. 9 MiB plus 123 is 9,437,307 bytes, which
     * does not split evenly into four parts: 9,437,307 / 4 = 2,359,326 remainder 3.
     */
    private val body = Random(7).nextBytes(9 * 1024 * 1024 + 123)
    /**
     * /slow.bin serves only the first 2,097,152 bytes of body.
     */
    private val slowSize = 2 * 1024 * 1024
    /**
     * The Range start of every /slow.bin request, in order; the resume tests expect two, the
     * second past the bytes already kept.
     */
    private val slowRequestStarts = ArrayList<Int>()
    private val hlsKey = Random(8).nextBytes(16)
    /**
     * Three segments of 50,000, 50,001 and 50,002 bytes, each from its own seed.
     */
    private val segments = List(3) { Random(9 + it).nextBytes(50_000 + it) }

    /**
     * Answers every request with the whole array and status 200, ignoring any Range header.
     */
    private fun serve(path: String, bytes: ByteArray) {
        server.createContext(path) { exchange ->
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    /** Waits until the only stored task is in one of [statuses], and returns it. */
    private suspend fun awaitTask(
        vararg statuses: DownloadStatus = arrayOf(DownloadStatus.COMPLETED, DownloadStatus.FAILED),
        until: (DownloadTaskEntity) -> Boolean = { it.status in statuses },
    ): DownloadTaskEntity {
        val dao = DownloaderSingleton.repository.dao
        // single() throws unless exactly one row exists, so this helper suits only one-task tests.
        var task = dao.readAll().single()
        val deadline = System.currentTimeMillis() + 30_000
        // After 30 s the last row read is returned anyway, and the caller's status assertion fails
        // with task.error as its message.
        while (!until(task) && System.currentTimeMillis() < deadline) {
            delay(50)
            task = dao.readAll().single()
        }
        return task
    }

    /** MediaStore as far as the saver uses it: a new Downloads entry is a file under external storage. */
    class MediaStoreProvider : ContentProvider() {
        override fun onCreate() = true
        /**
         * Only what the saver sends is used: RELATIVE_PATH is taken from the external storage
         * root, the parent of Downloads.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            val root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).parentFile
            val dir = File(root, values!!.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
            dir.mkdirs()
            files += File(dir, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
            // The returned id is the file's 1-based position: the first insert gets id 1 and maps
            // to files[0].
            return ContentUris.withAppendedId(uri, files.size.toLong())
        }
        /**
         * The saver only inserts and writes, so queries, updates and deletes do nothing.
         */
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) = null
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0

        companion object {
            /**
             * Shared by the provider and the stream suppliers, and cleared on every install.
             */
            val files = ArrayList<File>()

            /**
             * Installs this provider for [app] (the saver writes the new entry through the resolver's
             * output stream) and a test WorkManager that runs the workers at once.
             */
            fun install(app: Application) {
                // Registering under MediaStore.AUTHORITY routes the app's MediaStore inserts to
                // this provider.
                Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
                files.clear()
                // Robolectric's resolver opens output streams only from registered suppliers; ids
                // 1 and 2 are covered, so a test can save at most two files. files[id - 1] is read
                // when the stream opens, so the insert must come first.
                for (id in 1..2) shadowOf(app.contentResolver).registerOutputStreamSupplier(
                    ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, id.toLong())
                ) { FileOutputStream(files[id - 1]) }
                WorkManagerTestInitHelper.initializeTestWorkManager(
                    app, Configuration.Builder().setExecutor(SynchronousExecutor()).build()
                )
            }
        }
    }

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/video.mp4") { exchange ->
            val range = exchange.requestHeaders.getFirst("Range")?.removePrefix("bytes=")?.split("-")
            // "bytes=100-" splits to "100" and "", so the end falls back to the last byte; with no
            // header the whole body goes out with status 200.
            val start = range?.get(0)?.toLongOrNull() ?: 0L
            val end = range?.getOrNull(1)?.toLongOrNull() ?: (body.size - 1L)
            val part = body.copyOfRange(start.toInt(), end.toInt() + 1)
            exchange.responseHeaders.add("Content-Type", "video/mp4")
            // For example, a request for bytes=0-1048575 gets status 206, 1,048,576 bytes and
            // "bytes 0-1048575/9437307".
            if (range != null) exchange.responseHeaders.add("Content-Range", "bytes $start-$end/${body.size}")
            exchange.sendResponseHeaders(if (range != null) 206 else 200, part.size.toLong())
            // Slow enough (about 2 s) for the parts' progress reports to run.
            runCatching {
                // A client that stops reading, on pause or cancel, makes the write throw;
                // runCatching keeps that on the server thread.
                exchange.responseBody.use { out ->
                    for (i in part.indices step 256 * 1024) {
                        out.write(part, i, minOf(256 * 1024, part.size - i))
                        // 9,437,307 bytes at 256 KiB per 50 ms is 37 writes, close to 2 s.
                        Thread.sleep(50)
                    }
                }
            }
        }
        // An HLS stream: a master playlist, a media playlist of three segments, the second one
        // AES-128 encrypted with the key at /key.bin.
        serve("/master.m3u8", "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360\nmedia.m3u8\n".toByteArray())
        // The media playlist is encrypted only for seg1: the key line applies to the segments
        // after it, and METHOD=NONE ends it before seg2.
        serve(
            "/media.m3u8",
            ("#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:4.0,\nseg0.bin\n" +
                "#EXT-X-KEY:METHOD=AES-128,URI=\"key.bin\",IV=0x000102030405060708090a0b0c0d0e0f\n#EXTINF:4.0,\nseg1.bin\n" +
                "#EXT-X-KEY:METHOD=NONE\n#EXTINF:4.0,\nseg2.bin\n#EXT-X-ENDLIST\n").toByteArray()
        )
        // The key is served as raw bytes, which the engine has to fetch to decrypt seg1.
        serve("/key.bin", hlsKey)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        // The IV holds bytes 0 to 15, the same value the playlist writes in hex.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(hlsKey, "AES"), IvParameterSpec(ByteArray(16) { it.toByte() }))
        serve("/seg0.bin", segments[0])
        // PKCS5 padding makes the 50,001 plain bytes 50,016 encrypted ones; decryption must drop
        // the padding for the joined file to match.
        serve("/seg1.bin", cipher.doFinal(segments[1]))
        serve("/seg2.bin", segments[2])
        // A slow copy of the first 2 MiB, so a download can be paused half-way.
        server.createContext("/slow.bin") { exchange ->
            val start = exchange.requestHeaders.getFirst("Range")?.removePrefix("bytes=")?.substringBefore('-')?.toInt() ?: 0
            // Only the Range start is read; every answer runs to slowSize, and 206 with
            // Content-Range is sent only when the start is past zero.
            slowRequestStarts += start
            val part = body.copyOfRange(start, slowSize)
            if (start > 0) exchange.responseHeaders.add("Content-Range", "bytes $start-${slowSize - 1}/$slowSize")
            exchange.sendResponseHeaders(if (start > 0) 206 else 200, part.size.toLong())
            runCatching {
                exchange.responseBody.use { out ->
                    for (i in part.indices step 32 * 1024) {
                        out.write(part, i, minOf(32 * 1024, part.size - i))
                        // 32 KiB every 40 ms takes about 2.6 s for 2 MiB, and flushing each piece
                        // lets the temp file grow while the download runs.
                        out.flush()
                        Thread.sleep(40)
                    }
                }
            }
        }
        server.start()

        val app = ApplicationProvider.getApplicationContext<Application>()
        // Without this grant, notifications such as the download reminder would not be posted on
        // recent API levels.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        MediaStoreProvider.install(app)
        // What App.setupDownloader stores when the app starts.
        if (DownloaderSingleton.instance == null) {
            // Set only when the app's own startup has not already filled it in.
            DownloaderSingleton.instance = app
            DownloaderSingleton.config = DownloaderConfig(
                maxConcurrentDownloads = 2,
                finalDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath + "/2023 Video Downloader/",
                httpClient = OkHttpClient(),
            )
        }
    }

    @After
    fun tearDown() {
        server.stop(0)
        // The engine's singletons live as long as the process; each test starts a new app.
        // Dropped, not closed (the program never closes it): a flow of the ended test's activity may still read it.
        DownloadDatabase.INSTANCE = null
        // With these null, the next getInstance or getDatabase call builds objects for the next
        // test's application.
        DownloadManager2.instance = null
        DownloaderSingleton.instance = null
        DownloaderSingleton.config = null
    }

    @Test
    fun requestedVideoIsDownloadedInPartsIntoTheDownloadFolder() = runBlocking {
        val url = "http://127.0.0.1:${server.address.port}/video.mp4"
        // createTasks stores the rows before it returns; the tests that read them right after
        // depend on that.
        DownloadManager2.getInstance().createTasks(
            arrayOf(DownloadRequest(baseUrl = null, url = url, fileName = "clip.mp4", type = "video"))
        )

        val task = awaitTask()
        // task.error is the failure message, so a failed download shows its cause.
        assertEquals(task.error, DownloadStatus.COMPLETED, task.status)
        assertEquals(100, task.progress)
        val file = File(task.filePath)
        // The finished file sits in the config's finalDirectory under the requested name.
        assertEquals(File(DownloaderSingleton.config!!.finalDirectory, "clip.mp4").absolutePath, file.absolutePath)
        assertArrayEquals(body, file.readBytes())

        // A finished download schedules the one-hour reminder, which posts its notification.
        val app = ApplicationProvider.getApplicationContext<Application>()
        // single() also checks that exactly one reminder is scheduled under this unique name.
        val reminder = WorkManager.getInstance(app).getWorkInfosForUniqueWork("download_reminder").get().single()
        // With the delay lifted the synchronous executor runs the reminder at once, so its
        // notification is there on the next line.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(reminder.id)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertTrue(notifications.any { it.extras.getString(Notification.EXTRA_TEXT) == app.getString(R.string.tap_to_continue_your_download) })
    }

    @Test
    fun hlsStreamWithAnEncryptedSegmentIsJoinedIntoOneFile() = runBlocking {
        val url = "http://127.0.0.1:${server.address.port}/master.m3u8"
        DownloadManager2.getInstance().createTasks(
            arrayOf(DownloadRequest(baseUrl = null, url = url, fileName = "stream.mp4", type = DownloadTypes.M3U8))
        )

        val task = awaitTask()
        assertEquals(task.error, DownloadStatus.COMPLETED, task.status)
        // The join must hold the decrypted seg1, so the file equals the three plain segments in
        // playlist order.
        assertArrayEquals(segments[0] + segments[1] + segments[2], File(task.filePath).readBytes())
    }

    @Test
    fun twoDownloadsOfOneNameGetTwoFiles() = runBlocking {
        val url = "http://127.0.0.1:${server.address.port}/seg0.bin"
        // Both requests ask for one name; the saver has to choose a second one.
        DownloadManager2.getInstance().createTasks(arrayOf(
            DownloadRequest(baseUrl = null, url = url, fileName = "same.bin"),
            DownloadRequest(baseUrl = null, url = url, fileName = "same.bin"),
        ))
        val dao = DownloaderSingleton.repository.dao
        val deadline = System.currentTimeMillis() + 30_000
        // Waits until no row is still running or queued, up to 30 s.
        while (dao.readAll().any { it.status != DownloadStatus.COMPLETED && it.status != DownloadStatus.FAILED } && System.currentTimeMillis() < deadline) delay(50)
        // Ids follow creation order, so first is the first request.
        val (first, second) = dao.readAll().sortedBy { it.id }
        assertEquals(first.error + second.error, listOf(DownloadStatus.COMPLETED, DownloadStatus.COMPLETED), listOf(first.status, second.status))
        // The second file gets "_1" before the extension.
        assertEquals(listOf("same.bin", "same_1.bin"), listOf(File(first.filePath).name, File(second.filePath).name))
        assertArrayEquals(segments[0] + segments[0], File(first.filePath).readBytes() + File(second.filePath).readBytes())
    }

    @Test
    fun pausedDownloadResumesFromItsPartialFile() = runBlocking {
        val url = "http://127.0.0.1:${server.address.port}/slow.bin"
        val manager = DownloadManager2.getInstance()
        manager.createTasks(arrayOf(DownloadRequest(baseUrl = null, url = url, fileName = "slow.bin")))
        // A non-empty temp file means bytes have arrived, so the pause lands mid-transfer.
        val running = awaitTask { File(it.tempFilePath).length() > 0 }

        BatchSuspendAction(manager.controller, listOf(running.id), null, 0).run()
        // The task must reach PAUSED after the batch call above.
        val paused = awaitTask(DownloadStatus.PAUSED)
        val kept = File(paused.tempFilePath).length()
        // Some bytes kept, but fewer than the whole 2,097,152.
        assertTrue(kept in 1 until slowSize)

        manager.resumeTasks(longArrayOf(paused.id))
        val task = awaitTask()
        assertEquals(task.error, DownloadStatus.COMPLETED, task.status)
        assertArrayEquals(body.copyOf(slowSize), File(task.filePath).readBytes())
        // The second request asked only for the bytes after the kept ones.
        assertEquals(2, slowRequestStarts.size)
        // The resumed request starts at or past the kept length instead of at zero.
        assertTrue(slowRequestStarts.last() >= kept)
    }

    @Test
    fun queueRunsOneDownloadAtATimeAndRemovingTheRunningOneStartsTheNext() = runBlocking {
        // The queue size is a setting, read when the app starts.
        val app = ApplicationProvider.getApplicationContext<Application>()
        // commit() writes synchronously, so the settings are on disk before onCreate reads them.
        app.getSharedPreferences("vidmyVideoDownloaderPreference", 0).edit().putBoolean("queueEnabled", true).putInt("queueSize", 1).commit()
        // Running onCreate again repeats TestApp's reset and App's startup, which reads these
        // settings.
        app.onCreate()
        val url = "http://127.0.0.1:${server.address.port}/slow.bin"
        val manager = DownloadManager2.getInstance()
        manager.createTasks(arrayOf(
            DownloadRequest(baseUrl = null, url = url, fileName = "first.bin"),
            DownloadRequest(baseUrl = null, url = url, fileName = "second.bin"),
        ))
        val dao = DownloaderSingleton.repository.dao
        val (first, second) = dao.readAll().sortedBy { it.id }
        // The downloads list observes the same rows.
        assertEquals(listOf(first.id, second.id), dao.observeAll().first().map { it.id }.sorted())
        // With a queue size of 1, the second task waits while the first runs.
        assertEquals(DownloadStatus.QUEUED, dao.findById(second.id)!!.status)

        // The Downloading page's delete: the running download and its row go, and the queued one starts.
        DownloadViewModel(app, DownloaderSingleton.repository, AppPreferences(app)).removeDownload(first.id)
        val deadline = System.currentTimeMillis() + 30_000
        while (dao.findById(second.id)!!.status != DownloadStatus.COMPLETED && System.currentTimeMillis() < deadline) delay(50)
        assertEquals(DownloadStatus.COMPLETED, dao.findById(second.id)!!.status)
        // The removed task's row is gone, not just marked.
        assertEquals(null, dao.findById(first.id))
    }

    @Test
    fun wifiOnlyDownloadWaitsForWifi() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        app.getSharedPreferences("vidmyVideoDownloaderPreference", 0).edit().putBoolean("downloadOverWifi", true).commit()
        app.onCreate()
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // Only changes the active network's capabilities; registered callbacks are not told,
        // unlike the next test's helper.
        fun network(transport: Int) = shadowOf(cm).setNetworkCapabilities(
            cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(transport) }
        )
        network(NetworkCapabilities.TRANSPORT_CELLULAR)
        val manager = DownloadManager2.getInstance()
        manager.createTasks(arrayOf(DownloadRequest(baseUrl = null, url = "http://127.0.0.1:${server.address.port}/seg0.bin", fileName = "w.bin")))
        val waiting = DownloaderSingleton.repository.dao.readAll().single()
        assertEquals(DownloadStatus.QUEUED, waiting.status)
        // A waiting task has no work enqueued under its id as the unique name.
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork(waiting.id.toString()).get().isEmpty())

        // On Wi-Fi the queue's next pass starts it.
        network(NetworkCapabilities.TRANSPORT_WIFI)
        // No callback reported the switch to Wi-Fi, so the queue pass is run by hand.
        manager.controller.processQueue()
        assertEquals(DownloadStatus.COMPLETED, awaitTask().status)
    }

    @Test
    fun wifiOnlyDownloadPausesWhenWifiDropsAndResumesOnWifi() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        app.getSharedPreferences("vidmyVideoDownloaderPreference", 0).edit().putBoolean("downloadOverWifi", true).commit()
        app.onCreate()
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // The system tells the engine's network callback of each change.
        fun network(transport: Int) {
            shadowOf(cm).setNetworkCapabilities(
                cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(transport) }
            )
            // Reports the change to every registered callback, as the system would, so the engine
            // reacts without a manual queue pass.
            shadowOf(cm).networkCallbacks.forEach { it.onCapabilitiesChanged(cm.activeNetwork!!, cm.getNetworkCapabilities(cm.activeNetwork)!!) }
        }
        network(NetworkCapabilities.TRANSPORT_WIFI)
        val manager = DownloadManager2.getInstance()
        manager.createTasks(arrayOf(DownloadRequest(baseUrl = null, url = "http://127.0.0.1:${server.address.port}/slow.bin", fileName = "w.bin")))
        awaitTask { File(it.tempFilePath).length() > 0 }

        network(NetworkCapabilities.TRANSPORT_CELLULAR)
        // Losing Wi-Fi mid-transfer must pause the task rather than fail it.
        assertEquals(DownloadStatus.PAUSED, awaitTask(DownloadStatus.PAUSED).status)
        network(NetworkCapabilities.TRANSPORT_WIFI)
        val task = awaitTask()
        assertEquals(task.error, DownloadStatus.COMPLETED, task.status)
        assertArrayEquals(body.copyOf(slowSize), File(task.filePath).readBytes())
        // One request before the pause and one on resuming.
        assertEquals(2, slowRequestStarts.size)
    }

    @Test
    fun downloadsFailOnShortStorageAndOnAFailedPart() = runBlocking {
        // A file larger than the free space is refused before any byte is written.
        server.createContext("/huge.bin") { exchange ->
            exchange.sendResponseHeaders(200, 1L shl 50)
            // The headers promise 2^50 bytes, about 1.1 PB, and no body follows, so the task can
            // only fail on the declared size.
            exchange.close()
        }
        // A 9 MiB file whose third part answers 500: the 4-part download fails and keeps the other parts for a retry.
        val third = body.size / 4 * 2L
        server.createContext("/parts.bin") { exchange ->
            val range = exchange.requestHeaders.getFirst("Range")!!.removePrefix("bytes=").split("-")
            // Every request here has to carry a Range; one without it would throw in the handler.
            val start = range[0].toLong()
            if (start == third) {
                exchange.sendResponseHeaders(500, -1)
                exchange.close()
                return@createContext
            }
            // An open-ended Range, as for the last part, runs to the last byte.
            val end = range[1].toLongOrNull() ?: (body.size - 1L)
            exchange.responseHeaders.add("Content-Range", "bytes $start-$end/${body.size}")
            exchange.sendResponseHeaders(206, end - start + 1)
            runCatching { exchange.responseBody.use { it.write(body, start.toInt(), (end - start + 1).toInt()) } }
        }
        val base = "http://127.0.0.1:${server.address.port}"
        DownloadManager2.getInstance().createTasks(arrayOf(
            DownloadRequest(baseUrl = null, url = "$base/huge.bin", fileName = "huge.bin"),
            DownloadRequest(baseUrl = null, url = "$base/parts.bin", fileName = "parts.bin"),
        ))
        val dao = DownloaderSingleton.repository.dao
        val deadline = System.currentTimeMillis() + 30_000
        while (dao.readAll().any { it.status != DownloadStatus.FAILED } && System.currentTimeMillis() < deadline) delay(50)
        val (huge, parts) = dao.readAll().sortedBy { it.id }
        assertEquals(DownloadStatus.FAILED, huge.status)
        // The error text is also the assertion message, for when the prefix does not match.
        assertTrue(huge.error!!, huge.error!!.startsWith("insufficient_storage"))
        assertEquals(DownloadStatus.FAILED, parts.status)
        // The part's 500 status reaches the row's error text.
        assertEquals("network_error: Unexpected response code: 500", parts.error)
        val temp = File(parts.tempFilePath)
        // Each part is kept next to the temp file with a .partN suffix; part 2 got no bytes.
        assertEquals(listOf(true, true, false, true), (0 until 4).map { File(temp.parentFile, "${temp.name}.part$it").length() > 0 })
        // No final file is made when a part fails.
        assertFalse(File(parts.filePath).exists())
    }

    @Test
    fun resetConnectionsAreRetried() = runBlocking {
        // The first two connections are reset; the third gets the file (App's config: 2 retries, 1 s then 2 s apart).
        val socket = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))
        val acceptedAt = CopyOnWriteArrayList<Long>()
        thread {
            while (!socket.isClosed) {
                val client = runCatching { socket.accept() }.getOrNull() ?: break
                acceptedAt += System.currentTimeMillis()
                if (acceptedAt.size <= 2) {
                    // A linger time of zero makes close() send a reset instead of an orderly
                    // shutdown.
                    client.setSoLinger(true, 0)
                    client.close()
                    continue
                }
                client.use {
                    val reader = it.getInputStream().bufferedReader()
                    // Reads the request's header lines up to the blank line before answering.
                    while (reader.readLine().orEmpty().isNotEmpty()) Unit
                    // Connection: close and an exact Content-Length let the client read the whole
                    // body and stop.
                    it.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: ${segments[0].size}\r\nConnection: close\r\n\r\n".toByteArray() + segments[0])
                }
            }
        }
        try {
            DownloadManager2.getInstance().createTasks(arrayOf(
                DownloadRequest(baseUrl = null, url = "http://127.0.0.1:${socket.localPort}/clip.bin", fileName = "clip.bin")))
            val task = awaitTask()
            assertEquals(task.error, DownloadStatus.COMPLETED, task.status)
            assertArrayEquals(segments[0], File(task.filePath).readBytes())
            // Three attempts, the retries after the engine's backoff of 1 s and 2 s.
            assertEquals(3, acceptedAt.size)
            // At least 1,000 ms between the first two attempts and 2,000 ms between the last two.
            assertTrue(acceptedAt[1] - acceptedAt[0] >= 1000 && acceptedAt[2] - acceptedAt[1] >= 2000)
        } finally {
            // Closing the socket makes accept() throw, which ends the accept loop.
            socket.close()
        }
    }

    @Test
    fun version10DatabaseIsMigratedAndItsUnfinishedHlsTaskFails() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // A version 10 table is built by hand in the app's database file so Room has to migrate it
        // when opened.
        app.openOrCreateDatabase("bestvideodownlaoderdatabasenew", 0, null).use { db ->
            db.execSQL("CREATE TABLE `download_tasks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT NOT NULL, `filePath` TEXT NOT NULL, `tempFilePath` TEXT NOT NULL, `fileName` TEXT NOT NULL, `picUrl` TEXT NOT NULL, `status` TEXT NOT NULL, `progress` INTEGER NOT NULL, `totalBytes` INTEGER NOT NULL, `downloadedBytes` INTEGER NOT NULL, `createdTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `type` TEXT NOT NULL, `uid` TEXT, `source` TEXT, `cover` TEXT, `duration` INTEGER NOT NULL, `resolution` TEXT, `extra` TEXT, `error` TEXT, `headers` TEXT NOT NULL, `tag` TEXT)")
            // An HLS task, tagged m3u8, left RUNNING at 40%.
            db.execSQL("INSERT INTO download_tasks VALUES (1, 'http://h/a.m3u8', '/d/a.mp4', '/t/a', 'a.mp4', '', 'RUNNING', 40, 0, 0, 1, 1, 'video', NULL, NULL, NULL, 0, NULL, NULL, NULL, '{}', 'm3u8')")
            // An ordinary paused task whose headers column holds a JSON object.
            db.execSQL("INSERT INTO download_tasks VALUES (2, 'http://h/b.mp4', '/d/b.mp4', '/t/b', 'b.mp4', '', 'PAUSED', 40, 0, 0, 1, 1, 'video', NULL, NULL, NULL, 0, NULL, NULL, NULL, '{\"Referer\":\"http://h/\"}', NULL)")
            // Setting the version number is what makes Room see the file as version 10.
            db.version = 10
        }

        val rows = DownloadDatabase.getDatabase(app).downloadDao().readAll().sortedBy { it.id }
        // The unfinished HLS task is FAILED after migration, while the paused ordinary task stays
        // PAUSED.
        assertEquals(listOf(DownloadStatus.FAILED, DownloadStatus.PAUSED), rows.map { it.status })
        // The headers JSON reads back as a map.
        assertEquals(mapOf("Referer" to "http://h/"), rows[1].headers)
        // extractAudio, missing from the version 10 table, reads false for the migrated row.
        assertFalse(rows[1].extractAudio)
    }
}
