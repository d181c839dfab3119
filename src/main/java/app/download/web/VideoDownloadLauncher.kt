/*
 * Acts as the callback that receives a page's HTML, or null, and turns it into a result for a
 * waiting continuation. It parses on the default dispatcher through ParseExecutor and
 * VideoPageParser. It then switches to the main dispatcher with a VideoResultHandler, which gets
 * the parsed data, the shared done flag, the two reference cells and the continuation.
 */
package app.download.web

import app.parse.ParseExecutor
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

internal class VideoDownloadLauncher(
    private val doneFlag: Ref.BooleanRef,
    private val scope: CoroutineScope,
    private val source: String,
    private val title: String,
    private val loader: WebPageLoader,
    private val videoInfo: Ref.ObjectRef<Any?>,
    private val platform: Ref.ObjectRef<Any?>,
    private val onResult: CancellableContinuation<VideoApiData?>,
) : (String?) -> Unit {

    override fun invoke(html: String?) {
        // When the shared flag is already true, the call returns without launching anything.
        if (!doneFlag.element) {
            scope.launch(Dispatchers.Default) {
                // Any exception thrown by the title lookup or the parse is caught by runCatching
                // and becomes null, the same as a null page.
                val videoData: VideoApiData? = runCatching {
                    if (html != null) {
                        // Use the default title resource when no title was given
                        val pageTitle = title.ifBlank { loader.context.getString(R.string.m3c_date_range_picker_end_headline) }
                        ParseExecutor.execute(VideoPageParser(html, source, pageTitle))
                    } else {
                        null
                    }
                }.getOrNull()
                withContext(
                    Dispatchers.Main,
                    VideoResultHandler(videoData, doneFlag, videoInfo, platform, onResult)
                )
            }
        }
    }
}
