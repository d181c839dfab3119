package app.navigation

import androidx.navigation.NavHostController

class BackRouteHandler(val navController: NavHostController, val currentRoute: String, val onNavigate: (String) -> Unit, val kind: Int) : (String) -> Unit {
    override fun invoke(route: String) {
        val nc = navController; val cur = currentRoute; val nav = onNavigate; val kind = kind
        when (kind) {
            // "back" pops the stack, and a route equal to the current one is ignored. Both kinds
            // behave the same.
            0 -> when { route == "back" -> nc.popBackStack(); cur != route -> nav(route) }
            else -> when { route == "back" -> nc.popBackStack(); cur != route -> nav(route) }
        }
    }
}
