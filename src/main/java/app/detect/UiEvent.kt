package app.detect

/**
 * One-shot events that SearchViewModel sends to the screen (LinkEventCollector kind 1).
 */
sealed interface UiEvent

/** The pasted link was empty. */
object EmptyLinkEvent : UiEvent

/** No network connection. */
object NoInternetEvent : UiEvent

/** Resolving failed; the screen shows a generic error toast. */
object ToastEvent : UiEvent
