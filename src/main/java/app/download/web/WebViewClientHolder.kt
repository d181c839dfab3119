package app.download.web

import android.webkit.WebView
import android.webkit.WebViewClient

/** WebViewClient of the hidden page loader (kind 0): runs [onLoaded] each time a page finishes. */
class WebViewClientHolder(private val kind: Int, private val onLoaded: (WebView) -> Unit) : WebViewClient() {
    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        onLoaded(view)
    }
}
