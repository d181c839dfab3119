package app.browser

import android.os.Handler
import android.view.View
import android.webkit.URLUtil
import android.webkit.WebView
import androidx.compose.runtime.State

class WebLongClickListener(val handler: Handler, val state: State<WebViewCallbacks>) : View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {
        val result = (view as WebView).hitTestResult
        // 5 and 8 are the HitTestResult image and image-anchor types, and 7 is a plain anchor.
        val isMedia = result.type == 5 || result.type == 8
        val isLink = isMedia || result.type == 7
        var url = result.extra ?: ""
        // Returning false for other hits or invalid URLs leaves the long press to the WebView.
        return if (isLink && URLUtil.isValidUrl(url)) {
            handler.post { state.value.onLinkLongPress(url) }
            true
        } else {
            false
        }
    }
}
