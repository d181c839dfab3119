package app.ui3

import android.Manifest
import android.app.Application
import android.content.ContentUris
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.widget.TextView
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import app.DownloadManager2
import app.screens.AppStart
import app.viewmodel.CategoryViewModel
import app.util.MediaUtils
import com.billing.videoplayer.VideoPlayerActivity
import com.google.android.exoplayer2.Player
import com.sun.net.httpserver.HttpServer
import downloader.DownloaderSingleton
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.data.downloader.work.DownloadEngineTest.MediaStoreProvider
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.DownloadDatabase
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoUrls
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.DownloadStatus
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.io.FileOutputStream
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * The Downloads tab. Its finished files: each file's menu shows its info, shares it, renames it (keeping its extension)
 * and deletes it with its row; the top bar's sort control orders the list. Its running downloads: a row shows the task's
 * progress as it runs, its button pauses and resumes it, Cancel removes it, and a failed one's Retry downloads it again.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadedFilesTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application get() = ApplicationProvider.getApplicationContext()
    // The download folder as a device has it (Robolectric keeps the public Download folder apart from external storage,
    // where the file provider's "external" root is).
    private val folder = File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + "/2023 Video Downloader")

    @Before
    fun setUp() {
        AppStart.resetProcessState()
        // Process-wide state that earlier tests may leave: the engine's singletons, and the file provider's roots, which it
        // caches per authority (Robolectric gives each test new storage folders).
        DownloadDatabase.INSTANCE = null
        DownloadManager2.instance = null
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        MediaStoreProvider.install(app)
    }

    @After
    fun tearDown() {
        // Dropped, not closed (the program never closes it): a flow of the ended test's activity may still read it.
        DownloadDatabase.INSTANCE = null
        DownloadManager2.instance = null
    }

    /** A finished download: its file and its COMPLETED row. */
    private fun finished(name: String, size: Int, created: Long): File {
        folder.mkdirs()
        val file = File(folder, name).apply { writeBytes(ByteArray(size) { it.toByte() }) }
        runBlocking {
            DownloaderSingleton.repository.insert(DownloadTaskEntity(url = "http://127.0.0.1/$name", filePath = file.path, tempFilePath = "",
                fileName = name, picUrl = "", status = DownloadStatus.COMPLETED, progress = 100, createdTime = created, uid = name, type = "video"))
        }
        return file
    }

    private fun rows() = runBlocking { DownloaderSingleton.repository.dao.readAll() }

    private fun openMenu(name: String) {
        compose.onNode(hasClickAction() and hasAnyAncestor(hasClickAction() and hasAnyDescendant(hasText(name))), useUnmergedTree = true)
            .performClick()
        AppStart.pass(compose, 300)
    }

    private fun awaitUntil(what: String, check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            if (check()) return
            Thread.sleep(50); AppStart.pass(compose, 50)
        }
        assertTrue("$what: ${rows()}", check())
    }

    private fun waitFor(text: String) = awaitUntil("no \"$text\"") { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /** The app started past its splash, on the Downloads tab's Downloaded page, once it lists clip.mp4. */
    private fun openDownloadedTab(): MainActivity {
        val main = AppStart.launch(mapOf("byPassSplash" to true)).get()
        AppStart.pass(compose, 300)
        click("Downloads")
        waitFor(app.getString(R.string.tab_downloaded))
        click(app.getString(R.string.tab_downloaded))
        waitFor("clip.mp4")
        return main
    }

    private fun click(text: String) {
        compose.onNodeWithText(text).performClick()
        AppStart.pass(compose, 300)
    }

    @Test
    fun finishedFilesAreShownSharedRenamedDeletedAndSorted() {
        val clip = finished("clip.mp4", 2048, 1_000)
        val big = finished("big.mp4", 4096, 2_000)
        val main = openDownloadedTab()

        // Info: name, size and path.
        openMenu("clip.mp4")
        click("Info")
        compose.onNode(hasText(MediaUtils.formatFileSize(2048)) and hasAnySibling(hasText(clip.absolutePath))).assertExists()
        click(app.getString(R.string.cancel_b))

        // Share: the chooser gets the file through the app's FileProvider.
        openMenu("clip.mp4")
        click("Share")
        run {
            val chooser = shadowOf(main).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            assertEquals(Intent.ACTION_SEND, send.action)
            val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
            assertEquals(app.packageName + ".provider", uri.authority)
            assertTrue(uri.path!!.endsWith("/clip.mp4"))
        }

        // Rename: the dialog edits the name without its extension, which the file keeps.
        openMenu("clip.mp4")
        click("Rename")
        compose.onNode(hasSetTextAction()).performTextReplacement("holiday clip!")
        click("Rename")
        awaitUntil("not renamed") { rows().any { it.fileName == "holiday clip_.mp4" } }
        val renamed = File(folder, "holiday clip_.mp4")
        assertTrue(renamed.exists())
        assertFalse(clip.exists())
        assertEquals(renamed.path, rows().single { it.fileName == renamed.name }.filePath)

        // Sort by size, smallest first: the renamed 2 KB file moves above "big.mp4" (by date, newest first, it was below).
        compose.onNode(hasClickAction() and hasParent(hasAnySibling(hasContentDescription("premium icon"))))
            .performClick()
        AppStart.pass(compose, 300)
        click("Size")
        click(app.getString(R.string.sort_smallest_first))
        click("Apply")
        fun top(name: String) = compose.onNode(hasText(name)).fetchSemanticsNode().boundsInRoot.top
        assertTrue(top("holiday clip_.mp4") < top("big.mp4"))
        assertEquals("SIZE", app.getSharedPreferences("vidmyVideoDownloaderPreference", 0).getString("sortType", null))

        // Delete: the file and its row go.
        openMenu("big.mp4")
        click("Delete")
        click(app.getString(R.string.delete_b))
        awaitUntil("not deleted") { rows().none { it.fileName == "big.mp4" } }
        assertFalse(big.exists())
        assertEquals(listOf("holiday clip_.mp4"), rows().map { it.fileName })
    }

    /** The row's pause/resume button, beside its Cancel button. */
    private fun toggle() = compose.onNode(hasClickAction() and hasParent(hasAnySibling(hasContentDescription("Cancel"))))

    @Test
    fun tappedFileIsPlayedByTheAppsPlayer() {
        // 20 s of mu-law WAV (the player reads the file by its content; with no decoder here it plays on without sound).
        val samples = 160_000
        val clip = finished("clip.mp4", 0, 1_000).apply { writeBytes(ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + samples).put("WAVEfmt ".toByteArray()).putInt(16).putShort(7).putShort(1).putInt(8000)
            .putInt(8000).putShort(1).putShort(8).put("data".toByteArray()).putInt(samples).array()) }
        val main = openDownloadedTab()
        click("clip.mp4")
        // The chooser offers the file (through the app's FileProvider); the app's own player is picked and plays it.
        val view = shadowOf(main).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO)
        val player = Robolectric.buildActivity(VideoPlayerActivity::class.java, view.setClass(app, VideoPlayerActivity::class.java)).setup()
        val deadline = System.currentTimeMillis() + 20_000
        while (player.get().player?.playbackState != Player.STATE_READY && System.currentTimeMillis() < deadline) { AppStart.pass(compose, 100); Thread.sleep(20) }
        assertEquals(Player.STATE_READY, player.get().player?.playbackState)
        assertFalse(player.get().isFinishing)
        assertEquals(listOf(clip.canonicalPath), VideoPlayerActivity.videoList.map { it.canonicalPath })
        assertEquals("clip.mp4", player.get().findViewById<TextView>(R.id.tvTitle).text.toString())
        player.pause().stop().destroy()
    }

    @Test
    fun runningDownloadShowsProgressIsPausedResumedCancelledAndRetried() {
        val body = ByteArray(1024 * 1024) { (it * 7).toByte() }
        val starts = ArrayList<Int>()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Slow (about 6 s for the whole file, the engine reports progress each second), so the task shows its progress
        // and can be paused while it runs.
        server.createContext("/clip.mp4") { exchange ->
            val start = exchange.requestHeaders.getFirst("Range")?.removePrefix("bytes=")?.substringBefore('-')?.toInt() ?: 0
            starts += start
            if (start > 0) exchange.responseHeaders.add("Content-Range", "bytes $start-${body.size - 1}/${body.size}")
            exchange.sendResponseHeaders(if (start > 0) 206 else 200, (body.size - start).toLong())
            runCatching {
                exchange.responseBody.use { out ->
                    for (i in start until body.size step 32 * 1024) { out.write(body, i, minOf(32 * 1024, body.size - i)); out.flush(); Thread.sleep(200) }
                }
            }
        }
        // A thread per request: the removed download's response may still be written while the retry asks.
        server.executor = java.util.concurrent.Executors.newCachedThreadPool()
        server.start()
        try {
            val cm = app.getSystemService(ConnectivityManager::class.java)
            shadowOf(cm).setNetworkCapabilities(cm.activeNetwork,
                ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
            val main = AppStart.launch(mapOf("byPassSplash" to true)).get()
            AppStart.pass(compose, 300)
            val url = "http://127.0.0.1:${server.address.port}/clip.mp4"
            main.videoApiData = VideoApiData("", "tiktok", "clip", "", "0", "", listOf(VideoUrls(quality = "720p", ext = "mp4", url = url)))
            main.startDownload(main, url)
            click("Downloads")
            waitFor("clip_720p.mp4")
            awaitUntil("not running") { rows().single().status == DownloadStatus.RUNNING && File(rows().single().tempFilePath).length() > 0 }

            // The button pauses the running task; its row shows the progress it reached ...
            awaitUntil("no progress") { rows().single().progress in 1..99 }
            toggle().performClick()
            awaitUntil("not paused") { rows().single().status == DownloadStatus.PAUSED }
            waitFor("Paused")
            waitFor("${rows().single().progress}% Completed")
            // ... and resumes it, from the bytes kept, to the end.
            AppStart.pass(compose, 1000)
            toggle().performClick()
            awaitUntil("not completed") { rows().single().status == DownloadStatus.COMPLETED }
            assertEquals(2, starts.size)
            assertTrue(starts[1] > 0)

            // A second download, removed from the page while it runs: its row and partial file go.
            main.startDownload(main, url)
            // Writing, as above: the worker has made its temp file before the row is removed.
            awaitUntil("not running") { rows().any { it.status == DownloadStatus.RUNNING && File(it.tempFilePath).length() > 0 } }
            val running = rows().single { it.status == DownloadStatus.RUNNING }
            compose.onNodeWithContentDescription("Cancel").performClick()
            awaitUntil("not removed") { rows().none { it.id == running.id } }
            assertFalse(File(running.tempFilePath).exists())

            // A failed download shows its error and Retry, which downloads it again (the second file the media store saves).
            val again = File(File(rows().first().filePath).parentFile, "again.mp4")
            shadowOf(app.contentResolver).registerOutputStreamSupplier(ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, 2)) {
                FileOutputStream(MediaStoreProvider.files[1])
            }
            runBlocking {
                DownloaderSingleton.repository.insert(DownloadTaskEntity(url = url, filePath = again.path, tempFilePath = File(app.cacheDir, "again.tmp").path,
                    fileName = again.name, picUrl = "", status = DownloadStatus.FAILED, error = "HTTP 500", uid = "again", type = "video"))
            }
            waitFor("HTTP 500")
            click(app.getString(R.string.retry_b))
            awaitUntil("not retried") { rows().single { it.fileName == again.name }.status == DownloadStatus.COMPLETED }
            assertTrue(MediaStoreProvider.files[1].readBytes().contentEquals(body))
        } finally {
            server.stop(0)
        }
    }
}
