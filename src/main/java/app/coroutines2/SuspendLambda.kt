/*
 * Builds suspend lambdas that each capture their arguments and do nothing until a caller runs them
 * in a coroutine. The lambdas cover WorkManager constraint tracking and foreground promotion,
 * timed network requests, JSON download, media and thumbnail loading, Room transactions, text
 * classification, mutex-guarded blocks, scroll capture, back-gesture progress, page-change
 * measurement and exclusive mutations. Several steps are handed to task objects such as ScopeTask,
 * ListTask and SuspendBlock. Those objects are cast to suspend lambda types, which is why the file
 * suppresses unchecked casts. Results return through the lambda's value, a Compose state, a
 * continuation or callbacks.
 */
@file:Suppress("UNCHECKED_CAST")

package app.coroutines2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.view.ScrollCaptureSession
import android.view.textclassifier.TextClassifier
import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker
import androidx.work.impl.constraints.WorkConstraintsTracker
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.workers.ConstraintTrackingWorker
import api.JsonEndpoint
import backhandler.BackEventInstance
import backhandler.BackHandlerState
import browser.PageChangeDetector
import callbacks.BitmapCallback
import callbacks.UriCallback
import com.google.android.gms.internal.ads.ov
import com.google.common.util.concurrent.ListenableFuture
import common.ListTask
import connectivity.NetworkState
import errors.LoadError
import foreground.ForegroundTask
import foreground.ForegroundUpdater
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import futures.AsyncTasks
import futures.FutureAwait
import gestures.GestureHandler
import gestures.GestureState
import graphics.RectConversions
import input.InputBlock
import input.PointerScope
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import java.util.function.Consumer
import javax.net.ssl.HttpsURLConnection
import kotlin.coroutines.ContinuationInterceptor
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asContextElement
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.job
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import media.MediaItem
import media.MediaLoader
import mutation.ActiveMutation
import network.RequestClient
import org.json.JSONObject
import requests.MediaRequest
import room.Database
import room.TransactionElement
import scroll.ComposeScrollCapture
import tasks.ScopeTask
import textclass.ClassifierHolder
import thumbnails.ThumbnailCache
import thumbnails.UrlFormat
import unit.IntBounds

/** Waits until the tracked constraints no longer hold, stores the stop reason and cancels the work. */
fun stopWhenConstraintsUnmet(
    tracker: WorkConstraintsTracker,
    workSpec: WorkSpec,
    stopReason: AtomicInteger,
    workFuture: ListenableFuture<*>,
): suspend CoroutineScope.() -> Unit = {
    val reason = ConstraintTrackingUtils.awaitConstraintsUnmet(tracker, workSpec)
    stopReason.set(reason)
    workFuture.cancel(true)
}

/**
 * The block forwards its four captured arguments to ConstraintTrackingWorker.a and yields whatever
 * that call returns; the scope receiver is not used.
 */
fun runConstrainedWorker(
    worker: ConstraintTrackingWorker,
    delegate: ListenableWorker,
    tracker: WorkConstraintsTracker,
    workSpec: WorkSpec,
): suspend CoroutineScope.() -> Any? = {
    ConstraintTrackingWorker.a(worker, delegate, tracker, workSpec)
}

/**
 * The block's result is null if the ScopeTask has not finished within RequestClient.timeout,
 * otherwise it is whatever the task returns.
 */
fun requestWithTimeout(
    first: String,
    second: String,
    client: RequestClient,
    third: String,
): suspend CoroutineScope.() -> Any? = {
    withTimeoutOrNull(
        RequestClient.timeout,
        ScopeTask(first, second, client, third, null) as suspend CoroutineScope.() -> Any?,
    )
}

/** Refreshes the listed items, fetching them with the page's headers when the network is available. */
fun refreshMediaItems(
    context: Context,
    videoData: VideoApiData?,
    items: MutableState<List<MediaItem>>,
): suspend CoroutineScope.() -> Unit = {
    val current = items.value
    var updated: List<MediaItem> = current
    if (current.isNotEmpty()) {
        // Offline, every item is replaced by a copy made through MediaItem.copyWith and nothing is
        // fetched.
        if (!NetworkState.isAvailable(context)) {
            updated = current.map { MediaItem.copyWith(it, "") }
        } else {
            // Only non-null, non-blank values become headers: a null videoData gives an empty map,
            // and cookie "a=1" with a referer of "  " gives just the Cookie entry.
            val headers = buildMap<String, String> {
                videoData?.cookie?.takeIf { it.isNotBlank() }?.let { put("Cookie", it) }
                videoData?.referer?.takeIf { it.isNotBlank() }?.let { put("Referer", it) }
                videoData?.userAgent?.takeIf { it.isNotBlank() }?.let { put("User-Agent", it) }
            }
            // coroutineScope waits for ListTask and its children before assigning; if it throws,
            // items.value is never written, while an empty list is written back unchanged.
            updated = coroutineScope(
                ListTask(current, headers, null, 13) as suspend CoroutineScope.() -> List<MediaItem>,
            )
        }
    }
    items.value = updated
}

/**
 * Used as a produceState producer; it acts only while value is null and a URL exists, so an
 * already produced bitmap is kept.
 */
fun loadThumbnail(
    url: String?,
    headers: Map<String, String>,
): suspend ProduceStateScope<Bitmap?>.() -> Unit = {
    if (value == null && url != null) {
        // A bitmap from the in-memory cache is used before any network or disk work.
        value = ThumbnailCache.bitmaps.get(url) ?: run {
            val extension = UrlFormat.extension(url)
            // Streaming manifests and URLs that already failed get no thumbnail
            if (extension != "m3u8" && extension != "mpd" && ThumbnailCache.failed.get(url) != true) {
                // Decoding and downloading run on the IO dispatcher so the producer's own
                // dispatcher is not blocked.
                withContext(
                    Dispatchers.IO,
                    ScopeTask(url, headers, null, 4) as suspend CoroutineScope.() -> Bitmap?,
                )
            } else {
                // Value stays null, so the caller keeps showing no thumbnail.
                null
            }
        }
    }
}

/** Runs the transaction block on the current dispatcher and hands its result to the waiting continuation. */
fun runInTransaction(
    database: Database,
    continuation: CancellableContinuation<Any?>,
    transactionBlock: suspend CoroutineScope.() -> Any?,
): suspend CoroutineScope.() -> Unit = {
    val dispatcher = coroutineContext[ContinuationInterceptor]!!
    val context = dispatcher + TransactionElement(dispatcher)
    val transactionContext = context + database.transactionThreadLocal.asContextElement(context)
    continuation.resumeWith(Result.success(withContext(transactionContext, transactionBlock)))
}

/**
 * Results are never returned; they go to onSuccess or onError, and any exception inside the try,
 * including one thrown by onSuccess, ends in onError.
 */
fun fetchJson(
    endpoint: JsonEndpoint,
    headers: Map<String, String>,
    onSuccess: suspend (JSONObject) -> Unit,
    onError: suspend (String) -> Unit,
): suspend CoroutineScope.() -> Unit = {
    var connection: HttpsURLConnection? = null
    try {
        // The cast throws for a non-HTTPS URL, and the catch below reports that through onError.
        connection = endpoint.url.openConnection() as HttpsURLConnection
        connection.requestMethod = "GET"
        // Caller headers are set afterwards and setRequestProperty replaces values, so an Accept
        // entry in the map overrides this one.
        connection.setRequestProperty("Accept", "application/json")
        for ((key, value) in headers) {
            connection.setRequestProperty(key, value)
        }
        // Reading responseCode sends the request and waits for the reply.
        val responseCode = connection.responseCode
        // Only exactly 200 counts as success; a 204 or 201 is reported as a bad response code.
        if (responseCode == 200) {
            val inputStream = connection.inputStream
            val reader = BufferedReader(InputStreamReader(inputStream))
            val builder = StringBuilder()
            try {
                while (true) {
                    // readLine drops line terminators, so the body is joined without newlines,
                    // which JSON parsing tolerates.
                    val line = reader.readLine() ?: break
                    builder.append(line)
                }
            } finally {
                // Both streams are closed even if reading fails partway.
                reader.close()
                inputStream.close()
            }
            // A body that is not a JSON object throws here and is reported through onError.
            onSuccess(JSONObject(builder.toString()))
        } else {
            onError("Bad response code: $responseCode")
        }
    } catch (e: Exception) {
        // Some exceptions have no message, so the exception's string form is the fallback.
        onError(e.message ?: e.toString())
    } finally {
        // connection is still null if openConnection threw, hence the safe call.
        connection?.disconnect()
    }
}

/**
 * The pointer scope itself is passed into the task, and the Nothing return type means the block
 * only ends by throwing, for example on cancellation.
 */
fun handlePointerInput(
    onEvent: Function1<*, *>,
    state: GestureState,
    handler: GestureHandler,
): suspend PointerScope.() -> Nothing = {
    coroutineScope(
        ScopeTask(this, onEvent, state, handler, null, 11) as suspend CoroutineScope.() -> Nothing,
    )
}

/** Obtains a text classifier, creating one within 300 ms if needed, and runs the block with it. */
fun withTextClassifier(
    holder: ClassifierHolder,
    block: suspend CoroutineScope.() -> Any?,
): suspend CoroutineScope.() -> Any? = {
    val classifier = holder.mutex.withLock {
        // A destroyed classifier is treated like a missing one and recreated.
        val current = holder.classifier
        if (current != null && !current.isDestroyed) {
            current
        } else {
            // Creation gets at most 300 ms; on timeout the classifier is null and is still passed
            // on, and holding the mutex stops two callers from creating one at once.
            withTimeoutOrNull(
                300L,
                SuspendBlock(holder, null, 11) as suspend CoroutineScope.() -> TextClassifier?,
            )
        }
    }
    withTimeoutOrNull(200L, InputBlock(classifier, block, null) as suspend CoroutineScope.() -> Any?)
}

/**
 * ensureActive throws at once if the caller is already cancelled, before it waits for the lock.
 */
fun withSharedLock(
    lockHolder: ov,
    block: suspend CoroutineScope.() -> Any?,
): suspend CoroutineScope.() -> Any? = {
    coroutineContext.ensureActive()
    (lockHolder.b as Mutex).withLock {
        // coroutineScope keeps the lock held until the block and every child it launched have
        // finished.
        coroutineScope(block)
    }
}

/**
 * The Android rect's four edges become IntBounds, and the captured area is converted back before
 * it reaches the consumer.
 */
fun captureScrollImage(
    capture: ComposeScrollCapture,
    session: ScrollCaptureSession,
    rect: Rect,
    consumer: Consumer<Rect>,
): suspend CoroutineScope.() -> Unit = {
    val captured = capture.requestImage(session, IntBounds(rect.left, rect.top, rect.right, rect.bottom))
    consumer.accept(RectConversions.toAndroidRect(captured))
}

fun collectBackProgress(
    state: BackHandlerState,
    onBack: suspend (Flow<Any?>) -> Unit,
    instance: BackEventInstance,
): suspend CoroutineScope.() -> Unit = {
    if (state.isEnabled) {
        // onCompletion sets this flag when collection of the flow ends, whether normally, by error
        // or by cancellation.
        var collected = false
        // consumeAsFlow can be collected only once, and collecting it consumes the back-event
        // channel.
        val progress = (instance.channel as ReceiveChannel<Any?>).consumeAsFlow()
        onBack(progress.onCompletion { collected = true })
        // Throws IllegalStateException if onBack returned without collecting the progress flow;
        // when the state is disabled the channel is left untouched.
        check(collected) { "You must collect the progress flow" }
    }
}

/** Waits briefly for the page to settle, then measures how far it differs from the previous snapshot. */
fun measurePageChange(
    detector: PageChangeDetector,
    webView: WebView,
    previous: Bitmap,
): suspend CoroutineScope.() -> Unit = {
    val snapshotter = detector.snapshotter
    delay(50.milliseconds)
    val current = snapshotter.capture(webView)
    if (current != null) {
        // If the snapshot fails, the previous difference value is left as it was.
        detector.difference = snapshotter.compare(previous, current).toDouble()
    }
}

fun bitmapLoadTask(
    loader: MediaLoader,
    request: MediaRequest,
    source: Any?,
    callback: BitmapCallback,
): suspend CoroutineScope.() -> Unit = {
    val result = loader.loadBitmap(request, source)
    val bitmap = result.getOrNull()
    if (bitmap != null) {
        // getOrNull is null both for a failure and for a success holding null, so only a real
        // bitmap is delivered.
        loader.deliver(callback, bitmap)
    } else {
        // A success with a null bitmap has no exception, so the generic error is used.
        loader.deliverError(callback, LoadError(result.exceptionOrNull() ?: Exception("Unknown error")))
    }
}

fun uriLoadTask(
    loader: MediaLoader,
    request: MediaRequest,
    source: Any?,
    callback: UriCallback,
): suspend CoroutineScope.() -> Unit = {
    val result = loader.loadUri(request, source)
    val uri = result.getOrNull()
    if (uri != null) {
        // Same rule as the bitmap task: only a non-null Uri is delivered.
        loader.deliver(callback, uri)
    } else {
        // Falls back to a generic exception when the result held no failure.
        loader.deliverError(callback, LoadError(result.exceptionOrNull() ?: Exception("Unknown error")))
    }
}

fun cachedUriTask(
    loader: MediaLoader,
    parts: List<*>,
    key: Any?,
): suspend CoroutineScope.() -> Result<Uri> = task@{
    // A missing cache manager ends the task early with a failure rather than throwing.
    val cacheManager = loader.cacheManager.value
        ?: return@task Result.failure(Exception("`MediaFileCacheManager` not found, check initialization"))
    val result = cacheManager.getFile(parts)
    val file = result.getOrNull()
    // runCatching turns any failure of Uri.fromFile into null.
    val uri = if (file != null) runCatching { Uri.fromFile(file) }.getOrNull() else null
    if (file != null && uri != null) {
        // The file is recorded under the key only once both the file and its Uri exist.
        cacheManager.put(file, key)
        Result.success(uri)
    } else {
        // If the file was found but the Uri failed, the result holds no exception, so this gives
        // "Unknown error".
        Result.failure(result.exceptionOrNull() ?: Exception("Unknown error"))
    }
}

/** Cancels any running mutation, then runs the block as the only active one. */
fun mutateExclusively(
    createValue: (CoroutineScope) -> Any?,
    current: AtomicReference<ActiveMutation?>,
    block: suspend (Any?) -> Any?,
): suspend CoroutineScope.() -> Any? = {
    val mutation = ActiveMutation(coroutineContext.job, createValue(this))
    val previous = current.getAndSet(mutation)
    if (previous != null) {
        // The previous mutation is swapped out before it is cancelled, so a newer caller sees this
        // one.
        previous.job.cancel()
        // join waits until the old job, including its finally block, has finished before this
        // block starts.
        previous.job.join()
    }
    try {
        // The block receives the value made by createValue for this mutation's scope.
        block(mutation.value)
    } finally {
        // Clear the slot unless another mutation has already replaced this one
        while (!current.compareAndSet(mutation, null) && current.get() == mutation) {
        }
    }
}

/**
 * Throws IllegalStateException, naming the worker class, if the worker gives no ForegroundInfo.
 */
fun promoteToForeground(
    worker: ListenableWorker,
    workSpec: WorkSpec,
    updater: ForegroundUpdater,
    context: Context,
): suspend CoroutineScope.() -> Any? = {
    val foregroundInfoAsync = worker.foregroundInfoAsync
    val foregroundInfo: ForegroundInfo = FutureAwait.awaitWithin(foregroundInfoAsync, worker)
        ?: throw IllegalStateException(
            "Worker was marked important (${workSpec.workerClassName}) but did not provide ForegroundInfo",
        )
    val id = worker.id
    val future = AsyncTasks.executeAsync(
        updater.taskExecutor.serialExecutor,
        "setForegroundAsync",
        ForegroundTask(updater, id, foregroundInfo, context, 2),
    )
    MediaRequest.await(future)
}
