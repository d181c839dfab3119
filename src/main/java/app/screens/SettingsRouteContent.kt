package app.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.navigation.BackRouteHandler
import app.ui.compose.invokeComposable
import app.ui2.SettingsScreen

/** The "setting" route's content: the settings screen, whose "back" pops and other routes go to [onNavigate]. */
class SettingsRouteContent(
    val navController: NavHostController,
    val route: String,
    val onNavigate: (String) -> Unit
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        val handler = BackRouteHandler(navController, route, onNavigate, 0)
        invokeComposable(composer) { SettingsScreen(handler) }
    }
}
