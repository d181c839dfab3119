/*
 * Navigator registered as "dialog" that keeps its stack in the shared NavigatorState: navigate
 * pushes each entry in list order and ignores navOptions, and popBackStack pops there, then
 * completes the transitions left.
 */
package app.background

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavOptions
import androidx.navigation.Navigator

@Navigator.Name("dialog")
class DialogNavigator : Navigator<Destination>() {

    override fun createDestination(): Destination {
        return Destination(this)
    }

    override fun navigate(
        entries: List<NavBackStackEntry>,
        navOptions: NavOptions?
    ) {
        for (entry in entries) {
            state.push(entry)
        }
    }

    override fun popBackStack(
        popUpTo: NavBackStackEntry,
        savedState: Boolean
    ) {
        state.pop(popUpTo, savedState)
        // Looked up after the pop: if popUpTo has left the back stack, indexOf gives -1 and every
        // remaining entry is marked complete.
        val popUpToIndex = state.backStack.value.indexOf(popUpTo)
        // Entries above the popped one finish their transition at once.
        state.backStack.value.forEachIndexed { index, entry ->
            if (index > popUpToIndex) {
                state.markTransitionComplete(entry)
            }
        }
    }
}
