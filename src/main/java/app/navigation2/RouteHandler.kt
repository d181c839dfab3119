/*
 * Maps a route string to a navigation action chosen by variant. Variants 0, 4 and 5 navigate only
 * when the route differs from the current one, popping up to their own start route. Variants 1 and
 * 2 treat "back" as a pop and navigate otherwise, and 3 or any other value always pops.
 */
package app.navigation2

import androidx.navigation.NavController
import routing.InsetsControllerBase

class RouteHandler(@JvmField val navigator: NavController, @JvmField val variant: Int) : (String) -> Unit {
    override fun invoke(route: String) {
        when (variant) {
            0 -> if (InsetsControllerBase.currentRoute(navigator) != route) {
                InsetsControllerBase.navigatePopUpTo(navigator, route, "splash")
            }
            1, 2 -> when (route) {
                "back" -> navigator.popBackStack()
                else -> navigator.navigate(route)
            }
            3 -> navigator.popBackStack()
            4 -> if (InsetsControllerBase.currentRoute(navigator) != route) {
                InsetsControllerBase.navigatePopUpTo(navigator, route, "onBoarding")
            }
            5 -> if (InsetsControllerBase.currentRoute(navigator) != route) {
                InsetsControllerBase.navigatePopUpTo(navigator, route, "videoOnBoarding")
            }
            else -> navigator.popBackStack()
        }
    }
}
