package app.pages

import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import app.download.web.ActionCallback
import app.download.web.HtmlBridge
import app.download.web.VideoDownloadLauncher
import app.download.web.WebPageLoader
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import kotlin.jvm.internal.Ref
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Body of WebPageLoader.loadVideoInfo, run on the main thread: loads [url] in a hidden WebView,
 * hands the rendered HTML (through the mJava bridge) to VideoDownloadLauncher, and resumes with
 * the parsed media, or null when the page gives none within WebPageLoader.TIMEOUT_LONG.
 */
internal class PageLoadBlock(
    private val source: String,
    private val title: String,
    private val loader: WebPageLoader,
    private val url: String
) : suspend (CoroutineScope) -> VideoApiData? {

    override suspend fun invoke(scope: CoroutineScope): VideoApiData? {
        val handler = Handler(Looper.getMainLooper())
        var webView: WebView? = null
        var timeout: Runnable? = null
        try {
            return suspendCancellableCoroutine { cont ->
                val doneFlag = Ref.BooleanRef()
                val videoInfo = Ref.ObjectRef<Any?>()
                val platform = Ref.ObjectRef<Any?>()
                val launcher = VideoDownloadLauncher(doneFlag, scope, source, title, loader, videoInfo, platform, cont)
                val onTimeout = Runnable {
                    if (!doneFlag.element) {
                        doneFlag.element = true
                        cont.resume(null)
                    }
                }
                timeout = onTimeout
                webView = loader.createWebView(loader.context, url, HtmlBridge(launcher), ActionCallback())
                handler.postDelayed(onTimeout, WebPageLoader.TIMEOUT_LONG.inWholeMilliseconds)
            }
        } finally {
            // Runs on the main thread (loadVideoInfo's context) once a result, the timeout or a
            // cancellation ended the wait.
            timeout?.let(handler::removeCallbacks)
            webView?.destroy()
        }
    }
}
