package app.download.media

import android.webkit.CookieManager
import android.webkit.JavascriptInterface

/**
 * JavaScript bridge through which injected page scripts report media URLs.
 * Blank and blob: URLs are ignored; any other URL is handed to
 * [MediaClassifier] with the current page URL as page and referer, plus the
 * cookies stored for that URL.
 */
class JsVideoBridge(private val currentPageUrl: () -> String) {
    /**
     * WebView calls this from JavaScript on a background thread, not the main thread.
     */
    @JavascriptInterface
    fun onVideoFound(rawUrl: String) {
        // blob: URLs resolve only inside the page that created them, so they cannot be fetched
        // from here.
        if (rawUrl.isBlank() || rawUrl.startsWith("blob:")) return
        val pageUrl = currentPageUrl()
        val cookie = runCatching { CookieManager.getInstance().getCookie(rawUrl) }.getOrNull()
        MediaClassifier.detectFromUrl(rawUrl, pageUrl, pageUrl, null, cookie, "GET", null)
    }
}
