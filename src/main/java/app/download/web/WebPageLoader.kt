/*
 * Loads web pages in a WebView so their script-built content can be read. loadVideoInfo switches
 * to the main dispatcher and runs a PageLoadBlock with the source, title, URL and this loader.
 * createWebView builds the view: it clears cache and history, exposes the bridge to page scripts
 * as mJava, turns on JavaScript and DOM storage, attaches a WebViewClientHolder carrying the
 * result callback, and then starts the load.
 */
package app.download.web

import android.content.Context
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import app.pages.PageLoadBlock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.time.Duration.Companion.seconds

/**
 * WebView-based page loader.
 * Uses WebView to execute JavaScript and pass the page to a JavaScript bridge.
 */
internal class WebPageLoader(val context: Context) {

    companion object {
        /**
         * Shared limits of 20 and 3 seconds for callers that wait on a page load.
         */
        val TIMEOUT_LONG = 20.seconds
        val TIMEOUT_SHORT = 3.seconds
    }

    /**
     * Loads [url] on the main thread and waits for the page result.
     */
    suspend fun loadVideoInfo(
        url: String,
        source: String,
        title: String
    ) = withContext(Dispatchers.Main, PageLoadBlock(source, title, this, url))

    fun createWebView(activity: Context, url: String,jsInterface: HtmlBridge, result: ActionCallback):WebView{
        // Android requires a WebView to be created and used on the main thread, so this should be
        // called there.
        val mWebView = WebView(activity)
        mWebView.clearCache(true)
        mWebView.clearHistory()
        mWebView.addJavascriptInterface(jsInterface, "mJava")
        mWebView.settings.userAgentString = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_14_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/76.0.3809.132 Safari/537.36"
        mWebView.settings.javaScriptEnabled = true
        mWebView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        mWebView.settings.pluginState = WebSettings.PluginState.ON
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        mWebView.settings.javaScriptCanOpenWindowsAutomatically = true
        mWebView.settings.mediaPlaybackRequiresUserGesture = false
        mWebView.settings.domStorageEnabled = true
        // The client is set before loadUrl so that it sees this load from its start.
        mWebView.webViewClient = WebViewClientHolder(0, result)
        mWebView.loadUrl(url)
        return mWebView
    }

}
