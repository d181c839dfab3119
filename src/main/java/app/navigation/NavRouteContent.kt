/*
 * Builds the onboarding and splash destinations. Each gets a route callback that the screen calls
 * to move on. The callback is an OnBoardingRouteAction kept in the composer's remembered slot. It
 * ignores the route it was created for and passes every other route to navigatePopUpTo, with the
 * name of the screen being left as the third argument.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.compose.invokeComposable
import app.ui3.PremiumScreen as showOnBoardingScreen
import app.ui2.SplashScreen

/**
 * The kind picks both the screen and the OnBoardingRouteAction kind: 0 gives onboarding with
 * action 1 ("onBoarding"), 1 gives onboarding with action 0 ("videoOnBoarding"), and any other
 * kind gives splash with action 2.
 */
@Suppress("UNCHECKED_CAST")
class NavRouteContent(val route: String, val navController: NavHostController, val kind: Int) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry, composer: Composer, p2: Int) {
        when (kind) {
            0 -> {
                // The action captures both route and navController, so a new route string or a
                // different controller instance rebuilds it. Otherwise recompositions keep the
                // stored one.
                val changed = composer.changed(route) or composer.changedInstance(navController)
                var action = composer.rememberedValue()
                // Composer.Empty means the slot holds nothing yet, so the first composition always
                // builds the action.
                if (changed || action === Composer.Empty) {
                    action = OnBoardingRouteAction(route, navController, 1)
                    composer.updateRememberedValue(action)
                }
                // The premium screen, imported under the onboarding alias, receives the callback
                // with action kind 1.
                invokeComposable(composer) { showOnBoardingScreen(action as (String) -> Unit) }
            }
            1 -> {
                val changed = composer.changed(route) or composer.changedInstance(navController)
                var action = composer.rememberedValue()
                if (changed || action === Composer.Empty) {
                    action = OnBoardingRouteAction(route, navController, 0)
                    composer.updateRememberedValue(action)
                }
                invokeComposable(composer) { showOnBoardingScreen(action as (String) -> Unit) }
            }
            else -> {
                val changed = composer.changed(route) or composer.changedInstance(navController)
                var action = composer.rememberedValue()
                if (changed || action === Composer.Empty) {
                    action = OnBoardingRouteAction(route, navController, 2)
                    composer.updateRememberedValue(action)
                }
                // Splash uses action kind 2, whose third argument to navigatePopUpTo is "splash".
                invokeComposable(composer) { SplashScreen(action as (String) -> Unit) }
            }
        }
    }
}
