/*
 * Starts script polling each time a page finishes loading in the WebView, and keeps navigation to
 * http and https. Each onPageFinished schedules its own poll chain, so pages that finish more than
 * once start more chains. The shared state flag is what stops them all once any one has finished.
 */
package app.download.media

import android.os.Handler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation

class PollingWebViewClient(
    private val retriesLeft: Int,
    private val continuation: CancellableContinuation<String?>,
    private val handler: Handler,
    private val webView: WebView,
    private val script: String,
    private val state: Ref.BooleanRef
) : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        // Page loaded — wait 1.5s before the first script poll
        handler.postDelayed(JsPollTask(retriesLeft, state, webView, script, handler, continuation, 0), 1500)
    }

    /**
     * Returning true cancels the load, so schemes such as intent or a null scheme never navigate.
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val scheme = request.url.scheme?.lowercase()
        // Block navigation to anything that isn't an http(s) URL
        return if (scheme != "http" && scheme != "https") true
               else super.shouldOverrideUrlLoading(view, request)
    }
}
