/*
 * Runs the download screens end to end under Robolectric. A loopback server serves 200,000 seeded
 * random bytes at /clip.mp4, and MainActivity is handed a VideoApiData that points there. Each
 * test then drives the quality sheet's Download button or calls startDownload directly, and polls
 * the download DAO until the first row reaches the wanted status. setUp and tearDown null the
 * DownloadDatabase and DownloadManager2 singletons so each test starts without them. The last two
 * tests check that the progress sheet's button and the notification's navigateToProgress extra
 * both land on the home route's downloads category, with openDownloadsRequested cleared.
 */
package app.download

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.lifecycle.ViewModelProvider
import app.DownloadManager2
import app.screens.AppStart
import app.ui3.Category
import app.viewmodel.CategoryViewModel
import com.sun.net.httpserver.HttpServer
import downloader.DownloaderSingleton
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.data.downloader.work.DownloadEngineTest.MediaStoreProvider
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.DownloadDatabase
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoUrls
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.DownloadStatus
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.LauncherActivity
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetSocketAddress
import kotlin.random.Random

/**
 * From the start: the quality picker's Download button starts a download through MainActivity.startDownload and the
 * engine; the progress sheet follows the task to "Download complete". The ad slot (AdMob stand-in: no fill) must not
 * hide the button.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadSheetsTest {
    /**
     * This rule launches no activity itself: the activities come from Robolectric and
     * ActivityScenario, and the rule supplies waitForIdle, waitUntil and node lookups.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var server: HttpServer
    /**
     * A fixed seed gives identical bytes on every run. 200,000 bytes divided by 1024 is 195.3125,
     * which the sheet shows as 195.3 KB.
     */
    private val body = Random(3).nextBytes(200_000)
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/clip.mp4") { exchange ->
            exchange.responseHeaders.add("Content-Type", "video/mp4")
            // A HEAD request gets the Content-Length header but no body (length -1), so the size
            // can be probed without a download. GET sends the full bytes.
            if (exchange.requestMethod == "HEAD") {
                exchange.responseHeaders.add("Content-Length", body.size.toString())
                exchange.sendResponseHeaders(200, -1)
            } else {
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
        }
        server.start()
        // The engine's singletons live as long as the process; earlier tests may leave them.
        DownloadDatabase.INSTANCE = null
        DownloadManager2.instance = null
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Grants notification permission, so posting download notifications is allowed in this
        // test.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        MediaStoreProvider.install(app)
    }

    @After
    fun tearDown() {
        server.stop(0)
        // Dropped, not closed (the program never closes it): a flow of the ended test's activity may still read it.
        DownloadDatabase.INSTANCE = null
        DownloadManager2.instance = null
    }

    /** LauncherActivity forwards to MainActivity and finishes; the test goes on in the activity it starts. */
    private fun startMain(): ActivityScenario<MainActivity> {
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        val next = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        // If the launcher started nothing, MainActivity is launched directly with a plain intent.
        return ActivityScenario.launch(next ?: Intent(context, MainActivity::class.java))
    }

    private fun media(): VideoApiData {
        val url = "http://127.0.0.1:${server.address.port}/clip.mp4"
        // Offers a single 720p mp4 option whose URL is this test's server.
        return VideoApiData("", "tiktok", "clip", "", "0", "", listOf(VideoUrls(quality = "720p", ext = "mp4", url = url)))
    }

    private fun awaitStatus(status: DownloadStatus) = runBlocking {
        val deadline = System.currentTimeMillis() + 30_000
        // Only the first row is checked, because each test starts one download. The 30 s real-time
        // deadline covers the engine's background threads, and a failed check lists every row.
        while (DownloaderSingleton.repository.dao.readAll().firstOrNull()?.status != status) {
            assertTrue("no $status row: " + DownloaderSingleton.repository.dao.readAll(), System.currentTimeMillis() < deadline)
            compose.waitForIdle()
            Thread.sleep(50)
        }
    }

    @Test
    fun pickQualityAndDownload() {
        val main = startMain()
        // Set on the main thread, so the sheet composes with the data already in place.
        main.onActivity { it.videoApiData = media(); it.showDownloadedBottomSheet.value = true }
        // The probed size is shown beside the option.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("195.3 KB", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        // performScrollTo brings the button into view before it is clicked.
        compose.onNodeWithText(context.getString(R.string.dui_download)).performScrollTo().performClick()
        awaitStatus(DownloadStatus.COMPLETED)
        val row = runBlocking { DownloaderSingleton.repository.dao.readAll().single() }
        assertEquals(100, row.progress)
        // The file at the row's path must match the served bytes exactly.
        assertArrayEquals(body, File(row.filePath).readBytes())
        // Starting the download is expected to close the quality sheet.
        main.onActivity { assertEquals(false, it.showDownloadedBottomSheet.value) }
    }

    @Test
    fun mediaWithoutUrlsDoesNotCrashTheQualitySheet() {
        val main = startMain()
        // An option list with nothing to show must still leave the sheet open.
        main.onActivity { it.videoApiData = media().copy(videoUrls = emptyList()); it.showDownloadedBottomSheet.value = true }
        compose.waitForIdle()
        main.onActivity { assertEquals(true, it.showDownloadedBottomSheet.value) }
    }

    @Test
    fun progressSheetFollowsTheTask() {
        val main = startMain()
        // Skips the quality sheet: the download starts at once and the progress sheet is opened
        // beside it.
        main.onActivity { it.videoApiData = media(); it.startDownload(it, media().videoUrls[0].url); it.showDownloadSheet.value = true }
        awaitStatus(DownloadStatus.COMPLETED)
        compose.onNodeWithText(context.getString(R.string.dui_completed_title)).assertExists()
        compose.onNodeWithText(context.getString(R.string.dui_go_to_downloads)).performClick()
        AppStart.pass(compose, 500)
        // The request is handed to the main screen, which opens its downloads tab and clears the request.
        main.onActivity {
            assertEquals(false, it.showDownloadSheet.value)
            // The go-to-downloads request selects the DOWNLOADS category and is then cleared.
            assertEquals(Category.DOWNLOADS, ViewModelProvider(it)[CategoryViewModel::class.java].selectedCategory.value)
            assertEquals(false, it.openDownloadsRequested.value)
        }
        compose.onNodeWithText(context.getString(R.string.tab_downloading)).assertExists()
    }

    @Test
    fun downloadNotificationOpensTheDownloadsTab() {
        // The "download complete" notification's intent; MainActivity reads it before its NavHost has a graph.
        AppStart.resetProcessState()
        // The extra is present at launch, before the NavHost has a graph, unlike the newIntent in
        // LinkResolveTest.
        val main = AppStart.launch(mapOf("navigateToProgress" to true)).get()
        AppStart.pass(compose, 1000)
        // The app stays on the home route and shows the downloading tab there.
        assertEquals("home", AppStart.route(main))
        assertEquals(Category.DOWNLOADS, ViewModelProvider(main)[CategoryViewModel::class.java].selectedCategory.value)
        assertEquals(false, main.openDownloadsRequested.value)
        compose.onNodeWithText(context.getString(R.string.tab_downloading)).assertExists()
    }
}
