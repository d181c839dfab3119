package app.navigation

import navigation.BackStackEntry

import app.actions.dispatch.ActionDispatcher

import model.DownloadRequest2

import runtime.Composer
import runtime.ComposerEmpty

import app.viewmodel.DownloadViewModel

import animation.NavComposableScope

import app.ui2.DownloadBottomBar

class ListScreenContent(val viewModel: DownloadViewModel, val uiState: DownloadRequest2, val onAction: (String) -> Unit, val route: String, val onBack: (String) -> Unit) : Function4<NavComposableScope, BackStackEntry, Composer, Int, Unit> {
    override fun invoke(scope: NavComposableScope, backStackEntry: BackStackEntry, composer: Composer, p3: Int) {
        val route = route
        val onBack = onBack
        // Only route and onBack are captured by the dispatcher, so only they are keys; the other
        // values pass through on every call.
        val changed = composer.changed(route) or composer.changed(onBack)
        var dispatcher = composer.rememberedValue()
        if (changed || dispatcher === ComposerEmpty) {
            dispatcher = ActionDispatcher(14, route, onBack)
            composer.updateRememberedValue(dispatcher)
        }
        DownloadBottomBar(viewModel, uiState, onAction, dispatcher as (String) -> Unit, composer, 0)
    }
}
