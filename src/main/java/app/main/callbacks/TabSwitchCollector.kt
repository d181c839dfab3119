/*
 * Reacts to Boolean values fed by StartupRoutine and moves the UI to the home route with a chosen
 * category. Mode 0 selects HOME and sets hasDeepLink. Any other mode selects DOWNLOADS, then
 * either opens the file named in MediaUtils.pendingTitle or picks a bottom-bar tab from the
 * activity's navigateToPlayerFlag. A false value is ignored in both modes.
 */
package app.main.callbacks

import android.net.Uri
import app.ads.AdTimingStore
import app.compose.helpers.AppHelpers
import app.ui.compose.ComposeUiHelpers
import app.coroutines.ConfigCallback
import app.coroutines3.CoroutineLauncher
import app.detect.HomeCategoryViewModel
import app.flow.SuspendHandler
import app.ui3.Category
import app.navigation.NavController
import app.ui3.DownloadBottomBar
import app.util.MediaUtils
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import java.io.File

class TabSwitchCollector (
    private val mode: Int,
    private val navController: NavController,
    private val tabViewModel: HomeCategoryViewModel,
    private val activity: MainActivity,
) : SuspendHandler {
    override suspend fun emit(value: Any?) {
        // The cast expects the flow to carry Booleans, so a null or any other type throws.
        val isHomeSelected = value as Boolean
        when (mode) {
            0 -> {
                if (!isHomeSelected) return
                // Navigation and category selection are each skipped when they are already in
                // place, so a repeated true does not push another home entry.
                if (navController.backStack.current()?.info?.route != "home") {
                    navController.navigateTo(ConfigCallback(23), "home")
                }
                if (tabViewModel.selectedCategory.value != Category.HOME) {
                    tabViewModel.selectCategory(Category.HOME)
                }
                activity.hasDeepLink.value = true
            }
            else -> {
                if (!isHomeSelected) return
                activity.isPremiumUser.value = false
                // The flag is captured here and read only when no file is pending. A true value
                // selects bottom-bar tab 1, and a false value selects tab 0.
                val navigateFlag = activity.navigateToPlayerFlag
                if (navController.backStack.current()?.info?.route != "home") {
                    NavController.navigate(navController,"home")
                }
                if (tabViewModel.selectedCategory.value != Category.DOWNLOADS) {
                    tabViewModel.selectCategory(Category.DOWNLOADS)
                }
                // A pending path that exists selects tab 1. Images then open in the image viewer
                // with the path encoded into the route, and other files go to sendRequest in a
                // coroutine on the activity's lifecycle scope. A missing file only shows a toast.
                if (MediaUtils.pendingTitle.isNotEmpty()) {
                    if (File(MediaUtils.pendingTitle).exists()) {
                        DownloadBottomBar.selectTab(1)
                        if (MediaUtils.isImageFile(MediaUtils.pendingTitle)) {
                            val pending = MediaUtils.pendingTitle.orEmpty()

                            val encodedStartupPath = Uri.encode(pending)
                            NavController.navigate(navController,"image_viewer/$encodedStartupPath")
                        } else {
                            CoroutineLauncher.launchTask(AdTimingStore.lifecycleScope(activity)) {
                                ComposeUiHelpers.sendRequest(
                                    activity,
                                    "",
                                    "",
                                    listOf(File(MediaUtils.pendingTitle)),
                                )
                            }
                        }
                    } else {
                        MediaUtils.showToast(activity, "File Not  Found.")
                    }
                    MediaUtils.pendingTitle = ""
                } else {
                    DownloadBottomBar.selectTab(if (navigateFlag.value) 1 else 0)
                }
                // The flag and the navigateToPlayer trigger are both reset to false after
                // handling, whichever path ran.
                navigateFlag.value = false
                activity.navigateToPlayer.value = false
            }
        }
    }
}
