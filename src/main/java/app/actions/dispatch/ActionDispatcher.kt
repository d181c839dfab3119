package app.actions.dispatch

/** A screen's route callback; kind 14 (the home route's) hands every route but [current] on to [onNavigate]. */
class ActionDispatcher(val kind: Int, val current: String, val onNavigate: (String) -> Unit) : (String) -> Unit {
    override fun invoke(route: String) {
        if (route != current) onNavigate(route)
    }
}
