/*
 * Moves on from an onboarding or splash screen. A route equal to target is ignored, and any other
 * route goes to navigatePopUpTo with "videoOnBoarding", "onBoarding" or "splash" as the third
 * argument, for kind 0, kind 1 and all other kinds.
 */
package app.navigation

import androidx.navigation.NavHostController
import routing.InsetsControllerBase

class OnBoardingRouteAction(val target: String, val navController: NavHostController, val kind: Int) : (String) -> Unit {
    override fun invoke(route: String) {
        when (kind) {
            0 -> { if (target != route) InsetsControllerBase.navigatePopUpTo(navController, route, "videoOnBoarding") }
            1 -> { if (target != route) InsetsControllerBase.navigatePopUpTo(navController, route, "onBoarding") }
            else -> { if (target != route) InsetsControllerBase.navigatePopUpTo(navController, route, "splash") }
        }
    }
}
