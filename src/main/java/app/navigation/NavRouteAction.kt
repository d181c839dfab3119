/*
 * Turns a route into one navigation step chosen by kind: a plain navigate, navigatePopUpTo with
 * the route twice, an unconditional pop, or a pop only for "back".
 */
package app.navigation

import androidx.navigation.NavHostController
import routing.InsetsControllerBase

class NavRouteAction(val navController: NavHostController, val kind: Int) : (String) -> Unit {
    override fun invoke(route: String) {
        when (kind) { 0 -> navController.navigate(route); 1 -> InsetsControllerBase.navigatePopUpTo(navController, route, route); 2, 4 -> navController.popBackStack(); else -> if (route == "back") navController.popBackStack() else navController.navigate(route) }
    }
}
