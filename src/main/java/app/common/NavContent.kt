/*
 * Shows one navigation route's screen. The back-stack entry's "WebsiteName" argument picks a site.
 * A full-screen constraint layout on the screen background colour then hosts ShortsPagerContent,
 * which gets a two-page pager, a coroutine scope, a trigger state and the system dark-theme flag,
 * and whose last callback pops the back stack.
 */
package app.common

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.compose.invokeComposable
import app.ui3.ShortsPagerContent
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.WebsiteName

/**
 * Route content over the controller; kind 9 is the how-to-download card of the site in "WebsiteName"
 * (INVALID: the general pages), whose last button goes back.
 */
class NavContent(val kind: Int, val navController: NavHostController) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        // When there are no arguments or the key is absent, toString() on null gives the text
        // "null" rather than throwing.
        val name = entry.arguments?.get("WebsiteName").toString()
        // Names are matched exactly, and any text that equals no entry's name falls back to
        // GENERAL.
        val website = WebsiteName.entries.firstOrNull { it.name == name } ?: WebsiteName.GENERAL
        invokeComposable(composer) {
            // The page count is fixed at 2, and the state is remembered across recompositions.
            val pagerState = rememberPagerState { 2 }
            val coroutineScope = rememberCoroutineScope()
            // The trigger is created once per composition entry and handed to the content so it
            // can observe or change it.
            val trigger = remember { mutableStateOf(Unit) }
            val dark = isSystemInDarkTheme()
            ConstraintLayout(Modifier.fillMaxSize().background(colorResource(R.color.screen_background))) {
                // The content object is built and then invoked directly with the current composer
                // and a changed flag of 0.
                ShortsPagerContent(trigger, this, {}, pagerState, website, dark, coroutineScope) { navController.popBackStack() }
                    .invoke(currentComposer, 0)
            }
        }
    }
}
