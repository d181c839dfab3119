package app.coroutine

/**
 * Immutable payload representing information about a user session.
 *
 * @param sessionId Unique identifier associated with the active session.
 */
data class SessionDetails(
    val sessionId: String
)
