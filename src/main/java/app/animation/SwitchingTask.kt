/*
 * Runs one of many small deferred actions, chosen by the selector, with up to three captured
 * values held as Any? and cast inside each branch. The actions cover several areas:
 * scroll-into-view bookkeeping, building text and lazy-list content, and relocation bounds. Others
 * open database connections, replay composition changes with the driver's state swapped out and
 * restored, and build trace frames. The rest are UI callbacks for menus, sorting, navigation and
 * file actions, plus a tagged counter decrement, network callback removal and WorkManager progress
 * writes. Any selector not listed, including a negative one, falls through to the progress-update
 * branch.
 */
package app.animation

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import androidx.work.impl.WorkDatabase
import com.ironsource.p6_2
import free.best.downlaoder.alldownloader.fast.downloader.core.titanDownloader.db.DownloadTaskEntity
import java.io.File
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import content.filter.AdultContentDetector
import app.ui2.FileSortComparator
import app.ui2.applyFileAction
import app.ui2.canOpenLink
import app.ui2.openFiles
import app.config.MediaUtils
import app.runtime.ComputedValue
import app.runtime.CompositionDriver
import app.runtime.CompositionScope
import app.runtime.MutableCell
import app.runtime.collection.ItemVector
import app.runtime.snapshot.ChangeList
import app.runtime.snapshot.SourceInfoProvider
import app.runtime.tooling.Anchor
import app.runtime.tooling.SlotData
import app.runtime.tooling.SlotReader
import app.runtime.trace.TraceBuilder
import app.runtime.trace.TraceFrame
import app.runtime.trace.TraceResult
import app.relocation.RelocationNode
import app.node.NodeCoordinates
import app.bounds.BoundsSource
import app.geometry.Bounds
import app.unit.PackedSize
import app.internal.Checks
import app.textlayout.TextCallbacks
import app.textlayout.TextController
import app.textlayout.TextLayoutModel
import app.textlayout.TextSnapshot
import app.range.RangeWindow
import app.lazy.LazyItemContent
import app.room.ConnectionManager
import app.room.driver.DriverWrapper
import app.room.config.DatabaseConfig
import app.room.config.JournalMode
import app.room.config.OpenCallback
import app.sqlite.SqlDriver
import app.sqlite.exec.SqlHelpers
import app.menu.MenuEntry
import app.model.Destination
import app.model.SortOrder
import app.model.SortType
import app.textinput.TextValue
import app.sync.PackedCounter
import app.sync.Releasable
import app.work.WorkData
import app.work.WorkLogger
import app.work.WorkState
import app.work.constraints.ConstraintNetworkCallback
import app.work.constraints.NetworkConstraints
import app.work.utils.ProgressUpdater
import app.work.model.DaoTask
import app.work.model.ProgressDao
import app.work.model.ProgressRecord
import app.work.db.DatabaseRunner

/**
 * Runs one of several small deferred actions; [selector] picks the action and
 * [first], [second] and [third] carry its captured values.
 */
class SwitchingTask(
    val selector: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?
) : Function0<Any?> {

    // The scope argument is not used; this overload always builds action 6.
    constructor(
        driver: CompositionDriver,
        changes: ChangeList,
        data: SlotData,
        scope: CompositionScope
    ) : this(6, driver, changes, data)

    /**
     * The unchecked casts are sound only if each caller passes values of the types its selector
     * branch expects; a mismatch fails with ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (this.selector) {
            0 -> {
                // This action runs after each animation frame of SuspendingWorker mode 0 and
                // shares its node, animatable and spec.
                val node = first as ScrollIntoViewNode
                val animationState = second as ZeroAnimatable
                val spec = third as ScrollSpec
                val requestQueue = node.requestQueue
                // Resume and drop the newest requests while their bounds are already fully visible.
                while (true) {
                    // The queue is read again on each pass because resuming a continuation can
                    // change it.
                    val requests = requestQueue.requests as ItemVector<*>
                    var size = requests.size
                    if (size == 0) {
                        break
                    }
                    if (size == 0) {
                        throw NoSuchElementException("MutableVector is empty.")
                    }
                    size--
                    val bounds = (requests.content[size] as BringIntoViewRequest).currentBounds.invoke() as Bounds?
                    if (bounds != null && !ScrollIntoViewNode.isFullyVisible(node, bounds, 0L, 0L, 3)) {
                        break
                    }
                    val current = requestQueue.requests as ItemVector<*>
                    (current.removeAt(current.size - 1) as BringIntoViewRequest).continuation.resume(Unit)
                }
                // Focus tracking stops once the focused bounds are fully visible; while they are
                // not, tracking stays on.
                if (node.trackingFocus) {
                    val focusedBounds = node.focusedBounds.invoke() as Bounds?
                    if (focusedBounds != null && ScrollIntoViewNode.isFullyVisible(node, focusedBounds, 0L, 0L, 3)) {
                        node.trackingFocus = false
                    }
                }
                // Recomputing the delta with 0L after requests are resolved lets the running
                // animation retarget to the remaining distance.
                animationState.value = ScrollIntoViewNode.scrollDelta(node, spec, 0L)
                Unit
            }

            1 -> {
                val snapshotState = first as ComputedValue<*>
                val controller = second as TextController
                val callbacks = third as TextCallbacks
                val snapshot = snapshotState.value as TextSnapshot
                // The window is built from the visible line range read at invoke time, so the
                // model reflects the latest layout.
                val window = RangeWindow(controller.layoutState.visibleLines.value as IntRange, snapshot)
                TextLayoutModel(controller, snapshot, callbacks, window)
            }

            2 -> {
                val contentState = first as MutableCell<*>
                val keyState = second as MutableCell<*>
                val itemCount = third as Function0<*>
                // Both cell values and the item count are read when invoked, not when this task is
                // built, so the content always uses the current lambdas and count.
                LazyItemContent(
                    contentState.value as Function4<*, *, *, *, *>,
                    keyState.value as Function1<*, *>,
                    (itemCount.invoke() as Number).toInt()
                )
            }

            3 -> {
                val relocationNode = first as RelocationNode
                // A null result from localBounds skips the viewport check and makes this action
                // return null.
                val bounds = RelocationNode.localBounds(relocationNode, second as NodeCoordinates, third as BoundsSource)
                var result: Any? = null
                if (bounds != null) {
                    val scrollNode = relocationNode.scrollNode
                    // A zero viewport size fails with the message below and does not compute an
                    // offset.
                    if (PackedSize.isEqual(scrollNode.viewportSize, 0L)) {
                        Checks.fail("Expected BringIntoViewRequester to not be used before parents are placed.")
                    }
                    // Negates both packed coordinates of the offset by flipping their sign bits.
                    result = bounds.translate(
                        scrollNode.offsetFor(bounds, scrollNode.viewportSize, 0L) xor -0x7FFFFFFF80000000L
                    )
                }
                result
            }

            4 -> {
                val manager = first as ConnectionManager
                val driverWrapper = second as DriverWrapper
                val fileName = third as String
                // This flag is set only during initialize, so opening a connection from within
                // initialization fails instead of recursing.
                if (manager.initializing) {
                    throw IllegalStateException("Recursive database initialization detected. Did you try to use the database instance during initialization? Maybe in one of the callbacks?")
                }
                val connection = (driverWrapper.driver as SqlDriver).open(fileName)
                if (!manager.initialized) {
                    try {
                        manager.initializing = true
                        // The finally block clears the flag even if initialize throws, so a later
                        // open can try again.
                        ConnectionManager.initialize(manager, connection)
                    } finally {
                        manager.initializing = false
                    }
                } else {
                    ConnectionManager.configureJournal(connection)
                    // Write-ahead logging pairs with synchronous NORMAL; every other journal mode
                    // uses FULL.
                    if ((manager.configuration as DatabaseConfig).journalMode == JournalMode.WRITE_AHEAD_LOGGING) {
                        SqlHelpers.execSql(connection, "PRAGMA synchronous = NORMAL")
                    } else {
                        SqlHelpers.execSql(connection, "PRAGMA synchronous = FULL")
                    }
                    (manager.callback as OpenCallback).onOpen(connection)
                }
                connection
            }

            5 -> p6_2.T(first as p6_2, second as Activity, third as Ref.ObjectRef<*>)

            6 -> {
                val driver = first as CompositionDriver
                val changes = second as ChangeList
                val data = third as SlotData
                // Every field changed below is restored in a finally block, in reverse order, so
                // the driver and recorder return to their prior state even if draining throws.
                val recorder = driver.changeRecorder
                val previousChanges = recorder.changeList
                try {
                    recorder.changeList = changes
                    val previousData = driver.pendingData
                    val previousCounts = driver.groupCounts
                    val previousUpdates = driver.providerUpdates
                    // Group counts and provider updates are cleared so the drain does not see
                    // state left over from the outer composition.
                    driver.groupCounts = null
                    driver.providerUpdates = null
                    try {
                        driver.pendingData = data
                        val wasRecording = recorder.recording
                        try {
                            // Recording is turned off while draining, so these changes are applied
                            // into the given change list without being recorded again.
                            recorder.recording = false
                            driver.drainChanges(null, null)
                        } finally {
                            recorder.recording = wasRecording
                        }
                    } finally {
                        driver.pendingData = previousData
                        driver.groupCounts = previousCounts
                        driver.providerUpdates = previousUpdates
                    }
                } finally {
                    recorder.changeList = previousChanges
                }
                Unit
            }

            7 -> {
                val anchor = first as Anchor?
                val reader = second as SlotReader
                val sourceInfo = third as SourceInfoProvider
                if (anchor != null) {
                    // The reader moves by the relative distance; with currentGroup 10 and anchor
                    // index 14 it advances by 4.
                    reader.advanceBy(reader.indexOf(anchor) - reader.currentGroup)
                }
                val frames = TraceBuilder.collect(reader, null, reader.currentGroup, null)
                // lastLine stays null when no frames were collected, and then framesFor gets null
                // and the line rewrite below is skipped.
                val lastFrame = frames.lastOrNull() as TraceFrame?
                var lastLine: Int? = null
                if (lastFrame != null) {
                    lastLine = lastFrame.line
                }
                var trailing: List<Any?> = sourceInfo.framesFor(lastLine)
                // The first trailing frame takes over the line of the last collected frame.
                if (lastLine != null && trailing.isNotEmpty()) {
                    val head = trailing.first() as TraceFrame
                    val rest = trailing.drop(1)
                    trailing = listOf(TraceFrame(head.key, head.source, lastLine)) + rest
                }
                // The collected frames come first, then the trailing frames, with the provider's
                // trailer attached.
                TraceResult(frames + trailing, sourceInfo.trailer())
            }

            8 -> {
                val onSelect = first as Function1<MenuEntry, Any?>
                val entry = second as MenuEntry
                val onDone = third as Function0<Any?>
                // The entry is selected before onDone runs, so the selection takes effect before
                // the menu is closed.
                onSelect.invoke(entry)
                onDone.invoke()
                Unit
            }

            9 -> {
                val onSortChange = first as Function2<SortType, SortOrder, Any?>
                val sortTypeState = second as MutableCell<SortType>
                val sortOrderState = third as MutableCell<SortOrder>
                // The callback receives the values the two cells hold at the time of the click.
                onSortChange.invoke(sortTypeState.value, sortOrderState.value)
                Unit
            }

            10 -> {
                val onNavigate = first as Function1<String, Any?>
                val dialogVisible = second as MutableCell<Boolean>
                val shouldGoBack = third as MutableCell<Boolean>
                // The dialog is hidden in every case; navigation to "back" happens only when
                // shouldGoBack is true.
                dialogVisible.value = false
                if (shouldGoBack.value) {
                    onNavigate.invoke("back")
                }
                Unit
            }

            11 -> {
                val fieldState = first as MutableCell<TextValue>
                val savedText = second as MutableCell<String>
                val blocked = third as MutableCell<Boolean>
                // The check uses the trimmed field text; flagged text makes the field revert to
                // the saved text and sets blocked.
                if (AdultContentDetector.isAdultContent(fieldState.value.content.text.trim().toString())) {
                    fieldState.value = TextValue(savedText.value)
                    blocked.value = true
                } else {
                    // For text that is not flagged, only the saved text is trimmed and the field
                    // is left as typed.
                    savedText.value = savedText.value.trim().toString()
                }
                Unit
            }

            12 -> {
                val context = first as Context
                val file = second as File
                (third as MutableCell<Boolean>).value = false
                applyFileAction(context, file)
                Unit
            }

            13 -> {
                val files = first as List<Any?>
                val sortTypeState = second as MutableCell<SortType>
                val sortOrderState = third as MutableCell<SortOrder>
                // Each sort type picks one comparator per order: ordinal 0 uses 2 or 5, ordinal 1
                // uses 0 or 3, and ordinal 2 uses 1 or 4. The result is a new sorted list and
                // files is left unchanged.
                when (sortTypeState.value.ordinal) {
                    0 -> if (sortOrderState.value == SortOrder.ASCENDING) {
                        files.sortedWith(FileSortComparator(2))
                    } else {
                        files.sortedWith(FileSortComparator(5))
                    }

                    1 -> if (sortOrderState.value == SortOrder.ASCENDING) {
                        files.sortedWith(FileSortComparator(0))
                    } else {
                        files.sortedWith(FileSortComparator(3))
                    }

                    2 -> if (sortOrderState.value == SortOrder.ASCENDING) {
                        files.sortedWith(FileSortComparator(1))
                    } else {
                        files.sortedWith(FileSortComparator(4))
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
            }

            14 -> {
                val current = first as Destination?
                val navigate = second as Function1<Destination, Any?>
                val exitDialogVisible = third as MutableCell<Boolean>
                val home = Destination.HOME
                // Any screen other than HOME, including null, navigates to HOME; on HOME the exit
                // dialog is shown instead.
                if (current !== home) {
                    navigate.invoke(home)
                } else {
                    exitDialogVisible.value = true
                }
                Unit
            }

            15 -> {
                val downloadTaskEntity = first as DownloadTaskEntity
                val navigate = second as Function1<String, Any?>
                val activity = third as Activity
                // Images open in the in-app viewer route with the path URI-encoded; any other file
                // goes to openFiles as a one-item list.
                if (MediaUtils.isImageFile(downloadTaskEntity.filePath)) {
                    val filePath = downloadTaskEntity.filePath
                    navigate.invoke("image_viewer/" + Uri.encode(filePath))
                } else {
                    openFiles(activity, 0, listOf(File(downloadTaskEntity.filePath)))
                }
                Unit
            }

            16 -> {
                val textValue = first as TextValue
                val activity = second as Activity
                val navigate = third as Function1<String, Any?>
                // Navigation happens only if canOpenLink accepts the text, and the text is passed
                // on unchanged as the route.
                if (canOpenLink(activity, textValue.content.text, null)) {
                    navigate.invoke(textValue.content.text)
                }
                Unit
            }

            17 -> {
                val context = first as Context
                val downloadTaskEntity = second as DownloadTaskEntity
                (third as MutableCell<Boolean>).value = false
                applyFileAction(context, File(downloadTaskEntity.filePath))
                Unit
            }

            18 -> {
                val releasable = first as Releasable
                val counter = second as PackedCounter
                val owner = third as Ref.IntRef
                // The release happens before the counter update and is not conditional on the tag.
                releasable.release()
                // Example: state (3 shl 27) or 5 with owner 3 becomes (3 shl 27) or 4. If the tag
                // differs, the same value is written back and the loop ends. Only a concurrent
                // change causes a retry.
                val state = counter.state
                val expected = owner.element
                var current: Int
                // Decrements the count only while the 4-bit tag at bits 27..30 matches the owner.
                do {
                    current = state.get()
                } while (!state.compareAndSet(current, if ((current ushr 27 and 0xf) == expected) current - 1 else current))
                Unit
            }

            19 -> {
                val ref = first as Ref.BooleanRef
                val cm = second as ConnectivityManager
                val callback = third as ConstraintNetworkCallback
                // The callback is unregistered only if the flag shows it was registered, so an
                // unregistered callback is never passed to unregisterNetworkCallback.
                if (ref.element) {
                    WorkLogger.get().debug(NetworkConstraints.TAG, "NetworkRequestConstraintController unregister callback")
                    cm.unregisterNetworkCallback(callback)
                }
                Unit
            }

            else -> {
                // Every selector from 20 up, and any negative one, lands here.
                val updater = first as ProgressUpdater
                val uuid = second as UUID
                val data = third as WorkData
                val workSpecId = uuid.toString()
                val logger = WorkLogger.get()
                val tag = ProgressUpdater.TAG
                logger.debug(tag, "Updating progress for $uuid ($data)")
                val database: WorkDatabase = updater.workDatabase
                database.b()
                try {
                    // A missing WorkSpec aborts the update with this exception, which goes through
                    // the catch below and is logged and rethrown.
                    val workSpec = database.A().b(workSpecId)
                        ?: throw IllegalStateException("Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.")
                    // Progress is stored only for work that is RUNNING; any other state logs a
                    // warning and writes nothing.
                    if (workSpec.state == WorkState.RUNNING) {
                        val progress = ProgressRecord(workSpecId, data)
                        val progressDao: ProgressDao = database.z()
                        // The progress record is written through the DAO's own database runner
                        // using DaoTask selector 2.
                        DatabaseRunner.execute(progressDao.database, false, true, DaoTask(2, progressDao, progress))
                    } else {
                        WorkLogger.get().warning(
                            tag,
                            "Ignoring setProgressAsync(...). WorkSpec ($workSpecId) is not in a RUNNING state."
                        )
                    }
                    database.t()
                } catch (e: Throwable) {
                    try {
                        WorkLogger.get().error(tag, "Error updating Worker progress", e)
                        // The error is rethrown after logging, and the inner finally still calls f
                        // on this failure path.
                        throw e
                    } finally {
                        database.f()
                    }
                }
                // On success f runs here after t, so f is called once on both the success and the
                // failure path; the action returns null.
                database.f()
                null
            }
        }
    }
}
