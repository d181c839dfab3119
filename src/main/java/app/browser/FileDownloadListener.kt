package app.browser

import android.os.Handler
import android.webkit.DownloadListener
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import androidx.compose.runtime.MutableState
import app.actions.QueuedAction
import kotlin.text.StringsKt

class FileDownloadListener(val handler: Handler, val state: MutableState<*>) : DownloadListener {
    override fun onDownloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimeType: String?, contentLength: Long) {
        // Posting defers the action to the handler's looper. A MIME type with no known extension
        // falls back to "mp4".
        handler.post(QueuedAction(url,
            StringsKt.a0(URLUtil.guessFileName(url, contentDisposition, mimeType), "."),
            MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) ?: "mp4",
            state, 3))
    }
}
