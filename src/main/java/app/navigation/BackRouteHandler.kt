/*
 * Handles a route request: "back" pops the back stack, and any other route goes to onNavigate only
 * when it differs from currentRoute, so reselecting the current route does nothing.
 */
package app.navigation

import androidx.navigation.NavHostController

class BackRouteHandler(val navController: NavHostController, val currentRoute: String, val onNavigate: (String) -> Unit, val kind: Int) : (String) -> Unit {
    override fun invoke(route: String) {
        when (kind) {
            0 -> when { route == "back" -> navController.popBackStack(); currentRoute != route -> onNavigate(route) }
            else -> when { route == "back" -> navController.popBackStack(); currentRoute != route -> onNavigate(route) }
        }
    }
}
