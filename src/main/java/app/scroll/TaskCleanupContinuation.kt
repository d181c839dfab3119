/*
 * Coroutine body class whose kind picks one of six jobs. These are a drag-start callback, a timed
 * fetch, a download-task deletion, a transactional task update, a progress rescale and a delayed
 * engagement event. invoke calls create to make a fresh instance, then runs invokeSuspend(Unit) on
 * it. invokeSuspend is a two-state machine: label 0 starts the work and sets label 1 before the
 * one suspending call. A resume with label 1 continues after that call; any other label throws.
 */
package app.scroll

import android.os.SystemClock
import app.coroutines.SuspendBlock
import app.coroutine.CoroutineFrame
import app.coroutines3.CoroutineLauncher
import app.coroutines3.CoroutineScope
import app.db.DbRunner
import app.downloader.Downloader
import app.downloadmanager.DeleteTasksLambda
import app.DownloadController
import app.engagement.EngagementTracker
import app.geometry.Offset
import app.hls.Progress
import app.interactions.EngagedTarget
import app.interactions.EngagementEvent
import app.logging.AppLog
import app.math.IntRanges
import app.progress.ProgressMapper
import app.repository.MediaRepository
import app.result.ResultBox
import app.tasks.TaskUpdateLambda
import app.time.DurationBox
import app.time.DurationUnit
import app.timeutil.DurationUtils
import app.viewmodel.DownloadsViewModel
import app.work.ResultUtils
import app.work.TaskWorkManager
import app.workutil.WorkCanceller
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.DownloadTask
import java.io.File
import java.io.Serializable
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

// One suspend block class shared by several call sites; kind selects the behaviour.
class TaskCleanupContinuation : SuspendBlock, Function2<Any?, Any?, Any?> {
    @JvmField var label: Int = 0
    @JvmField val kind: Int
    /**
     * Per-kind argument: an OverscrollNode, query string, view model, record list, progress
     * callback or engaged target.
     */
    @JvmField val payload: Any?
    @JvmField val value: Long
    /**
     * Set by create to the coroutine receiver for kinds 0, 2 and 4. Set by the second constructor
     * for kinds 1, 3 and 5.
     */
    @JvmField var captured: Any? = null

    constructor(payload: Any?, value: Long, completion: CoroutineFrame?, kind: Int) : super(2, completion) {
        this.kind = kind
        this.payload = payload
        this.value = value
    }

    /**
     * Used by kinds 1, 3 and 5, whose create copies captured forward instead of taking the
     * receiver.
     */
    constructor(captured: Any?, payload: Serializable?, value: Long, completion: CoroutineFrame?, kind: Int) : super(2, completion) {
        this.kind = kind
        this.captured = captured
        this.payload = payload
        this.value = value
    }

    /**
     * Each call returns a new instance with label 0, so a running instance is not restarted.
     */
    override fun create(receiver: Any?, completion: CoroutineFrame?): CoroutineFrame {
        when (kind) {
            0 -> {
                val copy = TaskCleanupContinuation(payload as OverscrollNode?, value, completion, 0)
                copy.captured = receiver
                return copy
            }
            1 -> return TaskCleanupContinuation(captured as MediaRepository?, payload as String?, value, completion, 1)
            2 -> {
                val copy = TaskCleanupContinuation(payload as DownloadsViewModel?, value, completion, 2)
                copy.captured = receiver
                return copy
            }
            3 -> return TaskCleanupContinuation(captured as DownloadController?, payload as ArrayList<*>?, value, completion, 3)
            4 -> {
                val copy = TaskCleanupContinuation(payload as Function2<*, *, *>?, value, completion, 4)
                copy.captured = receiver
                return copy
            }
            else -> return TaskCleanupContinuation(captured as EngagementTracker?, payload as EngagedTarget?, value, completion, 5)
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> return (create(p1 as CoroutineScope?, p2 as CoroutineFrame?) as TaskCleanupContinuation).invokeSuspend(Unit)
            1 -> return (create(p1 as CoroutineScope?, p2 as CoroutineFrame?) as TaskCleanupContinuation).invokeSuspend(Unit)
            2 -> return (create(p1 as CoroutineScope?, p2 as CoroutineFrame?) as TaskCleanupContinuation).invokeSuspend(Unit)
            3 -> return (create(p1 as CoroutineScope?, p2 as CoroutineFrame?) as TaskCleanupContinuation).invokeSuspend(Unit)
            4 -> return (create(p1 as Progress?, p2 as CoroutineFrame?) as TaskCleanupContinuation).invokeSuspend(Unit)
            else -> return (create(p1 as CoroutineScope?, p2 as CoroutineFrame?) as TaskCleanupContinuation).invokeSuspend(Unit)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val kind = this.kind
        val noPercent = 0
        val value = this.value
        val payload = this.payload
        when (kind) {
            0 -> {
                val suspended = COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    // Resumed after the handler suspended; any failure is rethrown, otherwise the
                    // drag-start call is done.
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val scope = captured as CoroutineScope?
                    val function = (payload as OverscrollNode).dragDispatchHandler
                    val offset = Offset(value)
                    label = 1
                    // label is set to 1 first, so a later resume takes the branch above.
                    if (function!!.invoke(scope, offset, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            1 -> {
                val suspended = COROUTINE_SUSPENDED
                val state = label
                val outcome: Any?
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultUtils.throwOnFailure(result)
                    // A resumed result arrives as a ResultBox and is unwrapped here, then boxed
                    // again below like a direct result.
                    outcome = (result as ResultBox).value
                } else {
                    ResultUtils.throwOnFailure(result)
                    val fetcher = (captured as MediaRepository).fetcher
                    val query = payload as String?
                    val timeout = DurationBox(value)
                    label = 1
                    outcome = fetcher.fetch(query, timeout, this)
                    if (outcome === suspended) {
                        return suspended
                    }
                }
                return ResultBox(outcome)
            }
            2 -> {
                val viewModel = payload as DownloadsViewModel
                val scope = captured as CoroutineScope?
                val suspended = COROUTINE_SUSPENDED
                val state = label
                val loaded: Any?
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultUtils.throwOnFailure(result)
                    loaded = result
                } else {
                    ResultUtils.throwOnFailure(result)
                    val taskLookup = viewModel.taskLookup
                    // The scope is stored back into captured before suspending so it is kept on
                    // resume.
                    captured = scope
                    label = 1
                    loaded = taskLookup.findTask(value, this)
                    if (loaded === suspended) {
                        return suspended
                    }
                }
                val task = loaded as DownloadTask?
                if (task != null && task.type == "m3u8") {
                    val context = viewModel.contextProvider.context
                    val workManager = TaskWorkManager.getInstance(context)
                    val workName = value.toString()
                    WorkCanceller.cancelByName(workName, workManager)
                    try {
                        File(task.filePath).delete()
                    } catch (e: Throwable) {
                        ResultUtils.createFailure(e)
                    }
                }
                val client = Downloader.getInstance()
                val ids = longArrayOf(value)
                val manager = client.manager
                val controller = manager.controller
                val idList = ids.toList()
                // The delete request for this id is launched on the controller's scope whether or
                // not a task was found.
                CoroutineLauncher.launch(controller.scope, null, null, DeleteTasksLambda(controller, idList, null), 3)
                return Unit
            }
            3 -> {
                val suspended = COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val taskStore = (captured as DownloadController).taskStore
                    val records = payload as ArrayList<*>?
                    label = 1
                    val dao = taskStore.dao
                    // Runs TaskUpdateLambda over the records and value inside one database
                    // transaction on the DAO's database.
                    val outcome = DbRunner.withTransaction(dao.database, TaskUpdateLambda(dao, records, this.value, 1), this)
                    if ((if (outcome !== suspended) Unit else outcome) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            4 -> {
                val progress = captured as Progress?
                val suspended = COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    @Suppress("UNCHECKED_CAST")
                    val function = payload as Function2<Any?, Any?, Any?>
                    val total = progress!!.total
                    // Percent is current*100/total clamped to 0..100, or 0 when total is not
                    // positive. For example, current 50 and total 200 give 25.
                    val percent = if (total > 0) IntRanges.clamp((progress.current * 100L / total).toInt(), 0, 100) else noPercent
                    // The new Progress has total 100, and its third value is this.value plus the
                    // incoming offset.
                    val scaled = Progress(ProgressMapper.scale(percent, 10, 100, 90), 100, value + progress.offset)
                    // The progress reference is dropped before suspending, so the frame no longer
                    // holds it.
                    captured = null
                    label = 1
                    if (function.invoke(scaled, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            else -> {
                val target = payload as EngagedTarget
                val tracker = captured as EngagementTracker
                val suspended = COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    // Waits tracker.windowMillis milliseconds before emitting.
                    val delayDuration = DurationUtils.toDuration(tracker.windowMillis, DurationUnit.MILLISECONDS)
                    label = 1
                    if (CoroutineLauncher.delay(delayDuration, this) === suspended) {
                        return suspended
                    }
                }
                val session = tracker.session
                tracker.emit(
                    EngagementEvent(target, session.id, session.label, null, null, SystemClock.elapsedRealtime() - value),
                )
                AppLog.log("EngagedClick", "endInteractionWindow: " + target.name, false)
                return Unit
            }
        }
    }
}
