package shared

import app.coroutines3.CoroutineLauncher
import app.coroutines3.CoroutineScope
import geometry.InsetsState
import app.scroll.FlagSource
import app.scroll.ResetPosition
import runtime.MutableState
import app.anim.FlagUpdate

/**
 * Launches a position reset, waits for the source's result and then launches the flag update.
 */
suspend fun flagObserver(
    coroutineScope: CoroutineScope, mutableState: MutableState<Any?>, source: FlagSource, insets: InsetsState
) {
    // The reset is launched before waiting, so it starts whatever the source reports. A
    // non-Boolean result makes the cast throw and skips the flag update.
    CoroutineLauncher.launch(coroutineScope, null, null, ResetPosition(mutableState, insets.packed, null), 3)
    val value = source.awaitResult() as Boolean
    CoroutineLauncher.launch(coroutineScope, null, null, FlagUpdate(mutableState, value, null, 1), 3)
}
