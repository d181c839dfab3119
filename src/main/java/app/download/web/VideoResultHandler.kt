package app.download.web

import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope

/**
 * Delivers a parsed page result once: the first result (null included) marks the load done,
 * is kept in videoInfo/platform and resumes the waiting loadVideoInfo.
 */
class VideoResultHandler(
    private val videoData: VideoApiData?,
    private val doneFlag: Ref.BooleanRef,
    private val videoInfo: Ref.ObjectRef<Any?>,
    private val platform: Ref.ObjectRef<Any?>,
    private val onResult: CancellableContinuation<VideoApiData?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (doneFlag.element) return
        doneFlag.element = true
        videoInfo.element = videoData
        platform.element = videoData?.platform
        if (onResult.isActive) onResult.resume(videoData)
    }
}
