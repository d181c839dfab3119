/*
 * Forwards a route to onNavigate, with variant choosing the checks. Variant 0 skips the current
 * route, 2 turns "back" into a pop, and any other value does both.
 */
package app.navigation2

import androidx.navigation.NavController
import routing.InsetsControllerBase

class RouteNavigator2(
    @JvmField val navigator: NavController,
    @JvmField val onNavigate: (String) -> Unit,
    @JvmField val variant: Int
) : (String) -> Unit {

    /**
     * This constructor takes onNavigate first and fixes variant to 0.
     */
    constructor(onNavigate: (String) -> Unit, navigator: NavController) : this(navigator, onNavigate, 0)

    override fun invoke(route: String) {
        when (variant) {
            0 -> if (InsetsControllerBase.currentRoute(navigator) != route) {
                onNavigate(route)
            }
            2 -> when (route) {
                "back" -> navigator.popBackStack()
                else -> onNavigate(route)
            }
            else -> when (route) {
                "back" -> navigator.popBackStack()
                else -> if (InsetsControllerBase.currentRoute(navigator) != route) {
                    onNavigate(route)
                }
            }
        }
    }
}
