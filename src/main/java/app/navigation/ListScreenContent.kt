package app.navigation

import androidx.navigation.NavBackStackEntry

import app.actions.dispatch.ActionDispatcher

import app.ui3.Category

import androidx.compose.runtime.Composer

import app.detect.DownloadViewModel

import androidx.compose.animation.AnimatedContentScope

import app.ui.compose.invokeComposable
import app.ui3.MainScreen

/** The "home" route's content: the main screen with its tabs. */
@Suppress("UNCHECKED_CAST")
class ListScreenContent(val viewModel: DownloadViewModel, val category: Category, val onCategorySelected: (Category) -> Unit, val route: String, val onNavigate: (String) -> Unit) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry, composer: Composer, p3: Int) {
        // Only route and onNavigate are captured by the dispatcher, so only they are keys; the other
        // values pass through on every call.
        val changed = composer.changed(route) or composer.changed(onNavigate)
        var dispatcher = composer.rememberedValue()
        if (changed || dispatcher === Composer.Empty) {
            dispatcher = ActionDispatcher(14, route, onNavigate)
            composer.updateRememberedValue(dispatcher)
        }
        invokeComposable(composer) { MainScreen(viewModel, category, onCategorySelected, dispatcher as (String) -> Unit) }
    }
}
