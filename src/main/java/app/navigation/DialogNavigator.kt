package app.navigation

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import kotlinx.coroutines.flow.StateFlow

@Navigator.Name("dialog")
public class DialogNavigator : Navigator<DialogDestination>() {

    /** The navigator's back stack, read by the dialog host. */
    val backStack: StateFlow<List<NavBackStackEntry>> get() = state.backStack

    /** Ends the transition of [entry]. */
    fun onTransitionComplete(entry: NavBackStackEntry) {
        state.markTransitionComplete(entry)
    }

    override fun createDestination(): DialogDestination {
        return DialogDestination(this)
    }

    override fun navigate(entries: List<NavBackStackEntry>, navOptions: NavOptions?, navigatorExtras: Navigator.Extras?) {
        for (entry in entries) {
            state.pushWithTransition(entry)
        }
    }

    override fun popBackStack(popUpTo: NavBackStackEntry, savedState: Boolean) {
        state.popWithTransition(popUpTo, savedState)
        // If popUpTo is not in the list, indexOf returns -1 and every entry passes the position
        // check below.
        val index = state.transitionsInProgress.value.indexOf(popUpTo)
        // Entries that follow the popped one are passed on to the state as well.
        state.transitionsInProgress.value.forEachIndexed { position, entry ->
            if (position > index) {
                state.markTransitionComplete(entry)
            }
        }
    }
}

/** Destination of [DialogNavigator]. */
class DialogDestination(navigator: DialogNavigator) : NavDestination(navigator)
