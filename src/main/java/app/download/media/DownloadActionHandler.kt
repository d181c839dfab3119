/*
 * Puts three unrelated actions behind one function type, chosen by mode. The three Any fields are
 * cast differently in each mode, so the caller must pass them in the types and order that mode
 * expects, or the casts throw ClassCastException. The argument given to invoke is not used in any
 * mode.
 */
package app.download.media

import android.content.Context
import android.os.Handler
import android.webkit.WebView
import android.widget.Toast
import app.detect.DownloadViewModel
import app.DownloadManager2
import app.util.MediaUtils
import free.best.downlaoder.alldownloader.fast.downloader.R
import kotlinx.coroutines.launch
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity
import kotlin.jvm.internal.Ref

// One handler class serving three actions, chosen by mode
class DownloadActionHandler(
    private val mode: Int,
    private val first: Any,
    private val second: Any,
    private val third: Any
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (mode) {
            0 -> {
                // Mode 0 expects a Handler, a shared BooleanRef and the WebView; the cleanup
                // itself runs later on the Handler's thread.
                val handler = first as Handler
                val done = second as Ref.BooleanRef
                val webView = third as WebView
                // Cleans up once: the shared flag stops a second cleanup of the same WebView.
                handler.post {
                    // The flag is checked inside the posted block, so the check and the destroy
                    // happen together on that thread.
                    if (!done.element) {
                        done.element = true
                        webView.stopLoading()
                        webView.destroy()
                    }
                }
            }
            1 -> {
                val entity = second as DownloadTaskEntity
                // The downloader is told to cancel the task before the callback receives the entity.
                val controller = DownloadManager2.getInstance().controller
                // launch returns at once, so the callback below usually runs before the
                // cancellation has finished.
                controller.scope.launch { controller.cancelTask(entity.id) }
                @Suppress("UNCHECKED_CAST")
                val callback = third as (DownloadTaskEntity) -> Unit
                callback(entity)
            }
            else -> {
                // Every mode other than 0 or 1 lands here and expects a Context, a
                // DownloadViewModel and the task entity.
                val context = first as Context
                if (MediaUtils.isNetworkAvailable(context)) {
                    (second as DownloadViewModel).resumeDownload((third as DownloadTaskEntity).id)
                } else {
                    Toast.makeText(context, context.getString(R.string.no_internet_b), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
