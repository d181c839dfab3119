package app.extractor

import app.aparat.AparatExtractorState
import app.imdb.ImdbExtractorState
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body whose mode picks the extractor listener that receives data; [completion] is unused
 * (the decompiled coroutine's continuation).
 */
class VideoFoundCoroutine(
    val data: VideoApiData,
    completion: Any?,
    val mode: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (mode) {
            0 -> {
                AparatExtractorState.listener.onVideoListResult(data, "", true)
            }
            1 -> {
                // Modes 1 and 2 report the same message to the same listener.
                WebViewExtractorState.videoFoundListener.onVideoListResult(data, "Videos Founded", true)
            }
            2 -> {
                WebViewExtractorState.videoFoundListener.onVideoListResult(data, "Videos Founded", true)
            }
            3 -> {
                ImdbExtractorState.listener.onVideoListResult(data, "", true)
            }
            4 -> {
                MultiSiteVideoExtractor.shareChatListener.onVideoApiResult(data, "success")
            }
            else -> {
                // Mode 5 and above all notify the Twitter fetcher's listener.
                TwitterVideoFetcher.service?.onVideoListResult(data, "", true)
            }
        }
    }
}
