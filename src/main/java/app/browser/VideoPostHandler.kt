/*
 * Forwards a five-string download request to onWebDownloadClick on the handler's thread, reading
 * state.value when the post runs so the latest callbacks are used.
 */
package app.browser

import android.os.Handler
import androidx.compose.runtime.State

class VideoPostHandler(
    private val handler: Handler,
    private val state: State<WebViewCallbacks>
) : (String, String, String, String, String) -> Unit {
    override fun invoke(postUrl: String, path: String, platform: String, title: String, videoId: String) {
        handler.post { state.value.onWebDownloadClick(postUrl, path, platform, title, videoId) }
    }
}
