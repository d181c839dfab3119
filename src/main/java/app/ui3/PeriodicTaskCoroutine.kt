package app.ui3

import L.D_2
import kotlinx.coroutines.CoroutineScope

/**
 * Wraps D_2.g as a coroutine body so it can be passed to launch.
 */
internal fun PeriodicTaskCoroutine(
    index: Int,
    state: D_2
): suspend CoroutineScope.() -> Unit = {
    D_2.g(index, state)
}
