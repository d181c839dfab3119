/*
 * Packs thirty small coroutine bodies into one SuspendLambda, where an integer variant picks which
 * body runs. create copies the variant and its captured target and input into a fresh instance.
 * invokeSuspend then switches on the variant and runs that body once. Depending on the variant,
 * input is either the value handed to create (usually the receiving CoroutineScope) or a second
 * value captured through a constructor. None of the bodies suspends, so each returns its result
 * straight from a single invokeSuspend call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.media.tasks

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaPlayer
import android.net.Uri
import android.util.Log
import android.widget.LinearLayout
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScopeImpl
import androidx.lifecycle.viewModelScope
import ads.NativeAdSection6A
import app.binding.PlayerViewBinding
import app.callback.ResultCallback
import app.config.AnalyticsLogger
import app.config.MediaUtils
import app.download.task2.DownloadDispatcher
import app.events.EventSource
import app.files.FileUtils
import app.handlers.ResultHolder
import app.image.ImageTask
import app.jobs.SingleJobLauncher
import app.lambdas.DeferredCompletionLambda
import app.lambdas.SharedLambda
import app.listeners.ValueListener
import app.loader.ImageLoader
import app.message.MessageData
import app.migration.MigrationKeys
import app.playback.PlaybackStateListener
import app.player.PlaybackEngine
import app.player.PlaybackEngineImpl
import app.prefs.PreferenceSnapshot
import app.queue.TaskQueue
import app.store.DataState
import app.store.VersionedState
import app.viewmodel.AppViewModel
import app.viewmodel.ContentFetchCoroutine
import app.work.ReplaceJobLambda
import com.billing.videoplayer.VideoPlayerActivity
import com.google.android.gms.internal.ads.Gz
import com.google.android.gms.internal.ads.Hz
import com.google.android.gms.internal.ads.Iz
import com.google.android.gms.internal.ads.ZN
import com.google.android.gms.internal.ads.gl
import com.google.firebase.messaging.r_2
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import io.bidmachine.u_2
import java.io.File
import java.util.Collections
import java.util.Objects
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.ThreadState
import kotlinx.coroutines.cancel
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Several suspend lambdas sharing one class; [variant] selects the body that runs.
 */
@OptIn(ExperimentalCoroutinesApi::class, DelicateCoroutinesApi::class)
class CoroutineTask : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Both create and invokeSuspend branch on this value. Values 0 to 28 each have their own
     * branch, and every other value falls to the final else in both methods.
     */
    val variant: Int
    /**
     * The object the chosen body acts on. Its type is checked only by the cast inside the branch,
     * so a variant paired with the wrong object fails with ClassCastException when the body runs,
     * not at construction.
     */
    val target: Any?
    var input: Any? = null

    /**
     * Serves the variants whose input comes from create's value argument; input stays null until
     * create assigns it.
     */
    constructor(target: Any?, continuation: Continuation<Any?>?, variant: Int) : super(2, continuation) {
        this.variant = variant
        this.target = target
    }

    /**
     * Serves the variants that carry a second captured value, with input given first.
     */
    constructor(input: Any?, target: Any?, continuation: Continuation<Any?>?, variant: Int) : super(2, continuation) {
        this.variant = variant
        this.input = input
        this.target = target
    }

    /**
     * Fills the same two fields as the constructor above but takes target first; the swapped flag
     * only separates this signature and is not stored.
     */
    constructor(target: Any?, input: Any?, continuation: Continuation<Any?>?, variant: Int, swapped: Boolean) : super(2, continuation) {
        this.variant = variant
        this.target = target
        this.input = input
    }

    /**
     * Fixes the variant to 9 and keeps the block as target, which is why branch 9 of create casts
     * target back to Function2.
     */
    constructor(block: Function2<*, *, *>, continuation: Continuation<Any?>?) : super(2, continuation) {
        this.variant = 9
        this.target = block
    }

    /**
     * The receiving instance acts only as a template, and each call returns a new task. Variants
     * 0, 2, 9, 11, 13, 14, 15, 19 and 22 take value as their input. All other variants keep the
     * captured this.input and ignore value; for example, variant 12 carries its directory string
     * over unchanged.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        val task = when (this.variant) {
            0 -> {
                val task = CoroutineTask(this.target, continuation, 0)
                task.input = value
                task
            }
            1 -> CoroutineTask(this.input, this.target, continuation, 1)
            2 -> {
                val task = CoroutineTask(this.target, continuation, 2)
                task.input = value
                task
            }
            3 -> CoroutineTask(this.target, this.input, continuation, 3, false)
            4 -> CoroutineTask(this.input, this.target, continuation, 4)
            5 -> CoroutineTask(this.target, this.input, continuation, 5, false)
            6 -> CoroutineTask(this.input, this.target, continuation, 6)
            7 -> CoroutineTask(this.target, this.input, continuation, 7, false)
            8 -> CoroutineTask(this.input, this.target, continuation, 8)
            9 -> {
                val task = CoroutineTask(this.target as Function2<*, *, *>, continuation)
                task.input = value
                task
            }
            10 -> CoroutineTask(this.input, this.target, continuation, 10)
            11 -> {
                val task = CoroutineTask(this.target, continuation, 11)
                task.input = value
                task
            }
            12 -> CoroutineTask(this.input, this.target, continuation, 12)
            13 -> {
                val task = CoroutineTask(this.target, continuation, 13)
                task.input = value
                task
            }
            14 -> {
                val task = CoroutineTask(this.target, continuation, 14)
                task.input = value
                task
            }
            15 -> {
                val task = CoroutineTask(this.target, continuation, 15)
                task.input = value
                task
            }
            16 -> CoroutineTask(this.input, this.target, continuation, 16)
            17 -> CoroutineTask(this.input, this.target, continuation, 17)
            18 -> CoroutineTask(this.input, this.target, continuation, 18)
            19 -> {
                val task = CoroutineTask(this.target, continuation, 19)
                task.input = value
                task
            }
            20 -> CoroutineTask(this.input, this.target, continuation, 20)
            21 -> CoroutineTask(this.input, this.target, continuation, 21)
            22 -> {
                val task = CoroutineTask(this.target, continuation, 22)
                task.input = value
                task
            }
            23 -> CoroutineTask(this.input, this.target, continuation, 23)
            24 -> CoroutineTask(this.input, this.target, continuation, 24)
            25 -> CoroutineTask(this.input, this.target, continuation, 25)
            26 -> CoroutineTask(this.input, this.target, continuation, 26)
            27 -> CoroutineTask(this.input, this.target, continuation, 27)
            28 -> CoroutineTask(this.input, this.target, continuation, 28)
            else -> CoroutineTask(this.input, this.target, continuation, 29)
        }
        // The cast to Continuation<Unit> is unchecked; the task is really a Continuation<Any?>,
        // and callers read its result through invokeSuspend.
        return task as Continuation<Unit>
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Runs the new task at once with a success result, so the return value is whatever the
        // body returns. p2 must be a Continuation, or the cast throws before any body runs.
        return (create(p1, p2 as Continuation<*>) as CoroutineTask).invokeSuspend(Result.success(Unit))
    }

    /**
     * Every branch first calls result.getOrThrow, so resuming with a failure rethrows it before
     * the body does any work.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (this.variant) {
            0 -> {
                result.getOrThrow()
                // Variant 0 wraps reset and release in separate try blocks, so release still runs
                // when reset throws; all errors are dropped and Unit is returned.
                val player = this.target as MediaPlayer
                try {
                    player.reset()
                } catch (e: Throwable) {
                }
                try {
                    player.release()
                } catch (e: Throwable) {
                }
                return Unit
            }
            1 -> {
                // Variant 1 passes a non-null input to onResult and calls onEmpty when input is
                // null.
                val request = this.target as ResultHolder
                result.getOrThrow()
                val value = this.input
                if (value != null) {
                    (request.onResult as Function1<Any?, Any?>).invoke(value)
                } else {
                    (request.onEmpty as Function0<Any?>).invoke()
                }
                return Unit
            }
            2 -> {
                result.getOrThrow()
                throw NullPointerException()
            }
            3 -> {
                result.getOrThrow()
                // Variant 3 reads the listener only when the body runs; if it is null at that
                // moment, the value is dropped.
                val listener = (this.target as EventSource).listener.value as ValueListener?
                listener?.onValue(this.input)
                return Unit
            }
            // Variants 4 to 7 pass a MessageData to onError or the input to onSuccess. Variants 4
            // and 5 reach the callback through another object, while 6 and 7 use the captured
            // callback directly.
            4 -> {
                result.getOrThrow()
                ((this.input as r_2).b as ResultCallback).onError(this.target as MessageData)
                return Unit
            }
            5 -> {
                result.getOrThrow()
                ((this.target as r_2).b as ResultCallback).onSuccess(this.input)
                return Unit
            }
            6 -> {
                result.getOrThrow()
                (this.input as ResultCallback).onError(this.target as MessageData)
                return Unit
            }
            7 -> {
                result.getOrThrow()
                (this.target as ResultCallback).onSuccess(this.input)
                return Unit
            }
            8 -> {
                result.getOrThrow()
                // Variant 8 returns null when the file is null, unreadable or zero bytes long, or
                // when decoding throws. Because bitmap is declared non-null, a null result from
                // decodeFile also throws, and the catch turns that into null.
                return (this.input as File?)?.let { file ->
                    val options = this.target as BitmapFactory.Options
                    if (FileUtils.isReadableFile(file) && file.length() > 0) {
                        try {
                            val bitmap: Bitmap = BitmapFactory.decodeFile(file.path, options)
                            bitmap
                        } catch (e: Throwable) {
                            null
                        }
                    } else {
                        null
                    }
                }
            }
            9 -> {
                result.getOrThrow()
                // Variant 9 takes the dispatcher from the scope's context, and the !! throws if
                // there is none. Starting UNDISPATCHED runs the block on the current thread until
                // it first suspends, and runBlocking then waits on that same dispatcher.
                val dispatcher = (this.input as CoroutineScope).coroutineContext[ContinuationInterceptor]!!
                val deferred = CompletableDeferred<Any?>()
                val block = this.target as Function2<*, *, *>
                GlobalScope.launch(
                    dispatcher,
                    CoroutineStart.UNDISPATCHED,
                    DeferredCompletionLambda(deferred, block, null) as suspend CoroutineScope.() -> Unit
                )
                // Keep waiting for the result when the blocked thread gets interrupted
                while (!deferred.isCompleted) {
                    try {
                        return runBlocking(dispatcher, SharedLambda(deferred, null, 17) as suspend CoroutineScope.() -> Any?)
                    } catch (e: InterruptedException) {
                    }
                }
                // Reached only when the deferred completed before runBlocking returned normally.
                // getCompleted rethrows the failure if the deferred completed exceptionally.
                return deferred.getCompleted()
            }
            10 -> {
                result.getOrThrow()
                // Variant 10 appends the tasks first, then publishes, then notifies, so listeners
                // see the new list.
                val dispatcher = this.input as DownloadDispatcher
                dispatcher.tasksFlow.addAll(this.target as List<Nothing>)
                dispatcher.publishTasks()
                DownloadDispatcher.notifyChanged(dispatcher)
                return Unit
            }
            11 -> {
                result.getOrThrow()
                val scope = this.input as CoroutineScope
                val launcher = this.target as SingleJobLauncher
                // Variant 11 takes the previous job out and clears the slot before launching, and
                // hands the previous job, possibly null, to the new coroutine.
                val previous = launcher.activeJob.getAndSet(null)
                val activeJob = launcher.activeJob
                val job = scope.launch(block = ReplaceJobLambda(previous, launcher, null, 7) as suspend CoroutineScope.() -> Unit)
                // Only succeeds if no other job was stored in the meantime
                var stored = true
                // The compare-and-set is retried only while the slot reads null again. If another
                // caller has stored a job, the result is false and the job launched here keeps
                // running unstored.
                while (!activeJob.compareAndSet(null, job)) {
                    if (activeJob.get() != null) {
                        stored = false
                        break
                    }
                }
                return stored
            }
            12 -> {
                // Variant 12 reserves a unique file name inside the directory and returns the name
                // it created.
                val filename = this.target as String
                result.getOrThrow()
                val directory = this.input as String
                val dir = File(directory)
                // An existing directory is reused; a missing one that cannot be created raises
                // IOException.
                if (!dir.exists() && !dir.mkdirs()) {
                    throw java.io.IOException("Failed to create target directory: ${dir.absolutePath}")
                }

                var targetFile = File(dir, filename)
                // The name is first tried as given. For example, if "clip.mp4" is free it is
                // created and returned unchanged; otherwise numbered names are tried.
                if (!targetFile.exists()) {
                    targetFile.createNewFile()
                    return filename
                }

                // Filename conflict resolution
                val nameWithoutExtension = filename.substringBeforeLast('.', filename)
                // Splitting happens at the last dot. "clip.tar.gz" gives "clip.tar(1).gz", "notes"
                // gives "notes(1)", and ".nomedia" gives "(1).nomedia".
                val extension = filename.substringAfterLast('.', "")

                var counter = 1
                var newFilename: String
                // The counter runs from 1 to 999, so at most 999 numbered names are tried before
                // the IOException below.
                while (counter < 1000) {
                    newFilename = if (extension.isNotEmpty()) {
                        "$nameWithoutExtension($counter).$extension"
                    } else {
                        "$nameWithoutExtension($counter)"
                    }

                    targetFile = File(dir, newFilename)
                    if (!targetFile.exists()) {
                        targetFile.createNewFile()
                        return newFilename
                    }
                    counter++
                }
                throw java.io.IOException("Failed to find an available filename for '$filename' after 999 attempts.")
            }
            13 -> {
                result.getOrThrow()
                val scope = this.input as CoroutineScope
                val lifecycleScope = this.target as LifecycleCoroutineScopeImpl
                val lifecycle = lifecycleScope.lifecycle
                // Variant 13 relies on DESTROYED being the only state ordered below INITIALIZED.
                // Any live lifecycle gets the scope as observer, and a destroyed one cancels the
                // caller's context instead.
                if (lifecycle.currentState >= Lifecycle.State.INITIALIZED) {
                    lifecycle.addObserver(lifecycleScope)
                } else {
                    scope.coroutineContext.cancel(null)
                }
                return Unit
            }
            14 -> {
                result.getOrThrow()
                // Variant 14 runs the block on the calling thread while a completion handler on
                // the scope's job is registered through ThreadState. An InterruptedException
                // escaping the block becomes a CancellationException that carries it as the cause.
                val context = (this.input as CoroutineScope).coroutineContext
                val block = this.target as Function0<*>
                try {
                    val threadState = ThreadState()
                    threadState.cancelHandle = context.job.invokeOnCompletion(handler = threadState)
                    while (true) {
                        val state = threadState._state.value
                        if (state != 0) {
                            if (state != 2 && state != 3) {
                                threadState.invalidState(state)
                            }
                        } else if (!threadState._state.compareAndSet(state, 0)) {
                            continue
                        }
                        try {
                            return block.invoke()
                        } finally {
                            // clearInterrupt runs whether the block returns or throws, before the
                            // result or exception leaves this branch.
                            threadState.clearInterrupt()
                        }
                    }
                } catch (e: InterruptedException) {
                    throw CancellationException("Blocking call was interrupted due to parent cancellation")
                        .initCause(e)
                }
            }
            15 -> {
                result.getOrThrow()
                // Adds the ad quality data under its query id
                val builder = (this.input as Iz).q() as Hz
                val map = Collections.unmodifiableMap((builder.b as Iz).A())
                val dslMap = ZN(map)
                val data = this.target as Gz
                val queryId = data.C()
                // A null query id fails here with NullPointerException before anything is put.
                Objects.requireNonNull(queryId)
                builder.b()
                (builder.b as Iz).D().put(queryId, data)
                return builder.e() as Iz
            }
            16 -> {
                result.getOrThrow()
                AnalyticsLogger.logEvent("all_video_api_request")
                // Variant 16 logs a fixed event and then one named after target; for example,
                // target "abc" gives "all_video_api_abc_request".
                MainActivity.logAnalyticsEvent("all_video_api_" + (this.target as String) + "_request")
                return Unit
            }
            17 -> {
                result.getOrThrow()
                (this.input as u_2).d.onCollected(this.target as Map<String, String?>)
                return Unit
            }
            // Variant 18 calls the captured function with true and the VideoApiData.
            18 -> {
                result.getOrThrow()
                (this.input as Function2<Boolean, VideoApiData, Any?>).invoke(true, this.target as VideoApiData)
                return Unit
            }
            19 -> {
                result.getOrThrow()
                val state = this.input as VersionedState
                // Variant 19 is true only when input is a DataState whose version does not exceed
                // target's. For example, versions 3 and 5 give true, 5 and 3 give false, and any
                // other state type gives false.
                return state is DataState && state.version <= (this.target as VersionedState).version
            }
            20 -> {
                result.getOrThrow()
                val state = this.input as MutableState<String>
                val fileSize = this.target as String?
                state.value = if (fileSize != null && fileSize.isNotEmpty() && fileSize != "0") {
                    MediaUtils.formatFileSize(fileSize.toLong())
                } else {
                    ""
                }
                return Unit
            }
            21 -> {
                result.getOrThrow()
                (this.input as MutableState<String>).value = ""
                Log.e("SizeFetchError", "Failed to fetch size", this.target as Throwable)
                return Unit
            }
            22 -> {
                result.getOrThrow()
                // Variant 22 builds a list of key names, so each contains check scans it.
                val set2 = (this.input as PreferenceSnapshot).asMap().keys.map {
                    it.name
                }
                val set = this.target as Set<String>
                // True when any of the requested keys is still missing
                if (set !== MigrationKeys.ALL_KEYS) {
                    val iterator = set.iterator()
                    while (iterator.hasNext()) {
                        if (!set2.contains(iterator.next())) return true
                    }
                    return false
                }
                return true
            }
            23 -> {
                result.getOrThrow()
                val task = this.input as ImageTask
                val listener = task.listener as gl
                // Variant 23: if invoking the listener's function with the uri throws, the removal
                // and processNext are skipped, and the task stays in the list.
                val uri = this.target as Uri
                (listener.b as Function1<Uri, Any?>).invoke(uri)
                val queue = listener.c as TaskQueue
                (queue.tasks as CopyOnWriteArrayList<Any?>).remove(task)
                queue.processNext()
                return Unit
            }
            24 -> {
                result.getOrThrow()
                val task = this.input as ImageTask
                (task.listener as ImageLoader).onImageReady(task, this.target as Uri)
                return Unit
            }
            25 -> {
                result.getOrThrow()
                val viewModel = this.input as AppViewModel
                val videoId = this.target as String
                // Variant 25 launches in viewModelScope rather than the caller's scope, so the
                // fetch follows the view model's lifetime.
                viewModel.viewModelScope.launch(
                    block = ContentFetchCoroutine(viewModel, videoId, null, 0) as suspend CoroutineScope.() -> Unit
                )
                return Unit
            }
            26 -> {
                result.getOrThrow()
                Log.d("ioquweouiqwe", "OnBoardingScreen: fullScreenNativeAdState:  7 ${NativeAdSection6A.fullScreenNativeAdState.value}")
                Log.d("ioquweouiqwe", "OnBoardingScreen: fullScreenNativeAd: ${NativeAdSection6A.fullScreenNativeAd}")
                // Variant 26 logs the current ad state and the flag held in target, then records
                // the screen event.
                Log.d("ioquweouiqwe", "OnBoardingScreen: hasFullScreenNativeAd: ${(this.target as State<Boolean>).value}")
                AnalyticsLogger.logEvent("intro_screen_created")
                return Unit
            }
            27 -> {
                result.getOrThrow()
                val engine = this.input as PlaybackEngine
                val listener = PlaybackStateListener(engine, this.target)
                (engine as PlaybackEngineImpl).listeners.add(listener)
                return Unit
            }
            28 -> {
                // Variant 28 copies input into the state held in target.
                result.getOrThrow()
                (this.target as MutableState<Any?>).value = this.input
                return Unit
            }
            else -> {
                result.getOrThrow()
                ((this.input as PlayerViewBinding).actionLayout as LinearLayout).isEnabled = true
                Toast.makeText(this.target as VideoPlayerActivity, "Error occur try again", Toast.LENGTH_SHORT).show()
                return Unit
            }
        }
    }
}
