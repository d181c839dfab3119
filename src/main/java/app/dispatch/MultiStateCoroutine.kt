/*
 * Runs one of thirty suspend actions, chosen by an integer variant fixed at construction, using up
 * to three captured values whose meaning depends on that variant. The secondary constructors fill
 * the slots in a fixed order, and some also fix the variant (9, 10 or 18). invoke dispatches on
 * the variant, either inline or through a private helper that reads the slots it needs. Most
 * branches return Unit, while the download, preference-read, preference-write and channel-send
 * variants return their own results. The casts are unchecked, so a slot holding the wrong type
 * fails only when its variant runs.
 */
package app.dispatch

import android.net.Uri
import android.util.Log
import android.view.InputEvent
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.RepeatableSpec
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.StartOffsetType
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.infiniteRepeatable
import androidx.core.net.toUri
import app.download.task2.DownloadDispatcher
import app.extractor.MultiSiteVideoExtractor
import app.extractor.VideoFoundCoroutine
import app.preferences.PreferencesManager
import app.ui.compose.VideoOption
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import free.best.downlaoder.alldownloader.fast.downloader.core.titanDownloader.db.DownloadTaskEntity
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.NineGagVideo
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.math.abs
import kotlin.math.ceil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

// One suspend block per variant; the variant picks which of the captured values are used and how.
@Suppress("UNCHECKED_CAST")
internal class MultiStateCoroutine private constructor(
    private val variant: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
) : suspend (Any?) -> Any? {

    /**
     * Fixes variant 18, where the block's outcome completes the given deferred.
     */
    constructor(deferred: bf.q_2, block: suspend (Any?) -> Any?) : this(18, null, deferred, block)

    constructor(job: bf.h0_2, block: suspend (Any?) -> Any?) : this(10, null, job, block)

    constructor(third: Any?, variant: Int) : this(variant, null, null, third)

    constructor(second: Any?, third: Any?, variant: Int) : this(variant, null, second, third)

    constructor(first: Any?, second: Any?, third: Any?, variant: Int) : this(variant, first, second, third)

    /**
     * Fixes variant 9, so block is the first slot, receiver the second and pointer the third.
     */
    constructor(block: suspend (Any?, Any?) -> Any?, receiver: C.B0_2, pointer: Q0.w_2) : this(9, block, receiver, pointer)

    override suspend fun invoke(arg: Any?): Any? {
        when (variant) {
            0 -> {
                (first as E.j_2).b(second as E.k)
                (third as bf.P_2?)?.a()
            }
            1 -> {
                (first as E.j_2).b(second as E.h_2)
                (third as bf.P_2?)?.a()
            }
            2 -> runMarquee(arg as Float?)
            3 -> {
                // The flag is true only while the block runs, and the finally resets it even when
                // the block throws or is cancelled.
                val scrolling = (second as C.p_2).d
                scrolling.value = true
                try {
                    (third as suspend (Any?) -> Any?)(arg as C.D0_2)
                } finally {
                    scrolling.value = false
                }
            }
            4 -> scrollWithMutex()
            // Variants 5 and 7 do not run work directly but hand a new A.b_2 holder, tagged 6 or
            // 7, to the Q_2 callback.
            5 -> (second as C.Q_2).invoke(A.b_2(6, arg as e0.n_2, third as C.Y_2))
            6 -> {
                val node = second as C.Y_2
                val onStopped = node.M as suspend (Any?, Any?) -> Any?
                val velocity = u1.q_2.f((third as C.y_2).a, 1.0f)
                val speed = if (node.J == C.y0_2.Vertical) u1.q_2.c(velocity) else u1.q_2.b(velocity)
                onStopped(arg, speed)
            }
            7 -> (second as C.Q_2).invoke(A.b_2(7, arg as C.a1_2, third as C.c1_2))
            8 -> {
                val node = second as C.c1_2
                node.k = arg as C.D0_2
                (third as suspend (Any?) -> Any?)(node.l_2)
            }
            9 -> (first as suspend (Any?, Any?) -> Any?)(second as C.B0_2, C0.b_2((third as Q0.w_2).c))
            10 -> {
                (second as bf.h0_2).n()
                (third as suspend (Any?) -> Any?)(arg)
            }
            11 -> seekToPrevious()
            12 -> animateToZero()
            13 -> bringIntoView()
            14 -> (first as M2.b_2).a.f(second as Uri, third as InputEvent?)
            // Returns early because this variant must yield a Result<Uri> instead of Unit.
            15 -> return downloadToUri()
            // The constructed object is discarded, and the branch yields Unit.
            16 -> app.extractor.NineGagExtractCoroutine(third as String)
            17 -> syncTriggers(arg as R2.B_2)
            18 -> {
                val deferred = second as bf.q_2
                // runCatching catches any Throwable from the block, so a failure completes the
                // deferred with an s_2 wrapper instead of propagating.
                val result = runCatching { (third as suspend (Any?) -> Any?)(arg) }
                val error = result.exceptionOrNull()
                if (error == null) {
                    deferred.U(result.getOrNull())
                } else {
                    deferred.U(bf.s_2(error, false))
                }
            }
            19 -> removeTasks()
            20 -> runWithCallbacks()
            21 -> collectChannel()
            22 -> return readPreference()
            23 -> return writePreference()
            // Variants 24 and 25 pass the caller's bf.z_2 argument, together with the captured
            // animatable or c0.a_2, into an E.o_2 of kind 1 or 2.
            24 -> g0.g_2.T(H2.w_2(second as g0.X0_2, 2)).a(E.o_2(1, third as Animatable<*, *>, arg as bf.z_2))
            25 -> (second as E.i_2).a().a(E.o_2(2, third as c0.a_2, arg as bf.z_2))
            26 -> return sendElement()
            27 -> {
                (first as suspend (Any?) -> Any?)(second)
                // Runs only after the first block returns normally, so a throw from the block
                // skips it.
                bf.C_2.i(third as bf.z_2, e0.a_2())
            }
            28 -> invokeWithState(arg as e0.v_2)
            else -> {
                // Any variant above 28 expects a Pair and forwards both of its parts, with the n
                // field of the e0.o_2 slot, to a three-argument block.
                val (state, value) = arg as Pair<*, *>
                (second as suspend (Any?, Any?, Any?) -> Any?)((third as e0.o_2).n, state as e0.v_2, value)
            }
        }
        // Reached by every variant that does not return above.
        return Unit
    }

    private suspend fun runMarquee(contentWidth: Float?) {
        val node = third as A.I0_2
        val offset = node.z
        if (contentWidth == null) return
        val iterations = node.o
        val initialDelayMillis = node.q
        val delayMillis = node.p
        val velocity = node.r
        // Time the content needs to travel its own width at the given speed
        val durationMillis = ceil(contentWidth / (abs(W0.l.g(node).y.q0(velocity)) / 1000.0f)).toInt()
        val tween = TweenSpec<Float>(durationMillis, delayMillis, LinearEasing)
        // The tween already waits delayMillis before each pass, so the fast-forward offset shifts
        // the first pass to use initialDelayMillis as its lead-in instead.
        val startOffset = StartOffset(-delayMillis + initialDelayMillis, StartOffsetType.FastForward)
        // Int.MAX_VALUE is treated as a request for an endless marquee. Any other count restarts
        // the tween that many times.
        val spec = if (iterations == Int.MAX_VALUE) {
            infiniteRepeatable(tween, initialStartOffset = startOffset)
        } else {
            RepeatableSpec(iterations, tween, RepeatMode.Restart, startOffset)
        }
        // The offset starts from 0, and the finally returns it to 0 even if the animation is
        // cancelled.
        offset.snapTo(0.0f)
        try {
            offset.animateTo(contentWidth, spec)
        } finally {
            offset.snapTo(0.0f)
        }
    }

    private suspend fun scrollWithMutex() {
        val state = first as C.p_2
        val mutex = state.c
        val scope = state.b
        val priority = second as A.K0_2
        // Wraps the caller's block as variant 3, so the state's scrolling flag brackets it. The
        // mutex, the priority and the state's scope go to O0_2.
        val block = MultiStateCoroutine(state, third, 3)
        coroutineScope(A.O0_2(priority, mutex, block, scope, null))
    }

    private suspend fun seekToPrevious() {
        val backStack = second as g0.d0_2
        // Needs at least two entries. With three entries, index 1 is taken as the previous
        // destination.
        if ((backStack.value as List<*>).size > 1) {
            val previous = (backStack.value as List<*>)[(backStack.value as List<*>).size - 2] as G2.k
            val transition = first as y.c0_2
            val fraction = (third as g0.i0_2).e()
            transition.k0(fraction, previous)
        }
    }

    private suspend fun animateToZero() {
        val node = first as K.y_2
        try {
            node.p.animateTo(0.0f, second as AnimationSpec<Float>, block = K.x_2(third as G0.c_2, node, 1))
            // Set only when animateTo finishes normally, whereas e(false) in the finally runs on
            // cancellation too.
            node.k.value = true
        } finally {
            node.e(false)
        }
    }

    private suspend fun bringIntoView() {
        val node = first as M.g_2
        val responder = node.o
        val localRect = M.f_2(node, second as W0.p0_2, third as A0.c_2)
        val rect = localRect.invoke() as C0.c_2?
        if (rect == null || C.l.R0(responder, rect, 0L, 0L, 3)) return
        suspendCancellableCoroutine<Unit> { continuation ->
            val request = C.f_2(localRect, continuation)
            val queue = responder.t
            val requests = queue.b as h0.e_2
            val currentRect = localRect.invoke() as C0.c_2?
            if (currentRect == null) {
                continuation.resumeWith(Result.success(Unit))
            } else {
                // Cancelling the caller runs the A.b_2 action of kind 5 with the queue and this
                // request.
                continuation.invokeOnCancellation(A.b_2(5, queue, request))
                // Requests stay ordered from the outermost bounds to the innermost ones
                run enqueue@{
                    // Scans from the newest request down. The new request goes right after the
                    // first one whose bounds fully contain its own, and to the front when none
                    // does.
                    for (index in (0 until requests.c).reversed()) {
                        val otherRect = (requests.a[index] as C.f_2).a.invoke() as C0.c_2? ?: continue
                        val intersection = currentRect.e(otherRect)
                        if (intersection == currentRect) {
                            requests.a(index + 1, request)
                            return@enqueue
                        }
                        // When the two rects only partly overlap or are disjoint, the request at
                        // this index is cancelled with a CancellationException.
                        if (intersection != otherRect) {
                            val cause = CancellationException("bringIntoView call interrupted by a newer, non-overlapping call")
                            for (ignored in requests.c - 1..index) {
                                (requests.a[index] as C.f_2).b.cancel(cause)
                            }
                        }
                    }
                    requests.a(0, request)
                }
                // Starts processing via S0 only when the responder's w flag is false.
                if (!responder.w) {
                    responder.S0(0L)
                }
            }
        }
    }

    private suspend fun downloadToUri(): Result<Uri> {
        val loader = first as Od.l
        val result = loader.d(second as Ud.i0_2)
        val file = result.getOrNull()
        return if (file != null) {
            (loader.d.value as ge.o_2?)?.g(file, third)
            Result.success(file.toUri())
        } else {
            // Keeps the loader's own exception and falls back to a generic one only when the
            // Result holds none.
            Result.failure(result.exceptionOrNull() ?: Exception("Unknown error"))
        }
    }

    private suspend fun syncTriggers(connection: R2.B_2) {
        // Does nothing when connection.b() is true.
        if (connection.b()) return
        val tracker = third as R2.N_2
        val states = tracker.h
        val lock = states.e
        lock.lock()
        try {
            // f stays true for the whole sync, including the transaction below, and is cleared in
            // the inner finally.
            states.f = true
            val tableLock = states.a
            tableLock.lock()
            val operations = try {
                // Pending work is taken only when d is set, and d is cleared under the table lock.
                // A table counts as active when its count in b is above zero, and c keeps the last
                // synced state: b=[2,0] with c=[false,true] gives [ADD, REMOVE].
                if (states.d) {
                    states.d = false
                    var changed = false
                    val pending = Array(states.b.size) { index ->
                        val active = states.b[index] > 0L
                        if (active != states.c[index]) {
                            states.c[index] = active
                            changed = true
                            if (active) R2.k.ADD else R2.k.REMOVE
                        } else {
                            R2.k.NO_OP
                        }
                    }
                    // Null when every entry is NO_OP, so no transaction is opened.
                    if (changed) pending else null
                } else {
                    null
                }
            } finally {
                tableLock.unlock()
            }
            try {
                if (operations != null && operations.isNotEmpty()) {
                    // Runs after the table lock is released but while lock e is still held, so
                    // only one sync applies operations at a time.
                    connection.a(R2.A_2.IMMEDIATE, R2.M_2(operations, tracker, connection, null))
                }
            } finally {
                states.f = false
            }
        } finally {
            lock.unlock()
        }
    }

    // Remove Tasks (pending, active, and paused)
    // Notify downloader
    private suspend fun removeTasks() {
        val list = second as List<Long>
        val dispatcher = third as DownloadDispatcher
        val removedTask = mutableListOf<DownloadTaskEntity>()

        // An id is looked up in all three collections, so a task found in several is collected
        // once for each.
        list.forEach { taskId ->
            val pendingTask = dispatcher.pendingQueue.find { it.id == taskId }
            if (pendingTask != null) {
                dispatcher.pendingQueue.remove(pendingTask)
                removedTask.add(pendingTask)
            }

            val activeTask = dispatcher.activeTasks.remove(taskId)
            if (activeTask != null) {
                removedTask.add(activeTask)
            }

            val pausedTask = dispatcher.pausedTasks.remove(taskId)
            if (pausedTask != null) {
                removedTask.add(pausedTask)
            }
        }

        // Even when nothing was removed, the task list is still published and a sync job launched.
        if (removedTask.isEmpty()) {
            dispatcher.publishTasks()
            DownloadDispatcher.launchSyncJob(dispatcher)
            return
        }

        val ids = removedTask.map { it.id }
        val dao = dispatcher.repository.dao
        val currentTime = System.currentTimeMillis()
        val builder = StringBuilder()
        builder.append("UPDATE download_tasks SET status = ?, updateTime = ? WHERE id IN (")
        // The IN list is filled by r5.a_2.h from ids.size, so the ids bound by TaskStatusUpdate
        // must match that count.
        r5.a_2.h(ids.size, builder)
        val sql = builder.append(")").toString()
        j4.a_2.k0(dao.db, false, true, TaskStatusUpdate(dao, sql, currentTime, ids))

        removedTask.forEach { task ->
            dispatcher.workManager.cancel(task.id.toString())
            try {
                val tempFile = File(task.tempFilePath)
                tempFile.delete()

                DownloadDispatcher.cleanupFiles(dispatcher, task)
            } catch (e: Exception) {
                Log.d("DownloadDispatcher", "cancel: $e")
            }
        }

        dispatcher.publishTasks()
        DownloadDispatcher.launchSyncJob(dispatcher)
    }

    private suspend fun runWithCallbacks() {
        val request = second as V.j_2
        try {
            (request.r as (suspend () -> Any?)?)?.invoke()
            (third as W.g_2).a(request)
        } finally {
            (request.s as (suspend () -> Any?)?)?.invoke()
        }
    }

    // Handles every signal from the channel, then cancels the channel
    private suspend fun collectChannel() {
        val channel = third as df.e_2
        var failure: Throwable? = null
        try {
            val iterator = df.b_2(channel)
            while (iterator.b()) {
                // Each element is consumed only as a signal, and its value is ignored.
                iterator.c()
                X0.s0_2.b.set(false)
                var hasChanges = false
                synchronized(u0.m_2.c) {
                    val modified = u0.m_2.j.h
                    if (modified != null && modified.c()) {
                        hasChanges = true
                    }
                }
                if (hasChanges) {
                    // Called outside the synchronized block, after the check made under the
                    // u0.m_2.c lock.
                    u0.m_2.a()
                }
            }
        } catch (e: Throwable) {
            failure = e
            throw e
        } finally {
            // A normal end closes the channel with no cause. A CancellationException is passed on
            // as it is, and any other failure is wrapped with it as the cause.
            val cause = failure?.let {
                it as? CancellationException
                    ?: CancellationException("Channel was consumed, consumer had failed").apply { initCause(it) }
            }
            channel.c(cause)
        }
    }

    // Stored value for the key, or the default when there is none
    private suspend fun readPreference(): Any? {
        val preferences = ef.k.l((first as PreferencesManager).dataStore.data) as p2.b_2?
        if (preferences != null) {
            var value = preferences.a[second as p2.e_2]
            // A stored byte array is returned as a copy, so callers cannot change the cached
            // preferences.
            if (value is ByteArray) {
                value = value.copyOf()
            }
            if (value != null) {
                return value
            }
        }
        // The default in the third slot is used when there are no preferences or the key holds
        // null.
        return third
    }

    private suspend fun writePreference(): Any? {
        val dataStore = (first as PreferencesManager).dataStore
        // Builds an H2.p_2 update from the key and the nullable Long and applies it through the
        // data store's a.
        val update = H2.p_2(second as p2.e_2, third as Long?, null, 7)
        return dataStore.a(p2.c_2(update, null, 1))
    }

    private suspend fun sendElement(): Any {
        val result = runCatching { (second as df.u_2).g(third) }
        // A failed send is returned as a j_2 wrapping the exception, and success is returned as
        // Unit, both passed through df.l.
        return df.l(if (result.isFailure) df.j_2(result.exceptionOrNull()) else Unit)
    }

    private suspend fun invokeWithState(state: e0.v_2) {
        (second as suspend (Any?, Any?) -> Any?)((third as e0.o_2).n, state)
    }
}
