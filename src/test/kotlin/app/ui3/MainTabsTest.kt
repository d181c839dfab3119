/*
 * Drives MainActivity's home scaffold and its tabs under the Android test runner, each test
 * launching past the splash through home() and then alternating Compose node actions with
 * AppStart.pass so frames and coroutines can run. Results are read back as the navigation route,
 * the started intents, toasts, semantics bounds or database rows. Actions that open the browser
 * are checked by route only, through opensBrowser, which stops the frame clock first. The
 * downloads test seeds the Room database before launch. The shorts test serves its feed from a
 * local HttpServer whose address and token it sets on MoviesViewModel before the launch.
 */
package app.ui3

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import androidx.test.ext.junit.runners.AndroidJUnit4
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onFirst
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.detect.MoviesViewModel
import com.sun.net.httpserver.HttpServer
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.DownloadDatabase
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.DownloadStatus
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.InetSocketAddress
import app.screens.AppStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

/** The main scaffold (route "home") and its tabs; MainActivity opened past the splash as the player reopens it. */
@RunWith(AndroidJUnit4::class)
class MainTabsTest {
    /**
     * An empty rule starts no activity itself; it drives whichever activity AppStart.launch
     * starts.
     */
    @get:Rule val rule = createEmptyComposeRule()

    @Before fun setUp() {
        AppStart.resetProcessState()
        MoviesViewModel.apiBaseUrl = "http://127.0.0.1:9/" // no movie feed here: the tab shows its sources
    }

    /**
     * Launches with the byPassSplash extra and lets 300 ms of frames pass; the returned handle's
     * get() gives the activity.
     */
    private fun home() = AppStart.launch(mapOf("byPassSplash" to true)).also { AppStart.pass(rule, 300) }

    /**
     * Runs [action], which opens the browser route, without letting a frame draw it: only the route is this
     * test's (the browser screen has tests of its own).
     */
    private fun opensBrowser(main: android.app.Activity, action: () -> Unit): String? {
        // With autoAdvance off, the action's navigation still happens but no frame is composed, so
        // the browser screen never draws. The clock stays stopped until a caller turns it back on,
        // as the link test does before it continues.
        rule.mainClock.autoAdvance = false
        action()
        // The route is read straight after the action, so it is the destination the action chose,
        // with its target address appended.
        return AppStart.route(main)
    }

    /**
     * A back press on the Movies tab returns to the home tab, which shows its FACEBOOK shortcut. A
     * back press on home opens an exit dialog instead of leaving, and that dialog's Exit finishes
     * the activity.
     */
    @Test fun tabsThenBackToHomeThenExitDialog() {
        val main = home()
        assertEquals("home", AppStart.route(main.get()))
        rule.onNodeWithText("Video Downloader").assertExists()   // top-bar title (its first word's id is also a feedback text)
        rule.onNodeWithText("Movies").performClick(); AppStart.pass(rule, 300)
        rule.onNodeWithText("TubiTv").assertExists()
        main.get().onBackPressedDispatcher.onBackPressed(); AppStart.pass(rule, 300)
        rule.onNodeWithContentDescription("FACEBOOK").assertExists()
        main.get().onBackPressedDispatcher.onBackPressed(); AppStart.pass(rule, 300)
        rule.onNodeWithText("Exit").performClick(); AppStart.pass(rule, 300)
        assertTrue(main.get().isFinishing)
    }

    @Test fun homeOpensLinksAndSearchesInTheBrowser() {
        val main = home()
        val field = rule.onNode(hasSetTextAction())
        // Submitting the empty field opens nothing and only shows the toast.
        field.performImeAction(); AppStart.pass(rule, 100)
        assertEquals("Please enter a link", ShadowToast.getTextOfLatestToast())
        field.performTextInput("example.com")
        // Text without a scheme is opened as a link with https added in front, so example.com
        // becomes the browser route for its https address.
        assertEquals("browser/https://example.com", opensBrowser(main.get()) { field.performImeAction() })
        // Pops the browser route so the second search starts from home. The clock is turned back
        // on so home recomposes before its field is looked up again.
        AppStart.navController(main.get())!!.popBackStack()
        rule.mainClock.autoAdvance = true; AppStart.pass(rule, 300)
        rule.onNode(hasSetTextAction()).performTextClearance()
        rule.onNode(hasSetTextAction()).performTextInput("funny cats")
        // Text that is not a link becomes a search query, with its space encoded as %20.
        assertEquals("browser/https://www.google.com/search?q=funny%20cats",
            opensBrowser(main.get()) { rule.onNode(hasSetTextAction()).performImeAction() })
    }

    /**
     * On the Movies tab, the site shortcut goes to the browser route with the site's address
     * rather than opening anything in place.
     */
    @Test fun moviesTabShortcutOpensTheSiteInTheBrowser() {
        val main = home()
        rule.onNodeWithText("Movies").performClick(); AppStart.pass(rule, 300)
        assertEquals("browser/https://tubitv.com/", opensBrowser(main.get()) { rule.onNodeWithText("TubiTv").performClick() })
    }

    /**
     * Polls up to 60 times, each round a 50 ms sleep plus a 50 ms pass. A final assertExists makes
     * a miss fail with the node lookup's own message.
     */
    private fun waitFor(what: String) {
        repeat(60) {
            if (rule.onAllNodesWithText(what).fetchSemanticsNodes().isNotEmpty()) return
            Thread.sleep(50); AppStart.pass(rule, 50)
        }
        rule.onNodeWithText(what).assertExists()
    }

    /**
     * The same polling loop for any condition. The last assertTrue evaluates the condition once
     * more after the 60 rounds.
     */
    private fun until(done: () -> Boolean) {
        repeat(60) { if (done()) return; Thread.sleep(50); AppStart.pass(rule, 50) }
        assertTrue(done())
    }

    @Test fun downloadsTabListsTasksAndFinishedFiles() {
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        // Initializes WorkManager for tests with a SynchronousExecutor before the launch, so any
        // work the downloads screen uses runs inline on a test instance.
        WorkManagerTestInitHelper.initializeTestWorkManager(ctx, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // Real files back the completed rows, so the screen finds the files it lists.
        val done = File(ctx.filesDir, "done.mp4").apply { writeBytes(ByteArray(2048)) }
        val pic = File(ctx.filesDir, "pic.jpg").apply { writeBytes(ByteArray(512)) }
        // getDatabase builds the singleton the launched app reads, so the rows inserted here show
        // on its Downloads tab.
        val dao = DownloadDatabase.getDatabase(ctx).downloadDao()
        runBlocking {
            dao.insertAll(arrayOf(
                DownloadTaskEntity(url = "http://127.0.0.1/r.mp4", filePath = File(ctx.filesDir, "run.mp4").path, tempFilePath = "",
                    fileName = "run.mp4", picUrl = "", uid = "u1", status = DownloadStatus.RUNNING, progress = 40, totalBytes = 1000),
                DownloadTaskEntity(url = "http://127.0.0.1/d.mp4", filePath = done.path, tempFilePath = "",
                    fileName = "done.mp4", picUrl = "", uid = "u2", status = DownloadStatus.COMPLETED, progress = 100),
                DownloadTaskEntity(url = "http://127.0.0.1/p.jpg", filePath = pic.path, tempFilePath = "",
                    fileName = "pic.jpg", picUrl = "", uid = "u3", status = DownloadStatus.COMPLETED, progress = 100)))
        }
        val main = home()
        rule.onNodeWithText("Downloads").performClick()
        waitFor("run.mp4")
        // The running row's progress of 40 is rendered as its percentage text.
        rule.onNodeWithText("40% Completed").assertExists()
        // The row's Cancel removes the task.
        val running = runBlocking { dao.readAll() }.first { it.fileName == "run.mp4" }.id
        rule.onNodeWithContentDescription("Cancel").performClick()
        until { runBlocking { dao.findById(running) } == null }
        rule.onNodeWithText("Downloaded").performClick()
        waitFor("done.mp4")
        // A video opens in the apps that can play it, a picture in the image viewer route.
        rule.onNodeWithText("done.mp4").performClick(); AppStart.pass(rule, 200)
        // The video is offered through a chooser whose inner VIEW intent carries a content URI,
        // not the file's path.
        val view = shadowOf(main.get()).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("content", view.data!!.scheme)
        rule.onNodeWithText("pic.jpg").performClick(); AppStart.pass(rule, 300)
        // A picture stays in the app: its absolute path is appended to the image viewer route.
        assertEquals("image_viewer/" + pic.path, AppStart.route(main.get()))
        rule.onNodeWithContentDescription("pic.jpg").assertExists()
        // Drops the database singleton, so the next test's getDatabase builds one in that test's
        // own storage.
        DownloadDatabase.INSTANCE = null
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real font metrics, so the name and the category pill measure as they draw
    @Test fun shortsFeedSharesAndOffersDownload() {
        // Port 0 lets the system pick a free port; base then takes the port from server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        val base = "http://127.0.0.1:${server.address.port}"
        var token: String? = null
        // Records the token header the app sends, then answers with two shorts (likes 12 and 5,
        // categories funny and pets) whose URLs point back at this server.
        server.createContext("/shorts") { ex ->
            token = ex.requestHeaders.getFirst("x-access-token")
            val body = """{"success":1,"data":[{"category":"funny","classX":"","createdAt":"","downloads":3,"id":7,"likes":12,
                "name":"Cat jumps","thumbnail":"$base/t.jpg","updatedAt":"","url":"$base/cat.mp4"},
                {"category":"pets","classX":"","createdAt":"","downloads":1,"id":8,"likes":5,
                "name":"Dog runs","thumbnail":"$base/t.jpg","updatedAt":"","url":"$base/dog.mp4"}]}""".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            // Set before home() launches, so the Shorts tab's first fetch goes to this server with
            // this token.
            MoviesViewModel.shortsUrl = "$base/shorts"
            MoviesViewModel.shortsToken = "tok"
            val main = home()
            rule.onNodeWithText("Shorts").performClick()
            waitFor("Cat jumps")
            assertEquals("tok", token)
            // The name and the category pill sit apart, so the pill does not hide the name.
            assertFalse(rule.onNodeWithText("Cat jumps").fetchSemanticsNode().boundsInRoot
                .overlaps(rule.onNodeWithText("#funny").fetchSemanticsNode().boundsInRoot))
            // "12" is the first short's likes count from the served JSON.
            rule.onNodeWithText("12").assertExists()
            rule.onNodeWithContentDescription("share").performClick()
            val chooser = shadowOf(main.get()).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            // The share text contains a "Video link:" line followed by the short's URL.
            assertTrue(chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Video link:\n$base/cat.mp4"))
            rule.onNodeWithContentDescription("download").performClick(); AppStart.pass(rule, 200)
            // Download does not start a task here: it opens the video result with the short's URL
            // as the only video data checked.
            assertTrue(main.get().showVideoResult.value)
            assertEquals("$base/cat.mp4", main.get().videoApiData!!.videoUrls.first().url)
            // A swipe up across the middle of the screen turns to the next short.
            rule.onAllNodes(isRoot()).onFirst().performTouchInput { swipeUp(centerY + height / 4f, centerY - height / 4f) }
            // The second short's name and category pill replace the first after the swipe.
            waitFor("Dog runs")
            rule.onNodeWithText("#pets").assertExists()
        } finally {
            server.stop(0)
            // Cleared so later tests in the same process do not fetch from this stopped server.
            MoviesViewModel.shortsUrl = ""
        }
    }
}
