/*
 * Holds one suspend-lambda class that carries fourteen separate coroutine bodies, and kind, fixed
 * by the constructor, selects which one runs. invoke calls create, which builds a fresh instance
 * carrying the same captured values plus the invoke argument, then starts it with
 * invokeSuspend(Unit). Each body is a state machine over label. Before each suspending call it
 * writes the locals it needs later into first, second, third or scope. On resumption invokeSuspend
 * runs again with the same kind and label and reads those fields back. fourth is set only by
 * constructors, so its captured value survives every suspension.
 */
package app.animation

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import com.obbetor.iap.billing.helper.billingPrefernces.PurchaseDatabase
import com.google.android.gms.internal.ads.Dj
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.File
import java.io.Serializable
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.sync.Mutex

/**
 * Suspend lambda that holds several coroutine bodies; [kind] selects the one that runs.
 * The fields keep the captured values and the locals saved across suspension points.
 */
class MultiTaskCoroutine : Ke.i_2, Function2<Any?, Any?, Any?> {
    /**
     * Resume point for the running body: 0 means the body has not started, and each higher value
     * names the suspension point to continue from. Every body throws IllegalStateException for a
     * label it does not handle, so the label must be set before the suspending call it describes.
     */
    @JvmField
    var label = 0

    /**
     * Chooses the body in create and invokeSuspend. The constructors at the kind-0, kind-6, kind-8
     * and kind-12 shapes hard-code it; the others take it as a parameter, and create always passes
     * the same kind on to the copy it builds.
     */
    @JvmField
    val kind: Int

    /**
     * first, second and third start as captured constructor arguments, but several bodies
     * overwrite them with spilled locals or null them before suspending. Code that reads them must
     * match the current kind and label.
     */
    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    @JvmField
    var third: Any? = null

    /**
     * The only slot no body reassigns, so any body can read it at every label.
     */
    @JvmField
    val fourth: Any?

    @JvmField
    var scope: Any? = null

    /**
     * Builds a kind-0 body. scope stays null here and is filled by create with the invoke argument
     * before the body starts.
     */
    constructor(
        receiver: Q0.A_2?,
        block: Function3<*, *, *, *>?,
        callback: Function1<*, *>?,
        scopeHolder: B0_2?,
        completion: Ie.a_2?
    ) : super(2, completion) {
        kind = 0
        first = receiver
        second = block
        third = callback
        fourth = scopeHolder
    }

    /**
     * Body for kind 7. It claims the runner slot of the object in second, registers an apply
     * observer, links the composition into a shared set and suspends in bf.C_2.l. When that call
     * returns or fails, the shared cleanup at the end releases what was claimed. second holds the
     * object the "Recomposer" messages refer to, and third and fourth are passed to the block.
     * scope supplies the job source at label 0 and then stores the job.
     */
    private fun runRecomposition(result: Any?): Any? {
        val suspended = Je.a_2.COROUTINE_SUSPENDED
        val runnerJob: bf.h0_2
        val unregisterObserver: kb.h_2
        var failure: Throwable? = null
        // Label 0 does the setup and the first suspension. Any other label only restores the job
        // and the unregister handle saved in scope and first.
        if (label == 0) {
            i4.H_2.D(result)
            runnerJob = bf.C_2.s((scope as bf.z_2).O())
            val recomposer = second as g0.E0_2
            // All checks and the claim of recomposer.d happen under recomposer.c. The order
            // matters: a stored error wins over the shutdown check, and that wins over the
            // already-running check. Two concurrent starts therefore cannot both set d.
            synchronized(recomposer.c) {
                val error = recomposer.e
                if (error != null) {
                    throw error
                }
                // compareTo(ShuttingDown) <= 0 rejects ShuttingDown and every state ordered before
                // it, so only states ordered after it may start running.
                if ((recomposer.u.value as g0.B0_2).compareTo(g0.B0_2.ShuttingDown) <= 0) {
                    throw IllegalStateException("Recomposer shut down")
                }
                if (recomposer.d != null) {
                    throw IllegalStateException("Recomposer already running")
                }
                // The job created above becomes the running marker. The cleanup compares against
                // this exact instance.
                recomposer.d = runnerJob
                if (recomposer.y() != null) {
                    g0.m_2.a("called outside of runRecomposeAndApplyChanges")
                }
            }
            // The observer is added by building a new collection with plus under u0.m_2.c and
            // replacing h. Readers of h never see a half-updated collection. unregisterObserver is
            // the handle whose d() is called during cleanup.
            val applyObserver = H_2(18, second as g0.E0_2)
            u0.m_2.e(u0.m_2.a)
            synchronized(u0.m_2.c) {
                u0.m_2.h = u0.m_2.h.plus(applyObserver)
            }
            unregisterObserver = kb.h_2(20, applyObserver)
            val composition = (second as g0.E0_2).y
            // Adds the composition to the shared set with a compare-and-set retry loop.
            var current: Any?
            var updated: o0.b_2
            // Each pass reads the current value and, if the composition is missing, builds a new
            // value without touching the old one. With an empty set, the composition becomes both
            // first and last with two empty links. Otherwise the old last key keeps its previous
            // link and gains the composition as next, and the composition gets the old last key as
            // previous. Example: a set holding only A, with A last, gains B as A=(prev of A, B),
            // B=(A, empty), first A, last B. holder.j swaps the value only if it is still current,
            // and the loop retries if another thread changed it.
            do {
                val holder = g0.E0_2.z
                current = holder.value
                updated = current as o0.b_2
                val empty = p0.b_2.a
                val links = updated.d
                if (!links.containsKey(composition)) {
                    if (updated.isEmpty()) {
                        val added = links.f(composition, o0.a_2(empty, empty))
                        updated = o0.b_2(composition, composition, added)
                    } else {
                        val lastKey = updated.c
                        val lastLinks = links.get(lastKey)!! as o0.a_2
                        val added = links.f(lastKey, o0.a_2(lastLinks.a, composition))
                            .f(composition, o0.a_2(lastKey, empty))
                        updated = o0.b_2(updated.b, composition, added)
                    }
                }
                // If the composition was already present, nothing was rebuilt, so current and
                // updated are the same object and no swap is needed.
                if (current === updated) {
                    break
                }
                // A null current is replaced by ff.c_2.b before being passed to holder.j.
                if (current == null) {
                    current = ff.c_2.b
                }
            } while (!holder.j(current, updated))
            // Failures from here on are captured rather than thrown, so the cleanup after the
            // if/else still unregisters the observer and releases the runner slot.
            try {
                val activeRecomposer = second as g0.E0_2
                // The composition list is taken under the same lock as the runner claim and
                // iterated outside it.
                val compositions = synchronized(activeRecomposer.c) {
                    activeRecomposer.D()
                }
                val size = compositions.size
                // Walks every slot of every composition and, for each g0.x0_2 whose owner a is
                // set, calls owner.b(slot, null). Slots of other types and slots with a null owner
                // are skipped.
                for (index in 0 until size) {
                    for (slot in (compositions.get(index) as g0.q_2).f.g) {
                        val scopeHolder = if (slot is g0.x0_2) slot else null
                        if (scopeHolder != null) {
                            val owner = scopeHolder.a
                            if (owner != null) {
                                owner.b(scopeHolder, null)
                            }
                        }
                    }
                }
                val block = ff.e_2(third as g0.D0_2?, fourth as g0.V_2?, null, 2)
                // The job and the unregister handle are spilled to scope and first before label 1,
                // because the resumed pass finds them only there.
                scope = runnerJob
                first = unregisterObserver
                label = 1
                // A suspended return skips the cleanup below. The cleanup then runs on the later
                // resumed pass, or on the same pass if the block finished without suspending.
                if (bf.C_2.l(block, this) == suspended) {
                    return suspended
                }
            } catch (e: Throwable) {
                failure = e
            }
        } else {
            // Resumption after the block. A failure carried in result is caught so cleanup still
            // runs before it is rethrown.
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            unregisterObserver = first as kb.h_2
            runnerJob = scope as bf.h0_2
            try {
                i4.H_2.D(result)
            } catch (e: Throwable) {
                failure = e
            }
        }
        // Runs on completion and on failure, but not while suspended.
        unregisterObserver.d()
        // The runner marker is cleared only if it is still this body's job. A different job stored
        // in d since then stays in place.
        val recomposer = second as g0.E0_2
        synchronized(recomposer.c) {
            if (recomposer.d === runnerJob) {
                recomposer.d = null
            }
            if (recomposer.y() != null) {
                g0.m_2.a("called outside of runRecomposeAndApplyChanges")
            }
        }
        // g0.d_2.b is called with the composition on every completion path, whether or not the
        // block failed, and before any failure is rethrown.
        g0.d_2.b((second as g0.E0_2).y)
        if (failure != null) {
            throw failure
        }
        return Unit
    }

    /**
     * Builds the instance that actually runs, copying this instance's captured fields into the
     * same slots for the same kind. Kinds 0, 2, 3, 6, 7 and 9 put value into scope, kind 8 into
     * third and kind 11 into first. Kinds 1, 4, 5, 10, 12 and 13 ignore value and copy scope from
     * this instance instead.
     */
    override fun create(value: Any?, completion: Ie.a_2?): Ie.a_2 {
        when (kind) {
            0 -> {
                val coroutine = MultiTaskCoroutine(
                    first as Q0.A_2?,
                    second as Function3<*, *, *, *>?,
                    third as Function1<*, *>?,
                    fourth as B0_2?,
                    completion
                )
                coroutine.scope = value
                return coroutine
            }
            // Kind 1 uses the seven-argument constructor, so scope, first, second, third and
            // fourth land back in the same fields.
            1 -> return MultiTaskCoroutine(
                scope as N3.i_2?,
                first as C3.g_2?,
                second as O3.g_2?,
                third as C3.c_2?,
                fourth as Bitmap?,
                completion,
                1
            )
            2 -> {
                val coroutine = MultiTaskCoroutine(
                    first as H2.i_2?,
                    second as g0.d0_2?,
                    third as g0.i0_2?,
                    fourth as g0.d0_2?,
                    completion,
                    2
                )
                coroutine.scope = value
                return coroutine
            }
            3 -> {
                val coroutine = MultiTaskCoroutine(
                    first as Nd.A_2?,
                    second as Rect?,
                    third as CoroutineContext?,
                    fourth as Bitmap?,
                    completion,
                    3
                )
                coroutine.scope = value
                return coroutine
            }
            4 -> return MultiTaskCoroutine(
                scope as P.X_2?,
                first as g0.d0_2?,
                second as m1.w_2?,
                third as app.actions.dispatch.Y_2?,
                fourth as m1.k?,
                completion,
                4
            )
            5 -> return MultiTaskCoroutine(
                scope as M.c_2?,
                first as m1.v_2?,
                second as P.X_2?,
                third as P.x0_2?,
                fourth as P.D0_2?,
                completion,
                5
            )
            // The argument order first, third, second, fourth matches the kind-6 constructor,
            // which stores them back as first, third, second, fourth.
            6 -> {
                val coroutine = MultiTaskCoroutine(
                    first as X0.O_2?,
                    third as Function1<*, *>?,
                    second as Y.b_2?,
                    fourth as Y.n_2?,
                    completion
                )
                coroutine.scope = value
                return coroutine
            }
            7 -> {
                // Kind 7 needs only second, third and fourth, so the five-argument constructor
                // taking one Serializable value is used, and it stores them in those same slots.
                val coroutine = MultiTaskCoroutine(
                    second as g0.E0_2?,
                    third as g0.D0_2?,
                    fourth as g0.V_2?,
                    completion,
                    7
                )
                coroutine.scope = value
                return coroutine
            }
            8 -> {
                // Kind 8 keeps its flow collector in third, so the invoke argument goes there
                // rather than into scope.
                val coroutine = MultiTaskCoroutine(fourth as Function0<*>?, completion)
                coroutine.third = value
                return coroutine
            }
            9 -> {
                val coroutine = MultiTaskCoroutine(third as Mutex?, fourth as ff.p_2?, completion, 9)
                coroutine.scope = value
                return coroutine
            }
            10 -> return MultiTaskCoroutine(
                scope as Dj?,
                first as String?,
                second as File?,
                third as Ze.b_2?,
                fourth as ie.e_2?,
                completion,
                10
            )
            11 -> {
                val coroutine = MultiTaskCoroutine(
                    second as String?,
                    third as String?,
                    fourth as g0.d0_2?,
                    completion,
                    11
                )
                // Kind 11 puts the invoke argument in first. Its body does not read first and
                // nulls it before suspending.
                coroutine.first = value
                return coroutine
            }
            // Kind 12 keeps its target in scope, which the dedicated constructor sets from this
            // instance's scope.
            12 -> return MultiTaskCoroutine(third as y.c0_2?, scope, fourth as y.y0_2?, completion)
            else -> return MultiTaskCoroutine(third as i4.n_2?, fourth as o8.l?, completion, 13)
        }
    }

    /**
     * Each call starts a new instance, so one lambda can be invoked many times without sharing
     * label or spilled fields. Kinds 6 and 8 return the suspended marker whatever invokeSuspend
     * returned. Their bodies end only by suspending or by throwing.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            6 -> {
                (create(p1, p2 as Ie.a_2?) as MultiTaskCoroutine).invokeSuspend(Unit)
                Je.a_2.COROUTINE_SUSPENDED
            }
            8 -> {
                (create(p1, p2 as Ie.a_2?) as MultiTaskCoroutine).invokeSuspend(Unit)
                Je.a_2.COROUTINE_SUSPENDED
            }
            else -> (create(p1, p2 as Ie.a_2?) as MultiTaskCoroutine).invokeSuspend(Unit)
        }
    }

    /**
     * Dispatches on kind. Each branch uses its own meaning of first, second, third, fourth and
     * scope, as set up by create.
     */
    public override fun invokeSuspend(result: Any?): Any? {
        when (kind) {
            // Kind 0 wraps the captured values and the scope into an i1_2 block, hands it to
            // q1_2.d with the receiver in first, and returns Unit once that call finishes.
            0 -> {
                var outcome: Any? = Je.a_2.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    i4.H_2.D(result)
                } else {
                    i4.H_2.D(result)
                    val coroutineScope = scope as bf.z_2?
                    val receiver = first as Q0.A_2?
                    val gestureBlock = i1_2(
                        coroutineScope,
                        second as Function3<*, *, *, *>?,
                        third as Function1<*, *>?,
                        fourth as B0_2?,
                        null
                    )
                    // label is set before q1_2.d, so a resumption lands on the label-1 branch,
                    // which only checks result and returns Unit.
                    label = 1
                    if (q1_2.d(receiver, gestureBlock, this) == outcome) {
                        return outcome
                    }
                }
                outcome = Unit
                return outcome
            }
            // Kind 1 returns whatever the chain produces, either directly or as result on
            // resumption.
            1 -> {
                var outcome: Any? = Je.a_2.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    i4.H_2.D(result)
                    outcome = result
                } else {
                    i4.H_2.D(result)
                    val request = scope as N3.i_2
                    // request is passed both as the first argument and as the fourth, with start
                    // index 0 over the list (first as C3.g_2).g. The last argument is true exactly
                    // when a Bitmap was captured in fourth.
                    val chain = I3.l(
                        request,
                        (first as C3.g_2).g,
                        0,
                        request,
                        second as O3.g_2?,
                        third as C3.c_2?,
                        (fourth as Bitmap?) != null
                    )
                    label = 1
                    val proceeded = chain.b(request, this)
                    if (proceeded != outcome) {
                        outcome = proceeded
                    }
                }
                return outcome
            }
            // Kind 2 prepares the top two back-stack entries, collects events from scope until the
            // flow ends, and then finishes with the top entry. Only the entry chosen here survives
            // suspension, saved in scope.
            2 -> {
                val progress = third as g0.i0_2
                val inProgress = fourth as g0.d0_2
                val navigator = first as H2.i_2
                val backStack: g0.X0_2 = second as g0.d0_2
                val suspended = Je.a_2.COROUTINE_SUSPENDED
                var cancelled = false
                val entry: G2.k?
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    entry = scope as G2.k?
                    try {
                        i4.H_2.D(result)
                    } catch (e: CancellationException) {
                        cancelled = true
                    }
                } else {
                    i4.H_2.D(result)
                    val events = scope as ef.i_2
                    // Only when the back stack has at least two entries: progress is reset to 0,
                    // and navigator.g is called with the top entry and then with the one beneath
                    // it. For a stack [A, B, C], entry is C and navigator.g receives C, then B.
                    // With one or zero entries, entry is null.
                    if ((backStack.value as List<*>).size > 1) {
                        progress.f(0.0f)
                        entry = (backStack.value as List<*>).lastOrNull() as G2.k?
                        navigator.g(entry!!)
                        navigator.g(
                            (backStack.value as List<*>)[(backStack.value as List<*>).size - 2] as G2.k
                        )
                    } else {
                        entry = null
                    }
                    // A CancellationException from the collection is recorded rather than thrown,
                    // so the body ends through the reset path and returns Unit.
                    try {
                        val collector = H2.x_2(0, backStack, inProgress, progress)
                        scope = entry
                        label = 1
                        if (events.a(collector, this) == suspended) {
                            return suspended
                        }
                    } catch (e: CancellationException) {
                        cancelled = true
                    }
                }
                // Normal completion: if the stack still has two or more entries, the in-progress
                // flag is cleared and navigator.e is called on the saved entry with false.
                if (!cancelled) {
                    try {
                        if ((backStack.value as List<*>).size > 1) {
                            inProgress.value = false
                            navigator.e(entry!!, false)
                        }
                        return Unit
                    } catch (e: CancellationException) {
                        // Handled by the reset below.
                    }
                }
                // A cancelled collection only clears the in-progress flag.
                if ((backStack.value as List<*>).size > 1) {
                    inProgress.value = false
                }
                return Unit
            }
            // Kind 3 derives up to four square regions inside the Rect in second and creates one
            // H2.p_2 task per region with the detector and optional bitmap. The list of tasks is
            // passed to bf.C_2.g, and its result is the body's result.
            3 -> {
                val detector = first as Nd.A_2
                var outcome: Any? = Je.a_2.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    i4.H_2.D(result)
                    outcome = result
                } else {
                    i4.H_2.D(result)
                    val coroutineScope = scope as bf.z_2?
                    val holder = detector.d
                    val contentBounds = second as Rect
                    val config = holder.b as Nd.f_2
                    val regions: Iterable<Rect>
                    // Empty bounds yield no regions, so an empty task list is passed on.
                    if (contentBounds.isEmpty) {
                        regions = emptyList()
                    } else {
                        // One square region per corner of the content bounds.
                        val corners = f0.d_2.c(4)
                        val list = ArrayList<Rect>(corners.size)
                        for (corner in corners) {
                            val calculator = config.c
                            // inset and side both come from config.c using the bounds' width and
                            // height, with config.a and config.b as the third argument. Example:
                            // bounds (0,0,100,200) with inset 10 and side 30 give branch 0
                            // (10,10,40,40), branch 1 (60,10,90,40), branch 2 (10,160,40,190) and
                            // branch 3 (60,160,90,190).
                            val inset = calculator.c(contentBounds.width(), contentBounds.height(), config.a)
                            val side = calculator.c(contentBounds.width(), contentBounds.height(), config.b)
                            val rect: Rect = when (f0.d_2.b(corner)) {
                                0 -> {
                                    val left = contentBounds.left + inset
                                    val top = contentBounds.top + inset
                                    Rect(left, top, left + side, side + top)
                                }
                                1 -> {
                                    val right = contentBounds.right - inset
                                    val top = contentBounds.top + inset
                                    Rect(right - side, top, right, side + top)
                                }
                                2 -> {
                                    val left = contentBounds.left + inset
                                    val bottom = contentBounds.bottom - inset
                                    Rect(left, bottom - side, side + left, bottom)
                                }
                                3 -> {
                                    val right = contentBounds.right - inset
                                    val bottom = contentBounds.bottom - inset
                                    Rect(right - side, bottom - side, right, bottom)
                                }
                                else -> throw Fe.p_2(0)
                            }
                            list.add(rect)
                        }
                        regions = list
                    }
                    val dispatchContext = third as CoroutineContext
                    val bitmap = fourth as Bitmap?
                    val jobs = ArrayList<Any?>(if (regions is Collection<*>) regions.size else 10)
                    for (rect in regions) {
                        jobs.add(
                            bf.C_2.f(
                                coroutineScope,
                                dispatchContext.plus(vd.z_2.i.a()),
                                H2.p_2(detector, bitmap, rect, null, 2),
                                2
                            )
                        )
                    }
                    label = 1
                    val awaited = bf.C_2.g(jobs, this)
                    if (awaited != outcome) {
                        outcome = awaited
                    }
                }
                return outcome
            }
            // Kind 4 collects a flow derived from the state in first into a P.C_2 collector. It
            // calls P.T_2.p on the field state in scope on every exit path: normal end, failure
            // before suspension, and failure delivered on resumption.
            4 -> {
                val fieldState = scope as P.X_2
                val suspended = Je.a_2.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    try {
                        i4.H_2.D(result)
                    } catch (e: Throwable) {
                        // The cleanup call runs before the failure is rethrown, so a failure does
                        // not skip it.
                        P.T_2.p(fieldState)
                        throw e
                    }
                } else {
                    i4.H_2.D(result)
                    try {
                        val enabled = first as g0.d0_2?
                        val flow: B3.g_2 = g0.g_2.T(I.m_2(enabled, 4))
                        val collector = P.C_2(
                            fieldState,
                            second as m1.w_2?,
                            third as app.actions.dispatch.Y_2?,
                            fourth as m1.k?
                        )
                        label = 1
                        if (flow.a(collector, this) == suspended) {
                            return suspended
                        }
                    } catch (e: Throwable) {
                        P.T_2.p(fieldState)
                        throw e
                    }
                }
                P.T_2.p(fieldState)
                return Unit
            }
            // Kind 5 turns the text value's position into a rectangle and passes it to
            // requester.a. label is set to 1 before the rectangle is computed, which is harmless
            // because nothing below suspends until requester.a.
            5 -> {
                var outcome: Any? = Je.a_2.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    i4.H_2.D(result)
                } else {
                    i4.H_2.D(result)
                    val requester = scope as M.c_2
                    val textValue = first as m1.v_2
                    val fieldState = (second as P.X_2).a
                    val layout = (third as P.x0_2).a
                    val offsetMapping = fourth as P.D0_2
                    label = 1
                    // The raw offset comes from app.ui.L_2.e on textValue.b and is then mapped by
                    // the offset mapping before being compared with the length held at
                    // layout.a.a.b.
                    var offset = app.ui.L_2.e(textValue.b)
                    offset = offsetMapping.b(offset)
                    val bounds: C0.c_2
                    if (offset < layout.a.a.b.length) {
                        bounds = layout.b(offset)
                    } else if (offset != 0) {
                        offset--
                        bounds = layout.b(offset)
                    } else {
                        // Offset zero on an empty text has no character to measure. A rectangle
                        // one unit wide at the origin is built instead, and its height is the low
                        // 32 bits of the packed size. A packed value whose low half is 20 gives
                        // height 20.
                        val size = P.k0_2.b(fieldState.b, fieldState.g, fieldState.h)
                        bounds = C0.c_2(0.0f, 0.0f, 1.0f, (size and 0xffffffffL).toInt().toFloat())
                    }
                    val requested = requester.a(bounds, this)
                    // The expression yields the suspended marker only when requester.a returned
                    // it. Any other return value ends the body with Unit.
                    if ((if (requested != outcome) Unit else requested) == outcome) {
                        return outcome
                    }
                }
                outcome = Unit
                return outcome
            }
            // Kind 6 builds a session from the owner's view and stores it in holder.c, then hands
            // it to owner.a and suspends. This body never returns normally. Resumption always
            // throws, and every throwing path clears holder.c first, so holder.c is set only while
            // the body is suspended.
            6 -> {
                val holder = second as Y.b_2
                val owner = first as X0.O_2
                val suspended = Je.a_2.COROUTINE_SUSPENDED
                if (label == 0) {
                    i4.H_2.D(result)
                    val coroutineScope = scope as bf.z_2?
                    val view: View = owner.a
                    val listener = Y.l(view)
                    val session = Y.s_2(owner.a, Y.a_2(fourth as Y.n_2?), listener)
                    // The extra T2.q_2 task is started in scope through bf.C_2.z only when X.d_2.a
                    // is true.
                    if (X.d_2.a) {
                        bf.C_2.z(coroutineScope, null, null, T2.q_2(holder, listener, null, 6), 3)
                    }
                    // The optional callback sees the session before it is published in holder.c.
                    val onCreated = third as Function1<Any?, Any?>?
                    if (onCreated != null) {
                        onCreated.invoke(session)
                    }
                    holder.c = session
                    try {
                        label = 1
                        // The result of owner.a is not checked: the body returns the suspended
                        // marker even if that call completed at once.
                        owner.a(session, this)
                        return suspended
                    } catch (e: Throwable) {
                        holder.c = null
                        throw e
                    }
                } else {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    try {
                        i4.H_2.D(result)
                        // Resuming with any result ends here: either the failure carried in
                        // result, or an Fe.h_2 thrown right after.
                        throw Fe.h_2(0)
                    } catch (e: Throwable) {
                        holder.c = null
                        throw e
                    }
                }
            }
            // Kind 7 is long enough to live in its own method, which reads and writes the same
            // fields.
            7 -> return runRecomposition(result)
            // Kind 8 emits the value of calculation, read through manager.x with the changes
            // source, and then emits again each time a later change yields a different value. It
            // loops until cancelled or failing, so it ends only by suspending or throwing.
            // manager, changes and collector are spilled to first, second and third, and the last
            // emitted value to scope, at every suspension.
            8 -> {
                val calculation = fourth as Function0<*>?
                val suspended = Je.a_2.COROUTINE_SUSPENDED
                val manager: U6.e_2
                val changes: df.i_2
                val collector: ef.j_2
                if (label != 0) {
                    if (label != 1 && label != 2 && label != 3) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    changes = second as df.i_2
                    manager = first as U6.e_2
                    collector = third as ef.j_2
                } else {
                    i4.H_2.D(result)
                    collector = third as ef.j_2
                    // On the first pass a fresh manager gets a new g0.N0_2 in its a slot, and the
                    // changes source is created through io.bidmachine.H0_2.Z(1, 6, null).
                    manager = U6.e_2()
                    manager.a = g0.N0_2()
                    changes = io.bidmachine.H0_2.Z(1, 6, null)
                }
                try {
                    var current: Any?
                    if (label != 0) {
                        current = scope
                        i4.H_2.D(result)
                    } else {
                        current = manager.x(changes, calculation)
                        third = collector
                        first = manager
                        second = changes
                        scope = current
                        label = 1
                        if (collector.c(current, this) == suspended) {
                            return suspended
                        }
                    }
                    if (label != 2) {
                        // Wait for the next change after an emission.
                        third = collector
                        first = manager
                        second = changes
                        scope = current
                        label = 2
                        if (changes.p(this) == suspended) {
                            return suspended
                        }
                    }
                    // Values are compared with !=, which uses equals. For computed values 1, 1, 2
                    // the collector receives 1 and then 2, and the repeated 1 is dropped.
                    do {
                        val next = manager.x(changes, calculation)
                        if (next != current) {
                            third = collector
                            first = manager
                            second = changes
                            scope = next
                            label = 3
                            if (collector.c(next, this) == suspended) {
                                return suspended
                            }
                            // After resuming at label 3, current is restored from scope, which
                            // already holds the emitted value. The resumed pass then goes to the
                            // wait before computing again.
                            current = next
                        }
                        third = collector
                        first = manager
                        second = changes
                        scope = current
                        label = 2
                    } while (changes.p(this) != suspended)
                    return suspended
                } catch (e: Throwable) {
                    // Any failure, cancellation included, first calls P on the observer with the
                    // changes source. It then calls r on it and clears manager.a before
                    // rethrowing.
                    val observer = manager.a as D4.a_2?
                    if (observer != null) {
                        observer.P(changes)
                    }
                    val disposing = manager.a as D4.a_2?
                    if (disposing == null) {
                        g0.t0_2.b("Called dispose on a manager that has been disposed of")
                    }
                    disposing!!.r()
                    manager.a = null
                    throw e
                }
            }
            // Kind 9 acquires the Mutex from third, runs the block from fourth with the scope, and
            // releases the mutex with a(null). The block's result, or its failure, is passed on.
            // Label 1 resumes after the lock was acquired, and label 2 after the block suspended.
            9 -> {
                var outcome: Any? = Je.a_2.COROUTINE_SUSPENDED
                val mutex: Mutex
                val returned: Any?
                if (label != 0 && label != 1) {
                    if (label != 2) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    mutex = scope as Mutex
                    returned = try {
                        i4.H_2.D(result)
                        result
                    } catch (e: Throwable) {
                        mutex.a(null)
                        throw e
                    }
                } else {
                    val coroutineScope: bf.z_2?
                    val block: Function2<Any?, Any?, Any?>
                    if (label != 0) {
                        block = second as ff.p_2
                        mutex = first as Mutex
                        coroutineScope = scope as bf.z_2?
                        i4.H_2.D(result)
                    } else {
                        i4.H_2.D(result)
                        coroutineScope = scope as bf.z_2?
                        mutex = third as Mutex
                        block = fourth as ff.p_2
                        // Before the lock call the scope, mutex and block are spilled to scope,
                        // first and second, because a suspended lock resumes at label 1 with only
                        // those fields.
                        scope = coroutineScope
                        first = mutex
                        second = block
                        label = 1
                        if (mutex.b(this) == outcome) {
                            return outcome
                        }
                    }
                    returned = try {
                        // Once the lock is held, only the mutex is needed afterwards, so it moves
                        // to scope and first and second are cleared before label 2.
                        scope = mutex
                        first = null
                        second = null
                        label = 2
                        block.invoke(coroutineScope, this)
                    } catch (e: Throwable) {
                        // A block that throws without suspending releases the lock before the
                        // failure leaves the body. The label-2 branch does the same for a failure
                        // delivered on resumption.
                        mutex.a(null)
                        throw e
                    }
                    if (returned == outcome) {
                        return outcome
                    }
                }
                // Reached when the block returned a value directly or on resumption at label 2.
                // The lock is released exactly once on this path.
                mutex.a(null)
                outcome = returned
                return outcome
            }
            // Kind 10 waits for the Dj in scope to become ready, downloads the url in first into
            // the File in second with the listener in third, and removes the request in fourth
            // from the Dj's pending map. It returns the downloaded content wrapped in Fe.u_2, or a
            // wrapped exception when the download produced no content.
            10 -> {
                var outcome: Any? = Je.a_2.COROUTINE_SUSPENDED
                val downloaded: Any?
                if (label != 0 && label != 1) {
                    if (label != 2) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    // On resumption after the download, result is an Fe.u_2 whose a field carries
                    // the download's value.
                    i4.H_2.D(result)
                    downloaded = (result as Fe.u_2).a
                } else {
                    if (label != 0) {
                        i4.H_2.D(result)
                    } else {
                        i4.H_2.D(result)
                        val cache = scope as Dj
                        label = 1
                        // Label 0 suspends on cache.j's v until it completes. The downloader is
                        // fetched only after that, through cache.g's value.
                        val ready = (cache.j as bf.G_2).v(this)
                        if ((if (ready != outcome) Unit else ready) == outcome) {
                            return outcome
                        }
                    }
                    val downloader = ((scope as Dj).g as Fe.x_2).value as ie.j_2
                    val url = first as String?
                    val target = second as File?
                    val listener = third as Ze.b_2?
                    label = 2
                    downloaded = downloader.a(url, target, listener, this)
                    if (downloaded == outcome) {
                        return outcome
                    }
                }
                // An Fe.t_2 value counts as no content and leads to the failure branch below.
                val content = if (downloaded is Fe.t_2) null else downloaded
                val cache = scope as Dj
                // The request is removed from cache.i under cache.h whether or not the download
                // succeeded, so the same request can be started again later.
                val lock = cache.h
                val request = fourth as ie.e_2?
                synchronized(lock) {
                    (cache.i as LinkedHashMap<Any?, Any?>).remove(request)
                }
                // With no content, the value becomes i4.H_2.n applied to an Exception. Its message
                // is assembled by e4.a_2.m from the prefix, the url and a closing parenthesis, and
                // its cause is Fe.u_2.b of the download value.
                val value = if (content == null) {
                    i4.H_2.n(
                        Exception(
                            e4.a_2.m(StringBuilder("Failed to download content from url ("), first as String?, ')'),
                            Fe.u_2.b(downloaded)
                        )
                    )
                } else {
                    content
                }
                outcome = Fe.u_2(value)
                return outcome
            }
            // Kind 11 opens the url in second with the Cookie header from third, reads its
            // content-length header and dispatches an Fd.e_2 update carrying that value on
            // gf.p_2.a. If anything fails, a second Fd.e_2 update carries the failure instead.
            // fourth is the state both updates receive.
            11 -> {
                val progressState = fourth as g0.d0_2?
                val suspended = Je.a_2.COROUTINE_SUSPENDED
                val outcome: Any?
                if (label != 0) {
                    if (label != 1) {
                        if (label != 2) {
                            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        }
                        i4.H_2.D(result)
                        return Unit
                    }
                    // Label 1 resumes after the first dispatch. A failure delivered there is
                    // turned into an outcome by i4.H_2.n, so it reaches the failure dispatch below
                    // rather than escaping.
                    outcome = try {
                        i4.H_2.D(result)
                        Unit
                    } catch (e: Throwable) {
                        i4.H_2.n(e)
                    }
                } else {
                    i4.H_2.D(result)
                    val url = second as String?
                    val cookie = third as String?
                    outcome = try {
                        // The connection is wrapped by FirebasePerfUrlConnection.instrument before
                        // use. A malformed url or a failed connect is caught by the outer catch
                        // and becomes the outcome.
                        val connection = FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as URLConnection
                        connection.setRequestProperty("Cookie", cookie)
                        // getHeaderField returns null when the header is absent, so the first
                        // update may carry null. The connection is disconnected in finally whether
                        // the read succeeded or not.
                        val headerField = try {
                            connection.connect()
                            connection.getHeaderField("content-length")
                        } finally {
                            (connection as? HttpURLConnection)?.disconnect()
                        }
                        // The 20 passed here and the 21 below are the only difference between the
                        // success update and the failure update built by Fd.e_2.
                        val dispatcher: cf.d_2 = gf.p_2.a
                        val update = Fd.e_2(progressState, headerField, null, 20)
                        first = null
                        scope = null
                        label = 1
                        if (bf.C_2.H(dispatcher, update, this) == suspended) {
                            return suspended
                        }
                        Unit
                    } catch (e: Throwable) {
                        i4.H_2.n(e)
                    }
                }
                // Only a failure outcome triggers the second dispatch. The outcome is kept in
                // scope across that suspension, and the label-2 resumption returns Unit.
                val failure = Fe.u_2.b(outcome)
                if (failure != null) {
                    val dispatcher: cf.d_2 = gf.p_2.a
                    val update = Fd.e_2(progressState, failure, null, 21)
                    first = null
                    scope = outcome
                    label = 2
                    if (bf.C_2.H(dispatcher, update, this) == suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            // Kind 12 moves the transition in third toward the target in scope. Labels 2, 3 and 4
            // resume just past the waited, seeked and settled blocks. Label 5 is the final step,
            // which resets the transition's m0 value to 0.
            12 -> {
                val zeroVelocity = y.c0_2.t
                val animation = fourth as y.y0_2
                var initialVelocity = y.c0_2.s
                val target = scope
                val transition = third as y.c0_2
                val suspended = Je.a_2.COROUTINE_SUSPENDED
                run settled@{
                    run seeked@{
                        run waited@{
                            val mutex: kf.b_2
                            val lockedState: y.c0_2
                            if (label != 0) {
                                if (label != 1) {
                                    when (label) {
                                        2 -> {
                                            i4.H_2.D(result)
                                            return@waited
                                        }
                                        3 -> {
                                            i4.H_2.D(result)
                                            return@seeked
                                        }
                                        4 -> {
                                            i4.H_2.D(result)
                                            return@settled
                                        }
                                        5 -> {
                                            i4.H_2.D(result)
                                            transition.m0(0.0f)
                                            return Unit
                                        }
                                        else -> throw IllegalStateException(
                                            "call to 'resume' before 'invoke' with coroutine"
                                        )
                                    }
                                }
                                lockedState = second as y.c0_2
                                mutex = first as kf.b_2
                                i4.H_2.D(result)
                            } else {
                                // If the target differs from the current value, the transition is
                                // reset through d0 and m0(0). The animation is pointed at the
                                // target at time 0, X receives the old value, and the target is
                                // written into c before any suspension.
                                i4.H_2.D(result)
                                val current = transition.c.value
                                if (target != current) {
                                    y.c0_2.d0(transition)
                                    transition.m0(0.0f)
                                    animation.p(target)
                                    animation.n(0L)
                                    transition.X(current)
                                    transition.c.value = target
                                }
                                // The lock in transition.k is taken before reading e. The lock and
                                // the transition are spilled to first and second, because label 1
                                // resumes with only those.
                                mutex = transition.k
                                first = mutex
                                second = transition
                                label = 1
                                if (mutex.b(this) == suspended) {
                                    return suspended
                                }
                                lockedState = transition
                            }
                            // e is read while the lock is held, and the lock is released in
                            // finally even if the read throws.
                            val currentTarget = try {
                                lockedState.e
                            } finally {
                                mutex.a(null)
                            }
                            // A target that already equals e skips the waiting and the g0 step and
                            // goes straight to the d.value check below.
                            if (target == currentTarget) {
                                return@seeked
                            }
                            first = null
                            second = null
                            label = 2
                            var waited: Any?
                            if (transition.m == Long.MIN_VALUE) {
                                val frameCallback = transition.p
                                waited = g0.g_2.E(context).e(frameCallback, this)
                                if (waited != suspended) {
                                    waited = Unit
                                }
                            } else {
                                waited = transition.h0(this)
                                if (waited != suspended) {
                                    waited = Unit
                                }
                            }
                            if (waited == suspended) {
                                return suspended
                            }
                        }
                        label = 3
                        if (y.c0_2.g0(transition, this) == suspended) {
                            return suspended
                        }
                    }
                    val currentState = transition.d
                    val fraction = transition.i
                    // If d already holds the target, the body ends here without calling e0, X or
                    // f0.
                    if (currentState.value == target) {
                        return Unit
                    }
                    // Below full progress, a settle animation is prepared. An existing animation
                    // with no spec in b is kept as it is.
                    if (fraction.e() < 1.0f) {
                        var settleAnimation = transition.o
                        if (settleAnimation == null || null != settleAnimation.b) {
                            val spec: y.E0_2? = if (settleAnimation != null) settleAnimation.b else null
                            if (spec != null) {
                                val playTime = settleAnimation!!.a
                                val startVelocity = settleAnimation.e
                                val previousVelocity = settleAnimation.f
                                // With a spec present, the starting velocity comes from spec.h
                                // using the stored play time and velocities. When no earlier
                                // velocity exists, y.c0_2.s is used.
                                initialVelocity = spec.h(
                                    playTime,
                                    startVelocity,
                                    zeroVelocity,
                                    previousVelocity ?: initialVelocity
                                ) as y.l
                            } else if (settleAnimation != null && settleAnimation.a != 0L) {
                                val duration = settleAnimation.g
                                val seconds = (if (duration == Long.MIN_VALUE) transition.g else duration) / 1E9f
                                if (!(seconds <= 0.0f)) {
                                    initialVelocity = y.l(1.0f / seconds)
                                }
                            }
                            // Without an existing animation, a new y.V_2 is created and starts
                            // from velocity y.c0_2.s.
                            if (settleAnimation == null) {
                                settleAnimation = y.V_2()
                            }
                            val velocityVector = settleAnimation.e
                            settleAnimation.b = null
                            settleAnimation.c = false
                            settleAnimation.d = fraction.e()
                            velocityVector.e(fraction.e(), 0)
                            val totalDuration = transition.g
                            settleAnimation.g = totalDuration
                            settleAnimation.a = 0L
                            settleAnimation.f = initialVelocity
                            // h is the remaining share of the total duration, converted by
                            // Se.c_2.c. For fraction 0.25 and a total of 400000000, h receives
                            // 300000000.
                            settleAnimation.h = Se.c_2.c((1.0 - fraction.e()) * totalDuration)
                            transition.o = settleAnimation
                        }
                    }
                    first = null
                    second = null
                    label = 4
                    if (y.c0_2.e0(transition, this) == suspended) {
                        return suspended
                    }
                }
                // After the settle step, X receives the target. f0 is the final suspension, and
                // m0(0) runs once it finishes.
                transition.X(target)
                label = 5
                if (y.c0_2.f0(transition, this) == suspended) {
                    return suspended
                }
                transition.m0(0.0f)
                return Unit
            }
            else -> {
                var outcome: Any? = Je.a_2.COROUTINE_SUSPENDED
                val receipt: i4.n_2?
                val purchase: B5.d_2
                val handler: o8.l
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    purchase = second as B5.d_2
                    handler = first as o8.l
                    receipt = scope as i4.n_2?
                    i4.H_2.D(result)
                } else {
                    i4.H_2.D(result)
                    val stored = A5.a_2.j
                    // With no stored purchase the body ends at once, before reading the receipt.
                    if (stored == null) {
                        return Unit
                    }
                    purchase = stored
                    receipt = third as i4.n_2?
                    handler = fourth as o8.l
                    // optString gives an empty string for a missing key, and both that and an
                    // explicitly empty orderId are stored as null in the copy.
                    val orderId = receipt!!.c.optString("orderId")
                    val knownOrderId = if (TextUtils.isEmpty(orderId)) null else orderId
                    // Only the second field differs from the stored purchase. The listener later
                    // receives the original purchase's g, not a field of this copy.
                    val updated = B5.d_2(
                        purchase.a,
                        knownOrderId,
                        purchase.c,
                        purchase.d,
                        purchase.e,
                        purchase.f,
                        purchase.g,
                        purchase.h,
                        purchase.i,
                        purchase.j,
                        purchase.k,
                        purchase.l
                    )
                    val billing = handler.c as m4.b_2
                    // The receipt, handler and original purchase are spilled before label 1,
                    // because the post-save code reads all three.
                    scope = receipt
                    first = handler
                    second = purchase
                    label = 1
                    val databaseLock: y3.e_2 = PurchaseDatabase.l
                    val hostContext: Context = billing.b as Activity
                    // The database is created and stored in PurchaseDatabase.m only when m is
                    // null, using the application context of the Activity held by the billing
                    // object.
                    var database = PurchaseDatabase.m
                    if (database == null) {
                        synchronized(databaseLock) {
                            val applicationContext = hostContext.applicationContext
                            database = com.bumptech.glide.c_2.l(
                                applicationContext,
                                PurchaseDatabase::class.java,
                                "purchased_database"
                            ).b() as PurchaseDatabase?
                            PurchaseDatabase.m = database
                        }
                    }
                    val dao = database!!.v()
                    // The dao's save runs through j4.a_2.k0 with the copy that holds the new
                    // orderId. A result other than the suspended marker continues straight to the
                    // notification.
                    val saved = j4.a_2.k0(this, dao.a, false, true, A.b_2(4, dao, updated))
                    if ((if (saved != outcome) Unit else saved) == outcome) {
                        return outcome
                    }
                }
                val listener = handler.b as A5.f_2
                val text = purchase.g
                // A null g is sent as an empty string. The receipt from the original call or from
                // scope is passed unchanged.
                listener.b(receipt!!, text ?: "")
                o8.l.a(handler)
                outcome = Unit
                return outcome
            }
        }
    }

    /**
     * Builds a kind-6 body. The holder goes to second, and scope is filled later by create with
     * the invoke argument.
     */
    constructor(
        owner: X0.O_2?,
        callback: Function1<*, *>?,
        holder: Y.b_2?,
        node: Y.n_2?,
        completion: Ie.a_2?
    ) : super(2, completion) {
        kind = 6
        first = owner
        third = callback
        second = holder
        fourth = node
    }

    /**
     * Shared by kinds 7 and 11, which read only second, third and fourth. first and scope start
     * null.
     */
    constructor(
        primary: Any?,
        payload: Serializable?,
        extra: Any?,
        completion: Ie.a_2?,
        kind: Int
    ) : super(2, completion) {
        this.kind = kind
        second = primary
        third = payload
        fourth = extra
    }

    /**
     * Shared by kind 9 and the kind-13 branch, which start from third and fourth only.
     */
    constructor(primary: Any?, extra: Any?, completion: Ie.a_2?, kind: Int) : super(2, completion) {
        this.kind = kind
        third = primary
        fourth = extra
    }

    /**
     * Used by kinds 2 and 3, whose bodies read first through fourth. scope is set by create to the
     * invoke argument.
     */
    constructor(
        value0: Any?,
        value1: Any?,
        value2: Any?,
        value3: Any?,
        completion: Ie.a_2?,
        kind: Int
    ) : super(2, completion) {
        this.kind = kind
        first = value0
        second = value1
        third = value2
        fourth = value3
    }

    /**
     * Used by kinds 1, 4, 5 and 10, whose inputs arrive in scope as well as first through fourth,
     * so create can copy them over without using the invoke argument.
     */
    constructor(
        value0: Any?,
        value1: Any?,
        value2: Any?,
        value3: Any?,
        value4: Any?,
        completion: Ie.a_2?,
        kind: Int
    ) : super(2, completion) {
        this.kind = kind
        scope = value0
        first = value1
        second = value2
        third = value3
        fourth = value4
    }

    /**
     * Builds a kind-8 body. The collector arrives later in third through create.
     */
    constructor(calculation: Function0<*>?, completion: Ie.a_2?) : super(2, completion) {
        kind = 8
        fourth = calculation
    }

    /**
     * Builds a kind-12 body. The target goes into scope because that body reads it from there on
     * every pass.
     */
    constructor(transition: y.c0_2?, target: Any?, animation: y.y0_2?, completion: Ie.a_2?) : super(2, completion) {
        kind = 12
        third = transition
        scope = target
        fourth = animation
    }
}
