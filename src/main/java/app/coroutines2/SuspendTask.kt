/*
 * Packs many unrelated suspend blocks into one class, where kind picks the body and payload holds
 * the object it works on. invoke copies the block through create onto the continuation it is
 * given, then starts the copy with Unit as the resumed result. The bodies range from deleting
 * files and writing log lines to creating a text classification session, calling a native counter
 * function or fetching a token, and some return a value instead of Unit. Kind 9 stands apart
 * because it takes its payload from the first invoke argument rather than from the instance.
 */
package app.coroutines2

import android.app.Activity
import android.util.Log
import android.view.textclassifier.TextClassificationManager
import app.util.AnalyticsUtils
import app.callbacks.CounterMessage
import app.callbacks.TempFileFilter
import app.compat.TextClassificationHelper
import app.download.media.DownloadScope
import app.files.HistoryEventTask
import app.hls.HlsDownloadEngine
import app.tasks.AdController
import app.tasks.InstagramDelayTask
import app.tasks.PageEventTask
import app.ui.Configurable
import app.util.DetectorCallback
import com.google.android.gms.internal.ads.Tn
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import java.io.File
import java.io.IOException
import java.util.Objects
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.Continuation

/** Suspend lambda bodies, selected by [kind]; [payload] is the captured value. */
class SuspendTask : le.i_2, Function2<Any?, Any?, Any?> {
    /**
     * Fixed at construction; create and invokeSuspend both cast payload by it, so kind and payload
     * type must agree or a ClassCastException follows.
     */
    @JvmField
    val kind: Int

    /**
     * A var so that kind-9 copies, built by the arity constructor, can be given their value after
     * construction.
     */
    @JvmField
    var payload: Any? = null

    /**
     * Both short constructors fix kind at 9 and leave payload null until it is set.
     */
    constructor() : super(2, null) {
        kind = 9
    }

    constructor(arity: Int, completion: Continuation<Any?>?) : super(arity, completion) {
        kind = 9
    }

    /**
     * Always passes arity 2 to the base class, whatever the kind.
     */
    constructor(payload: Any?, completion: Continuation<Any?>?, kind: Int) : super(2, completion) {
        this.kind = kind
        this.payload = payload
    }

    /**
     * Every kind but 9 copies the captured payload onto the new continuation, checked against its
     * kind's type, and null passes each cast. Kinds outside 0 to 14 all become 15 in the copy.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        val task = when (kind) {
            0 -> SuspendTask(payload as x3.p_2?, continuation, 0)
            1 -> SuspendTask(payload as E3.e_2?, continuation, 1)
            2 -> SuspendTask(payload as File?, continuation, 2)
            3 -> SuspendTask(payload as Activity?, continuation, 3)
            4 -> SuspendTask(payload as DownloadScope?, continuation, 4)
            5 -> SuspendTask(payload as g0.h0_2?, continuation, 5)
            6 -> SuspendTask(payload as PageEventTask?, continuation, 6)
            7 -> SuspendTask(payload as InstagramDelayTask?, continuation, 7)
            8 -> SuspendTask(payload as PageEventTask?, continuation, 8)
            9 -> {
                // Kind 9 drops the captured payload and keeps value, the first invoke argument, so
                // the logged reason comes from the caller.
                val created = SuspendTask(2, continuation)
                created.payload = value
                created
            }
            10 -> SuspendTask(payload as X8.g_2?, continuation, 10)
            11 -> SuspendTask(payload as a0.q_2?, continuation, 11)
            12 -> SuspendTask(payload as gd.y_2?, continuation, 12)
            13 -> SuspendTask(payload as DownloadTaskEntity?, continuation, 13)
            14 -> SuspendTask(payload as l2.T_2?, continuation, 14)
            else -> SuspendTask(payload as za.d_2?, continuation, 15)
        }
        return task as Continuation<Unit>
    }

    /**
     * p1 is cast to the type expected for the kind, though create reads it only for kind 9; p2
     * must be the continuation. The copy runs its body, not this instance.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            0 -> (create(p1 as t3.c_2?, p2 as Continuation<*>) as SuspendTask).invokeSuspend(Unit)
            1 -> (create(p1 as De.D_2?, p2 as Continuation<*>) as SuspendTask).invokeSuspend(Unit)
            2 -> (create(p1 as De.D_2?, p2 as Continuation<*>) as SuspendTask).invokeSuspend(Unit)
            3 -> (create(p1 as De.D_2?, p2 as Continuation<*>) as SuspendTask).invokeSuspend(Unit)
            4 -> (create(p1 as De.D_2?, p2 as Continuation<*>) as SuspendTask).invokeSuspend(Unit)
            5 -> (create(p1 as De.D_2?, p2 as Continuation<*>) as SuspendTask).invokeSuspend(Unit)
            6 -> (create(p1 as De.D_2?, p2 as Continuation<*>) as SuspendTask).invokeSuspend(Unit)
            7 -> (create(p1 as De.D_2?, p2 as Continuation<*>) as SuspendTask).invokeSuspend(Unit)
            8 -> (create(p1 as De.D_2?, p2 as Continuation<*>) as SuspendTask).invokeSuspend(Unit)
            9 -> (create(p1 as String?, p2 as Continuation<*>) as SuspendTask).invokeSuspend(Unit)
            10 -> (create(p1 as X8.g_2?, p2 as Continuation<*>) as SuspendTask).invokeSuspend(Unit)
            11 -> (create(p1 as De.D_2?, p2 as Continuation<*>) as SuspendTask).invokeSuspend(Unit)
            12 -> (create(p1 as De.D_2?, p2 as Continuation<*>) as SuspendTask).invokeSuspend(Unit)
            13 -> (create(p1 as De.D_2?, p2 as Continuation<*>) as SuspendTask).invokeSuspend(Unit)
            14 -> (create(p1 as De.D_2?, p2 as Continuation<*>) as SuspendTask).invokeSuspend(Unit)
            else -> (create(p1 as De.D_2?, p2 as Continuation<*>) as SuspendTask).invokeSuspend(Unit)
        }
    }

    /**
     * No body uses result except handing it to q3.v_2.I, and none can suspend, so each returns its
     * value straight away.
     */
    override fun invokeSuspend(result: Any?): Any? {
        when (kind) {
            0 -> {
                q3.v_2.I(result)
                val job = payload as x3.p_2?
                p3.v_2.c()
                Objects.toString(job)
                return Unit
            }
            1 -> {
                q3.v_2.I(result)
                val job = payload as E3.e_2
                // The whole body holds the job's monitor and leaves early unless l_2 is true and m
                // is false. An IOException from s only sets n, and E is still tried afterward.
                synchronized(job) {
                    if (!job.l_2 || job.m) {
                        return Unit
                    }
                    try {
                        job.s()
                    } catch (_: IOException) {
                        job.n = true
                    }
                    try {
                        // E runs only once i reaches 2000: i = 1999 skips it and i = 2000 calls
                        // it. An IOException from E sets o and replaces j with p3.E_2.M of a new
                        // lf.e_2.
                        if (job.i >= 2000) {
                            job.E()
                        }
                    } catch (_: IOException) {
                        job.o = true
                        job.j = p3.E_2.M(lf.e_2(0))
                    }
                }
                return Unit
            }
            2 -> {
                q3.v_2.I(result)
                val job = payload as File?
                HistoryEventTask.deleteRecursively(job)
                return Unit
            }
            3 -> {
                q3.v_2.I(result)
                // The payload must be a MainActivity, or the cast throws before the event is
                // logged.
                val job = payload as Activity?
                val activity = job as MainActivity
                AnalyticsUtils.logEvent("quality_select_screen_show")
                return Unit
            }
            4 -> {
                q3.v_2.I(result)
                // task is shared by the kind-3 DetectorCallback that picks the files to delete and
                // by the CounterMessage logged at the end.
                val task = kotlin.jvm.internal.H_2(0)
                val scope = payload as DownloadScope
                val savePath = scope.directory as File?
                val dtf = DetectorCallback(3, task)
                // A null or non-directory path skips deletion, a null listing skips the loop, and
                // any Throwable inside the try ends it silently; the log line below is written in
                // each of these cases.
                if (savePath != null && HistoryEventTask.isDirectory(savePath)) {
                    try {
                        val tf = savePath.listFiles()
                        if (tf != null) {
                            for (file in tf) {
                                if (file != null && dtf.invoke(file) as Boolean) {
                                    HistoryEventTask.deleteRecursively(file)
                                }
                            }
                        }
                    } catch (_: Throwable) {
                    }
                }
                val manager = scope.logger as Configurable
                manager.log("DownloadManager", CounterMessage(task, 1))
                return Unit
            }
            5 -> {
                q3.v_2.I(result)
                val controller = payload as g0.h0_2
                controller.j(0.0f)
                return Unit
            }
            6 -> {
                q3.v_2.I(result)
                val job = payload as PageEventTask
                // The owner must be a Tn whose c is an o.h1_2 holding a CopyOnWriteArrayList in g,
                // or a cast throws. remove drops the first equal entry and does nothing if the job
                // is absent, and e is called either way.
                val handler = job.owner as Tn
                val consumer = handler.c as o.h1_2
                val list = consumer.g as CopyOnWriteArrayList<Any?>
                list.remove(job)
                consumer.e()
                return Unit
            }
            7 -> {
                q3.v_2.I(result)
                val job = payload as InstagramDelayTask
                job.runner.finish(job)
                return Unit
            }
            8 -> {
                q3.v_2.I(result)
                val job = payload as PageEventTask
                val engine = job.owner as AdController
                engine.onTaskFinished(job)
                return Unit
            }
            9 -> {
                q3.v_2.I(result)
                val reason = payload as String?
                Log.e("FirebaseSessions", "Error failed to fetch the remote configs: $reason")
                return Unit
            }
            10 -> {
                q3.v_2.I(result)
                // The block's result is the captured payload itself.
                return payload as X8.g_2?
            }
            11 -> {
                q3.v_2.I(result)
                val controller = payload as a0.q_2
                val appContext = controller.b
                val widgetKind = controller.c
                val manager = appContext.getSystemService(TextClassificationManager::class.java)
                // The enum switch table maps widgetKind's ordinal: 1 gives edittext, 2 gives
                // textview, and any other entry throws fe.p_2 before a session is made.
                val type = when (a0.J_2.`$EnumSwitchMapping$0`[widgetKind.ordinal]) {
                    1 -> "edittext"
                    2 -> "textview"
                    else -> throw fe.p_2(0)
                }
                TextClassificationHelper.prepare()
                val classification = manager.createTextClassificationSession(
                    TextClassificationHelper.createTextClassificationContextBuilder(appContext.packageName, type).build()
                )
                // The session is both stored in controller.f and returned as the block's result.
                controller.f = classification
                return classification
            }
            12 -> {
                q3.v_2.I(result)
                val engine = payload as gd.y_2
                val sink = engine.n
                val renderer = engine.c
                val keepers = engine.v().b.c
                // The checks run in order and at most one branch acts: no keepers reports an
                // error, a true g calls engine.d.I only if d(true) is also true, and a true c
                // fills the lists. If neither g nor c holds, nothing changes.
                if (keepers.isEmpty()) {
                    engine.e(Fd.f_2("AdPhase does not contain any ads part"))
                } else if (renderer.g()) {
                    if (renderer.d(true)) {
                        engine.d.I(engine)
                    }
                } else if (renderer.c()) {
                    // n is appended to, not replaced, so entries already in n count in the
                    // emptiness check below; o and p are filled only when n ends up non-empty.
                    sink.addAll(engine.c(keepers) { gd.h_2(engine) })
                    if (sink.isEmpty()) {
                        engine.e(Fd.f_2("No supported ads found for the given parameters"))
                    } else {
                        engine.o.addAll(engine.c(engine.v().b.d) { gd.j_2(engine) })
                        val parts = engine.v().b.e as Iterable<ud.P_2>
                        engine.p.addAll(parts.map { Vc.J_2(it, engine.d(it.a)) })
                    }
                }
                return Unit
            }
            13 -> {
                val entity = payload as DownloadTaskEntity
                q3.v_2.I(result)
                // Any Exception during cleanup is caught and logged under DownloadDispatcher
                // rather than thrown, and the steps after the failure are skipped.
                return try {
                    // The temp path is handled only when it is non-blank and differs from the
                    // final path, so a task written straight to its final file keeps that file.
                    if (entity.tempFilePath.isNotBlank() && entity.tempFilePath != entity.filePath) {
                        val file = File(entity.tempFilePath)
                        if (file.exists()) {
                            file.delete()
                        }
                        val parentFile = file.parentFile
                        if (parentFile != null) {
                            // Siblings in the temp file's folder that TempFileFilter(1, file)
                            // accepts are deleted too; an unreadable folder gives null and skips
                            // the loop.
                            val files = parentFile.listFiles(TempFileFilter(1, file))
                            if (files != null) {
                                for (leftover in files) {
                                    leftover.delete()
                                }
                            }
                        }
                    }
                    if (entity.filePath.isNotBlank()) {
                        val file = File(entity.filePath)
                        // For type m3u8, HlsDownloadEngine.cleanup runs on the final path before
                        // the size check.
                        if (entity.type == "m3u8") {
                            HlsDownloadEngine.cleanup(file)
                        }
                        // Only an existing empty file is deleted: length 0 removes it, while
                        // length 1 or more keeps it.
                        if (file.exists() && file.length() == 0L) {
                            file.delete()
                        }
                    }
                    Unit
                } catch (e: Exception) {
                    Log.d("DownloadDispatcher", "cleanupTaskFiles: $e")
                }
            }
            14 -> {
                q3.v_2.I(result)
                // The l2.Z_2 in payload.i.value supplies a, and the value
                // nativeIncrementAndGetCounterValue returns for it is the block's result.
                val counter = (payload as l2.T_2).i.value as l2.Z_2
                return l2.Z_2.b.nativeIncrementAndGetCounterValue(counter.a)
            }
            else -> {
                q3.v_2.I(result)
                // Every other kind, 15 among them, returns fetchBearerToken from payload.b as the
                // result.
                return (payload as za.d_2).b.fetchBearerToken()
            }
        }
    }
}
