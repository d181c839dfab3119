/*
 * Configures a supplied WebView when invoked with a Context and returns that same view. It loads
 * ad-block lists, sets JavaScript, storage, zoom and multi-window options, registers three
 * JavaScript interfaces and installs chrome, web, download, long-click and touch handlers before
 * the caller's configurer runs and the stored URL loads. The visitedLinksTracker reference starts
 * at the stored URL and is shared with the media bridges, the download listener and
 * BrowserWebViewClient. The user-agent reference is filled only once the settings exist, so
 * objects built before that read an empty string until then.
 */
package app.browser

import android.content.Context
import android.os.Handler
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.compose.runtime.State
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import free.best.downlaoder.alldownloader.fast.downloader.R
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import app.download.media.AdBlockRegistry
import app.download.media.InterceptedMediaParser
import app.download.media.JsVideoBridge

class WebViewSetup(
    private val webView: WebView,
    private val handler: Handler,
    private val sessionState: State<WebViewCallbacks>,
    private val urlState: State<String>,
    private val configurer: (WebView) -> Unit,
    private val allowedWindows: MutableSet<Runnable>,
    private val cookieState: State<Boolean>,
    private val jsBridgeFactory: CoroutineScope
) : (Context) -> WebView {

    override fun invoke(context: Context): WebView {
        AdBlockRegistry.initAdBlockLists(context)

        val mediaDataBridge = MediaDataBridge(
            VideoPostHandler(handler, sessionState)
        )

        // With no override URL the stored URL is used
        val startUrl = if ("".isBlank()) urlState.value else ""
        // The same tracker is handed to several readers through suppliers with different selector
        // numbers.
        val visitedLinksTracker = AtomicReference<String>(startUrl)
        val jsEventHandler = JsVideoBridge(StringReferenceSupplier(visitedLinksTracker, 1))
        // Starts empty; set at the settings step below, so the interceptor sees "" for any read
        // made before then.
        val userAgentRef = AtomicReference<String?>("")
        val networkInterceptor = InterceptedMediaParser(
            StringReferenceSupplier(visitedLinksTracker, 2),
            StringReferenceSupplier(userAgentRef, 0)
        )

        // Starts false and is shared only with BrowserWebViewClient.
        val isPageReloading = AtomicBoolean(false)

        val browserBgColor = context.getColor(R.color.browser_bg)
        webView.setBackgroundColor(browserBgColor)

        val ws = webView.settings
        ws.javaScriptEnabled = true
        ws.domStorageEnabled = true
        ws.databaseEnabled = true
        ws.cacheMode = WebSettings.LOAD_DEFAULT
        ws.javaScriptCanOpenWindowsAutomatically = true
        ws.setSupportMultipleWindows(true)
        ws.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        ws.allowContentAccess = true
        ws.allowFileAccess = false
        ws.setGeolocationEnabled(false)
        ws.loadWithOverviewMode = true
        ws.useWideViewPort = true
        ws.builtInZoomControls = true
        ws.displayZoomControls = false
        ws.setSupportZoom(true)

        // setAlgorithmicDarkeningAllowed throws when the feature is unsupported, so it is guarded.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
            WebSettingsCompat.setAlgorithmicDarkeningAllowed(ws, true)
        }

        // Read after the settings so it holds this WebView's default user agent string.
        userAgentRef.set(ws.userAgentString)

        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)

        // Page scripts reach these objects under these global names; only members marked with
        // JavascriptInterface are callable.
        webView.addJavascriptInterface(mediaDataBridge, "mJava")
        webView.addJavascriptInterface(jsEventHandler, "AndroidMediaDom")
        webView.addJavascriptInterface(networkInterceptor, "AndroidSessionHijack")

        webView.webChromeClient = WebChromeHandler(handler, sessionState, context, allowedWindows)

        webView.webViewClient = BrowserWebViewClient(
            visitedLinksTracker,
            isPageReloading,
            handler,
            sessionState,
            cookieState,
            jsBridgeFactory,
            context
        )

        webView.setDownloadListener(FileDownloadListener(handler, StringReferenceSupplier(visitedLinksTracker, 1)))

        webView.setOnLongClickListener(WebLongClickListener(handler, sessionState))

        val swipeListener = SwipeToggleListener(
            context,
            { sessionState.value.onHideTopBar() },
            { sessionState.value.onShowTopBar() }
        )
        webView.setOnTouchListener(WebTouchListener(swipeListener, sessionState))

        // Runs after every default so the caller can override any of them.
        configurer(webView)

        // The tag keeps the URL the view was created for, independent of later navigation.
        webView.tag = urlState.value

        // As with startUrl, the condition is always true, so initUrl is urlState.value.
        val initUrl = if ("".isBlank()) urlState.value else ""
        webView.visibility = View.INVISIBLE
        // A blank stored URL leaves the invisible view without any page loaded.
        if (initUrl.isNotBlank()) {
            webView.loadUrl(initUrl)
        }

        return webView
    }
}
