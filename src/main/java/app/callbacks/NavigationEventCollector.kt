/*
 * Acts on each Boolean that a snapshot flow emits. A true value moves the NavHost to the "home"
 * route and selects a category, while false does nothing. Kind 0 selects HOME and then sets
 * homeNavigated. Kind 1 hides the panel and selects DOWNLOADS. It then opens, shares or reports
 * the pending file, and clears openDownloadsRequested so the request is handled once.
 */
package app.callbacks

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import app.ui3.Category
import app.ui.compose.ComposeUiHelpers
import app.ui3.selectedDownloadTab
import app.util.MediaUtils
import app.viewmodel.CategoryViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import java.io.File

class NavigationEventCollector : FlowCollector<Any?> {
    /**
     * Set only by the constructor overload: navHost-first argument order gives 0, activity-first
     * gives 1.
     */
    @JvmField val kind: Int
    @JvmField val navHost: NavHostController
    @JvmField val stateHolder: CategoryViewModel
    @JvmField val activity: MainActivity

    constructor(navHost: NavHostController, stateHolder: CategoryViewModel, activity: MainActivity) {
        kind = 0
        this.navHost = navHost
        this.stateHolder = stateHolder
        this.activity = activity
    }

    constructor(activity: MainActivity, navHost: NavHostController, stateHolder: CategoryViewModel) {
        kind = 1
        this.activity = activity
        this.navHost = navHost
        this.stateHolder = stateHolder
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // A non-Boolean value throws ClassCastException here.
                if (value as Boolean) {
                    val controller: NavHostController = navHost
                    // The route check plus launchSingleTop keeps a second "home" entry off the
                    // back stack.
                    if (controller.currentBackStackEntry?.destination?.route != "home") {
                        controller.navigate("home") { launchSingleTop = true }
                    }
                    // selectCategory runs only when the category actually changes.
                    if (stateHolder.selectedCategory.value != Category.HOME) {
                        stateHolder.selectCategory(Category.HOME)
                    }
                    activity.homeNavigated.value = true
                }
            }
            else -> {
                if (value as Boolean) {
                    val activity = this.activity
                    activity.panelVisible.value = false
                    val controller: NavHostController = navHost
                    if (controller.currentBackStackEntry?.destination?.route != "home") {
                        controller.navigate("home")
                    }
                    if (stateHolder.selectedCategory.value != Category.DOWNLOADS) {
                        stateHolder.selectCategory(Category.DOWNLOADS)
                    }
                    // Opens the pending file, if one was handed over, then clears it.
                    if (MediaUtils.pendingFilePath.length > 0) {
                        if (File(MediaUtils.pendingFilePath).exists()) {
                            // Tab 1 is chosen whenever the file exists, whether it is then viewed
                            // or shared; an empty path picks tab 0 instead.
                            selectedDownloadTab.intValue = 1
                            if (MediaUtils.isImageFile(MediaUtils.pendingFilePath)) {
                                val imageFile = MediaUtils.pendingFilePath
                                // Uri.encode keeps the slashes inside one route segment, so
                                // "/a/b.jpg" becomes "%2Fa%2Fb.jpg".
                                controller.navigate("image_viewer/" + Uri.encode(imageFile))
                            } else {
                                // Any other file is shared.
                                val file = File(MediaUtils.pendingFilePath)
                                // sendRequest runs in a coroutine on the activity's
                                // lifecycleScope, so emit returns without waiting for the share.
                                activity.lifecycleScope.launch { ComposeUiHelpers.sendRequest(activity, "", "", listOf(file)) }
                            }
                        } else {
                            Handler(Looper.getMainLooper()).post { Toast.makeText(activity, "File Not  Found.", Toast.LENGTH_SHORT).show() }
                        }
                        // Cleared whether or not the file existed, so a later request does not
                        // reopen it.
                        MediaUtils.pendingFilePath = ""
                    } else {
                        selectedDownloadTab.intValue = 0
                    }
                    // Resetting the flag lets the next true value count as a new request.
                    activity.openDownloadsRequested.value = false
                }
            }
        }
    }
}
