package app.download.web

import android.webkit.WebView

/** Run when the hidden page has loaded: asks the page for its rendered HTML through mJava. */
class ActionCallback : (WebView) -> Unit {
    override fun invoke(view: WebView) {
        view.evaluateJavascript("window.mJava.getHTML(document.documentElement.outerHTML);", null)
    }
}
