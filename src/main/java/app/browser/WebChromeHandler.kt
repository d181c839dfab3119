package app.browser

import android.content.Context
import android.os.Handler
import android.os.Message
import android.view.View
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.compose.runtime.MutableState
import compat.DispatchRunnable
import tasks.PostedTask

class WebChromeHandler(
    private val handler: Handler,
    private val state: MutableState<BrowserSessionState>,
    private val context: Context,
    private val windows: MutableSet<WebView>
) : WebChromeClient() {

    override fun onProgressChanged(webView: WebView?, newProgress: Int) {
        val clamped = newProgress.coerceIn(0, 100)
        handler.post(StateDispatcher(clamped, state, 0))
    }

    override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
        val transport = resultMsg?.obj as? WebView.WebViewTransport ?: return false
        val newWebView = android.support.v4.media.session.b_2.n(context) ?: return false

        newWebView.settings.apply {
            javaScriptEnabled = true
        }

        newWebView.webViewClient = BlockingWebViewClient()
        transport.webView = newWebView
        resultMsg?.sendToTarget()

        windows.add(newWebView)
        handler.postDelayed(DispatchRunnable(windows, 29, newWebView), 4000)
        return true
    }

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        // Custom views are not handled; the session state is only read
        state.value.webViewCallbacks
    }

    override fun onHideCustomView() {
        state.value.webViewCallbacks
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        val currentUrl = view?.url ?: ""
        val pageTitle = title ?: ""
        if (currentUrl != "about:blank" && URLUtil.isValidUrl(currentUrl) && !URLUtil.isValidUrl(pageTitle)) {
            handler.post(PostedTask(9, pageTitle, currentUrl, state))
        }
    }
}
