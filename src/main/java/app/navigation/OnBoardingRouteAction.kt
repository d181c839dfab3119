package app.navigation

import androidx.navigation.NavHostController
import routing.InsetsControllerBase

class OnBoardingRouteAction(val target: String, val navController: NavHostController, val kind: Int) : (String) -> Unit {
    override fun invoke(route: String) {
        val t = target; val nc = navController; val kind = kind
        when (kind) {
            // A route equal to the target does nothing. The third argument names the screen this
            // action belongs to.
            0 -> { if (t != route) InsetsControllerBase.navigatePopUpTo(nc, route, "videoOnBoarding") }
            1 -> { if (t != route) InsetsControllerBase.navigatePopUpTo(nc, route, "onBoarding") }
            else -> { if (t != route) InsetsControllerBase.navigatePopUpTo(nc, route, "splash") }
        }
    }
}
