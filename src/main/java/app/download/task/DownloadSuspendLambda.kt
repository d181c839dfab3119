/*
 * Runs one of several coroutine bodies, chosen by the integer mode, with the seven constructor
 * slots p1 to p7 cast differently in each body. The bodies cover decoding an image and writing it
 * to the memory cache, running a drag gesture loop, and emitting the animator duration scale
 * whenever a content observer fires. Others run a block under a priority-aware mutex, or load
 * download details for MainActivity. The remaining bodies delete or rename a downloaded file, or
 * build and enqueue a download request. Mode 4 sets a loading state and launches a second instance
 * with mode 9, which falls into the else body to fetch video data and publish success or error.
 */
package app.download.task

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.database.ContentObserver
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.core.content.FileProvider
import androidx.lifecycle.viewModelScope
import app.callbacks.DownloadCompleteAction
import app.config.MediaUtils
import app.dispatch.ActivityContentLambda
import app.ui2.DeleteSheetCloseCoroutine
import app.ui2.ScreenshotToastCoroutine
import app.ui2.ToastCoroutine
import app.viewmodel.DownloadListViewModel
import app.viewmodel.DownloadViewModel
import detailstate.DownloadDetailsError
import detailstate.DownloadDetailsLoading
import detailstate.DownloadDetailsSuccess
import downloader.DownloaderProvider
import drag.DragEndHandler
import drag.DragState
import drag.NoOpDragCallback
import drag.NoOpDragStart
import draghandler.DragDeltaHandler
import foundation.MutationPriority
import free.best.downlaoder.alldownloader.fast.downloader.core.titanDownloader.db.DownloadTaskEntity
import free.best.downlaoder.alldownloader.fast.downloader.core.titanDownloader.model.DownloadRequest
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import gestures.ActionCallback
import gestures.DragGestureLoop
import gestures.PointerGestures
import imagecollections.ImmutableMaps
import imageloader.ImageEventListener
import imageloader.ImageLoaderImpl
import app.download.task.ImageOptions
import imagerequest.ImageRequest
import imagerequest.SuccessResult
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import launcher.ResultLauncher
import layout.LayoutHolder
import memorycache.MemoryCacheKey
import mutation.Mutator
import mutation.MutatorLock
import pointer.PointerScope
import screen.Screen
import snapshot.SnapshotState
import webrequest.WebRequestData

/** Suspend lambda bodies merged into one class. The mode selects which body runs. */
class DownloadSuspendLambda(
    private val mode: Int,
    private var p1: Any?,
    private var p2: Any?,
    private var p3: Any?,
    private var p4: Any?,
    private var p5: Any?,
    private var p6: Any?,
    private var p7: Any?,
) : suspend (Any?) -> Any? {
    /**
     * Any mode outside 0 to 8 reaches the else body, so mode 9 is only a convention used by mode
     * 4. Each body returns Unit except modes 0, 3 and 4, which return the SuccessResult, the
     * block's result and whatever collect returns.
     */
    override suspend fun invoke(receiver: Any?): Any? = when (mode) {
        0 -> {
            val interceptor = p1 as ImageEngineInterceptor
            val request = p2 as ImageRequest

            // 1. fetch and decode the image
            val value = interceptor.execute(request, p3, p4 as ImageOptions, p5 as ImageEventListener)

            // 2. register memory pressure callbacks
            val systemCallbacks = interceptor.systemCallbacks
            // Locking on systemCallbacks keeps concurrent image requests from registering the
            // component callbacks twice. The null check on application means registration happens
            // once, and a null imageLoader from get() shuts the callbacks down instead.
            synchronized(systemCallbacks) {
                val imageLoader = systemCallbacks.imageLoader.get()
                if (imageLoader != null) {
                    if (systemCallbacks.application == null) {
                        systemCallbacks.application = imageLoader.context
                        imageLoader.context.registerComponentCallbacks(systemCallbacks)
                    }
                } else {
                    systemCallbacks.shutdown()
                }
            }

            // 3. write to memory cache
            val cacheKey = p6 as MemoryCacheKey?
            var isCached = false
            // A memory-cache write needs three things: the request's policy allows writes, both
            // the cache and the key exist, and the decoded drawable is a BitmapDrawable with a
            // non-null bitmap. Any other drawable leaves isCached false.
            if (request.memoryCachePolicy.writeEnabled) {
                val memoryCache = (interceptor.memoryCacheService.imageLoader as ImageLoaderImpl).memoryCacheLazy.value
                if (memoryCache != null && cacheKey != null) {
                    val drawable = value.drawable
                    val bitmap = (drawable as? BitmapDrawable)?.bitmap
                    if (bitmap != null) {
                        // The extras always record whether the image was sampled, and they add the
                        // disk cache key only when one exists.
                        val extras = buildMap<String, Any> {
                            put("coil#is_sampled", value.isSampled)
                            value.diskCacheKey?.let { put("coil#disk_cache_key", it) }
                        }
                        // The stored key is rebuilt with an immutable copy of the caller's extras,
                        // so later changes to the original map cannot alter the cached entry.
                        memoryCache.strongMemoryCache.set(
                            MemoryCacheKey(cacheKey.key, ImmutableMaps.toImmutableMap(cacheKey.extras)),
                            bitmap,
                            ImmutableMaps.toImmutableMap(extras),
                        )
                        // isCached decides whether the SuccessResult below carries the memory
                        // cache key. Otherwise that slot is null, while the disk key and sampling
                        // flag are passed through unchanged.
                        isCached = true
                    }
                }
            }

            // 4. create SuccessResult
            val chain = p7 as ImageInterceptorChain?
            SuccessResult(
                value.drawable,
                request,
                value.dataSource,
                if (isCached) cacheKey else null,
                value.diskCacheKey,
                value.isSampled,
                chain != null && chain.isPlaceholderCached,
            )
        }
        1 -> {
            val dragState = p1 as DragState
            // The same SnapshotState p4 goes to both the delta handler and the end handler, so
            // both read and write one shared value during the drag.
            val onDelta = DragDeltaHandler(dragState, p2 as Function1<*, *>, p4 as SnapshotState)
            val onEnd = DragEndHandler(
                dragState,
                p5 as LayoutHolder,
                p6 as Function1<*, *>,
                p7 as SnapshotState,
                p4 as SnapshotState,
            )
            // Only the end and delta handlers do work here, because the start handler and the
            // extra callback are no-op objects. The loop runs in the receiver's PointerScope, so
            // receiver must be one.
            PointerGestures.runGestureLoop(
                receiver as PointerScope,
                DragGestureLoop(NoOpDragStart, onEnd, onDelta, NoOpDragCallback, null),
            )
            Unit
        }
        2 -> {
            val cr = p2 as ContentResolver
            val observerHandler = p5 as ContentObserver
            val ctx = p7 as Context
            val collector = receiver as FlowCollector<Float>
            // The observer is registered with notifyForDescendants false, so only changes to this
            // exact Uri trigger it.
            cr.registerContentObserver(p4 as Uri, false, observerHandler)
            // The loop emits once per channel element and ends only when the channel closes or the
            // collector is cancelled. The finally block unregisters the observer in either case,
            // so it never outlives the flow.
            try {
                // each signal on the channel means the setting may have changed
                for (signal in p6 as ReceiveChannel<*>) {
                    // If the global setting is absent, 1.0 is emitted, which is the normal
                    // animation speed.
                    val scale = Settings.Global.getFloat(ctx.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f)
                    collector.emit(scale)
                }
            } finally {
                cr.unregisterContentObserver(observerHandler)
            }
            Unit
        }
        3 -> {
            val state = p6 as MutatorLock
            // The !! requires a Job in the receiver's coroutine context. Without one this throws
            // before any mutator state changes.
            val entry = Mutator(p5 as MutationPriority, (receiver as CoroutineScope).coroutineContext[Job]!!)
            // replace the running mutation unless it has a higher priority
            while (true) {
                val prev = state.currentMutator.get()
                // The comparison is strict, so an equal priority replaces the running mutation.
                // Only a strictly lower one is rejected with CancellationException.
                if (prev != null && entry.priority < prev.priority) {
                    throw CancellationException("Current mutation had a higher priority")
                }
                // The compare-and-set retries if another caller swapped the mutator in between.
                // Once this entry is installed, the previous job is cancelled so it gives up the
                // mutex.
                if (state.currentMutator.compareAndSet(prev, entry)) {
                    prev?.job?.cancel()
                    break
                }
            }
            // The mutex makes sure the new block starts only after the cancelled predecessor has
            // left its own locked section.
            state.mutex.withLock {
                try {
                    (p7 as (suspend () -> Any?)).invoke()
                } finally {
                    // The slot is cleared only if it still holds this entry, so a newer mutator
                    // that took over is not wiped out.
                    state.currentMutator.compareAndSet(entry, null)
                }
            }
        }
        4 -> {
            val mainActivity = p1 as MainActivity
            val vm = mainActivity.downloadViewModel
            val act = p2 as MainActivity
            val headers = (p4 as WebRequestData).headers
            val url = p5 as String
            val screen = p6 as Screen
            // Loading is set before the fetch is launched, so the state the collector starts from
            // is Loading until the fetch replaces it.
            vm.uiState.value = DownloadDetailsLoading()
            // Launching in viewModelScope ties the fetch to the view model's lifetime, not to this
            // coroutine's.
            vm.viewModelScope.launch {
                // The slots line up with the else body: p2 is the view model, p4 the activity, p5
                // the headers, p6 the url and p7 the screen.
                DownloadSuspendLambda(9, null, vm, null, act, headers, url, screen).invoke(this)
            }
            // collect suspends for as long as this coroutine lives, handing each state to the
            // content lambda along with the receiver scope and p7.
            mainActivity.downloadViewModel.uiState.collect(
                ActivityContentLambda(3, mainActivity, receiver as CoroutineScope, p7 as Function0<*>)
            )
        }
        5 -> {
            val context = p2 as Context
            val file = p1 as File
            val sheetState = p7 as SnapshotState
            try {
                Log.d("DeleteFile", "Resolving file URI for: ${file.absolutePath}")

                // Below Android R the URI comes from FileProvider with the authority packageName
                // plus ".provider". From R on it comes from MediaStore, which needs the context to
                // be an Activity. A failed cast there lands in the catch below.
                val fileUri: Uri? = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    Log.d("DeleteFile", "Using FileProvider for below Android R")
                    FileProvider.getUriForFile(context, "${context.packageName}.provider", file)
                } else {
                    Log.d("DeleteFile", "Using MediaStore URI for Android R+")
                    MediaUtils.getMediaStoreUri(context as Activity, file)
                }

                Log.d("DeleteFile", "Resolved URI: $fileUri")

                // A null URI is only logged, and the sheet is still closed below.
                if (fileUri != null) {
                    MediaUtils.requestDelete(
                        p4 as ResultLauncher,
                        fileUri,
                        context,
                        ActionCallback(19, file, p5 as DownloadListViewModel, p6 as DownloadTaskEntity),
                    )
                } else {
                    Log.e("DeleteFile", "URI resolution failed; fileUri is null.")
                }

                // The sheet closes on the main thread after the delete request has been issued,
                // whatever its outcome.
                withContext(Dispatchers.Main, DeleteSheetCloseCoroutine(sheetState, null, 0))

            } catch (e: Throwable) {
                Log.e("DeleteFile", "Error occurred during deletion", e)
                // On any error a toast is shown on the main thread, and the same sheet state is
                // passed along to it.
                withContext(Dispatchers.Main, ToastCoroutine(context, sheetState, null, 0))
            }
            Unit
        }
        6 -> {
            val sourceFile = p3 as File
            // Every character that is not a word character or whitespace becomes an underscore.
            // For example, "My:Clip!" with source "a.mp4" gives "My_Clip_.mp4". A source with no
            // extension gives a name ending in a dot.
            val sanitizedTitle = (p2 as String).replace(Regex("[^\\w\\s]"), "_")
            val newFileName = sanitizedTitle + "." + sourceFile.extension
            val newFile = File(sourceFile.parent, newFileName)
            // If the target name already exists, only a toast is shown and the file stays as it
            // is.
            if (newFile.exists()) {
                withContext(Dispatchers.Main, ScreenshotToastCoroutine(p6 as Context, null, 0))
                Unit
            } else {
                val file = MediaUtils.renameFile(sourceFile, newFileName)
                // There is a 200 ms pause between renaming on disk and updating the stored record.
                delay(200L)
                (p4 as DownloadListViewModel).renameDownload(
                    (p5 as DownloadTaskEntity).id,
                    file.name,
                    file.absolutePath,
                )
                withContext(Dispatchers.Main, DeleteSheetCloseCoroutine(p7 as SnapshotState, null, 1))
                Unit
            }
        }
        7 -> {
            val sourceFile = p3 as File
            val sanitizedTitle = (p2 as String).replace(Regex("[^\\w\\s]"), "_")
            val newFileName = sanitizedTitle + "." + sourceFile.extension
            val newFile = File(sourceFile.parent, newFileName)
            // This works like mode 6, but the record update goes through the caller's
            // three-argument function, and the toast and close calls use codes 2 and 4.
            if (newFile.exists()) {
                withContext(Dispatchers.Main, ScreenshotToastCoroutine(p6 as Context, null, 2))
                Unit
            } else {
                val file = MediaUtils.renameFile(sourceFile, newFileName)
                delay(200L)
                (p4 as Function3<Any, Any, Any, Unit>).invoke(
                    (p5 as DownloadTaskEntity).id,
                    file.name,
                    file.absolutePath,
                )
                withContext(Dispatchers.Main, DeleteSheetCloseCoroutine(p7 as SnapshotState, null, 4))
                Unit
            }
        }
        8 -> {
            var fileType = "audio"
            val mediaUrl = p5 as String
            val suffix = p4 as String
            val info = p3 as VideoApiData
            val folder = MediaUtils.downloadDirectory
            // If mkdirs throws, mkdir is tried instead, and its result is not checked.
            if (!File(folder).exists()) {
                try {
                    File(folder).mkdirs()
                } catch (e: Exception) {
                    File(folder).mkdir()
                }
            }
            // An empty title becomes the extractor name plus "_VID", with no suffix. A title
            // longer than 50 characters is cut to its first 49. For example, a 60-character title
            // gives 49 sanitized characters plus "_" and the suffix, while a title of exactly 50
            // characters is kept whole.
            val sanitizedTitle = if (info.title.length == 0) {
                info.extractor + "_VID"
            } else if (info.title.length > 50) {
                val shortTitle = info.title.substring(startIndex = 0, endIndex = 49)
                if (info.isFirst) {
                    shortTitle.replace(Regex("[^\\w\\s]"), "_") + "_" + suffix
                } else {
                    shortTitle.replace(Regex("[^\\w\\s]"), "_") + "_" + suffix
                }
            } else if (info.isFirst) {
                info.title.replace(Regex("[^\\w\\s]"), "_") + "_" + suffix
            } else {
                info.title.replace(Regex("[^\\w\\s]"), "_") + "_" + suffix
            }

            Log.d("oqwoequeqepp", "downloadFile: $suffix")

            // The extension comes from markers in the URL or suffix, checked in order, and a
            // millisecond timestamp keeps names apart. For example, title "Cat video", suffix
            // "720p" and a URL without markers give "Cat video_720p_<millis>.mp4".
            var fileName = if (mediaUrl.contains(".jpg", ignoreCase = true) || mediaUrl.contains("-jpg", ignoreCase = true)) {
                sanitizedTitle + "_" + System.currentTimeMillis() + ".jpg"
            } else if (mediaUrl.contains(".mp3", ignoreCase = true) || suffix.contains("audio", ignoreCase = true)) {
                sanitizedTitle + "_" + System.currentTimeMillis() + ".mp3"
            } else {
                sanitizedTitle + "_" + System.currentTimeMillis() + ".mp4"
            }

            // A slash inside the name would split the path into a subdirectory, so "_avc1/" is
            // turned into "__".
            if (fileName.contains("_avc1/")) {
                fileName = fileName.replace("_avc1/", "__")
            }

            // The folder and name are joined directly, so downloadDirectory has to end with a
            // separator.
            val filePath = folder + fileName
            val id = System.currentTimeMillis().toString()
            // The type starts as audio. It becomes video if isVideoFile matches. Otherwise it
            // stays audio only for names containing ".mp3", and anything else becomes image or
            // other.
            if (MediaUtils.isVideoFile(fileName)) {
                fileType = "video"
            } else if (!fileName.contains(".mp3", ignoreCase = true)) {
                fileType = if (MediaUtils.isImageFile(fileName)) "image" else "other"
            }
            val extractor = info.extractor.lowercase()
            val downloadRequest = DownloadRequest(
                p6 as String,
                mediaUrl,
                filePath,
                fileName,
                info.video_image_url,
                id,
                fileType,
                extractor,
            )

            // The request is enqueued as a one-element array.
            DownloaderProvider.getInstance().manager.enqueue(arrayOf(downloadRequest))

            // The completion action is invoked right after enqueueing, with the request uid and
            // file path.
            Log.d("ajkshdkheuir", "enqueue : downloadID: " + downloadRequest.uid + ", filePath: " + filePath)
            (p7 as DownloadCompleteAction).invoke(downloadRequest.uid, filePath)
            Unit
        }
        else -> {
            val viewData = p2 as DownloadViewModel
            val act = p4 as MainActivity
            val headers = p5 as Map<*, *>
            val url = p6 as String
            val screen = p7 as Screen
            try {
                // A returned failure stores its message, which may be null, in the error state. A
                // success stores the data with code 2.
                val resolved = viewData.repository.fetchVideoData(act, headers, url, screen)
                resolved.onSuccess { data ->
                    viewData.uiState.value = DownloadDetailsSuccess(2, data)
                }
                resolved.exceptionOrNull()?.let { e ->
                    viewData.uiState.value = DownloadDetailsError(null, e.message)
                }
            } catch (e: Throwable) {
                // A thrown exception, unlike a returned failure, always produces this fixed error
                // key.
                viewData.uiState.value = DownloadDetailsError(null, "download_url_api_exception")
            }
            Unit
        }
    }
}
