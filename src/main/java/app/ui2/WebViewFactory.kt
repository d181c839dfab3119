/*
 * Builds and configures a WebView from a Context as a (Context) -> WebView factory. It publishes
 * the new view through webViewState first and then sets script, storage, zoom and playback
 * options. Next it attaches a Gi chrome client fed with progressState and a MovieWebViewClient
 * wired to three of the states, clears cache and history, and loads the start URL unless told to
 * skip it.
 */
package app.ui2

import android.content.Context
import android.webkit.WebView
import androidx.compose.runtime.MutableState
import com.google.android.gms.internal.ads.Gi

class WebViewFactory(
    private val skipLoad: Boolean,
    private val url: String,
    private val webViewState: MutableState<WebView?>,
    private val progressState: MutableState<Int>,
    private val pageLoadingState: MutableState<Boolean>,
    private val backState: MutableState<String>,
    private val exitState: MutableState<Boolean>
) : (Context) -> WebView {

    override fun invoke(context: Context): WebView {
        val view = WebView(context)
        // The view is stored before setup, so anyone holding webViewState sees it while it is
        // still being configured.
        webViewState.value = view

        view.settings.apply {
            javaScriptCanOpenWindowsAutomatically = true
            javaScriptEnabled = true
            domStorageEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            builtInZoomControls = true
            displayZoomControls = false
            defaultTextEncodingName = "utf-8"
            mediaPlaybackRequiresUserGesture = true
        }

        view.webChromeClient = Gi(progressState)
        // By position, pageLoadingState becomes the client's blocked flag and backState its
        // current URL, so these states carry blocked and URL values.
        view.webViewClient = MovieWebViewClient(pageLoadingState, backState, exitState)

        // Because history is cleared on every creation, the first matching page has nothing to go
        // back to and raises exitState.
        view.clearCache(true)
        view.clearHistory()
        view.setBackgroundColor(context.getColor(2131100781))

        // With skipLoad true the view is returned blank, and loading is left to whoever holds
        // webViewState.
        if (!skipLoad) view.loadUrl(url)
        return view
    }
}
