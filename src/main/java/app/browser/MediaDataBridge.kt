package app.browser

import android.util.Log
import android.webkit.JavascriptInterface

/**
 * The "mJava" JavaScript bridge: the page scripts' download buttons report a post through
 * getData, which goes to [onPost] (postUrl, path, platform, title, videoId).
 */
class MediaDataBridge(private val onPost: (String, String, String, String, String) -> Unit) {

    @JavascriptInterface
    fun getData(postUrl: String?, path: String?, platform: String?, title: String?, videoId: String?) {
        onPost(postUrl.orEmpty(), path.orEmpty(), platform.orEmpty(), title.orEmpty(), videoId.orEmpty())
    }

    @JavascriptInterface
    fun getError(message: String?) {
        Log.w("MainActivityTAG", "page script error: $message")
    }
}
