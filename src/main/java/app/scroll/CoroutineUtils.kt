/*
 * Runs suspend polling loops over a TaskScope, plus two helpers that launch coroutine blocks. Each
 * loop calls dispatch and checks the entries of the returned TaskResult. It calls dispatch again
 * until a readiness test passes, then returns the first entry, null or a sentinel. No loop limits
 * how many times it dispatches, so each one depends on dispatch eventually producing a result that
 * satisfies it. launchEffect and launchUndispatched wrap their arguments in a block object and
 * hand it to CoroutineLauncher.
 */
package app.scroll

import app.coroutines.LambdaDispatcher
import app.coroutines.VideoUrlFetchContinuation
import app.coroutines2.EffectBlock
import app.coroutines3.ChannelHandle
import app.coroutines3.CoroutineLauncher
import app.coroutines3.CoroutineScope
import app.coroutines3.LaunchContext
import app.coroutines3.StartMode
import app.task.TaskCancelled
import app.task.TaskDispatcher
import app.task.TaskEntry
import app.task.TaskHost
import app.task.TaskResult
import app.task.TaskScope
import app.task.isReadyPrimary
import app.task.isReadySecondary
import app.task.isSatisfied
import app.task.matchesScope

object CoroutineUtils {
    /**
     * Shared default for the config parameter of launchEffect, built once when the object is
     * initialised.
     */
    @JvmField
    val defaultConfig: (Any?, Any?, Any?) -> Any? = LaunchSettings(3, null, 2)

    // True when every entry passes the primary check (or the secondary one when usePrimary is false).
    @JvmStatic
    fun TaskResult.allReady(usePrimary: Boolean): Boolean = entries.all {
        // With an empty entries list, all() returns true, so allReady reports ready without
        // checking anything.
        if (usePrimary) {
            isReadyPrimary(it)
        } else {
            isReadySecondary(it)
        }
    }

    @JvmStatic
    suspend fun TaskHost.launchEffect(
        dispatcher: LambdaDispatcher? = null,
        config: (Any?, Any?, Any?) -> Any? = defaultConfig,
        function: ((Any?) -> Any?)? = null,
    ) {
        // Packs the host, config, dispatcher and function into one EffectBlock, and suspends until
        // runScope returns.
        CoroutineLauncher.runScope(EffectBlock(this, config, null, dispatcher, function, null, 2))
    }

    // Keeps dispatching until the result is ready, then hands back its first entry.
    @JvmStatic
    suspend fun TaskScope.awaitResult(
        usePrimary: Boolean = true,
        dispatcher: TaskDispatcher = TaskDispatcher.Main,
    ): TaskEntry {
        // Dispatches once before the first check, so at least one dispatch always happens even if
        // the result is already ready.
        var result: TaskResult = dispatch(dispatcher)
        while (!result.allReady(usePrimary)) {
            result = dispatch(dispatcher)
        }
        // entries[0] requires a non-empty result, because an empty list passes allReady and then
        // throws IndexOutOfBoundsException.
        return result.entries[0]
    }

    // Returns CancelledResult when the timed wait is cancelled, otherwise the last stored result.
    @JvmStatic
    suspend fun TaskScope.withTimeout(
        dispatcher: TaskDispatcher,
    ): Any? {
        // Stays EmptyResult if the timed block ends before any dispatch completes.
        var result: Any? = EmptyResult
        try {
            // The deadline is taken from the clock at the moment of the call, and the lambda
            // writes into the captured result so the latest dispatch value outlives the block.
            timeout(clock().now()) {
                result = dispatch(dispatcher)
            }
        } catch (e: TaskCancelled) {
            return CancelledResult
        }
        return result
    }

    @JvmStatic
    suspend fun TaskScope.drainLoop() {
        var result = dispatch(TaskDispatcher.Main)
        while (true) {
            // Every entry of each result is executed before pending is checked, so the entries of
            // the last, non-pending result are executed too.
            result.entries.forEach { it.execute() }
            val anyPending = result.entries.any { it.pending }
            if (anyPending) {
                result = dispatch(TaskDispatcher.Main)
            } else {
                break
            }
        }
    }

    // Returns null as soon as an entry is cancelled or out of scope, including on the Final pass.
    @JvmStatic
    suspend fun TaskScope.awaitFinal(
        dispatcher: TaskDispatcher,
    ): TaskEntry? {
        var result = dispatch(dispatcher)
        while (!result.entries.all { isSatisfied(it) }) {
            // Checks the current result first, passing the x of bounds and boundsMargin to
            // matchesScope for each entry.
            if (result.entries.any { it.isCancelled() || matchesScope(it, bounds.x, boundsMargin()) }) {
                return null
            }
            // The Final pass is inspected only for cancellation; its entries are never assigned to
            // result.
            val finalResult = dispatch(TaskDispatcher.Final)
            if (finalResult.entries.any { it.isCancelled() }) {
                return null
            }
            result = dispatch(dispatcher)
        }
        return result.entries[0]
    }

    /**
     * With StartMode.UNDISPATCHED the wrapped continuation begins running in the caller's thread
     * right away, and the ChannelHandle from CoroutineLauncher is returned.
     */
    @JvmStatic
    fun CoroutineScope.launchUndispatched(
        context: LaunchContext,
        function: (Any?, Any?) -> Any?,
    ): ChannelHandle = CoroutineLauncher.launch(
        this,
        start = StartMode.UNDISPATCHED,
        block = VideoUrlFetchContinuation(context, function, null),
    )
}
