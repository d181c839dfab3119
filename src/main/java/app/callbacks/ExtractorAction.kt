package app.callbacks

import android.graphics.Paint
import android.util.Log
import android.webkit.WebSettings
import android.webkit.WebView
import app.aparat.AparatExtractorState
import app.dispatch.UrlSuspendTask
import app.download.tasks2.DownloadTaskDao
import app.download3.DownloadCoroutine
import app.extractor.CountdownGuard
import app.extractor.ExtractorTimeoutTimer
import app.extractor.ExtractorTimer
import app.extractor.FacebookPageClient
import app.extractor.InstagramExtractCoroutine
import app.extractor.MediaWebViewClient
import app.extractor.MultiSiteVideoExtractor
import app.extractor.TwitterVideoFetcher
import app.extractor.WebViewExtractorState
import app.imdb.ImdbExtractorState
import app.lottie.VimeoVideoFetcher
import app.network.HttpRequestFactory
import app.ted.TedExtractorState
import free.best.downlaoder.alldownloader.fast.downloader.core.apis.tiktokApi.CommonTiktokVideo
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import java.util.ArrayList
import java.util.regex.Pattern
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ExtractorAction(
    val activity: MainActivity,
    val url: String,
    val kind: Int,
) : () -> Unit {

    constructor(url: String, activity: MainActivity, kind: Int) : this(activity, url, kind)

    override fun invoke() {
        when (kind) {
            0 -> {
                CoroutineScope(Dispatchers.IO).launch(block = PinterestVideoResolver(
                    null,
                    activity, url,
                    MainActivityHandler(activity, 1)
                ))
            }
            1 -> {
                AparatExtractorState.timer = ExtractorTimeoutTimer(10000L, 1000L, 0)
                    .start()
                AparatExtractorState.busy = false
                AparatExtractorState.done = false
                AparatExtractorState.videoSource = "Aparat_Video"
                HttpRequestFactory.create(
                    "http://www.aparat.com/video/video/embed/vt/frame/showvideo/yes/videohash/" +
                            url.substringAfter("/v/").substringBefore("?")
                ).apply {
                    method = 4
                }.newCall().enqueue(MultiSiteVideoExtractor(4))
                AparatExtractorState.listener = AppsFlyerListener(activity)
            }
            2 -> {
                TwitterVideoFetcher.timeoutTimer = ExtractorTimeoutTimer(13000L, 1000L, 10).start()
                TwitterVideoFetcher.busy = false
                TwitterVideoFetcher.done = false
                TwitterVideoFetcher.bearerToken = ""
                TwitterVideoFetcher.guestToken = ""
                TwitterVideoFetcher.videoSource = "twitter_Video"

                val str = if (url.contains("x.com")) {
                    url.replace("x.com", "twitter.com")
                } else {
                    url
                }
                val loly =
                    Pattern.compile("^https?:\\/\\/twitter\\.com\\/(?:#!\\/)?(\\w+)\\/status(?:es)?\\/(\\d+)(?:\\/.*)?", Pattern.CASE_INSENSITIVE).matcher(str.replace("mobile.", "")
                        .replace("www.", ""))
                val username: Any? = if (loly.find()) loly.group(2) else 2654531

                HttpRequestFactory.create("https://abs.twimg.com/responsive-web/client-web-legacy/main.30e3424a.js").apply {
                    method = 4
                }.newCall().enqueue(DownloadTaskDao(28, activity, str, username))
                TwitterVideoFetcher.service = VideoResultHandler(activity)
            }
            3 -> {
                CoroutineScope(Dispatchers.IO).launch(block = BilibiliVideoFetcher(
                    null,
                    activity, url,
                    MainActivityHandler(activity, 2)
                ))
            }
            4 -> {
                val finialURL =
                    "https://www.ted.com/" + url.substringAfter("https://www.ted.com/")
                Log.d("TED_EXTRACTOR", finialURL)
                TedExtractorState.timer = ExtractorTimeoutTimer(10000L, 1000L, 8).start()
                HttpRequestFactory.create(finialURL).apply {
                    method = 4
                }.newCall().enqueue(MultiSiteVideoExtractor(9))
                TedExtractorState.listener = VideoResultListener(activity, 1)
            }
            5 -> {
                CountdownGuard.videoData =
                    VideoApiData("", "", "", "", "", "", "", ArrayList())
                CountdownGuard.timeoutTimer = ExtractorTimeoutTimer(20000L, 1000L, 2).start()
                // Shared with the page client, which reads and updates it while pages load
                val loadFlag = Ref.BooleanRef()
                loadFlag.element = true
                CountdownGuard.busy = false
                CountdownGuard.done = false

                val webView = WebView(activity.applicationContext)
                webView.clearCache(true)
                webView.clearHistory()
                webView.loadUrl(url)
                webView.addJavascriptInterface(CountdownGuard.javascriptBridge, "mJava")
                webView.settings.userAgentString =
                    "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_14_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/76.0.3809.132 Safari/537.36"
                webView.settings.javaScriptEnabled = true
                webView.settings.cacheMode = 2
                webView.settings.setPluginState(WebSettings.PluginState.ON)
                webView.setLayerType(2, null as Paint?)
                webView.settings.javaScriptCanOpenWindowsAutomatically = true
                webView.settings.mediaPlaybackRequiresUserGesture = false
                webView.webViewClient = FacebookPageClient(loadFlag, webView)
                CountdownGuard.listener = BillingListener(activity)
            }
            6 -> {
                ImdbExtractorState.timer = ExtractorTimeoutTimer(10000L, 1000L, 3).start()
                ImdbExtractorState.busy = false
                ImdbExtractorState.done = false
                ImdbExtractorState.videoSource = "IMDB_Video"

                HttpRequestFactory.create(url).apply {
                    headers.getOrPut("User-agent") { ArrayList() }
                        .apply {
                            val value1 =
                                "Mozilla/5.0 (Windows NT 6.3; Win64; x64; rv:76.0) Gecko/20100101 Firefox/76.0"
                            if (!contains(value1)) {
                                add(value1)
                            }
                        }
                    method = 4
                }.newCall().enqueue(MultiSiteVideoExtractor(5))

                ImdbExtractorState.listener = VideoResultListener(activity, 0)
            }
            7 -> {
                ExtractorTimer.timer = ExtractorTimeoutTimer(20000L, 1000L, 4).start()
                ExtractorTimer.done = false
                ExtractorTimer.busy = false
                Log.i("InstagramExtractor", "getDirectInstagramData url: $url")
                val str =
                    if (url.contains("https://www.instagram.com/reel/", true)) {
                        url.substringAfter("https://www.instagram.com/reel/")
                            .substringBefore("/?")
                    } else if (url.contains("https://www.instagram.com/p/", true)) {
                        url.substringAfter("https://www.instagram.com/p/").substringBefore("/?")
                    } else {
                        ""
                    }
                Log.i("InstagramExtractor", "getDirectInstagramData url id: $str")

                val postId = Ref.ObjectRef<String>()
                postId.element = str
                CoroutineScope(Dispatchers.IO).launch(block = InstagramExtractCoroutine(postId, null))

                ExtractorTimer.listener = VideoLoadListener(activity)
            }
            8 -> {
                Log.d("RedditExtractor", "onResponse : CALLED ")
                MultiSiteVideoExtractor.mainVideoState = ExtractorTimeoutTimer(10000L, 1000L, 6)
                HttpRequestFactory.create(url).apply {
                    method = 3
                }.newCall().enqueue(MultiSiteVideoExtractor(7))
                MultiSiteVideoExtractor.videoExtractorCallback = AppsFlyerListener(activity)
            }
            9 -> {
                WebViewExtractorState.timer = ExtractorTimeoutTimer(30000L, 1000L, 1).start()
                WebViewExtractorState.busy = false
                WebViewExtractorState.done = false
                WebViewExtractorState.hasResult = false

                val webView = WebView(activity.applicationContext)
                webView.loadUrl(url)
                webView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
                webView.settings.javaScriptEnabled = true
                webView.settings.setPluginState(WebSettings.PluginState.ON)
                webView.settings.cacheMode = 2
                webView.settings.mediaPlaybackRequiresUserGesture = false
                webView.setLayerType(2, null as Paint?)
                webView.webViewClient = MediaWebViewClient(url, webView, 0)
                WebViewExtractorState.listener = VideoResultListener(activity, 2)
            }
            10 -> {
                CoroutineScope(Dispatchers.IO).launch(block = DownloadCoroutine(
                    url, activity, MainActivityHandler(activity, 4), null, 9)
                )
            }
            11 -> {
                CoroutineScope(Dispatchers.IO).launch(block = VimeoVideoFetcher(
                    null,
                    activity, url,
                    MainActivityHandler(activity, 3)
                ))
            }
            12 -> {
                val finalShare = url.substringBefore("?")
                Log.d("NineGagExtractor", "onResponse : CALLED $finalShare")
                MultiSiteVideoExtractor.videoExtractorListener =
                    ExtractorTimeoutTimer(10000L, 1000L, 5)
                HttpRequestFactory.create(finalShare).apply {
                    method = 3
                }.newCall().enqueue(MultiSiteVideoExtractor(6))
                MultiSiteVideoExtractor.shareChatListener = VideoResultHandler(activity)
            }
            13 -> {
                Log.i("TiktokExtractor", "getTiktokData: Method One Called")
                MultiSiteVideoExtractor.tikTokApiServices = CommonTiktokVideo.getvideos()
                MultiSiteVideoExtractor.lastVideoData =
                    VideoApiData("", "", "", "", "", "", "", ArrayList())
                MultiSiteVideoExtractor.imdbTimer = ExtractorTimeoutTimer(20000L, 1000L, 9).start()
                MultiSiteVideoExtractor.cancelledFlag = false
                MultiSiteVideoExtractor.timeoutFlag = false
                CoroutineScope(Dispatchers.IO).launch(block = UrlSuspendTask(url, null, 26))
                MultiSiteVideoExtractor.videoListener = VideoLoadListener(activity)
            }
            else -> {
                MultiSiteVideoExtractor.shareChatTimer = ExtractorTimeoutTimer(10000L, 1000L, 7).start()
                HttpRequestFactory.create(url).apply {
                    method = 4
                }.newCall().enqueue(MultiSiteVideoExtractor(8))
                MultiSiteVideoExtractor.shareChatVideoExtractor = BillingListener(activity)
            }
        }
    }
}
