package app.download.web

import android.webkit.JavascriptInterface

/** The hidden page loader's "mJava" bridge: the page script hands its rendered HTML to [onHtml]. */
class HtmlBridge(private val onHtml: (String?) -> Unit) {
    @JavascriptInterface
    fun getHTML(html: String?) {
        onHtml(html)
    }
}
