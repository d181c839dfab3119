package app.coroutine

import com.google.firebase.sessions.api.SessionSubscriber
import kotlinx.coroutines.sync.Mutex

/**
 * Encapsulates a mutex lock and the current subscriber.
 *
 * @param mutex The lock guarding this dependency's shared state.
 * @param subscriber Subscriber registered for this dependency, or `null` if none.
 */
data class Dependency(
    val mutex: Mutex,
    var subscriber: SessionSubscriber? = null
)
