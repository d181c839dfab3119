package app.download.media

import android.content.Context
import android.os.Handler
import android.webkit.WebView
import android.widget.Toast
import app.detect.DownloadViewModel
import app.downloader.DownloaderSingleton
import app.net.NetworkUtils
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity
import kotlin.jvm.internal.Ref

// One handler class serving three actions, chosen by mode
class DownloadActionHandler(
    private val mode: Int,
    private val first: Any,
    private val second: Any,
    private val third: Any
) : (Any?) -> Unit {
    /**
     * The argument is ignored. Fields are cast according to mode, so a wrong pairing throws
     * ClassCastException.
     */
    override fun invoke(arg: Any?) {
        when (mode) {
            0 -> {
                // In mode 0, first is the Handler, second the shared flag and third the WebView to
                // clean up.
                val handler = first as Handler
                handler.post(WebViewCleanupTask(0, second as Ref.BooleanRef, handler, third as WebView))
            }
            1 -> {
                val entity = second as DownloadTaskEntity
                // The downloader cancels the task before the callback receives the entity.
                DownloaderSingleton.get().cancel(entity.id)
                @Suppress("UNCHECKED_CAST")
                val callback = third as (DownloadTaskEntity) -> Unit
                callback(entity)
            }
            else -> {
                val context = first as Context
                // Resumes only when a network is available; otherwise a short toast is shown.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    (second as DownloadViewModel).resumeDownload((third as DownloadTaskEntity).id)
                } else {
                    Toast.makeText(context, context.getString(2131952246), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
