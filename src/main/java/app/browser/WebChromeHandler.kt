/*
 * Chrome client that relays load progress and page titles to the session callbacks through the
 * handler and absorbs pop-up windows. Each pop-up gets a throwaway WebView with
 * BlockingWebViewClient that is destroyed after 4 seconds, its pending closer kept in the shared
 * windows set until it runs.
 */
package app.browser

import android.content.Context
import android.os.Handler
import android.os.Message
import android.view.View
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.compose.runtime.State

class WebChromeHandler(
    private val handler: Handler,
    private val state: State<WebViewCallbacks>,
    private val context: Context,
    private val windows: MutableSet<Runnable>
) : WebChromeClient() {

    override fun onProgressChanged(webView: WebView?, newProgress: Int) {
        // Callbacks only ever see 0..100; for example 105 becomes 100 and -3 becomes 0.
        val clamped = newProgress.coerceIn(0, 100)
        handler.post { state.value.onProgressChanged(clamped) }
    }

    override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
        // Returning false tells WebView no window was created.
        val transport = resultMsg?.obj as? WebView.WebViewTransport ?: return false
        val newWebView = runCatching { WebView(context) }.getOrNull() ?: return false

        newWebView.settings.apply {
            javaScriptEnabled = true
        }

        newWebView.webViewClient = BlockingWebViewClient()
        transport.webView = newWebView
        // Sending the message hands the transport back to WebView, which then loads the pop-up
        // into newWebView.
        resultMsg?.sendToTarget()

        // Pop-up windows (mostly ads) load nothing and are closed after 4 s; the closer is
        // tracked so it is dropped when the browser goes away.
        val closer = object : Runnable {
            override fun run() {
                // The closer removes itself before destroying, so the set only holds closers still
                // waiting to run.
                windows.remove(this)
                newWebView.destroy()
            }
        }
        windows.add(closer)
        handler.postDelayed(closer, 4000)
        return true
    }

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        // Custom views are not handled; the session state is only read
        state.value.onCustomView
    }

    override fun onHideCustomView() {
        state.value.onCustomView
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        val currentUrl = view?.url ?: ""
        val pageTitle = title ?: ""
        // A title is forwarded only for a real page URL other than about:blank and only when the
        // title is not itself a URL, so a page whose title is just its address is ignored.
        if (currentUrl != "about:blank" && URLUtil.isValidUrl(currentUrl) && !URLUtil.isValidUrl(pageTitle)) {
            handler.post { state.value.onTitleChanged(pageTitle) }
        }
    }
}
