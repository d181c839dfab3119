/*
 * Walks the path from the Movies tab to a movie's preview and on to its download sheet, with a
 * local HTTP server answering the movie feed and the download API. setUp registers canned JSON
 * answers, starts the server on a free port, and points MoviesViewModel, hostOverrides and
 * AppConfig at it; tearDown puts these statics back. The test moves between screens by visible
 * text and fires the embed WebView's page-finished callback itself. It then polls until the
 * activity holds resolved video data and checks both the parsed rows and the request the server
 * logged.
 */
package app.ui2

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.browser.ShadowWebSettingsCompat
import app.config.AppConfig
import app.detect.MoviesViewModel
import app.download.media.hostOverrides
import app.screens.AppStart
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.net.InetSocketAddress
import java.util.Collections

/**
 * Movies tab -> "View all" (view_all_movies/false) -> a movie -> its preview (dailymotion_player/{id}/{title}) ->
 * the preview's download button -> the quality sheet with the link's resolved rows. The movie feed and the
 * all-video API are served here; the preview plays without fetching details (AppConfig.skipVideoDetails).
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["androidx.webkit"], shadows = [ShadowWebSettingsCompat::class])
class MoviePreviewTest {
    @get:Rule val rule = createEmptyComposeRule()
    /**
     * Port 0 lets the system pick any free port, and base reads the bound port back; a backlog of
     * 0 uses the system default.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val base get() = "http://127.0.0.1:${server.address.port}/"
    /**
     * Handlers run on the server's own threads while the test reads on the main thread, hence the
     * synchronized list.
     */
    private val hits: MutableList<String> = Collections.synchronizedList(ArrayList())

    /**
     * Each context logs method, URI and body, then answers 200 with the body after replacing every
     * BASE with the server's root URL, so the returned links point back here.
     */
    private fun answer(path: String, body: String) = server.createContext(path) { ex ->
        hits += ex.requestMethod + " " + ex.requestURI + " " + ex.requestBody.readBytes().decodeToString()
        val bytes = body.replace("BASE", base).toByteArray()
        // The content length is the byte count, not the string length, so a multi-byte character
        // would still be sent in full.
        ex.sendResponseHeaders(200, bytes.size.toLong()); ex.responseBody.use { it.write(bytes) }
    }

    @Before fun setUp() {
        AppStart.resetProcessState()
        answer("/videos", """{"explicit":false,"has_more":false,"limit":20,"page":1,"total":1,
            "list":[{"channel":"fun","id":"x7","owner":"o","title":"Cat clip"}]}""")
        // The single link, BASEv/720.mp4, becomes the one quality row that the final assertion
        // expects.
        answer("/api/video/download/v2/", """{"data":{"video_info":{"title":"Cat clip","extractor":"dailymotion",
            "video_links":[{"url":"BASEv/720.mp4","quality":"720p","extension":"mp4"}]}}}""")
        server.start()
        MoviesViewModel.apiBaseUrl = base
        // Maps the host scraper.example to the local server's root; tearDown clears the map again.
        hostOverrides["scraper.example"] = base
        AppConfig.skipVideoDetails = true
        val cm = ApplicationProvider.getApplicationContext<Application>().getSystemService(ConnectivityManager::class.java)
        // Reports Wi-Fi on the active network so the app treats itself as online.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
    }

    @After fun tearDown() {
        server.stop(0)
        hostOverrides.clear()
        AppConfig.skipVideoDetails = false
        MoviesViewModel.apiBaseUrl = "https://api.dailymotion.com/"
    }

    /**
     * Tries up to 100 times, sleeping 50 ms of real time and passing 50 ms of app time so replies
     * from server threads can land. The final assertExists then fails with the node tree if the
     * text never appeared.
     */
    private fun waitFor(what: String) {
        repeat(100) {
            if (rule.onAllNodesWithText(what).fetchSemanticsNodes().isNotEmpty()) return
            Thread.sleep(50); AppStart.pass(rule, 50)
        }
        rule.onNodeWithText(what).assertExists()
    }

    /**
     * Collects every WebView under a view, depth first.
     */
    private fun webViews(v: View): List<WebView> =
        if (v is WebView) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { webViews(g.getChildAt(it)) } }.orEmpty()

    @Test fun movieOpensItsPreviewWhoseDownloadButtonShowsTheQualitySheet() {
        // The byPassSplash extra skips the splash, so the home screen is ready after 300 ms.
        val main = AppStart.launch(mapOf("byPassSplash" to true)).also { AppStart.pass(rule, 300) }.get()
        rule.onNodeWithText("Movies").performClick()
        waitFor("View all")
        rule.onNodeWithText("View all").performClick(); AppStart.pass(rule, 1500)   // past the screen change
        assertEquals("view_all_movies/false", AppStart.route(main))
        waitFor("Cat clip")
        rule.onNodeWithText("Cat clip").performClick(); AppStart.pass(rule, 1500)
        assertEquals("dailymotion_player/x7/Cat clip", AppStart.route(main))

        // The embed player loads; once its page has finished the download button shows.
        val player = webViews(main.window.decorView).single()
        // The shadow records the last URL handed to loadUrl, here the embed player for id x7.
        assertEquals("https://geo.dailymotion.com/player.html?video=x7", shadowOf(player).lastLoadedUrl)
        rule.onNodeWithContentDescription("Download").assertDoesNotExist()
        // Robolectric does not finish loading pages, so the client's callback is invoked directly
        // with the loaded URL.
        shadowOf(player).webViewClient.onPageFinished(player, shadowOf(player).lastLoadedUrl)
        AppStart.pass(rule, 100)
        rule.onNodeWithContentDescription("Download").performClick()

        // The page link is resolved (the Dailymotion page scrape times out here, then the all-video API answers).
        var waited = 0
        // Steps in 500 ms slices made of 250 ms steps, for up to 40 s of app time, which leaves
        // room for the page scrape to time out before the API answers.
        while (main.videoApiData == null && waited < 40_000) { AppStart.pass(rule, 500, 250); waited += 500 }
        assertTrue(main.showVideoResult.value)
        assertEquals(listOf("720p|${base}v/720.mp4"), main.videoApiData!!.videoUrls.map { it.quality + "|" + it.url })
        // Passing hits as the message prints every logged request if the expected POST is missing.
        assertTrue(hits.toString(), hits.any { it == "POST /api/video/download/v2/ {\"url_to_download\":\"https://www.dailymotion.com/video/x7\"}" })
    }
}
