package app.navigation

import navigation.BackStackEntry
import navigation.NavController

import android.net.Uri

import runtime.Composer
import runtime.ComposerEmpty

import java.io.File

import animation.NavComposableScope

import app.ui2.FilePreviewScreen
import app.ui2.VideoPreviewScreen
import app.ui2.WebsiteContent

/**
 * Kind 0 is the website screen, kind 1 the video preview, and any other kind the file preview.
 */
class ComposableScreen(val navController: NavController, val kind: Int) : Function4<NavComposableScope, BackStackEntry, Composer, Int, Unit> {
    override fun invoke(navComposableScope: NavComposableScope, backStackEntry: BackStackEntry, composer: Composer, p3: Int) {
        val navController = navController; val kind = kind
        when (kind) {
            0 -> {
                // A missing argument becomes an empty string rather than null.
                val websiteUrl = backStackEntry.state.arguments()?.getString("websiteUrl") ?: ""
                // Only the controller is a key: the arguments are passed straight to the screen,
                // not captured by the remembered callback.
                val changed = composer.changedInstance(navController)
                var onBack = composer.rememberedValue()
                if (changed || onBack === ComposerEmpty) {
                    // Kind 2 ignores the route string and always pops the back stack.
                    onBack = NavRouteAction(navController, 2)
                    composer.updateRememberedValue(onBack)
                }
                WebsiteContent(websiteUrl, onBack as (String) -> Unit, composer, 0)
            }
            1 -> {
                val videoId = backStackEntry.state.arguments()?.getString("id") ?: ""
                val videoTitle = backStackEntry.state.arguments()?.getString("title") ?: ""
                val changed = composer.changedInstance(navController)
                var onBack = composer.rememberedValue()
                if (changed || onBack === ComposerEmpty) {
                    // Kind 4 also pops regardless of the route passed in.
                    onBack = NavRouteAction(navController, 4)
                    composer.updateRememberedValue(onBack)
                }
                VideoPreviewScreen(videoId, videoTitle, onBack as (String) -> Unit, composer, 0)
            }
            else -> {
                // The path arrives URI-encoded in the argument and is decoded before the File is
                // built.
                val file = Uri.decode(backStackEntry.state.arguments()?.getString("imageFilePath") ?: "").let { File(it) }
                val changed = composer.changedInstance(navController)
                var onClose = composer.rememberedValue()
                if (changed || onClose === ComposerEmpty) {
                    onClose = DownloadScheduler(navController, 1)
                    composer.updateRememberedValue(onClose)
                }
                FilePreviewScreen(file, onClose as () -> Unit, composer, 0)
            }
        }
    }
}
