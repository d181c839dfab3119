/*
 * Holds six suspend bodies in one class, selected by caseIndex. They run a blocking call under a
 * job handler, log an intro-screen event, query purchases, drive a block on an event loop until it
 * finishes, and perform two snapshot comparisons. Every invoke goes through create, which builds a
 * fresh instance carrying the receiver and closure, and then runs invokeSuspend with Unit. The
 * fields receiver and closure are the only per-instance state any case reads.
 */
package app.coroutines3

import analytics.EventLogger
import android.app.Activity
import billing.BillingLog
import com.obbetor.iap.billing.model.ErrorType
import composeruntime.ObservableValue
import foundation.AwaitingBlock
import foundation.BlockingCall
import foundation.CompletingBlock
import frames.Continuable
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import iap.BillingState
import java.util.Objects
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import keysets.KeySets
import kotlin.coroutines.ContinuationInterceptor
import prefs.PrefsSnapshot
import purchases.PurchasesCallback
import results.ResultChecks
import session.PurchaseSession
import settings.AppSettings
import states.DataSnapshot
import states.StateSnapshot
import support.QueryParams
import suspending.SuspendBlock

class MultiCaseSuspendLambda : SuspendBlock, Function2<Any?, Any?, Any?> {
    val caseIndex: Int
    var receiver: Any? = null
    val closure: Any?

    constructor(receiver: Any?, closure: Any?, completion: Continuable?, caseIndex: Int) : super(2, completion) {
        this.caseIndex = caseIndex
        this.receiver = receiver
        this.closure = closure
    }

    constructor(closure: Any?, completion: Continuable?, caseIndex: Int) : super(2, completion) {
        this.caseIndex = caseIndex
        this.closure = closure
    }

    /**
     * Builds the case-3 form, whose closure is the wrapped two-argument function.
     */
    constructor(function: Function2<*, *, *>, completion: Continuable?) : super(2, completion) {
        this.caseIndex = 3
        this.closure = function
    }

    /**
     * Cases 0, 3, 4 and 5 take the new receiver from value, while cases 1 and 2 copy this
     * instance's receiver and ignore value. Any index above 4 becomes case 5.
     */
    override fun create(value: Any?, completion: Continuable): Continuable {
        when (caseIndex) {
            0 -> {
                val lambda = MultiCaseSuspendLambda(closure, completion, 0)
                lambda.receiver = value
                return lambda
            }

            1 -> return MultiCaseSuspendLambda(receiver, closure, completion, 1)

            2 -> return MultiCaseSuspendLambda(receiver, closure, completion, 2)

            3 -> {
                val lambda = MultiCaseSuspendLambda(closure as Function2<*, *, *>, completion)
                lambda.receiver = value
                return lambda
            }

            4 -> {
                val lambda = MultiCaseSuspendLambda(closure, completion, 4)
                lambda.receiver = value
                return lambda
            }

            else -> {
                val lambda = MultiCaseSuspendLambda(closure, completion, 5)
                lambda.receiver = value
                return lambda
            }
        }
    }

    /**
     * p2 must be a Continuable. Each call gets its own instance, so the receiver written by create
     * never lands on this object or on another call.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuable) as MultiCaseSuspendLambda).invokeSuspend(Unit)

    override fun invokeSuspend(result: Any?): Any? {
        when (caseIndex) {
            0 -> {
                ResultChecks.checkResult(result)
                val context = (this.receiver as TaskScope).context()
                val block = this.closure as BlockingCall
                try {
                    val threadState = ThreadState()
                    threadState.handle = CoroutineLauncher.installHandler(CoroutineLauncher.jobOf(context), threadState)
                    val stateUpdater = ThreadState.stateUpdater
                    // The state is re-read on each round. A 0 must first be confirmed by a
                    // compare-and-set, and a failed set means it changed, so the loop reads again.
                    // States 2 and 3 go straight to the block, and any other value goes to
                    // invalidState and ends in an exception. The finally clears the handler state
                    // whether the block returns or throws.
                    while (true) {
                        val state = stateUpdater.get(threadState)
                        if (state != 0) {
                            if (state != 2 && state != 3) {
                                ThreadState.invalidState(state)
                                throw NullPointerException()
                            }
                        } else if (!stateUpdater.compareAndSet(threadState, state, 0)) {
                            continue
                        }
                        try {
                            return block.invoke()
                        } finally {
                            threadState.clear()
                        }
                    }
                } catch (e: InterruptedException) {
                    // An interrupt during the call becomes a CancellationException that keeps the
                    // interrupt as its cause.
                    throw CancellationException("Blocking call was interrupted due to parent cancellation").initCause(e)
                }
            }

            1 -> {
                ResultChecks.checkResult(result)
                Objects.toString(AppSettings.state().value)
                Objects.toString(AppSettings.snapshot())
                (this.closure as ObservableValue).value as Boolean
                val it = this.receiver as Activity
                // The casts throw ClassCastException when the observed value is not a Boolean or
                // the receiver is not a MainActivity, and in that case the event is not logged.
                it as MainActivity
                EventLogger.log("intro_screen_created")
                return Unit
            }

            2 -> {
                ResultChecks.checkResult(result)
                val session = this.receiver as PurchaseSession
                val continuation = this.closure as CompletableResult
                val client = BillingState.client
                // Without a client, the error is reported and the continuation is still completed
                // with Unit, so a caller waiting on it is released. The listener call is skipped
                // when no listener is set.
                if (client == null) {
                    BillingLog.log("Billing client is null while fetching active purchases")
                    BillingState.errorListener?.onError(ErrorType.SERVICE_DISCONNECTED)
                    continuation.complete(Unit)
                } else {
                    // The counter starts at 2, one per query below, and both callbacks share it
                    // together with the same continuation and session.
                    val purchasesUpdatedCount = AtomicInteger(2)
                    // subs
                    val subsParams = QueryParams(2)
                    subsParams.productType = "subs"
                    client.queryPurchases(
                        subsParams.build(),
                        PurchasesCallback(
                            "subs",
                            purchasesUpdatedCount,
                            continuation,
                            session
                        )
                    )
                    // inapp
                    val inappParams = QueryParams(2)
                    inappParams.productType = "inapp"
                    client.queryPurchases(
                        inappParams.build(),
                        PurchasesCallback(
                            "inapp",
                            purchasesUpdatedCount,
                            continuation,
                            session
                        )
                    )
                }
                return Unit
            }

            3 -> {
                ResultChecks.checkResult(result)
                // The scope's context must contain an interceptor; a missing one throws from the
                // non-null assertion.
                val eventLoop = (this.receiver as TaskScope).context()[ContinuationInterceptor]!!

                val coroutine = CoroutineLauncher.newCompletable()
                val runnable = CompletingBlock(coroutine, this.closure as Function2<*, *, *>, null)
                CoroutineLauncher.launch(
                    DetachedScope.instance,
                    eventLoop,
                    StartMode.UNDISPATCHED,
                    runnable
                )

                // After launching the block on the scope's interceptor, the thread runs that event
                // loop until the completable finishes. An interrupt only restarts the wait, and
                // once the completable is done its stored value is returned.
                while (!coroutine.isDone()) {
                    try {
                        return CoroutineLauncher.runBlocking(eventLoop, AwaitingBlock(coroutine, null, 15))
                    } catch (e: InterruptedException) {
                        continue
                    }
                }
                return coroutine.completedValue()
            }

            4 -> {
                ResultChecks.checkResult(result)
                val x = this.receiver as StateSnapshot

                // The result is true only when the receiver is a DataSnapshot whose version is at
                // most the closure's. Versions 3 against 5 give true and 6 against 5 give false.
                // Any other snapshot type gives false without reading the closure.
                return !(x !is DataSnapshot || x.version > (this.closure as StateSnapshot).version)
            }

            else -> {
                ResultChecks.checkResult(result)
                val currentProducts = (this.receiver as PrefsSnapshot).asMap().keys.map { it.name }
                // Names of the current keys are compared with the stored strings, and an identity
                // match with KeySets.allKeys short-circuits to true. Otherwise, previous {a, b}
                // against current {a} gives true and previous {a} against current {a, b} gives
                // false. An empty previous set that is not the sentinel gives false.
                val previousProducts = this.closure as Set<String>

                // true for the sentinel set, or when a previous key is no longer present
                return previousProducts === KeySets.allKeys ||
                        previousProducts.any { !currentProducts.contains(it) }
            }
        }
    }
}
