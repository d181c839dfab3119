/*
 * Reads each script result and either finishes with it or schedules another JsPollTask 1.5 seconds
 * later. Starting from retriesLeft R, up to R + 1 evaluations run before it gives up. finish is
 * the single exit: it tears down the WebView and resumes the waiting coroutine once.
 */
package app.download.media

import android.os.Handler
import android.webkit.ValueCallback
import android.webkit.WebView
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation

class ScriptResultCallback(
    private val retriesLeft: Int,
    private val continuation: CancellableContinuation<String?>,
    private val handler: Handler,
    private val webView: WebView,
    private val script: String,
    private val state: Ref.BooleanRef
) : ValueCallback<String> {

    override fun onReceiveValue(result: String?) {
        // The result is a JSON-encoded value. The literal "null" means no value; a string comes
        // in quotes, which are dropped, and the replaces undo quote and backslash escaping.
        val html = result
            ?.takeIf { it != "null" }
            ?.trim()
            ?.removeSurrounding("\"")
            ?.replace("\\\"", "\"")
            ?.replace("\\\\", "\\")
        // Anything of 10 characters or fewer counts as no result and leads to a retry while
        // attempts remain.
        val valid = if (html != null && html.length > 10) html else null
        if (valid != null) {
            finish(html)
        } else if (retriesLeft > 0) {
            // Mode 1 makes JsPollTask count one attempt down, so the retry count shrinks by one
            // per poll.
            handler.postDelayed(
                JsPollTask(
                    retriesLeft,
                    state,
                    webView,
                    script,
                    handler,
                    continuation,
                    1
                ),
                1500
            )
        } else {
            // Once retries run out, the last value is passed on as it is, which may be null or a
            // short string.
            finish(html)
        }
    }

    private fun finish(html: String?) {
        // The shared flag makes sure the continuation is resumed only once, even if several poll
        // chains reach this point.
        if (state.element) return
        state.element = true
        // Clearing the whole Handler also drops any other pending poll tasks posted to it.
        handler.removeCallbacksAndMessages(null)
        webView.stopLoading()
        webView.destroy()
        continuation.resume(html)
    }
}
