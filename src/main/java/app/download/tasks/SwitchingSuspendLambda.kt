/*
 * Packs many unrelated suspending bodies into one callable class. The constructor stores an
 * integer selector and two captured objects, and each invoke call branches on the selector, casts
 * the captured objects to the types that branch expects and runs that branch. The branches cover
 * download-task removal, input sessions, flow collection and forwarding, preference editing,
 * cursor blinking, gesture and animation steps, media metadata updates, polling, navigation, store
 * messages and video ad loading. The class keeps no state between calls beyond its three
 * constructor values. Passing objects of the wrong type fails with a ClassCastException at the
 * cast.
 */
package app.download.tasks

import actions.ActionCollector
import adcallbacks.DownloadCallback
import addownload.VideoFileDownloader
import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.textclassifier.TextClassifier
import animation.FloatAnimator
import animation.SpecData
import collectors.ValueCollector
import com.google.android.gms.internal.ads.Yz
import com.google.firebase.messaging.r_2
import counters.MessageCounter
import datastorecore.MigrationRunner
import datastorecore.MigrationScope
import datastorecore.StoreController
import datastorecore.StoreMessage
import datastorecore.StoredValue
import dbcalls.DatabaseCalls
import destinations.Destination
import dismiss.DismissController
import app.download.task2.DownloadDispatcher
import flowimpl.InputRequest
import frames.FrameAction
import free.best.downlaoder.alldownloader.fast.downloader.core.titanDownloader.db.DownloadTaskEntity
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import gesturehandlers.TapCallback
import gestures.AnimatedHolder
import handlers.CancellationHandler
import interaction.InteractionNode
import java.io.File
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.flow.internal.ChannelFlowOperator
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine
import media.FileLogMessage
import media.MediaFileMetadataManager
import media.MediaMetadata
import media.MediaMetadataRepository
import navigation.HostNavigator
import pointer.PointerScope
import polling.Poller
import predicates.StatePredicate
import preferences.PreferencesUpdate
import runtime.FrameCallback
import runtime.ObservableState
import runtime.RecomposeDriver
import runtime.RuntimeFunctions
import runtime.StateCollector
import runtime.WritableState
import screennav.DestinationOpener
import screens.ScreenStateReader
import sqltext.PlaceholderText
import statements.StatementBlock
import storage.JavaDataStorage
import storageedit.EditBlock
import tabs.TabSelection
import tapgestures.detectTaps
import textfield.CursorBlink
import textfield.SelectionHost
import textfield.TextFieldInputState
import textinput.InputSession
import uiplatform.CompositionContexts
import uiplatform.InputMethodRunner
import uiplatform.InputSessionOwner
import vast.VastRequestBuilder
import vastlog.VastLog
import vastloader.VastVideoLoader
import videotype.VideoType

/**
 * Coroutine lambda whose body is selected by [variant].
 */
@Suppress("UNCHECKED_CAST")
class SwitchingSuspendLambda(
    val variant: Int,
    val capturedOuter: Any?,
    val capturedValue: Any?
) : suspend (Any?) -> Any? {

    /**
     * The result depends on the branch: most return Unit, some pass through a nested call's
     * result, and a few return null or a Result. The receiver argument is read only by the
     * branches that cast it, and the others ignore it.
     */
    override suspend fun invoke(receiver: Any?): Any? {
        return when (variant) {
            // Runs the captured suspend function with the captured value as its argument, so
            // whatever was passed as receiver is dropped.
            0 -> {
                (capturedOuter as suspend (Any?) -> Any?).invoke(capturedValue)
            }
            1 -> {
                val ids = capturedOuter as List<Long>
                val dispatcher = capturedValue as DownloadDispatcher
                // Collects every entity taken out of memory first, so that cancelling and deleting
                // files happen after all three collections have been cleaned.
                val removed = ArrayList<DownloadTaskEntity>()
                for (id in ids) {
                    // An id may sit in the queued list or be a key in the running or pending maps,
                    // so all three are checked for each id. Ids found nowhere add nothing here but
                    // are still deleted from the database below.
                    val queued = dispatcher.queuedTasks.firstOrNull { it.id == id }
                    if (queued != null) {
                        dispatcher.queuedTasks.remove(queued)
                        removed.add(queued)
                    }
                    val running = dispatcher.runningTasks.remove(id)
                    if (running != null) {
                        removed.add(running)
                    }
                    val pending = dispatcher.pendingTasks.remove(id)
                    if (pending != null) {
                        removed.add(pending)
                    }
                }
                for (entity in removed) {
                    // The downloader is cancelled by the id as a string, before the task is
                    // released and its file removed.
                    dispatcher.downloader.cancel(entity.id.toString())
                    // A failure while releasing one task or deleting its file is only logged, so
                    // the remaining entities are still processed and the database delete still
                    // runs.
                    try {
                        dispatcher.releaseTask(entity)
                        File(entity.filePath).delete()
                    } catch (e: Exception) {
                        Log.d("DownloadDispatcher", "delete: $e")
                    }
                }
                val dao = dispatcher.repository.dao
                val idArray = ids.toLongArray()
                val builder = StringBuilder()
                builder.append("DELETE FROM download_tasks WHERE id IN (")
                // PlaceholderText.append receives the id count, so the IN list is sized to match
                // idArray, which StatementBlock binds. For ids [4, 7] the count passed is 2.
                PlaceholderText.append(idArray.size, builder)
                val sql = builder.append(")").toString()
                DatabaseCalls.performSuspending(dao.database, false, true, StatementBlock(28, sql, idArray))
                // Runs after the rows are gone, so a slot freed by a removed running task can be
                // filled and listeners see the updated task set.
                dispatcher.startNext()
                dispatcher.notifyTasksChanged()
                Unit
            }
            2 -> {
                val owner = capturedValue as InputSessionOwner
                // Starts an input session and suspends until cancelled.
                suspendCancellableCoroutine<Nothing> { continuation ->
                    val service = owner.inputService
                    val platformService = service.platformService
                    platformService.startInput()
                    val session = InputSession(service, platformService)
                    service.currentSession.set(session)
                    // The handler receives both the receiver and the owner. The continuation is
                    // never resumed here, so this branch ends only through cancellation.
                    continuation.invokeOnCancellation(CancellationHandler(6, receiver, owner))
                }
            }
            3 -> {
                (capturedOuter as SharedFlow<Any?>).collect(ValueCollector(2, capturedValue))
            }
            4 -> {
                val driver = capturedOuter as RecomposeDriver
                val view = capturedValue as View
                try {
                    // Suspends until the driver's state flow yields the first value accepted by
                    // the predicate.
                    driver.stateFlow.first(StatePredicate(2, null, 2))
                } finally {
                    // Clears the view's composition context tag if it still points at this driver.
                    if (CompositionContexts.contextOf(view) === driver) {
                        // The finally block runs on normal completion and on cancellation alike.
                        // The identity check keeps a context that another driver has since
                        // installed on the view.
                        view.setTag(2131361922, null)
                    }
                }
                Unit
            }
            5 -> {
                val storage = capturedOuter as JavaDataStorage
                val isEditing = storage.isEditing
                // Comparing with true also treats a null flag as not editing. An edit started from
                // inside another edit's callback is refused before any update begins.
                if (isEditing.get() == true) {
                    throw IllegalStateException("Don't call JavaDataStorage.edit() from within an existing edit() callback.\nThis causes deadlocks, and is generally indicative of a code smell.\nInstead, either pass around the initial `MutablePreferences` instance, or don't do everything in a single callback. ")
                }
                isEditing.set(true)
                try {
                    storage.dataStore.updateData(PreferencesUpdate(EditBlock(capturedValue, null), null, 1))
                } finally {
                    // Reset in finally so that a failed update does not leave the flag stuck at
                    // true, which would make every later edit throw.
                    isEditing.set(false)
                }
            }
            6 -> {
                // Waits for one frame of the context's frame clock before reading the selection
                // state.
                RuntimeFunctions.frameClockOf(coroutineContext).withFrame(FrameCallback(FrameAction(17), 0))
                // A null selection flow ends the branch with Unit, and nothing is collected.
                val selectionFlow = (capturedOuter as SelectionHost).selectionState() ?: return Unit
                selectionFlow.collect(ValueCollector(3, capturedValue))
            }
            7 -> {
                val cursor = capturedValue as CursorBlink
                val previousJob = capturedOuter as Job?
                if (previousJob != null) {
                    // The previous blink job is cancelled and then joined, so its finally block
                    // has already run before this job sets alpha. Two loops therefore never write
                    // alpha at the same time.
                    previousJob.cancel(null)
                    previousJob.join()
                }
                try {
                    cursor.alpha.update(1.0f)
                    // With blinking disabled, the cursor stays fully visible until the job is
                    // cancelled.
                    if (!cursor.blinkEnabled) {
                        awaitCancellation()
                    }
                    // Blinks the cursor every 500 ms until cancelled.
                    while (true) {
                        // Each pass spends 500 ms at its current alpha and then 500 ms at the
                        // other, giving one full hide-and-show cycle per second.
                        delay(500L)
                        cursor.alpha.update(0.0f)
                        delay(500L)
                        cursor.alpha.update(1.0f)
                    }
                } finally {
                    // Runs whenever the job ends, including cancellation during a delay, so a
                    // stopped cursor is left hidden.
                    cursor.alpha.update(0.0f)
                }
            }
            8 -> {
                InputMethodRunner.run(capturedOuter as TextFieldInputState, capturedValue as InputRequest)
            }
            9 -> {
                // A null classifier short-circuits to null, and the captured function is not
                // called.
                val classifier = capturedValue as TextClassifier?
                if (classifier != null) {
                    (capturedOuter as suspend (Any?) -> Any?).invoke(classifier)
                } else {
                    null
                }
            }
            10 -> {
                val scope = receiver as CoroutineScope
                val node = capturedValue as InteractionNode
                // Collection suspends for as long as the interaction flow stays open. Each
                // interaction reaches an ActionCollector that holds the node and the receiving
                // scope.
                node.source.interactions().collect(ActionCollector(3, node, scope))
                Unit
            }
            11 -> {
                val animator = (capturedOuter as AnimatedHolder).animator as FloatAnimator
                animator.animateTo(0.0f, capturedValue as SpecData)
                Unit
            }
            12 -> {
                (capturedOuter as Yz).e(capturedValue as String)
                Unit
            }
            13 -> {
                (receiver as PointerScope).detectTaps(onTap = TapCallback(1, capturedValue))
                Unit
            }
            14 -> {
                val controller = capturedOuter as DismissController
                val offsetAnimator = controller.offsetAnimator
                // Animates by the negative of the current offset, bringing it back to zero: an
                // offset of 120 gives animateBy(-120).
                offsetAnimator.animateBy(0.0f - offsetAnimator.offset)
                (controller.visibility.state as WritableState).value = false
                (capturedValue as Runnable).run()
                Unit
            }
            15 -> {
                (capturedValue as ChannelFlow<Any?>).collectTo(receiver as ProducerScope<Any?>)
                Unit
            }
            16 -> {
                (capturedValue as ChannelFlowOperator<Any?, Any?>).flowCollect(receiver as FlowCollector<Any?>)
                Unit
            }
            17 -> {
                (capturedValue as FlowCollector<Any?>).emit(receiver)
                Unit
            }
            18 -> {
                (capturedOuter as Flow<Any?>).collect(StateCollector(capturedValue, 1))
                Unit
            }
            19 -> {
                (capturedOuter as MediaMetadataRepository).metadataManager.readMetadata(capturedValue as File)
            }
            20 -> {
                val file = capturedValue as File
                val manager = capturedOuter as MediaFileMetadataManager
                manager.logger.debug("MediaFileMetadataManager", FileLogMessage(1, file))
                // The file is read fresh, and the open count is bumped on the copy that is saved.
                val metadata = manager.readMetadata(file) as MediaMetadata?
                if (metadata != null) {
                    // Saves a copy with the count raised by one and the open time set to now: an
                    // openCount of 3 is stored as 4.
                    manager.saveMetadata(metadata.copy(openCount = metadata.openCount + 1L, lastOpenedAt = Date()))
                    Unit
                } else {
                    // Missing metadata returns null and writes nothing.
                    null
                }
            }
            21 -> {
                val poller = capturedValue as Poller
                val scope = receiver as CoroutineScope
                // runCatching swallows any exception from a poll, so one failed poll does not stop
                // the loop. Cancellation ends it through the isActive check or by delay throwing.
                while (scope.isActive) {
                    runCatching { poller.poll() }
                    delay(poller.interval)
                }
                Unit
            }
            22 -> {
                LinkDispatchEffect(capturedOuter as MainActivity, capturedValue as androidx.navigation.NavHostController)
                    .invoke(receiver as CoroutineScope)
                Unit
            }
            23 -> {
                val navigator = capturedOuter as HostNavigator
                // Waits 100 ms before inspecting the back stack.
                delay(100.milliseconds)
                val backStack = navigator.backStack
                val sameBackStack = navigator.backStack
                val current = backStack.currentEntry()
                Log.d("lkasjdaskld", "currentDestination: " + (if (current != null) current.destination.route as String? else null) + " ")
                Log.d("lkasjdaskld", "Routes.WEBSITE: website/{label} ")
                val first = sameBackStack.currentEntry()
                // A current route of website/{label} is popped once. Otherwise only
                // browser/{websiteUrl} is popped, and any other route, or an empty stack, is left
                // alone.
                if (!((if (first != null) first.destination.route as String? else null) == "website/{label}")) {
                    val second = sameBackStack.currentEntry()
                    if ((if (second != null) second.destination.route as String? else null) == "browser/{websiteUrl}") {
                        navigator.popBack()
                    }
                } else {
                    navigator.popBack()
                }
                // The tab index is set to 1 whatever route was found, and the downloads
                // destination is opened 200 ms later.
                TabSelection.shared.select(1)
                delay(200.milliseconds)
                (capturedValue as DestinationOpener).open(Destination.DOWNLOADS)
                Unit
            }
            24 -> {
                MigrationRunner.runMigrations(capturedValue as List<Any?>, receiver as MigrationScope)
                Unit
            }
            25 -> {
                (capturedOuter as suspend (Any?) -> Any?).invoke((capturedValue as StoredValue).value)
            }
            26 -> {
                (capturedValue as StoreController).handleMessage(receiver as StoreMessage)
                Unit
            }
            27 -> {
                val actor = capturedValue as r_2
                val remaining = (actor.e as MessageCounter).count as AtomicInteger
                // The counter must be positive on entry. Each pass checks that the scope is still
                // active, receives one channel message and passes it to another lambda of this
                // class. The loop stops when decrementing reaches zero, so a count of 3 handles
                // exactly three messages.
                check(remaining.get() > 0)
                // Consumes queued messages until none remain.
                do {
                    (actor.b as CoroutineScope).coroutineContext.ensureActive()
                    val consumer = actor.c as SwitchingSuspendLambda
                    val message = (actor.d as Channel<Any?>).receive()
                    consumer.invoke(message)
                } while (remaining.decrementAndGet() != 0)
                Unit
            }
            28 -> {
                val loader = capturedValue as VastVideoLoader
                // The context is held by reference and may already be gone, which yields a failure
                // before any network work.
                val context = loader.contextRef.get() as Context?
                val prepared: Result<Pair<String, VastRequestBuilder>> = if (context == null) {
                    Result.failure(Exception("Context is detached"))
                } else {
                    try {
                        val request = VastRequestBuilder()
                        request.videoType = VideoType.Stream
                        request.loadVideo(context, loader.adMarkup, null)
                        // A missing ad, media file or URL, or an empty URL, all count as no URL.
                        val url = request.vastAd?.mediaFile?.url?.takeIf { it.isNotEmpty() }
                        if (url != null) {
                            Result.success(Pair(url, request))
                        } else {
                            Result.failure(Exception("Vast video url is empty"))
                        }
                    } catch (e: Exception) {
                        // Exceptions thrown while loading are logged and returned as a failure,
                        // not thrown to the caller.
                        VastLog.error(e)
                        Result.failure(e)
                    }
                }
                val source = prepared.getOrNull()
                    ?: return Result.failure<Any?>(prepared.exceptionOrNull() ?: Exception("Unknown error"))
                val downloader = VideoFileDownloader(loader.downloadDir, loader.client, DownloadCallback(22), source.first, loader.options)
                val downloaded = downloader.download()
                val uri = downloaded.getOrNull() as Uri?
                if (uri != null) {
                    // On success the downloaded file's Uri is paired with the same request builder
                    // that produced the URL.
                    Result.success(Pair(uri, source.second))
                } else {
                    Result.failure<Any?>(downloaded.exceptionOrNull() ?: Exception("Unknown error"))
                }
            }
            else -> {
                // The fallback branch handles every selector not matched above. Only an exact
                // float value of 1.0 waits 500 ms and then writes false to the second state, and
                // any other value returns at once.
                if (((capturedOuter as ObservableState).value as Number).toFloat() == 1.0f) {
                    delay(500L)
                    (capturedValue as ObservableState).value = false
                }
                Unit
            }
        }
    }
}
