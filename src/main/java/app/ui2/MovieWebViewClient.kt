/*
 * Checks each URL a WebView reaches against AdultContentDetector and reports the result through
 * three Compose states: blocked, current URL and exit. On a match at page start or history update,
 * loading stops and the view steps back one entry or, with nothing behind it, raises the exit
 * flag; blockedState is set in both cases. Main-frame navigations are checked before they begin,
 * and only allowed main-frame URLs are written to currentUrlState.
 */
package app.ui2

import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableState
import content.filter.AdultContentDetector

class MovieWebViewClient(
    private val blockedState: MutableState<Boolean>,
    private val currentUrlState: MutableState<String>,
    private val exitState: MutableState<Boolean>
) : WebViewClient() {

    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        // super runs first, so a match here backs out of an entry that has already been recorded.
        super.doUpdateVisitedHistory(view, url, isReload)

        if (AdultContentDetector.isAdultContent(url)) {
            view?.apply {
                stopLoading()
                // goBack leaves the matching entry; when there is nothing to return to, exitState
                // is set instead so the surrounding UI can react.
                if (canGoBack()) goBack() else exitState.value = true
                blockedState.value = true
            }
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        if (AdultContentDetector.isAdultContent(url)) {
            view?.apply {
                stopLoading()
                if (canGoBack()) goBack() else exitState.value = true
                blockedState.value = true
            }
            // Returning before super skips the default start handling for a blocked page.
            return
        }

        super.onPageStarted(view, url, favicon)
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url.toString()

        // Only top-level loads are blocked, and returning true cancels them. Subframe requests
        // fall through without changing the current URL.
        if (request.isForMainFrame && AdultContentDetector.isAdultContent(url)) {
            blockedState.value = true
            return true
        }

        // Allowed main-frame URLs are recorded before loading proceeds, and returning false lets
        // the WebView load them itself.
        if (request.isForMainFrame) currentUrlState.value = url
        return false
    }
}
