package app.browser

import android.os.Handler
import androidx.compose.runtime.MutableState

class VideoPostHandler(
    private val handler: Handler,
    private val state: MutableState<BrowserSessionState>
) : (String, String, String, String, String) -> Unit {
    override fun invoke(postUrl: String, path: String, platform: String, title: String, videoId: String) {
        handler.post(
            AdActionRunnable(postUrl, path, platform, title, videoId, state, 0)
        )
    }
}
