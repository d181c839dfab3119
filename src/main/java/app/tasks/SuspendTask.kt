/*
 * Runs one of ten coroutine bodies, chosen by an integer kind, and reads each body's inputs from
 * four untyped slots: captured, state, first and second. The typed constructors fix the slot
 * layout for kinds 0, 1, 2 and 4, while the generic ones accept any kind. Most bodies cast the
 * slots back to the types they expect, so a layout that does not match the kind fails with
 * ClassCastException only when invoke runs. Kind 2 creates a kind 1 instance for each sharing
 * command, and together they drive a MutableStateFlow from an upstream flow.
 */
package app.tasks

import De.G_2
import He.j_2
import R2.O_2
import X0.I0_2
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.withInfiniteAnimationFrameNanos
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.MotionDurationScale
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import billing.BillingManager
import blocks.GuardedBlock
import blocks.ScopedBlock
import blocks.SyncBlock
import app.main.callbacks.PurchaseListener
import coroutines.BillingFinishBlock
import frames.FrameBlock
import g0.A0_2
import g0.B0_2
import g0.h_2
import handlers.BillingSetupBlock
import handlers.SeekBlock
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import logging.BillingLogger
import p3.E_2
import runners.RecomposerRunBlock
import transitions.TransitionTargetBlock
import y.N_2
import y.Z_2
import y.r0_2
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref

@Suppress("UNCHECKED_CAST")
class SuspendTask private constructor(
    private val kind: Int,
    private val captured: Any?,
    private val state: Any?,
    private val first: Any?,
    private val second: Any?
) {

    /**
     * Kind 4 needs only the manager, stored in second.
     */
    constructor(billingManager: BillingManager) : this(4, null, null, null, billingManager)

    /**
     * Kind 1 layout: shared flow in state, initial value in first, upstream in second.
     */
    constructor(upstream: Flow<*>, shared: MutableStateFlow<*>, initialValue: Any?) :
        this(1, null, shared, initialValue, upstream)

    /**
     * Kind 2 keeps the initial value in captured, so it can pass it on to every kind 1 instance it
     * creates.
     */
    constructor(started: SharingStarted, upstream: Flow<*>, shared: MutableStateFlow<*>, initialValue: Any?) :
        this(2, initialValue, started, shared, upstream)

    constructor(lifecycle: Lifecycle, context: CoroutineContext, flow: Flow<*>) :
        this(0, null, lifecycle, context, flow)

    /**
     * The generic constructors take kind last and leave the slots they do not receive null.
     */
    constructor(captured: Any?, state: Any?, first: Any?, second: Any?, kind: Int) :
        this(kind, captured, state, first, second)

    constructor(state: Any?, first: Any?, second: Any?, kind: Int) :
        this(kind, null, state, first, second)

    constructor(first: Any?, second: Any?, kind: Int) :
        this(kind, null, null, first, second)

    /**
     * Only kinds 0, 1, 3, 5 and 9 use arg; the others ignore it. Any kind outside 0 to 8,
     * negatives included, falls through to kind 9.
     */
    suspend operator fun invoke(arg: Any?) {
        when (kind) {
            0 -> runCase0(arg)
            1 -> runCase1(arg)
            2 -> runCase2()
            3 -> runCase3(arg)
            4 -> runCase4()
            5 -> runCase5(arg)
            6 -> runCase6()
            7 -> runCase7()
            8 -> runCase8()
            else -> runCase9(arg)
        }
    }

    private suspend fun runCase0(scope: Any?) {
        val lifecycle = state as Lifecycle
        val collectBlock = ScopedBlock(first as CoroutineContext, second as Flow<*>, scope, null, 1)
        // Nothing to repeat once the lifecycle is destroyed
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return
        }
        // Because the block runs inside coroutineScope, invoke does not return until the block and
        // all its children finish.
        coroutineScope(ScopedBlock(lifecycle, collectBlock, null) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * STOP does no work here: stopping an active START relies on the caller cancelling it, which
     * collectLatest in kind 2 does.
     */
    private suspend fun runCase1(command: Any?) {
        val shared = state as MutableStateFlow<Any?>
        when (command as SharingCommand) {
            SharingCommand.START -> (second as Flow<Any?>).collect(shared)
            SharingCommand.STOP -> Unit
            SharingCommand.STOP_AND_RESET_REPLAY_CACHE -> {
                // Without an initial value the replay cache is reset, otherwise the initial value is restored
                if (first === Ge.k.a) {
                    shared.resetReplayCache()
                } else {
                    shared.tryEmit(first)
                }
            }
        }
    }

    /**
     * Eagerly collects at once. Lazily starts on the first subscriber and never stops. Any other
     * strategy turns changes in the subscriber count into commands.
     */
    private suspend fun runCase2() {
        val upstream = second as Flow<Any?>
        val shared = first as MutableStateFlow<Any?>
        val started = state as SharingStarted
        when {
            started === SharingStarted.Eagerly -> upstream.collect(shared)
            started === SharingStarted.Lazily -> {
                // Suspends until the subscriber count first becomes positive.
                shared.subscriptionCount.first { it > 0 }
                upstream.collect(shared)
            }
            else -> started.command(shared.subscriptionCount)
                .distinctUntilChanged()
                .collectLatest { command -> SuspendTask(upstream, shared, captured).invoke(command) }
        }
    }

    private suspend fun runCase3(scope: Any?) {
        val target = first
        val transitionState = state as Z_2
        // If d does not yet equal the target, the transition block is handed to N_2.a, and only
        // when f is non-null. Otherwise the current fraction is animated back to zero.
        if (transitionState.d.value != target) {
            val transition = transitionState.f
            if (transition != null) {
                N_2.a(transitionState.l_2, TransitionTargetBlock(transition, transitionState, target, null))
            }
        } else {
            // Division by 1,000,000 turns l.value into the millisecond count. For example,
            // 500,000,000 gives 500, and a fraction of 0.4 then gives a 200 ms tween. The time
            // scales with the distance still to cover, and toInt truncates.
            val totalDurationMillis = ((second as r0_2).l.value as Number).toLong() / 1000000
            val fraction = transitionState.i.g()
            val spec = tween<Float>((transitionState.i.g() * totalDurationMillis).toInt())
            // Each frame passes the value and velocity to SeekBlock along with the scope and
            // target.
            animate(
                fraction,
                0f,
                animationSpec = spec,
                block = SeekBlock(scope as CoroutineScope, transitionState, target) as (Float, Float) -> Unit
            )
        }
    }

    private suspend fun runCase4() {
        val billingManager = second as BillingManager
        val firstResult = CompletableDeferred<Any?>()
        val secondResult = CompletableDeferred<Any?>()
        withContext(
            Dispatchers.IO,
            BillingSetupBlock(billingManager, firstResult, secondResult, null, 3) as suspend CoroutineScope.() -> Unit
        )
        // awaitAll suspends until both deferreds complete and throws if either fails, so the
        // finish step and markReady run only after a successful setup.
        awaitAll(firstResult, secondResult)
        val finalResult = CompletableDeferred<Any?>()
        withContext(
            Dispatchers.IO,
            BillingFinishBlock(billingManager, finalResult, null, 2) as suspend CoroutineScope.() -> Unit
        )
        finalResult.await()
        BillingLogger.log("Billing client is ready")
        billingManager.markReady()
        // With no listener, the manager is still marked ready, but premium status and navigation
        // are not triggered.
        val listener = PurchaseListener.activity
        if (listener != null) {
            val activity = listener.activity
            activity.updatePremiumStatus()
            activity.navigationEvents.trigger(Unit)
        }
    }

    /**
     * Keeps a per-table observer count around the collector's lifetime, so triggers are synced
     * only when a table gains its first observer or loses its last.
     */
    private suspend fun runCase5(collector: Any?) {
        val tableIds = first as IntArray
        val tracker = state as O_2
        val tableStates = tracker.h
        val lock = tableStates.a
        // The lock guards only the counter updates and is released before any suspension point.
        lock.lock()
        val needsSync: Boolean
        try {
            var changed = false
            for (tableId in tableIds) {
                // The first observer of a table requires the triggers to be synced
                if (tableStates.b[tableId]++ == 0L) {
                    tableStates.d = true
                    changed = true
                }
            }
            // Duplicate ids are counted once per occurrence. For ids [3, 3] the count goes 0→1,
            // which sets d, and then 1→2. The finally block reverses both steps, setting d again
            // only on the 1→0 step.
            needsSync = changed || tableStates.d || tableStates.f
        } finally {
            lock.unlock()
        }
        if (needsSync) {
            val context = E_2.n0(tracker.a, false)
            withContext(context, SyncBlock(tracker, null, 8) as suspend CoroutineScope.() -> Unit)
        }
        // This finally makes sure the counts are decremented even when collection throws or is
        // cancelled.
        try {
            tracker.i.a(j_2(Ref.ObjectRef<Any?>(), collector, second as Array<String>, tableIds))
        } finally {
            lock.lock()
            try {
                for (tableId in tableIds) {
                    // The last observer of a table leaving requires the triggers to be synced
                    if (tableStates.b[tableId]-- == 1L) {
                        tableStates.d = true
                    }
                }
            } finally {
                lock.unlock()
            }
        }
    }

    /**
     * Runs the recomposer body in recomposer.a's context. It first stores G_2.b(recomposer.x) into
     * the holder when one exists.
     */
    private suspend fun runCase6() {
        val observer = second as LifecycleObserver
        val owner = first as LifecycleOwner
        val recomposer = state as B0_2
        val holder = (captured as Ref.ObjectRef<*>).element as I0_2?
        if (holder != null) {
            holder.b = G_2.b(recomposer.x)
        }
        try {
            withContext(
                recomposer.a,
                RecomposerRunBlock(recomposer, A0_2(recomposer, null), h_2.u(coroutineContext), null, 5)
                    as suspend CoroutineScope.() -> Unit
            )
        } finally {
            // The observer is removed even if the recomposer body is cancelled or throws.
            owner.lifecycle.removeObserver(observer)
        }
    }

    /**
     * The mutex stays held until every child of the guarded block finishes, so a second kind 7
     * call on the same mutex waits for all of them.
     */
    private suspend fun runCase7() {
        (first as Mutex).withLock {
            coroutineScope(GuardedBlock(second as ScopedBlock, null, 14) as suspend CoroutineScope.() -> Unit)
        }
    }

    private suspend fun runCase8() {
        val animatable = state as Animatable<Any?, *>
        // Equality, not identity, decides the skip, so an equal target starts no animation and
        // calls no callback.
        if (captured == animatable.targetValue) {
            return
        }
        animatable.animateTo(captured, (first as State<AnimationSpec<Any?>>).value)
        (second as State<((Any?) -> Unit)?>).value?.invoke(animatable.value)
    }

    /**
     * Loops until cancelled. durationScale starts at 1 and is passed to FrameBlock on every frame.
     */
    private suspend fun runCase9(scope: Any?) {
        val coroutineScope = scope as CoroutineScope
        val durationScale = Ref.FloatRef()
        durationScale.element = 1f
        while (true) {
            withInfiniteAnimationFrameNanos(
                FrameBlock(first, second, durationScale, coroutineScope, 4) as (Long) -> Unit
            )
            // While animations are disabled, wait until the duration scale becomes positive again
            if (durationScale.element == 0f) {
                // A missing MotionDurationScale counts as 1, so in that case first returns at
                // once.
                snapshotFlow { coroutineScope.coroutineContext[MotionDurationScale]?.scaleFactor ?: 1f }
                    .first { it > 0f }
            }
        }
    }
}
