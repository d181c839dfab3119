/*
 * Supplies the content of three destinations chosen by kind. Kind 0 shows the website screen for
 * the websiteUrl argument, kind 1 the video screen for id and title, and any other kind the file
 * preview for the decoded imageFilePath. Each branch keeps its back or close callback in the
 * composer's remembered slot. It rebuilds the callback only when navController is a different
 * instance or nothing is stored yet, so recompositions reuse the same object.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import android.net.Uri

import java.io.File

import app.browser.WebsiteScreen as WebsiteContent
import app.ui.compose.invokeComposable
import app.ui2.FilePreviewScreen
import app.ui3.VideoScreen as VideoPreviewScreen

@Suppress("UNCHECKED_CAST")
class ComposableScreen(val navController: NavHostController, val kind: Int) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry, composer: Composer, p3: Int) {
        when (kind) {
            0 -> {
                // An absent argument bundle or key gives an empty string instead of throwing.
                val websiteUrl = backStackEntry.arguments?.getString("websiteUrl") ?: ""
                val changed = composer.changedInstance(navController)
                var onBack = composer.rememberedValue()
                if (changed || onBack === Composer.Empty) {
                    onBack = NavRouteAction(navController, 2)
                    composer.updateRememberedValue(onBack)
                }
                // A null route from the website screen becomes "back". NavRouteAction kind 2 pops
                // the back stack whatever the route is.
                invokeComposable(composer) { WebsiteContent(websiteUrl, onNavigate = { route -> (onBack as (String) -> Unit)(route ?: "back") }) }
            }
            1 -> {
                val videoId = backStackEntry.arguments?.getString("id") ?: ""
                val videoTitle = backStackEntry.arguments?.getString("title") ?: ""
                val changed = composer.changedInstance(navController)
                var onBack = composer.rememberedValue()
                if (changed || onBack === Composer.Empty) {
                    // Kind 4 also only pops the back stack, so every route the video screen sends
                    // acts as back.
                    onBack = NavRouteAction(navController, 4)
                    composer.updateRememberedValue(onBack)
                }
                invokeComposable(composer) { VideoPreviewScreen(videoId, videoTitle, onBack as (String) -> Unit) }
            }
            else -> {
                // The path arrives URI-encoded, so "%2Fdata%2Fa.jpg" decodes to "/data/a.jpg"
                // before the File is built.
                val file = Uri.decode(backStackEntry.arguments?.getString("imageFilePath") ?: "").let { File(it) }
                val changed = composer.changedInstance(navController)
                var onClose = composer.rememberedValue()
                if (changed || onClose === Composer.Empty) {
                    // popBackStack returns a Boolean, so the trailing Unit makes this a () -> Unit
                    // and lets the cast below succeed.
                    onClose = { navController.popBackStack(); Unit }
                    composer.updateRememberedValue(onClose)
                }
                invokeComposable(composer) { FilePreviewScreen(file, onClose as () -> Unit) }
            }
        }
    }
}
