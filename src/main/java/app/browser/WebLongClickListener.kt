/*
 * Turns a long press on a WebView link or image into an onLinkLongPress call. The call is posted
 * to the handler, so it runs later on that handler's thread.
 */
package app.browser

import android.os.Handler
import android.view.View
import android.webkit.URLUtil
import android.webkit.WebView
import androidx.compose.runtime.State

class WebLongClickListener(val handler: Handler, val state: State<WebViewCallbacks>) : View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {
        val result = (view as WebView).hitTestResult
        val isMedia = result.type == WebView.HitTestResult.IMAGE_TYPE || result.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE
        val isLink = isMedia || result.type == WebView.HitTestResult.SRC_ANCHOR_TYPE
        var url = result.extra ?: ""
        // Returns true and consumes the press only for a valid link URL; otherwise the press is
        // left unconsumed.
        return if (isLink && URLUtil.isValidUrl(url)) {
            handler.post { state.value.onLinkLongPress(url) }
            true
        } else {
            false
        }
    }
}
