package app.coroutine

import N8.j_2
import kf.b_2

/**
 * Encapsulates a mutex lock and the current subscriber.
 *
 * @param mutex The lock guarding this dependency's shared state.
 * @param subscriber Subscriber registered for this dependency, or `null` if none.
 */
data class Dependency(
    val mutex: b_2,
    var subscriber: j_2? = null
)
