package app.browser

import android.os.Handler
import android.webkit.DownloadListener
import android.webkit.CookieManager
import app.download.media.MediaClassifier

/**
 * A download the page starts (a link to a file) is offered like any media the page loads: the
 * file URL goes to MediaClassifier with the current page as referer, so it reaches the download
 * button's candidates.
 */
class FileDownloadListener(val handler: Handler, val currentPageUrl: () -> String) : DownloadListener {
    override fun onDownloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimeType: String?, contentLength: Long) {
        if (url.isNullOrBlank()) return
        val pageUrl = currentPageUrl()
        val cookie = runCatching { CookieManager.getInstance().getCookie(url) }.getOrNull()
        MediaClassifier.detectFromUrl(url, pageUrl, pageUrl, userAgent, cookie, "GET", mimeType)
    }
}
