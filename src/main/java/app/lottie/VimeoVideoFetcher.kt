/*
 * Loads a Lottie composition into a shared load state with retries, and separately turns a Vimeo
 * link into downloadable MP4 options. loadLottie keeps trying until the state reports success or
 * retry declines, then records the composition or last error under the state's lock. fetchVimeo
 * queries the config endpoint and reports true with data, or false with null.
 */
package app.lottie

import android.content.Context
import androidx.compose.runtime.MutableState
import comparators.OptionComparator
import extractors.AparatExtractorState
import free.best.downlaoder.alldownloader.fast.downloader.core.apis.vimeoApi.CommonVimeoApi
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import helpers.JwtPayloadBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.ui.compose.VideoOption

class VimeoVideoFetcher(
    private val retry: suspend (retryCount: Int, cause: Throwable) -> Boolean,
    private val context: Context,
    private val source: AssetSource,
    private val owner: MutableState<LottieLoadState>,
) {
    suspend fun loadLottie() {
        // throwable is set before retryCount first becomes nonzero, so retry never receives null.
        var retryCount = 0
        var throwable: Throwable? = null

        // Every attempt after the first one needs [retry] to allow it.
        while (!owner.value.isSuccess.value && (retryCount == 0 || retry(retryCount, throwable!!))) {
            // "fonts/" already ends with a slash and ".ttf" starts with a dot, so both pass
            // through unchanged.
            val assetFolder = "fonts/".takeIf { it.isNotBlank() }?.let { folder ->
                if (folder.endsWith('/')) folder else "$folder/"
            }
            val extension = ".ttf".let { e ->
                if (e.isBlank() || e.startsWith(".")) e else ".$e"
            }
            try {
                val result = AparatExtractorState.loadComposition(
                    context,
                    source,
                    null,
                    assetFolder,
                    extension,
                    "__LottieInternalDefaultCacheKey__"
                )
                val state = owner.value
                // Locking and rechecking isComplete lets only the first completion set the result
                // and complete the deferred.
                synchronized(state) {
                    if (!state.isComplete.value) {
                        state.composition.value = result
                        state.deferred.complete(result)
                    }
                }
            }
            catch (e: Throwable) {
                // A failure only records its cause and bumps the count; the loop condition then
                // asks retry.
                throwable = e
                retryCount += 1
            }
        }

        val currentThrowable = throwable
        // An error is written only if nothing completed the state, so an earlier failure never
        // overwrites a later success.
        if (!owner.value.isComplete.value && currentThrowable != null) {
            val state = owner.value
            synchronized(state) {
                if (!state.isComplete.value) {
                    state.error.value = currentThrowable
                    state.deferred.completeExceptionally(currentThrowable)
                }
            }
        }
    }

    suspend fun fetchVimeo(
        vimeoLink: String,
        callback: (Boolean, VideoApiData?) -> Unit,
        activity: MainActivity,
    ) {
        // Links lacking the Vimeo prefix, matched case-insensitively, fail without any network
        // call.
        if (!vimeoLink.contains("https://vimeo.com/", ignoreCase = true)) {
            callback(false, null)
            return
        }
        val videoId = JwtPayloadBuilder.getAt(1, vimeoLink.split("/")) as String
        try {
            val apiResponse = activity.vimeoApiServices.extractVimeoVideoUrls(CommonVimeoApi.apiBaseUrl + videoId + "/config")
            val data = apiResponse?.body()
            // Continues only when a body arrived with a null title field; an empty progressive
            // list also fails.
            if (data != null && data.title == null) {
                val mutableListVideoInfoToDownload = mutableListOf<VideoOption>()
                if (data.request.files.progressive.isNotEmpty()) {
                    data.request.files.progressive.forEach { vds ->
                        var res = (vds.quality ?: "")
                        // Entries without a URL are skipped; a quality like "720p" becomes "720 "
                        // since replace ignores case.
                        vds.url?.let {
                            mutableListVideoInfoToDownload.add(
                                VideoOption(
                                    res.replace("p", " ", true),
                                    res.replace("p", " ", true),
                                    "mp4",
                                    it,
                                    false
                                )
                            )
                        }
                    }
                    if (mutableListVideoInfoToDownload.size > 1) {
                        mutableListVideoInfoToDownload.sortWith(OptionComparator(20))
                    }
                    // Sorting needs two or more options; reversing afterwards yields the
                    // comparator's order backwards.
                    mutableListVideoInfoToDownload.reverse()
                    val result = VideoApiData(
                        "",
                        "vimeo",
                        data.video.title ?: "Vimeo_video",
                        data.video.thumbs.base ?: "",
                        data.video.duration ?: "",
                        "",
                        mutableListVideoInfoToDownload.map { it.toVideoUrls() }
                    )
                    // Only the success callback switches to the main dispatcher; failures run on
                    // the caller's context.
                    withContext(Dispatchers.Main) {
                        callback(
                            true,
                            result
                        )
                    }
                } else {
                    callback(false, null)
                }
            } else {
                callback(false, null)
            }
        } catch (e: Throwable) {
            callback(false, null)
        }
    }
}
