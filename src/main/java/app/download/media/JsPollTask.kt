package app.download.media

import android.os.Handler
import android.webkit.WebView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation

/**
 * Runnable for a single script poll. Each retry posts a fresh instance with mode 1.
 */
class JsPollTask(
    private val retriesLeft: Int,
    private val state: Ref.BooleanRef,
    private val webView: WebView,
    private val script: String,
    private val handler: Handler,
    private val continuation: CancellableContinuation<String?>,
    private val mode: Int
) : Runnable {

    override fun run() {
        // Mode 0 is the first poll after the page loaded; any other mode is a retry and uses up one attempt
        val retries = if (mode == 0) retriesLeft else retriesLeft - 1
        // The shared flag is set once a result is delivered, so later polls stop here.
        if (state.element) return
        webView.evaluateJavascript(
            script,
            ScriptResultCallback(retries, continuation, handler, webView, script, state)
        )
    }
}
