package app.download.media

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Loads a URL into an off-screen [WebView] (with JS + DOM storage enabled) and
 * suspends until the [PollingWebViewClient] resumes with the page result.
 */
internal suspend fun fetchRenderedHtmlViaWebView(
    context: Context,
    url: String,
    markerMaxAttempts: Int,
    userAgent: String
): String? = suspendCancellableCoroutine { cont ->
    val handler = Handler(Looper.getMainLooper())
    val webView = WebView(context)
    webView.settings.javaScriptEnabled = true
    webView.settings.domStorageEnabled = true
    // Shared with the client and set on cancellation, so the client can tell the coroutine is
    // already finished and skip resuming it.
    val settled = Ref.BooleanRef()

    webView.webViewClient = PollingWebViewClient(
        markerMaxAttempts,
        cont,
        handler,
        webView,
        userAgent,
        settled
    )
    // Cancellation, including a caller timeout, drops pending handler callbacks and destroys the
    // WebView. The coroutine never completes with a page in that case.
    cont.invokeOnCancellation {
        settled.element = true
        handler.removeCallbacksAndMessages(null)
        webView.destroy()
    }
    webView.loadUrl(url)
}
