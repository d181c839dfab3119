/*
 * Implements one suspend function type whose body is chosen by an integer case number, so a single
 * class serves many unrelated coroutine blocks. Each case casts the two captured values to the
 * types it expects, and some cases also cast the invocation argument. It then does its work and
 * returns Unit, a computed value or null. The only state besides the captured values is index,
 * which only the Context constructor sets and only case 17 reads. Callers must pair each case
 * number with values of matching types, or the first cast fails with a ClassCastException.
 */
package app.coroutines

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.webkit.WebView
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.foundation.MutatePriority
import browser.WebViewTimings
import callbacks.DialogCallback
import dialogs.showDialog
import download.QualityOption
import download.skipsSizeProbe
import extractor.SizeProbeTask
import extractor.VideoDataFetcher
import extractor.VideoFetcher
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.GetVideoDetails
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoUrls
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.openMediaViewer
import metadata.MediaFileMetadataManager
import metadata.MediaMetadataRepository
import metadata.MetadataLogMessage
import model.HomeTab
import model.LoadStatus
import scheduler.PeriodicTask
import state.loadingInProgress
import ui.HomePager
import uistate.ErrorState
import uistate.LoadingState
import uistate.SuccessState
import uistate.UiState
import vast.VastVideoDownloader
import vast.VastVideoLoader
import viewmodel.AppViewModel
import viewmodel.MainViewModel
import web.PageLoadTracker
import java.io.File
import java.util.Date
import java.util.Objects
import kotlin.jvm.internal.Ref
import kotlin.time.Duration.Companion.milliseconds

/**
 * Suspend block whose behaviour is selected by [caseId]; [firstArg] and [secondArg]
 * are the values it captured.
 */
class DispatchingSuspendLambda(
    private val firstArg: Any?,
    private val secondArg: Any?,
    private val caseId: Int,
) : suspend (Any?) -> Any? {

    // Only used by case 17.
    private var index: Int = 0

    /**
     * Sets firstArg to null, so a case that casts firstArg to a non-nullable type would fail at
     * that cast.
     */
    constructor(secondArg: Any?, caseId: Int) : this(null, secondArg, caseId)

    /**
     * Fixes the case to 17 and stores index, which case 17 passes to openMediaViewer together with
     * the context and the list.
     */
    constructor(context: Context, items: List<*>, index: Int) : this(context, items, 17) {
        this.index = index
    }

    /**
     * Fixes the case to 28, which casts database and block back to these types.
     */
    constructor(database: R2.w_2, block: Function1<*, *>) : this(database, block, 28)

    /**
     * The casts to generic function, flow and animatable types are unchecked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(receiver: Any?): Any? {
        // Any caseId outside 0 through 28 falls into the else branch, the page-load timeout.
        when (caseId) {
            0 -> {
                (firstArg as E.j_2).b(secondArg as E.f_2)
                return Unit
            }
            1 -> {
                (firstArg as E.j_2).b(secondArg as E.g_2)
                return Unit
            }
            2 -> {
                return (firstArg as VideoFetcher).fetchVideo(secondArg as String)
            }
            3 -> {
                return (firstArg as VideoDataFetcher).fetchVideoData(secondArg as String)
            }
            4 -> {
                // Waits first so the flag has time to change. If it is still false after the
                // delay, the page's HTML is handed to window.mJava.getHTML through a javascript:
                // URL.
                delay(WebViewTimings.HTML_CAPTURE_DELAY)
                if (!(firstArg as Ref.BooleanRef).element) {
                    (secondArg as WebView)
                        .loadUrl("javascript:window.mJava.getHTML(document.getElementsByTagName('html')[0].innerHTML);")
                }
                return Unit
            }
            5 -> {
                // A helper coroutine runs in the receiving scope while this one waits on the
                // channel. The finally block cancels it whether receive returns or throws.
                val job: Job = (receiver as CoroutineScope).launch(block = LaunchBlock(2, null))
                try {
                    val channel: ReceiveChannel<*> = secondArg as Fe.i_2
                    // receive suspends until an element arrives. On a closed channel it throws
                    // instead, and the helper job is still cancelled.
                    return channel.receive() as C.t0_2
                } finally {
                    job.cancel(null)
                }
            }
            6 -> {
                val o = secondArg as B5.o_2
                val scope = receiver as CoroutineScope
                try {
                    // Repeats until the scope is cancelled, reading an event and two p0 values
                    // each round and passing them with o.b to B5.o_2.b.
                    while (scope.coroutineContext.isActive) {
                        val event = (o.f as Fe.e_2).u() as C.t0_2
                        val p0 = (o.e as u1.c_2).p0(C.q0_2.a)
                        val p01 = (o.e as u1.c_2).p0(C.q0_2.b)
                        B5.o_2.b(o, o.b as C.e1_2, event, p0, p01)
                    }
                } finally {
                    // Runs on normal exit and on cancellation alike, so o.g is cleared either way.
                    o.g = null
                }
                return Unit
            }
            7 -> {
                (firstArg as C.e1_2).f(MutatePriority.UserInput, secondArg as Function2<*, *, *>)
                return Unit
            }
            8 -> {
                (firstArg as Job).join()
                (secondArg as C.D0_2).d()
                return Unit
            }
            9 -> {
                val navController = firstArg as G2.C_2
                // Waits 100 ms before reading the current entry's route. If the route equals
                // either pattern, d() is called once; any other route leaves the controller
                // untouched.
                delay(100.milliseconds)
                navController.b.g()?.b?.e
                if ((navController.b.g()?.b?.e as String?) == "website/{label}") {
                    navController.d()
                } else if ((navController.b.g()?.b?.e as String?) == "browser/{websiteUrl}") {
                    navController.d()
                }
                // Then moves the pager to page 1 and, 200 ms later, selects the downloads tab.
                HomePager.setPage(1)
                delay(200.milliseconds)
                (secondArg as MainViewModel).selectTab(HomeTab.DOWNLOADS)
                return Unit
            }
            10 -> {
                // The metadata read for the file becomes this block's result.
                return (firstArg as MediaMetadataRepository).metadataManager.getMetadata(secondArg as File)
            }
            11 -> {
                val file = secondArg as File
                val manager = firstArg as MediaFileMetadataManager
                // Each successful read saves a copy with the access count raised by one and the
                // last access time set to now; a count of 4 is stored as 5. The block returns Unit
                // when metadata existed and null when it did not, so callers can tell the two
                // apart.
                manager.logger.debug("MediaFileMetadataManager", MetadataLogMessage(1, file))
                val metadata = manager.getMetadata(file)
                if (metadata != null) {
                    manager.saveMetadata(
                        metadata.copy(
                            accessCount = metadata.accessCount + 1L,
                            lastAccessedAt = Date(),
                        ),
                    )
                    return Unit
                }
                return null
            }
            12 -> {
                val option = firstArg as QualityOption
                val videoUrls: VideoUrls = option.videoUrls
                val estimatedSizeBytes = videoUrls.estimatedSizeBytes
                // The label has three possible sources, tried in order. A positive estimate is
                // formatted directly, and a null or zero estimate falls through. A skip flag on
                // the option or on its URLs yields an empty string. Only otherwise is the size
                // probed.
                val sizeText: String =
                    if (estimatedSizeBytes != null && estimatedSizeBytes > 0L) {
                        util.formatFileSize(estimatedSizeBytes)
                    } else if (skipsSizeProbe(option) || videoUrls.skipSizeProbe) {
                        ""
                    } else {
                        // The probe runs on the IO dispatcher with the captured map, and its
                        // result is cast to String.
                        withContext(Dispatchers.IO, SizeProbeTask(videoUrls.url, secondArg as Map<*, *>, null)) as String
                    }
                return option.withSizeLabel(sizeText)
            }
            13 -> {
                (secondArg as He.f_2).h(receiver as FlowCollector<Any?>)
                return Unit
            }
            14 -> {
                (secondArg as FlowCollector<Any?>).emit(receiver)
                return Unit
            }
            15 -> {
                // Animates to 1 over 220 ms only when a bitmap was captured; a null bitmap leaves
                // the value where it is.
                if ((firstArg as Bitmap?) != null) {
                    (secondArg as Animatable<Float, AnimationVector1D>).animateTo(1.0f, tween(220))
                }
                return Unit
            }
            16 -> {
                val task = secondArg as PeriodicTask
                val scope = receiver as CoroutineScope
                // Alternates one run of the task with a wait of its interval. runCatching keeps an
                // exception from runOnce from ending the loop, while cancellation during delay
                // does end it.
                while (scope.isActive) {
                    runCatching { task.runOnce() }
                    delay(task.interval)
                }
                return Unit
            }
            17 -> {
                openMediaViewer(firstArg as Context, index, secondArg as List<*>)
                return Unit
            }
            18 -> {
                // Waits 120 ms, then shows a dialog built from the holder's current value.
                delay(120.milliseconds)
                val activity = firstArg as Activity
                showDialog(activity, (secondArg as g0.b0_2<*>).value as C0.b_2, DialogCallback(15))
                return Unit
            }
            19 -> {
                Bb.e_2.e(firstArg as M.g_2, secondArg as C.i_2)
                return Unit
            }
            20 -> {
                (firstArg as M2.b_2).a.i(secondArg as Uri)
                return Unit
            }
            21 -> {
                return (firstArg as N2.a_2).a.c(secondArg as P2.b_2)
            }
            22 -> {
                (firstArg as Animatable<Float, AnimationVector1D>).animateTo(1.0f, tween(650))
                (secondArg as Function0<*>).invoke()
                return Unit
            }
            23 -> {
                val loader = secondArg as VastVideoLoader
                // If the reference yields null, the case fails with "Context is detached" before
                // any request is built.
                val context: Context? = loader.contextRef.get()
                val request: Result<Pair<String, rb.h_2>> =
                    if (context == null) {
                        Result.failure(Exception("Context is detached"))
                    } else {
                        try {
                            val builder = rb.h_2()
                            builder.b = lb.a_2.Stream
                            builder.i(context, loader.vastTag, null)
                            // A null or empty URL counts as a failure, so only a non-empty one
                            // reaches the download.
                            val videoUrl = builder.d?.b?.a.takeIf { !it.isNullOrEmpty() }
                            if (videoUrl != null) {
                                Result.success(Pair(videoUrl, builder))
                            } else {
                                Result.failure(Exception("Vast video url is empty"))
                            }
                        } catch (e: Exception) {
                            // An exception while building is passed to ib.a_2.i and then returned
                            // as a failure.
                            ib.a_2.i(e)
                            Result.failure(e)
                        }
                    }
                // A failed lookup returns early with its exception. A new Result is made because
                // the success type changes from a String pair to a Uri pair.
                val pair = request.getOrNull()
                    ?: return Result.failure<Pair<Uri, rb.h_2>>(request.exceptionOrNull() ?: Exception("Unknown error"))
                // Downloads from the extracted URL. Success pairs the local Uri with the builder;
                // failure carries the download's exception, or "Unknown error" if there is none.
                val downloaded = VastVideoDownloader(
                    loader.settings,
                    loader.storage,
                    Nb.i_2(4),
                    pair.first,
                    loader.listener,
                ).download()
                val uri = downloaded.getOrNull()
                return if (uri != null) {
                    Result.success(Pair(uri, pair.second))
                } else {
                    Result.failure<Pair<Uri, rb.h_2>>(downloaded.exceptionOrNull() ?: Exception("Unknown error"))
                }
            }
            24 -> {
                C.o1_2.d(firstArg as Q0.A_2, null, null, GestureCallback(15, secondArg as a0.U_2), 7)
                return Unit
            }
            25 -> {
                val viewModel = firstArg as AppViewModel
                val videoDetailsState = viewModel.videoDetailsState
                var errorMessage = "Unknown error"
                // Publishes LoadingState before the request, so observers see loading first; the
                // state then ends as SuccessState or ErrorState.
                videoDetailsState.value = LoadingState()
                val videoId = secondArg as String
                try {
                    // The request URL is the base URL with the video id appended directly.
                    val result = viewModel.videoDetailsRepository.getVideoDetails(viewModel.detailsBaseUrl + videoId)
                    val error = result.exceptionOrNull()
                    val state: UiState
                    if (error == null) {
                        val details = result.getOrNull() as GetVideoDetails
                        Objects.toString(details)
                        state = SuccessState(2, details)
                    } else {
                        // An error without a message keeps "Unknown error" as its text.
                        val message = error.message
                        if (message != null) {
                            errorMessage = message
                        }
                        Log.e("AppViewModel", "getVideoDetails: Error loading video details: ".plus(errorMessage))
                        state = ErrorState(null, errorMessage)
                    }
                    videoDetailsState.value = state
                } catch (e: Exception) {
                    Log.e("AppViewModel", "getVideoDetails: Exception occurred: " + e.message, e)
                    videoDetailsState.value = ErrorState(null, "An unexpected error occurred.")
                }
                return Unit
            }
            26 -> {
                return (firstArg as suspend (T2.D_2) -> Any?).invoke(secondArg as T2.D_2)
            }
            27 -> {
                // Calls the captured suspend function with whatever the reference holds at the
                // moment of the call.
                return (firstArg as suspend (Any?) -> Any?).invoke((secondArg as Ref.ObjectRef<*>).element)
            }
            28 -> {
                val database = firstArg as R2.w_2
                // Passes false and a W2.f_2 built from the database and block to database.u, and
                // returns its result.
                return database.u(false, W2.f_2(database, null, secondArg as Function1<*, *>, 1))
            }
            else -> {
                // After 25 s the global loading flag is cleared unconditionally. Only if the
                // tracker still reports LOADING is its status set to TIME_OUT and the callback
                // invoked with false. A page that finished loading earlier keeps its status.
                delay(25000.milliseconds)
                loadingInProgress = false
                val tracker = firstArg as PageLoadTracker
                if (tracker.status == LoadStatus.LOADING) {
                    tracker.status = LoadStatus.TIME_OUT
                    (secondArg as A2.e_2).invoke(false)
                }
                return Unit
            }
        }
    }
}
