/*
 * Drives whole link resolutions under Robolectric. Each test registers canned responses on a
 * loopback HttpServer, and setUp points the resolvers' hosts and base URLs at that server. The
 * test then shares, pastes or copies a link into MainActivity and waits for videoApiData to
 * appear. Every request passes through answer and is recorded in hits, so tests check both the
 * quality rows and the order of requests the resolvers made. idle and await pump the main looper
 * and the Compose clock together. tearDown empties hostOverrides, while the other redirected base
 * URLs stay set until the next setUp assigns them again.
 */
package app.detect

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.webkit.WebView
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.config.MediaUtils
import app.browser.ShadowWebSettingsCompat
import app.download.media.CandidateRegistry
import app.download.media.InstagramExtractor
import app.download.media.hostOverrides
import app.util.MediaUtils as UtilMediaUtils
import com.sun.net.httpserver.HttpServer
import free.best.downlaoder.alldownloader.fast.downloader.App
import free.best.downlaoder.alldownloader.fast.downloader.data.remote.snap.SnapApiService
import free.best.downlaoder.alldownloader.fast.downloader.data.remote.twitter.TwitterBearerTokenFetcher
import free.best.downlaoder.alldownloader.fast.downloader.data.remote.twitter.TwitterGraphqlUrlBuilder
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import tiktok.TikTokFetcher
import java.net.InetSocketAddress
import java.time.Duration
import java.util.Collections

/**
 * A link reaches MainActivity (shared from another app, or pasted: handleVideoLink) and is resolved by
 * its site's resolver against a local server standing for the site; the result is the quality sheet's
 * data (MainActivity.videoApiData).
 *
 * The Compose rule runs the activities' compositions and effects on its own clock, as in the other screen tests. Without
 * it they run on Compose's process-wide AndroidUiDispatcher.Main: when a test ended just as an effect resumed from a
 * background thread (the quality sheet's size probe), Robolectric's reset dropped that dispatcher's posted message while
 * it stayed marked as scheduled, and no root effect of a later test ran.
 */
@RunWith(AndroidJUnit4::class)
@Config(shadows = [ShadowWebSettingsCompat::class])
class LinkResolveTest {
    /**
     * This rule launches no activity of its own: the tests build activities with Robolectric and
     * use the rule only through waitForIdle.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private lateinit var server: HttpServer
    private lateinit var base: String
    /**
     * Server handler threads append to this list while the test thread reads it, so it is wrapped
     * as a synchronized list.
     */
    private val hits: MutableList<String> = Collections.synchronizedList(ArrayList())

    /** Answers [path] (and below) with [body]; every request is recorded as "METHOD uri [body]". */
    private fun answer(path: String, code: Int = 200, body: String = "") = server.createContext(path) { ex ->
        val sent = ex.requestBody.readBytes().decodeToString()
        // The body is appended only when one was sent, so a GET is recorded as "GET /node/?url=…"
        // with no trailing space.
        hits += ex.requestMethod + " " + ex.requestURI + if (sent.isEmpty()) "" else " $sent"
        // BASE is swapped for the real root here, so links inside a canned body lead back to this
        // server and its randomly chosen port.
        val bytes = body.replace("BASE", base).toByteArray()
        // For HttpServer, a length of -1 means no response body follows, while 0 would mean a
        // chunked body. An empty answer such as the default 404 therefore sends headers only.
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        // Closing the response stream completes the exchange.
        ex.responseBody.use { it.write(bytes) }
    }

    @Before fun setUp() {
        // Port 0 lets the OS pick a free port, so tests never collide on a fixed one. A backlog of
        // 0 takes the system default.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply { start() }
        base = "http://127.0.0.1:${server.address.port}/"
        // HttpServer routes each request to the longest matching context prefix. Any path that no
        // test registers therefore falls to this catch-all 404, which is how a provider is made to
        // fail.
        answer("/", 404)
        // The generic all-video API fails by default, so the site-specific resolvers are reached.
        // pastedUnknownSiteGoesToTheGenericApi swaps this context for a successful one.
        answer("/api/video/download/v2/", 500)
        // Requests meant for these hosts are sent to the local server instead, with their original
        // paths kept.
        for (host in listOf("scraper.example", "api.twitter.com", "www.facebook.com", "rutube.ru", "vm.tiktok.com", "www.tiktok.com"))
            hostOverrides[host] = base
        // Each provider gets its own path prefix under the server, so the recorded hits show which
        // provider was asked and in what order.
        TikTokFetcher.tikwmNodeBaseUrl = base + "node/"
        TikTokFetcher.tikwmBaseUrl = base + "tikwm/"
        SnapApiService.baseUrl = base + "snap/"
        InstagramExtractor.baseUrl = base + "ig/"
        TwitterBearerTokenFetcher.scriptUrl = base + "main.js"
        TwitterGraphqlUrlBuilder.baseUrl = base + "tw/"
        val app = ApplicationProvider.getApplicationContext<App>()
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // Reports the active network as Wi-Fi, so the app sees a connection inside Robolectric.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
        // These values are process-wide and survive from earlier tests, so they are cleared before
        // each test.
        MediaUtils.sourceUrl = ""
        CandidateRegistry.reset()
        UtilMediaUtils.pendingFilePath = ""
    }

    @After fun tearDown() {
        server.stop(0)
        hostOverrides.clear()
    }

    /** Shares [link] from another app: ShareReceiverActivity hands it to MainActivity. */
    private fun share(link: String): MainActivity = shareTo(link).get()

    /**
     * The ACTION_SEND text/plain intent is handled by ShareReceiverActivity. The activity it
     * started is read from the shadow application and set up as MainActivity. The controller is
     * returned so a test can deliver a later newIntent to the same activity.
     */
    private fun shareTo(link: String): ActivityController<MainActivity> {
        val app = ApplicationProvider.getApplicationContext<App>()
        val send = Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, link).setType("text/plain")
        Robolectric.buildActivity(ShareReceiverActivity::class.java, send).setup()
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup()
    }

    /** Opens the app on its home screen and pastes [link] as the home screen's paste does. */
    private fun paste(link: String): MainActivity {
        // The link reaches handleVideoLink only after one idle pass, once the home screen's first
        // composition and posted work have run.
        val home = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).putExtra("byPassSplash", true)
        return Robolectric.buildActivity(MainActivity::class.java, home).setup().get().also { idle(); it.handleVideoLink(link) }
    }

    private fun idle() {
        // Advances the paused main looper's clock by 200 ms, running every post due in that
        // window, then lets Compose settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        compose.waitForIdle()
    }

    /**
     * The resolvers work on background threads against a real socket, so this waits in real time
     * for up to 20 s. Each round pumps the UI and then sleeps 20 ms. On timeout, the message lists
     * every request made, so a failure shows where the resolve stopped.
     */
    private fun await(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what; requests: $hits" }
            idle()
            Thread.sleep(20)
        }
    }

    /** The quality sheet's rows, once the link is resolved: "quality|url below the server". */
    private fun resolved(main: MainActivity): List<String> {
        await("the quality sheet") { main.videoApiData != null }
        return main.videoApiData!!.videoUrls.map { it.quality + "|" + it.url.removePrefix(base) }
    }

    /**
     * Walks the view tree depth-first. A view that is neither a WebView nor a ViewGroup adds
     * nothing.
     */
    private fun webViews(v: View): List<WebView> =
        if (v is WebView) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { webViews(g.getChildAt(it)) } }.orEmpty()

    @Test fun sharedTikTokLinkTriesTheProvidersInOrder() {
        tikwmAnswers()
        val controller = shareTo("https://vm.tiktok.com/ZMabc/")
        val main = controller.get()
        assertEquals(listOf("HD|v/hd.mp4", "No watermark|v/nw.mp4", "Audio|v/a.mp3"), resolved(main))
        assertEquals("tiktok", main.videoApiData!!.platform)
        assertTrue(main.showVideoResult.value)
        val enc = "https%3A%2F%2Fvm.tiktok.com%2FZMabc%2F"
        // enc is the percent-encoded link. The first three requests that name ZMabc are expected
        // in this order: the generic POST (answered 500 by default), then the node provider, then
        // tikwm's API.
        assertEquals(listOf("POST /api/video/download/v2/ {\"url_to_download\":\"https://vm.tiktok.com/ZMabc/\"}", "GET /node/?url=$enc&sender_device=pc&hd=1", "GET /tikwm/api/?url=$enc&hd=1"), hits.filter { "ZMabc" in it }.take(3))
        // A later intent (a download notification's tap) does not resolve the shared link again.
        main.isLoadingVideo.value = false
        // The notification-style intent is delivered to the same activity. After ten idle rounds,
        // the shared link must still have been posted only once.
        controller.newIntent(Intent(main, MainActivity::class.java).putExtra("navigateToProgress", true))
        repeat(10) { idle() }
        assertEquals(1, hits.count { it.startsWith("POST") && "ZMabc" in it })
    }

    private fun tikwmAnswers() {
        // The node provider answers a non-zero code, so the fetcher moves on to the tikwm API.
        // That API's hdplay, play and music fields become the HD, No watermark and Audio rows.
        answer("/node/", body = """{"code":-1,"msg":"busy"}""")
        answer("/tikwm/api/", body = """{"code":0,"data":{"title":"clip","hdplay":"BASEv/hd.mp4","play":"BASEv/nw.mp4","music":"BASEv/a.mp3","hd_size":10}}""")
    }

    @Test fun linkInsideSharedTextIsTakenOut() {
        tikwmAnswers()
        val main = share("Look at this https://vm.tiktok.com/ZMcold1/ shared via TikTok")
        assertEquals(listOf("HD|v/hd.mp4", "No watermark|v/nw.mp4", "Audio|v/a.mp3"), resolved(main))
        // Only the link is taken from the surrounding words. Unlike the bare shared link above,
        // whose first request is the generic POST, the first recorded request here is expected to
        // be the node provider's.
        assertTrue(hits.toString(), hits[0].startsWith("GET /node/?url=https%3A%2F%2Fvm.tiktok.com%2FZMcold1%2F&"))
    }

    @Test fun linkCopiedBeforeOpeningTheAppIsResolved() {
        tikwmAnswers()
        val app = ApplicationProvider.getApplicationContext<App>()
        // The clip is set before MainActivity is built, so the link is already on the clipboard
        // when the activity starts.
        app.getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText("link", "https://vm.tiktok.com/ZMcopied/"))
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("byPassSplash", true)).setup().get()
        assertEquals(listOf("HD|v/hd.mp4", "No watermark|v/nw.mp4", "Audio|v/a.mp3"), resolved(main))
        // It is fetched as a shared link is: the all-video API first, then TikTok's providers.
        assertTrue(hits.toString(), hits[0].startsWith("POST /api/video/download/v2/ {\"url_to_download\":\"https://vm.tiktok.com/ZMcopied/\"}"))
        assertTrue(hits.toString(), hits.any { it.startsWith("GET /node/?url=https%3A%2F%2Fvm.tiktok.com%2FZMcopied%2F&") })
        // The clipboard is emptied, so the next start does not offer the link again.
        assertEquals("", app.getSystemService(ClipboardManager::class.java).primaryClip?.getItemAt(0)?.text?.toString().orEmpty())
    }

    /** Aparat, IMDb, 9GAG and ShareChat pages, once the generic API finds nothing, are read and parsed by MultiSiteVideoExtractor. */
    @Test fun sharedAparatImdbNineGagShareChatLinksAreParsedFromTheirPages() {
        // These hosts point at the server only for this test, because tearDown clears
        // hostOverrides.
        for (host in listOf("www.aparat.com", "www.imdb.com", "9gag.com", "sharechat.com")) hostOverrides[host] = base
        // The Aparat link /v/ab12?x=1 is expected to be fetched through this embed-frame path,
        // keyed by the hash ab12 and with the query dropped.
        answer("/video/video/embed/vt/frame/showvideo/yes/videohash/ab12", body = """<title>Clip</title><script>var options = {"poster":"BASEi/p.jpg","duration":61,
            "multiSRC":[[{"src":"BASEv/360.mp4","type":"video/mp4","label":"360p"},{"src":"BASEv/720.mp4","type":"video/mp4","label":"720p"}]]};</script>""")
        // Of IMDb's three playback URLs, the expected rows drop the AUTO m3u8 and list 1080p
        // before 480p.
        answer("/video/vi42/", body = """<script id="__NEXT_DATA__" type="application/json">{"props":{"pageProps":{"viconst":"vi42","videoPlaybackData":{"video":{
            "thumbnail":{"url":"BASEi/t.jpg"},"primaryTitle":{"originalTitleText":{"text":"Trailer"}},"playbackURLs":[
            {"displayName":{"value":"AUTO"},"url":"BASEv/auto.m3u8"},{"displayName":{"value":"480p"},"url":"BASEv/480.mp4"},{"displayName":{"value":"1080p"},"url":"BASEv/1080.mp4"}]}}}}}</script>""")
        // The 9GAG video gives no size, yet its expected row is labelled 480P.
        answer("/gag/aX1", body = """<script type="application/ld+json">{"video":{"name":"Cat","contentUrl":"BASEv/cat.mp4","duration":"PT15S"}}</script>""")
        // ShareChat's data sits in the second script tag. Its width, 720 here and 480 in sc8,
        // becomes the row label.
        answer("/video/sc9", body = """<script></script><script data-rh="true" type="application/ld+json">{"contentUrl":"BASEv/sc.mp4","width":720,"name":"Dance","duration":"PT12.5S"}</script>""")
        answer("/video/sc8", body = """<script></script><script data-rh="true" type="application/ld+json">{"contentUrl":"BASEv/sc8.mp4","width":480,"duration":"PT30S"}</script>""")
        // The Aparat labels keep a trailing space ("720 ") and run highest first, the reverse of
        // the page's multiSRC order.
        val expected = mapOf(
            "https://www.aparat.com/v/ab12?x=1" to listOf("720 |v/720.mp4", "360 |v/360.mp4"),
            "https://www.imdb.com/video/vi42/" to listOf("1080p|v/1080.mp4", "480p|v/480.mp4"),
            "https://9gag.com/gag/aX1" to listOf("480P|v/cat.mp4"),
            "https://sharechat.com/video/sc9" to listOf("720|v/sc.mp4"),
            "https://sharechat.com/video/sc8" to listOf("480|v/sc8.mp4"))
        // Each link is shared into a fresh MainActivity, and the link itself is the assertion
        // message.
        for ((link, rows) in expected) assertEquals(link, rows, resolved(share(link)))
    }

    /**
     * A pin.it page with no inline pin data: the pin is read from Pinterest's PinResource endpoint by the id of the page's
     * pin link, not by another long number of the page.
     */
    @Test fun sharedPinterestShortLinkIsReadThroughThePinResource() {
        for (host in listOf("pin.it", "www.pinterest.com")) hostOverrides[host] = base
        // The page carries two long numbers. The pin id must come from the android-app pin link
        // (1234567890123), not from the request-id meta.
        answer("/Ab3x", body = """<html><meta name="request-id" content="5291846037418852"><link rel="alternate" href="android-app://com.pinterest/pinterest/pin/1234567890123/"></html>""")
        answer("/resource/PinResource/get/", body = """{"resource_response":{"data":{"title":"Pin","videos":{"video_list":{"V_720P":{"url":"BASEv/pin.mp4"}}}}}}""")
        assertEquals(listOf("V_720P|v/pin.mp4"), resolved(share("https://pin.it/Ab3x")))
        // The pin's path, /pin/1234567890123/, is sent percent-encoded as source_url.
        assertTrue(hits.toString(), hits.any { it.startsWith("GET /resource/PinResource/get/?source_url=%2Fpin%2F1234567890123%2F&") })
    }

    /** A Bilibili page's play entries say no height, so their rows claim none. */
    @Test fun sharedBilibiliLinkGivesOneRowPerPlayEntry() {
        hostOverrides["m.bilibili.com"] = base
        answer("/video/BV1ab411c7XY", body = """<script>window.__INITIAL_STATE__={"video":{"viewInfo":{"title":"Clip","pic":"BASEi/p.jpg"},
            "playUrlInfo":[{"order":1,"size":100,"url":"BASEv/b1.mp4"},{"order":2,"size":200,"url":"BASEv/b2.mp4"}]}};</script>""")
        // The rows are numbered Video 1 and Video 2, in the entries' listed order.
        assertEquals(listOf("Video 1|v/b1.mp4", "Video 2|v/b2.mp4"), resolved(share("https://www.bilibili.com/video/BV1ab411c7XY")))
    }

    @Test fun youtubeIsRefused() {
        val main = share("https://www.youtube.com/watch?v=abc")
        // The dispatcher marks the link as unsupported before anything is fetched.
        await("the dispatcher's unsupported-link flag") { main.unsupportedLinkDialog.value }
        // One refusal shows: the browser's, which the dispatcher opens with the link, and none besides it at the root.
        await("the browser's refusal") { ShadowDialog.getShownDialogs().any { it.isShowing } }
        // Five more idle rounds give a second refusal time to appear before the count is checked.
        repeat(5) { idle() }
        assertEquals(1, ShadowDialog.getShownDialogs().count { it.isShowing })
        assertFalse(main.isLoadingVideo.value)
        assertNull(main.videoApiData)
        // No request ever names YouTube, so the link is refused without any network use.
        assertTrue(hits.toString(), hits.none { it.contains("youtube") })
    }

    @Test fun pastedInstagramPostGivesOneRowPerCarouselItem() {
        // The cover's display_url gives no row. The video child gives an HD row from its
        // video_url, and the image child gives a JPG row from its display_url.
        answer("/ig/graphql/query/", body = """{"data":{"shortcode_media":{"display_url":"BASEi/cover.jpg","edge_sidecar_to_children":{"edges":[
            {"node":{"is_video":true,"video_url":"BASEv/ig1.mp4","display_url":"BASEi/1.jpg"}},
            {"node":{"is_video":false,"display_url":"BASEi/2.jpg"}}]}}}}""")
        val main = paste("https://www.instagram.com/p/Cx1_ab/")
        assertEquals(listOf("HD|v/ig1.mp4", "JPG|i/2.jpg"), resolved(main))
        // The shortcode travels percent-encoded inside the GraphQL query, as "shortcode":"Cx1_ab".
        assertTrue(hits[0].startsWith("GET /ig/graphql/query/") && hits[0].contains("%22shortcode%22%3A%22Cx1_ab%22"))
    }

    @Test fun pastedXLinkGoesThroughTokensAndGraphql() {
        answer("/main.js", body = """var a="x",t="AAAAAAAAAAAAAAAAAAAAAB%2Fabc%3Ddef";""")
        answer("/1.1/guest/activate.json", body = """{"guest_token":"g42"}""")
        // The m3u8 variant is dropped. The mp4 variants are labelled by the width in their path,
        // so 1280x720 gives 1280 and 480x270 gives 480, listed highest first.
        answer("/tw/graphql/", body = """{"data":{"tweetResult":{"result":{"legacy":{"full_text":"Goal! https://t.co/x",
            "extended_entities":{"media":[{"video_info":{"duration_millis":65000,"variants":[
              {"content_type":"application/x-mpegURL","url":"BASEv/pl.m3u8"},
              {"content_type":"video/mp4","url":"BASEvid/avc1/480x270/s.mp4"},
              {"content_type":"video/mp4","url":"BASEvid/avc1/1280x720/l.mp4"}]}}]}}}}}}""")
        val main = paste("https://x.com/team/status/1790000000000000001?s=20")
        assertEquals(listOf("1280|vid/avc1/1280x720/l.mp4", "480|vid/avc1/480x270/s.mp4"), resolved(main))
        // The trailing t.co link is cut from full_text, leaving "Goal!".
        assertEquals("Goal!", main.videoApiData!!.title)
        // duration_millis 65000 is 65 s, shown as 1:05.
        assertEquals("1:05", main.videoApiData!!.duration)
        // The script is read first, then a guest token is activated, and only then is GraphQL
        // queried with the tweetId.
        assertEquals(listOf("GET /main.js", "POST /1.1/guest/activate.json"), hits.take(2))
        assertTrue(hits[2].contains("%22tweetId%22%3A%221790000000000000001%22"))
    }

    /** A tweet that quotes another and has a video of its own gives its own video; a URL without a size is labelled 360. */
    @Test fun pastedQuoteTweetGivesItsOwnVideo() {
        answer("/main.js", body = """t="AAAAAAAAAAAAAAAAAAAAAB%2Fabc%3Ddef";""")
        answer("/1.1/guest/activate.json", body = """{"guest_token":"g42"}""")
        // The quoted tweet's 320x180 video is ignored. The own video's URL carries no WxH, so it
        // gets the "360 " label with a trailing space.
        answer("/tw/graphql/", body = """{"data":{"tweetResult":{"result":{"legacy":{"full_text":"Look","is_quote_status":true,
            "extended_entities":{"media":[{"video_info":{"variants":[{"content_type":"video/mp4","url":"BASEext_tw_video/9/own.mp4"}]}}]}},
            "quoted_status_result":{"result":{"legacy":{"full_text":"Old","extended_entities":{"media":[{"video_info":{"variants":[
              {"content_type":"video/mp4","url":"BASEvid/avc1/320x180/old.mp4"}]}}]}}}}}}}}""")
        assertEquals(listOf("360 |ext_tw_video/9/own.mp4"), resolved(paste("https://x.com/team/status/77")))
    }

    @Test fun instagramAndXFallBackToSnapWhenTheSiteFails() {
        // The Instagram GraphQL path is not registered, so it gets the catch-all 404 and the
        // resolver turns to Snap. In the body, "Reel\n" is expected trimmed to "Reel", and the
        // JSON-escaped "v\/reel.mp4" decodes to v/reel.mp4.
        answer("/snap/v1/instagram", body = """{"status_code":0,"data":{"__type":"GraphVideo","title":"Reel\\n","video_url":"BASEv\\/reel.mp4"}}""")
        val ig = paste("https://www.instagram.com/reel/Rz9/")
        assertEquals(listOf("HD|v/reel.mp4"), resolved(ig))
        assertEquals("Reel", ig.videoApiData!!.title)
        assertTrue(hits[0].startsWith("GET /ig/graphql/query/") && hits[1].startsWith("GET /snap/v1/instagram?url=https%3A%2F%2Fwww.instagram.com%2Freel%2FRz9%2F"))

        // The contexts registered for Instagram stay in place; only the record is cleared.
        hits.clear()
        answer("/main.js", body = """t="AAAAAAAAAAAAAAAAAAAAAB%2Fabc%3Ddef";""")
        // The guest activation returns no guest_token, so GraphQL is skipped and the third request
        // goes to Snap's twitter endpoint.
        answer("/1.1/guest/activate.json", body = "{}")
        answer("/snap/v1/twitter", body = """{"status_code":0,"data":{"title":"Clip","playlists":[{"resolution":"720","playlist_url":"BASEv/t720.mp4"}]}}""")
        val x = paste("https://twitter.com/team/status/42")
        assertEquals(listOf("720|v/t720.mp4"), resolved(x))
        assertEquals(listOf("GET /main.js", "POST /1.1/guest/activate.json"), hits.take(2))
        assertTrue(hits[2].startsWith("GET /snap/v1/twitter?url=https%3A%2F%2Ftwitter.com%2Fteam%2Fstatus%2F42"))
    }

    @Test fun facebookLoginWallFallsBackToSnap() {
        answer("/watch/", body = """<html><a href="https://www.facebook.com/login/?next=x">Log in</a></html>""")
        answer("/snap/v1/fb", body = """{"error":false,"data":{"title":"Reel","sd":"BASEv/sd.mp4","hd":"BASEv/hd.mp4"}}""")
        val main = paste("https://m.facebook.com/watch/?v=991")
        // Snap's sd field comes before hd in the expected rows.
        assertEquals(listOf("SD Video|v/sd.mp4", "HD Video|v/hd.mp4"), resolved(main))
        assertEquals("GET /watch/?v=991", hits[0])
        assertTrue(hits[1].startsWith("GET /snap/v1/fb?url=https%3A%2F%2Fm.facebook.com"))
    }

    @Test fun pastedRutubeLinkGoesThroughItsScraper() {
        // duration 125400 ms is 125.4 s, shown as 2:05.
        answer("/api/play/options/7f3e9/", body = """{"title":"Rutube clip","duration":125400,"video_balancer":{"m3u8":"BASEhls/master.m3u8"}}""")
        // The master playlist lists two variants with relative URIs. Each becomes a row whose URL
        // resolves against the master's hls/ directory.
        answer("/hls/master.m3u8", body = "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=2000000,RESOLUTION=1920x1080\n1080.m3u8\n" +
            "#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=1280x720\n720.m3u8\n")
        val rutube = paste("https://rutube.ru/video/7f3e9/")
        val rows = resolved(rutube)
        assertEquals(2, rows.size)
        // Only the URL endings are checked, because the row labels are not asserted.
        assertTrue(rows.toString(), rows[0].endsWith("hls/1080.m3u8") && rows[1].endsWith("hls/720.m3u8"))
        assertEquals("2:05", rutube.videoApiData!!.duration)
    }

    @Test fun pastedUnknownSiteGoesToTheGenericApi() {
        // The default 500 context is removed first, because HttpServer rejects a second context on
        // the same path.
        server.removeContext("/api/video/download/v2/")
        answer("/api/video/download/v2/", body = """{"data":{"video_info":{"title":"Talk","extractor":"generic","video_links":[
            {"url":"BASEv/720.mp4","quality":"720p","extension":"mp4"},{"url":"","quality":"360p"}]}}}""")
        val other = paste("https://video.example.org/watch/42")
        assertEquals(listOf("720p|v/720.mp4"), resolved(other))
        assertEquals("POST /api/video/download/v2/ {\"url_to_download\":\"https://video.example.org/watch/42\"}", hits[0])
    }

    @Test fun failedOrMalformedLinks() {
        // Every TikTok provider fails (tikwm both, Snap, the page scrape): the link opens in the browser.
        val main = paste("https://vm.tiktok.com/ZMdead/")
        // After every provider fails, the original link is expected to load in a WebView somewhere
        // in the window.
        await("the browser") { webViews(main.window.decorView).any { shadowOf(it).lastLoadedUrl == "https://vm.tiktok.com/ZMdead/" } }
        assertNull(main.videoApiData)
        assertTrue(hits.toString(), hits.any { it.startsWith("GET /node/") } && hits.any { it.startsWith("GET /tikwm/api/") } &&
            hits.any { it.startsWith("GET /snap/v1/tiktok") })

        // A shared text that is no link starts no resolve.
        hits.clear()
        // The text holds no usable link, so no request is made and no loading starts.
        val other = share("htps:/broken link")
        idle()
        assertFalse(other.isLoadingVideo.value)
        assertEquals(emptyList<String>(), hits)
    }
}
