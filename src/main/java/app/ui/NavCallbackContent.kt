package app.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.navigation2.RouteHandler
import app.navigation2.RouteNavigator2
import app.ui.compose.invokeComposable
import app.ui3.LanguageScreen
import app.ui3.SubscriptionScreen

/** Route content over the controller and a callback: kind 5 the language screen, 6 the paywall (callback: purchase). */
@Suppress("UNCHECKED_CAST")
class NavCallbackContent(
    val kind: Int,
    val navController: NavHostController,
    val callback: Function<*>
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        when (kind) {
            5 -> {
                val languageCode = entry.arguments?.getString("languageCode") ?: ""
                val isFromSetting = entry.arguments?.getBoolean("isFromSetting") ?: false
                val onNavigate = RouteNavigator2(navController, callback as (String) -> Unit, 1)
                invokeComposable(composer) { LanguageScreen(languageCode, isFromSetting, onNavigate) }
            }
            else -> invokeComposable(composer) { SubscriptionScreen(RouteHandler(navController, 1), callback as () -> Unit) }
        }
    }
}
