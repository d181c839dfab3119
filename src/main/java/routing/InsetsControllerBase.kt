package routing

import androidx.navigation.NavController

/** Route helpers shared by the navigation callbacks. */
object InsetsControllerBase {

    /** Route of the entry on top of the back stack, or null before the graph is set. */
    @JvmStatic
    fun currentRoute(navController: NavController): String? =
        navController.currentBackStackEntry?.destination?.route

    /** Navigates to [route] and removes [popUpTo] (inclusive) from the back stack. */
    @JvmStatic
    fun navigatePopUpTo(navController: NavController, route: String, popUpTo: String) {
        navController.navigate(route) {
            popUpTo(popUpTo) { inclusive = true }
        }
    }
}
