package app.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.browser.WebsiteScreen
import app.detect.DownloadViewModel
import app.navigation.BackRouteHandler
import app.navigation.NavRouteAction
import app.ui.compose.invokeComposable
import app.ui3.HomeScreen as MoviesScreen

/** Route content: kind 1 a site by its name ("website/FACEBOOK") in the browser, 2 all movies. */
@Suppress("UNCHECKED_CAST")
class ListRouteContent private constructor(
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    constructor(kind: Int, viewModel: DownloadViewModel, navController: NavHostController, onCategorySelected: Function1<*, *>) :
        this(kind, first = navController, second = viewModel, third = onCategorySelected)

    constructor(kind: Int, navController: NavHostController, route: String, onNavigate: Function1<*, *>) :
        this(kind, first = navController, second = route, third = onNavigate)

    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        val navController = first as NavHostController
        when (kind) {
            1 -> {
                val label = entry.arguments?.get("label").toString().lowercase()
                val navigate = NavRouteAction(navController, 3)
                invokeComposable(composer) { WebsiteScreen("https://www.$label.com/", onNavigate = { route -> navigate(route ?: "back") }) }
            }
            else -> {
                val onNavigate = BackRouteHandler(navController, second as String, third as (String) -> Unit, 1)
                invokeComposable(composer) { MoviesScreen(isSystemInDarkTheme(), onNavigate = onNavigate) }
            }
        }
    }
}
