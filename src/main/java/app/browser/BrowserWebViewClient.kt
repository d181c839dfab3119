/*
 * Controls the in-app browser's WebView: navigations to non-web schemes or blocked sites are
 * cancelled, ad subresources get an empty body, and other subresource requests go with their
 * headers and cookie to media detection. On page start the media candidates are cleared when the
 * URL really changes, and scanning is switched on. On page finish the loaded script is run in the
 * coroutine scope, then scanning is switched off. UI callbacks are posted to handler and read from
 * the State only when they run, so the latest callbacks are used.
 */
package app.browser

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.State
import app.download.LinkValidator
import app.download.media.AdUrlMatcher
import app.download.media.CandidateRegistry
import app.download.media.MediaClassifier
import app.download.media.MediaScanner
import java.io.ByteArrayInputStream
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * WebViewClient of the in-app browser: answers ad requests with an empty body, hands every other
 * request to MediaClassifier, refuses YouTube and blocked pages, and runs the media script when a
 * page has loaded. Callbacks are read from [callbacks] when an event arrives and run on [handler].
 */
class BrowserWebViewClient(
    private val currentPageUrl: AtomicReference<String>,
    private val isPageReloading: AtomicBoolean,
    private val handler: Handler,
    private val callbacks: State<WebViewCallbacks>,
    private val isFirstLoad: State<Boolean>,
    private val scope: CoroutineScope,
    private val context: Context
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url.toString()
        val scheme = request.url.scheme?.lowercase()
        // Non-web schemes (intent:, market:, ...) are not opened.
        if (scheme != "http" && scheme != "https") return true
        // True tells WebView not to load the URL; a blocked site is also reported, while returning
        // false lets the page load normally.
        if (LinkValidator.isYoutubeOrBlocked(url)) {
            handler.post { callbacks.value.onAdultLink(url) }
            return true
        }
        return false
    }

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        val url = request.url.toString()
        // Only subresources are blocked, so a main-frame ad URL still loads; the empty stream
        // gives the page an empty body instead of a network error.
        if (!request.isForMainFrame && AdUrlMatcher.isAdUrl(context, url)) {
            return WebResourceResponse("text/plain", "utf-8", ByteArrayInputStream(ByteArray(0)))
        }
        if (!request.isForMainFrame) {
            val headers = request.requestHeaders
            // Any exception from the cookie lookup gives a null cookie instead of failing the
            // request.
            val cookie = runCatching { CookieManager.getInstance().getCookie(url) }.getOrNull()
            // The Referer header falls back to the current page URL, and a missing method to GET.
            MediaClassifier.detectFromUrl(
                url,
                currentPageUrl.get().orEmpty(),
                headers["Referer"] ?: currentPageUrl.get(),
                headers["User-Agent"],
                cookie,
                request.method ?: "GET",
                null
            )
        }
        // Null lets WebView fetch the request itself, so detection only observes it.
        return null
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // A new page drops the candidates of the previous one, unless it is a reload of the same URL.
        if (!isPageReloading.getAndSet(false) && currentPageUrl.getAndSet(url) != url) {
            CandidateRegistry.reset()
        }
        MediaScanner.setScanning(true)
        handler.post {
            callbacks.value.onUrlChanged(url)
            callbacks.value.onLoadingChanged(true)
        }
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        view.visibility = android.view.View.VISIBLE
        // Scanning is switched off after the script step, even when no config could be loaded.
        scope.launch {
            val config = ScriptConfigStore.load(context)
            if (config != null) {
                view.evaluateJavascript(config.mediaScript, null)
                if (url.contains("facebook.com", ignoreCase = true)) {
                    view.loadUrl(buildFacebookScanScript(config.iconUrl, true))
                }
            }
            MediaScanner.setScanning(false)
        }
        handler.post { callbacks.value.onLoadingChanged(false) }
    }

    override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
        super.doUpdateVisitedHistory(view, url, isReload)
        // The index is read now, and the posted block reports that value.
        val index = view.copyBackForwardList().currentIndex
        handler.post {
            callbacks.value.onUrlChanged(url)
            callbacks.value.onHistoryChanged(index)
        }
    }
}
