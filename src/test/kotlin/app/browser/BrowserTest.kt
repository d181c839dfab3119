package app.browser

import android.app.Application
import android.content.ClipboardManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.webkit.WebSettingsCompat
import app.download.media.AdUrlMatcher
import app.download.media.CandidateRegistry
import app.download.media.InterceptedMediaParser
import app.download.media.JsVideoBridge
import app.download.media.hostOverrides
import app.download.web.HtmlBridge
import com.sun.net.httpserver.HttpServer
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.data.remote.snap.SnapApiService
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.LauncherActivity
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.ShareReceiverActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView
import java.net.InetSocketAddress
import java.time.Duration

/**
 * Robolectric's WebView has no WebView APK: algorithmic darkening, which the framework reports (API 33), is set
 * through the APK's support library, absent here; this shadow takes the setting instead.
 */
@Implements(WebSettingsCompat::class)
class ShadowWebSettingsCompat {
    companion object {
        @JvmStatic @Implementation fun setAlgorithmicDarkeningAllowed(settings: WebSettings, allow: Boolean) {}
    }
}

/** Robolectric's WebView, keeping each WebView that loads a URL (the hidden scrape's WebView is made inside the code). */
@Implements(WebView::class)
class RecordingWebView : ShadowWebView() {
    @RealObject private lateinit var view: WebView

    @Implementation override fun loadUrl(url: String) {
        loaded += view
        super.loadUrl(url)
    }

    companion object { val loaded = mutableListOf<WebView>() }
}

/**
 * The in-app browser from the start: LauncherActivity -> MainActivity (home) -> a link typed into the home field ->
 * route browser/{url}. Robolectric's WebView runs no JavaScript and fetches nothing, so the test calls the page's
 * JavaScript bridges and the WebView client's callbacks as the WebView and the page script would.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["androidx.webkit"], shadows = [ShadowWebSettingsCompat::class, RecordingWebView::class])
class BrowserTest {
    @get:Rule val compose = createEmptyComposeRule()
    private lateinit var server: HttpServer
    private val base get() = "http://127.0.0.1:${server.address.port}"
    private val page get() = "$base/page.html"
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val snapBase = SnapApiService.baseUrl

    @Before fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        serve("/page.html", "<html><head><title>Clip</title></head><body><video src=\"clip.mp4\"></video></body></html>")
        // Facebook's watch page as served to a client without a session.
        serve("/watch/", "<html><a href=\"https://www.facebook.com/login/\">Log in</a></html>")
        server.start()
        // The all-video API that the browser asks for each page, and Facebook's hosts, are served here (404 unless listed).
        hostOverrides["scraper.example"] = "$base/"
        hostOverrides["www.facebook.com"] = "$base/"
        SnapApiService.baseUrl = "$base/snap/"
        RecordingWebView.loaded.clear()
        CandidateRegistry.reset()
        // The device is on Wi-Fi.
        val cm = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
    }

    @After fun tearDown() {
        hostOverrides.clear()
        SnapApiService.baseUrl = snapBase
        server.stop(0)
    }

    private fun serve(path: String, html: String) = server.createContext(path) { ex ->
        val body = html.toByteArray()
        ex.responseHeaders.add("Content-Type", "text/html")
        ex.sendResponseHeaders(200, body.size.toLong())
        ex.responseBody.use { it.write(body) }
    }

    /** Home screen (as reopened past the splash), the link typed into its field and sent: route browser/{url}. */
    private fun openFromHome(url: String): ActivityScenario<MainActivity> {
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        val next = shadowOf(app).nextStartedActivity.putExtra("byPassSplash", true)
        val main = ActivityScenario.launch<MainActivity>(next)
        compose.onNode(hasSetTextAction() and hasText(app.getString(R.string.hint_url))).performTextInput(url)
        compose.onNode(hasSetTextAction()).performImeAction()
        compose.waitForIdle()
        return main
    }

    private fun findWebView(v: View): WebView? = v as? WebView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findWebView(g.getChildAt(it)) } }

    private fun browserView(main: ActivityScenario<MainActivity>): WebView {
        var view: WebView? = null
        main.onActivity { view = findWebView(it.window.decorView) }
        return view!!
    }

    /** The WebView's page-load callbacks for [url], as a real WebView makes them. */
    private fun loadPage(view: WebView, url: String) {
        val client = shadowOf(view).webViewClient
        client.onPageStarted(view, url, null)
        client.onPageFinished(view, url)
        compose.waitForIdle()
    }

    private fun request(url: String, mainFrame: Boolean = false) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = mapOf("Referer" to page)
    }

    /** The floating download button (its arrow; the button takes taps through its pointer input). */
    private fun downloadButton() = compose.onNodeWithContentDescription("Download")

    private fun sheet(main: ActivityScenario<MainActivity>): List<String>? {
        var urls: List<String>? = null
        main.onActivity { if (it.showDownloadedBottomSheet.value) urls = it.videoApiData?.videoUrls?.map { u -> u.url } }
        return urls
    }

    /** Waits (idling the main looper) until [condition] holds: background work posts its results to the main thread. */
    private fun await(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            compose.waitForIdle()
            Thread.sleep(20)
        }
    }

    private fun awaitCandidates(n: Int) = await { CandidateRegistry.sortedCandidates.value.size == n }

    @Test fun opensTheLinkInTheBrowser() {
        val main = openFromHome(page)
        val view = browserView(main)
        assertEquals(page, shadowOf(view).lastLoadedUrl)
        compose.onNode(hasSetTextAction() and hasText(page)).assertExists()
        for (bridge in listOf("mJava", "AndroidMediaDom", "AndroidSessionHijack")) assertTrue(bridge, shadowOf(view).getJavascriptInterface(bridge) != null)
        // Once loaded, the page shows and gets the media script that reports to the bridges.
        loadPage(view, page)
        await { shadowOf(view).lastEvaluatedJavascript?.contains("AndroidMediaDom.onVideoFound") == true }
        assertEquals(View.VISIBLE, view.visibility)
    }

    @Test fun barLoadsTheTypedAddressCopiesItAndLeaves() {
        val main = openFromHome(page)
        val view = browserView(main)
        // A bare domain typed into the bar gets https:// and loads in the page's WebView.
        compose.onNode(hasSetTextAction()).performTextReplacement("127.0.0.1/next.html")
        compose.onNode(hasSetTextAction()).performImeAction()
        compose.waitForIdle()
        assertEquals("https://127.0.0.1/next.html", shadowOf(view).lastLoadedUrl)
        loadPage(view, "https://127.0.0.1/next.html")
        compose.onNodeWithContentDescription("Copy link").performClick()
        assertEquals("https://127.0.0.1/next.html", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        compose.onNodeWithContentDescription("Back").performClick()
        compose.waitForIdle()
        compose.onNode(hasSetTextAction() and hasText(app.getString(R.string.hint_url))).assertExists()
    }

    @Test fun detectedMediaOpensTheQualitySheet() {
        val main = openFromHome(page)
        val view = browserView(main)
        loadPage(view, page)
        // Nothing found yet: the button does nothing.
        downloadButton().performClick()
        assertNull(sheet(main))
        // The page script reports a <source> URL and a <video> tag.
        (shadowOf(view).getJavascriptInterface("AndroidMediaDom") as JsVideoBridge).onVideoFound("$base/clip.mp4")
        (shadowOf(view).getJavascriptInterface("AndroidSessionHijack") as InterceptedMediaParser)
            .onIntercepted("VideoTag", page, """{"src":"$base/clip.webm","poster":"$base/poster.jpg"}""")
        awaitCandidates(2)
        downloadButton().performClick()
        await { sheet(main) != null }
        assertEquals(setOf("$base/clip.mp4", "$base/clip.webm"), sheet(main)!!.toSet())
        main.onActivity { assertEquals("$base/poster.jpg", it.videoApiData!!.videoImageUrl) }
        compose.onNodeWithText(app.getString(R.string.dui_download)).assertExists()
    }

    @Test fun adHostsFromTheListsAreFiltered() {
        val main = openFromHome(page)
        val view = browserView(main)
        loadPage(view, page)
        // The hosts lists (res/raw) load in the background; these hosts are listed there only.
        await { AdUrlMatcher.isAdUrl(app, "http://onclickads.net/pop.js") }
        val client = shadowOf(view).webViewClient
        val blocked = client.shouldInterceptRequest(view, request("http://onclickads.net/pop.js"))
        assertEquals(-1, blocked!!.data.read())
        // Other requests go on, and media among them become candidates.
        assertNull(client.shouldInterceptRequest(view, request("$base/clip.mp4")))
        (shadowOf(view).getJavascriptInterface("AndroidMediaDom") as JsVideoBridge).onVideoFound("http://www.scorecardresearch.com/v.webm")
        awaitCandidates(2)
        // The listed host's media is not offered.
        downloadButton().performClick()
        await { sheet(main) != null }
        assertEquals(listOf("$base/clip.mp4"), sheet(main))
    }

    @Test fun sharedFacebookLinkOpensTheSiteInTheBrowser() {
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity.putExtra("byPassSplash", true)).setup()
        compose.waitForIdle()
        // A link shared from another app while the home screen shows: route website/facebook, the site's home page.
        val share = Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "https://www.facebook.com/watch/?v=9").setType("text/plain")
        Robolectric.buildActivity(ShareReceiverActivity::class.java, share).setup()
        main.newIntent(shadowOf(app).nextStartedActivity)
        await { findWebView(main.get().window.decorView)?.let { shadowOf(it).lastLoadedUrl } == "https://www.facebook.com/" }
    }

    @Test fun youtubeIsRefused() {
        val main = openFromHome("https://www.youtube.com/watch?v=abc")
        compose.onNodeWithText(app.getString(R.string.youtube_not_supported_title)).assertExists()
        assertNull(shadowOf(browserView(main)).lastLoadedUrl)
        // The dialog's OK leaves the browser.
        compose.onNodeWithText(app.getString(android.R.string.ok)).performClick()
        compose.waitForIdle()
        compose.onNode(hasSetTextAction() and hasText(app.getString(R.string.hint_url))).assertExists()
    }

    @Test fun adultSitesAreRefusedAndTheirMediaDropped() {
        val main = openFromHome(page)
        val view = browserView(main)
        loadPage(view, page)
        val client = shadowOf(view).webViewClient
        assertFalse(client.shouldOverrideUrlLoading(view, request("$base/next.html", true)))
        assertFalse(client.shouldOverrideUrlLoading(view, request("$base/caribbean-beaches.html", true)))
        assertTrue(client.shouldOverrideUrlLoading(view, request("https://www.xvideos.com/video123/clip", true)))
        compose.waitForIdle()
        compose.onNodeWithText(app.getString(R.string.youtube_not_supported_title)).assertExists()
        assertEquals(page, shadowOf(view).lastLoadedUrl)
        // Non-web schemes are not opened either (no dialog for them).
        assertTrue(client.shouldOverrideUrlLoading(view, request("intent://scan/#Intent;scheme=zxing;end", true)))
        // MP4 requests made while an adult site is the page are dropped; its other media still count.
        client.onPageStarted(view, "https://www.xvideos.com/video123/clip", null)
        client.shouldInterceptRequest(view, request("$base/v.mp4"))
        client.shouldInterceptRequest(view, request("$base/v.webm"))
        awaitCandidates(1)
        compose.waitForIdle()
        assertEquals(listOf("$base/v.webm"), CandidateRegistry.sortedCandidates.value.map { it.url })
    }

    /** Facebook's button in the page (mJava.getData with a video id): scraper and Snap fail, the hidden WebView renders it. */
    private fun facebookPost(main: ActivityScenario<MainActivity>): WebView {
        val view = browserView(main)
        loadPage(view, page)
        (shadowOf(view).getJavascriptInterface("mJava") as MediaDataBridge).getData(page, "$base/thumb.jpg", "Facebook", "Clip", "123/")
        val watch = "https://www.facebook.com/watch/?v=123"
        await { RecordingWebView.loaded.any { shadowOf(it).lastLoadedUrl == watch } }
        return RecordingWebView.loaded.first { shadowOf(it).lastLoadedUrl == watch }
    }

    @Test fun hiddenWebViewScrapesTheRenderedPage() {
        val main = openFromHome(page)
        val hidden = facebookPost(main)
        // The page has loaded: its script hands the rendered HTML to the loader's bridge.
        (shadowOf(hidden).getJavascriptInterface("mJava") as HtmlBridge).getHTML(
            """<html><head><meta property="og:title" content="FB clip"><meta property="og:video" content="$base/fb.mp4"></head></html>"""
        )
        await { sheet(main) != null }
        assertEquals(listOf("$base/fb.mp4"), sheet(main))
        main.onActivity { assertEquals("FB clip", it.videoApiData!!.title) }
        assertTrue(shadowOf(hidden).wasDestroyCalled())
    }

    @Test fun hiddenWebViewGivesUpAfterItsTimeout() {
        val main = openFromHome(page)
        val hidden = facebookPost(main)
        compose.waitForIdle()
        assertFalse(shadowOf(hidden).wasDestroyCalled())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
        await { ShadowToast.getTextOfLatestToast() == "Facebook login wall" }
        assertTrue(shadowOf(hidden).wasDestroyCalled())
        assertNull(sheet(main))
    }

    /** A JavaScript string value as WebView.evaluateJavascript hands it back: JSON-encoded, in quotes. */
    private fun jsString(s: String) = "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\""

    /** A site page rendered in a hidden WebView (fetchRenderedHtmlViaWebView): the browser asks its resolver for each page. */
    @Test fun pageScriptResultFromAHiddenWebViewGivesTheSiteMedia() {
        val url = "https://www.dailymotion.com/video/x8abc12"
        val main = openFromHome(url)
        val browser = browserView(main)
        await { RecordingWebView.loaded.any { it !== browser && shadowOf(it).lastLoadedUrl == url } }
        val hidden = RecordingWebView.loaded.first { it !== browser }
        shadowOf(hidden).webViewClient.onPageFinished(hidden, url)
        // The script is polled 1.5 s after the load: its fetches are still running (null), so it is polled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        shadowOf(hidden).lastEvaluatedJavascriptCallback.onReceiveValue("null")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        val master = "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360\n$base/360.m3u8\n" +
            "#EXT-X-STREAM-INF:BANDWIDTH=2000000,RESOLUTION=1280x720\n$base/720.m3u8\n"
        val result = org.json.JSONObject().put("url", "$base/master.m3u8").put("body", master).put("title", "DM clip")
            .put("poster", "").put("duration", 120).toString()
        shadowOf(hidden).lastEvaluatedJavascriptCallback.onReceiveValue(jsString(result))
        assertTrue(shadowOf(hidden).wasDestroyCalled())
        await { sheet(main) != null || run { downloadButton().performClick(); false } }
        assertEquals(setOf("$base/360.m3u8", "$base/720.m3u8"), sheet(main)!!.toSet())
        main.onActivity { assertEquals("DM clip", it.videoApiData!!.title) }
    }

    @Test fun bridgeReportsThatGiveNoMedia() {
        val main = openFromHome(page)
        val view = browserView(main)
        loadPage(view, page)
        val dom = shadowOf(view).getJavascriptInterface("AndroidMediaDom") as JsVideoBridge
        val hijack = shadowOf(view).getJavascriptInterface("AndroidSessionHijack") as InterceptedMediaParser
        dom.onVideoFound("blob:$base/1")
        dom.onVideoFound(" ")
        dom.onVideoFound("$base/ad.mp4?range=0-1023")
        hijack.onIntercepted("VideoTag", page, "{not json")
        hijack.onIntercepted("VideoTag", page, """{"src":"clip.mp4"}""")
        hijack.onIntercepted("Unknown", page, """{"src":"$base/u.mp4"}""")
        dom.onVideoFound("$base/last.mp4")
        awaitCandidates(1)
        assertEquals("$base/last.mp4", CandidateRegistry.sortedCandidates.value.single().url)
        // A new page drops the previous page's candidates.
        loadPage(view, "$base/next.html")
        awaitCandidates(0)
    }
}
