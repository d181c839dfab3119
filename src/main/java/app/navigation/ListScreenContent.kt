package app.navigation

import androidx.navigation.NavBackStackEntry

import app.actions.dispatch.ActionDispatcher

import app.ui3.Category as DownloadRequest2

import androidx.compose.runtime.Composer

import app.detect.DownloadViewModel

import androidx.compose.animation.AnimatedContentScope

import app.ui.compose.invokeComposable
import app.ui3.MainScreen as DownloadBottomBar

/** The "home" route's content: the main screen with its tabs. */
@Suppress("UNCHECKED_CAST")
class ListScreenContent(val viewModel: DownloadViewModel, val uiState: DownloadRequest2, val onAction: (DownloadRequest2) -> Unit, val route: String, val onBack: (String) -> Unit) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry, composer: Composer, p3: Int) {
        val route = route
        val onBack = onBack
        // Only route and onBack are captured by the dispatcher, so only they are keys; the other
        // values pass through on every call.
        val changed = composer.changed(route) or composer.changed(onBack)
        var dispatcher = composer.rememberedValue()
        if (changed || dispatcher === Composer.Empty) {
            dispatcher = ActionDispatcher(14, route, onBack)
            composer.updateRememberedValue(dispatcher)
        }
        invokeComposable(composer) { DownloadBottomBar(viewModel, uiState, onAction, dispatcher as (String) -> Unit) }
    }
}
