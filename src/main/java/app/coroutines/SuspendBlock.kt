/*
 * Runs one of twenty suspend bodies picked by kind, using receiver and capture as the objects that
 * body works on and input as the call's argument. Several bodies build or call another
 * SuspendBlock. Kind 3 wraps the loader and the rebuilt request as kind 1 and runs it on the main
 * dispatcher's immediate dispatcher, kinds 9 and 18 forward to a stored suspend function, and the
 * default branch feeds each queued message to a consumer block. Every cast is unchecked, so values
 * that do not match kind fail with ClassCastException only when invoke runs.
 */
package app.coroutines

import android.app.Activity
import android.util.Log
import android.view.View
import atomic.CounterBox
import channel.MessageChannel
import channel.Producer
import com.google.android.gms.common.internal.Preconditions
import app.coroutines3.CoroutineLauncher
import coroutine.Task
import datastore.DataSnapshot
import datastore.StoreCore
import datastore.StoreInitializer
import datastore.StoreMessage
import dispatch.MainDispatcherHolder
import dispatch.ScopeHolder
import edits.EditTransform
import execution.ExecutionScope
import flow.FlowOperator
import flow.Flows
import flow.SharedStream
import flow.ValueCollector
import flow.ValuePredicate
import flowimpl.ChannelFlowBase
import geometry.OffsetMath
import gesture.Gestures
import gestures.ScrollDelta
import gestures.ScrollLogic
import gestures.ScrollNode
import imagecompose.AsyncPainter
import imagecompose.ErrorState
import imagecompose.SuccessState
import imageloader.ImageLoaderCore
import imagerequest.ImageLoadRequest
import imagerequest.LoadError
import imagerequest.LoadResult
import imagerequest.LoadSuccess
import imagesize.PrecisionMode
import imagesize.ScaleMode
import indication.InteractionNode
import interaction.InteractionCollector
import interaction.InteractionHub
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger
import layout.ContentScales
import migration.Migrations
import pointer.PointerScope
import preferences.PreferencesUpdate
import runtime.CompositionDriver
import runtime.MutableValue
import runtime.Snapshots
import selection.GestureHandler
import selection.SelectionLambda
import selection.SelectionState
import sessions.NotifyTask
import sessions.SessionData
import sessions.SessionNotifier
import sessions.SessionRepository
import sessions.SessionSource
import sessions.SessionUpdate
import sessions.SessionsController
import sizing.SizeProvider
import storage.JavaDataStorage
import subscribers.SubscriberRegistry
import subscription.SubscriberEntry
import target.CallbackTarget
import tracking.ChangeTracker
import ui.UiStateHolder
import ui.ViewCompositionContext

/**
 * Suspend block shared by several call sites; [kind] selects the body that runs,
 * [receiver] and [capture] hold the values it works on.
 */
class SuspendBlock(
    val receiver: Any?,
    val capture: Any?,
    val kind: Int,
) : suspend (Any?) -> Any? {

    /**
     * Leaves receiver null, so it fits only the kinds that read capture and input, such as 3, 5,
     * 14, 15, 17, 19 and the default branch.
     */
    constructor(capture: Any?, kind: Int) : this(null, capture, kind)

    /**
     * Fixes kind 9, whose body calls block with the scope as its only argument.
     */
    constructor(block: Function2<*, *, *>, scope: ExecutionScope) : this(block, scope, 9)

    /**
     * Fixes kind 18, whose body calls block with the snapshot's value rather than the snapshot
     * itself.
     */
    constructor(block: Function2<*, *, *>, snapshot: DataSnapshot) : this(block, snapshot, 18)

    /**
     * Side-effect branches return Unit, while kinds 1, 3, 9, 12, 16 and 18 return whatever their
     * delegate produces.
     */
    override suspend fun invoke(input: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        when (kind) {
            0 -> {
                val task: Task? = receiver as Task?
                val effectState: EffectState = capture as EffectState
                // A null task skips the wait; a positive count is then the only case that switches
                // to EffectContext, so a count of zero runs no effect.
                if (task != null) {
                    task.awaitCompletion()
                }
                if (effectState.count > 0) {
                    CoroutineLauncher.switchContext(EffectContext.INSTANCE, ViewModelEffect(effectState, null, 0))
                }
                return Unit
            }
            1 -> {
                val loader: ImageLoaderCore = receiver as ImageLoaderCore
                val request: ImageLoadRequest = capture as ImageLoadRequest
                return ImageLoaderCore.execute(loader, request, 1)
            }
            2 -> {
                val delta: ScrollDelta = receiver as ScrollDelta
                // A reversed delta is negated before dispatch, so an amount of (3, 4) is sent as
                // (-3, -4); otherwise it is multiplied by 1 and unchanged.
                val sign: Float = if (delta.reversed) -1f else 1f
                val scrollLogic: ScrollLogic = (capture as ScrollNode).scrollLogic
                scrollLogic.dispatch(OffsetMath.times(delta.amount, sign), false)
                return Unit
            }
            3 -> {
                // Here the request arrives as input, not capture, and is copied into a builder so
                // the original request is left as it was.
                val request: ImageLoadRequest = input as ImageLoadRequest
                val painter: AsyncPainter = capture as AsyncPainter
                val imageLoader: ImageLoaderCore = painter.imageLoader.value as ImageLoaderCore

                val builder = ImageLoadRequest.newBuilder(request)
                // After the target is replaced, the resolved lifecycle, size resolver and scale
                // are set to null, and they are set to null again below whenever the size resolver
                // is replaced.
                builder.target = CallbackTarget(1, painter)
                builder.resolvedLifecycle = null
                builder.resolvedSizeResolver = null
                builder.resolvedScale = null
                val defined = request.defined
                // The painter supplies a size resolver only when the request did not define one
                // itself.
                if (defined.sizeResolver == null) {
                    builder.sizeResolver = SizeProvider(4, painter)
                    builder.resolvedLifecycle = null
                    builder.resolvedSizeResolver = null
                    builder.resolvedScale = null
                }

                if (defined.scale == null) {
                    val contentScale = painter.contentScale
                    // Only the fit and inside content scales map to FIT; any other scale, for
                    // example crop, maps to FILL.
                    builder.scale = if (contentScale != ContentScales.fit && contentScale != ContentScales.inside) ScaleMode.FILL else ScaleMode.FIT
                }

                // An explicitly EXACT precision is kept, and every other value, including an unset
                // one, becomes INEXACT.
                if (defined.precision != PrecisionMode.EXACT) {
                    builder.precision = PrecisionMode.INEXACT
                }

                val newRequest: ImageLoadRequest = builder.build()
                // Loading runs as a kind 1 block on the immediate main dispatcher, and its result
                // is cast to LoadResult so the two cases below are all that is handled.
                val result = CoroutineLauncher.switchContext(
                    MainDispatcherHolder.dispatcher.immediate,
                    SuspendBlock(imageLoader, newRequest, 1)
                ) as LoadResult

                // An error whose drawable is null still yields an ErrorState, just with a null
                // painter.
                return when (result) {
                    is LoadSuccess -> SuccessState(painter.toPainter(result.drawable), result)
                    is LoadError -> ErrorState(result.drawable()?.let { painter.toPainter(it) }, result)
                }
            }
            4 -> {
                var list: MutableList<Any> = ArrayList()
                val hub: InteractionHub = receiver as InteractionHub
                val mutableValue: MutableValue = capture as MutableValue
                // Suspends for as long as the interaction flow emits, with the collector holding
                // the list and the mutable value.
                hub.interactions().collect(InteractionCollector(list, 0, mutableValue))
                return Unit
            }
            5 -> {
                val producer: Producer = input as Producer
                val channelFlow: ChannelFlowBase = capture as ChannelFlowBase
                channelFlow.collectTo(producer)
                return Unit
            }
            6 -> {
                val pointerScope: PointerScope = receiver as PointerScope
                // The handler wraps the selection state and is applied to each gesture in turn
                // until the pointer scope ends.
                val handler = GestureHandler(capture as SelectionState, null)
                Gestures.awaitEachGesture(pointerScope, handler)
                return Unit
            }
            7 -> {
                val selection: SelectionState = receiver as SelectionState
                val activity: Activity = capture as Activity
                // The snapshot flow re-reads the selection lambda when its state changes; distinct
                // then drops repeated values before they reach the collector bound to the
                // activity.
                val changes = Snapshots.snapshotFlow(SelectionLambda(selection, 5))
                val distinctChanges = Flows.distinct(FlowOperator(changes, 0))
                distinctChanges.collect(ValueCollector(1, activity))
                return Unit
            }
            8 -> {
                val onFinished = capture as Function0<*>
                try {
                    val conditionBlock: ChangeTracker = (receiver as ChangeTracker)
                    ChangeTracker.pendingChanges(conditionBlock)
                }
                finally {
                    // Runs whether pendingChanges returns normally or throws, so the callback is
                    // never skipped on failure.
                    onFinished.invoke()
                }
                return Unit
            }
            9 -> {
                val peekAwaitImpl = receiver as suspend (Any?) -> Any?
                val func = capture as ExecutionScope
                // Kind 9: the stored suspend function receives the execution scope, and its result
                // becomes this block's result.
                return peekAwaitImpl.invoke(func)
            }
            10 -> {
                val peekAwaitImpl = receiver as SessionsController
                val activityLifecycleObserverImpl = peekAwaitImpl.settings
                val viewsMap = SubscriberRegistry.INSTANCE.registeredSubscribers()
                val view =
                    viewsMap.values.none { (it as SubscriberEntry).subscriber.isEnabled() }

                if (view) {
                    Log.d(
                        "FirebaseSessions",
                        /* msg = */
                        "No Sessions subscribers. Not listening to lifecycle events."
                    )
                    return Unit
                }
                // Settings are updated before the local and remote flags below are read.
                activityLifecycleObserverImpl.updateSettings()
                // A local override wins over the remote setting; enabled when neither is set.
                val enabled = activityLifecycleObserverImpl.localSettings.sessionsEnabled()
                    ?: activityLifecycleObserverImpl.remoteSettings.sessionsEnabled()
                    ?: true
                if (!enabled) {
                    Log.d(
                        "FirebaseSessions",
                        "Sessions SDK disabled. Not listening to lifecycle events."
                    )
                } else {
                    val app = peekAwaitImpl.app
                    val listener = LifecycleCallback(26)
                    // checkNotDeleted and checkNotNull both run before the add, so a deleted app
                    // or a null listener throws without registering anything.
                    app.checkNotDeleted()
                    Preconditions.checkNotNull(listener)
                    app.lifecycleListeners.add(listener)
                }
                return Unit
            }
            11 -> {
                val peekAwaitImpl: SessionData = capture as SessionData
                val peekAwaitImpl0: SessionRepository = receiver as SessionRepository
                try {
                    val namedEndpointsRepository = SessionUpdate(peekAwaitImpl0, null, 1)
                    // The store update is wrapped so that any exception falls through to the
                    // fallback path below instead of escaping invoke.
                    peekAwaitImpl0.store.update(namedEndpointsRepository)
                }
                catch (e: Exception) {
                    e.message
                    // A fallback session is created only when the repository reports that the
                    // given data needs one; otherwise the exception is dropped.
                    val needsNewSession = peekAwaitImpl0.needsNewSession(peekAwaitImpl)
                    if (needsNewSession) {
                        val failoverEndpoint = peekAwaitImpl0.generator.generateNewSession(peekAwaitImpl.details)

                        peekAwaitImpl0.currentSession = SessionData.copyWith(peekAwaitImpl, failoverEndpoint, null, null, 4)

                        val notifier = peekAwaitImpl0.notifier as SessionNotifier
                        val coroutineScope = CoroutineLauncher.scopeOf(notifier.context)

                        // The notification is launched in the notifier's scope and not awaited, so
                        // reporting the session below does not wait for it.
                        CoroutineLauncher.launchDefault(coroutineScope, null, null, NotifyTask(notifier, failoverEndpoint, null), 3)

                        SessionRepository.reportSession(peekAwaitImpl0, failoverEndpoint.sessionId, SessionSource.FALLBACK)
                    }
                }
                return Unit
            }
            12 -> {
                val sharedStream: SharedStream = receiver as SharedStream
                val uiState: UiStateHolder = capture as UiStateHolder
                // Returns the value of collect on the shared stream.
                return sharedStream.collect(ValueCollector(3, uiState))
            }
            13 -> {
                val peekAwaitImpl = receiver as CompositionDriver
                val attachCollector = capture as View
                try {
                    // Suspends until the driver's state flow emits a value the predicate accepts;
                    // the finally block also runs on cancellation or error.
                    Flows.firstMatching(peekAwaitImpl.stateFlow, ValuePredicate(2, null, 1))
                }
                finally {
                    val coroutineContext = ViewCompositionContext.of(attachCollector)
                    // The tag is cleared only while this driver is still the view's composition
                    // context, so a context set later is left in place.
                    if (coroutineContext === peekAwaitImpl) {
                        attachCollector.setTag(2131361890, null)
                    }
                }
                return Unit
            }
            14 -> {
                val func = input
                val coroutineContext = capture as suspend (Any?) -> Any?
                coroutineContext.invoke(func)
                return Unit
            }
            15 -> {
               val view = capture as InteractionNode
               val flatMap = input
               val interactions = view.interactionSource.interactions()
               val coroutineScope2 = flatMap
               // Collects the node's interaction source, with the collector holding both the node
               // and the input value.
               interactions.collect(InteractionCollector(view, 5, coroutineScope2))
               return Unit
            }
            16 -> {
                val peekAwaitImpl5: JavaDataStorage = receiver as JavaDataStorage
                val threadLocal: ThreadLocal<Boolean> = peekAwaitImpl5.editInProgress
                val bl = threadLocal.get()
                // The thread-local guard makes a nested edit on the same thread throw before it
                // touches the store.
                if (bl == true) {
                    throw IllegalStateException(
                        "Don't call JavaDataStorage.edit() from within an existing edit() callback.\nThis causes deadlocks, and is generally indicative of a code smell.\nInstead, either pass around the initial `MutablePreferences` instance, or don't do everything in a single callback. ",
                    )
                }

                threadLocal.set(true)
                try {
                    val store = peekAwaitImpl5.store
                    val transform = EditTransform(capture as Function1<Any?, Any?>, null)
                    // The caller's transform is wrapped in a preferences update, and the store's
                    // result is returned, while finally clears the flag on both success and
                    // failure.
                    return store.update(PreferencesUpdate(1, null, transform))
                } finally {
                    threadLocal.set(false)
                }
            }
            17 -> {
                val peekAwaitImpl = input as StoreInitializer
                val list = capture as List<Any?>
                // The captured list of migrations is applied through the store initializer passed
                // in as input.
                Migrations.runMigrations(
                    list,
                    peekAwaitImpl
                )
                return Unit
            }
            18 -> {
                val peekAwaitImpl = receiver as suspend (Any?) -> Any?
                val state = (capture as DataSnapshot).value
                return peekAwaitImpl.invoke(state)
            }
            19 -> {
                val peekAwaitImpl = input as StoreMessage
                val storeCore = capture as StoreCore
                // Hands the incoming message to the captured store core.
                StoreCore.handleMessage(storeCore, peekAwaitImpl)
                return Unit
            }
            else -> {
                val peekAwaitImpl = capture as MessageQueue
                val atomicInt =
                    (peekAwaitImpl.counter as CounterBox).value as AtomicInteger

                // Entering with a pending count of zero or less throws IllegalStateException.
                check(atomicInt.get() > 0)
                // Hands queued messages to the consumer until the pending count drops to zero.
                do {
                    // Checking the scope before each receive lets cancellation stop the loop
                    // between messages. With a count of 3, three messages are received and each is
                    // passed to the consumer block; if the count is raised while the loop runs, it
                    // keeps going until decrementAndGet reaches zero.
                    CoroutineLauncher.ensureActive((peekAwaitImpl.scope as ScopeHolder).context())
                    val block = peekAwaitImpl.consumer as SuspendBlock
                    val endpointResolver = peekAwaitImpl.channel as MessageChannel
                    val message = endpointResolver.receive()
                    block.invoke(message)
                } while (atomicInt.decrementAndGet() != 0)

                return Unit
            }
        }
    }
}
