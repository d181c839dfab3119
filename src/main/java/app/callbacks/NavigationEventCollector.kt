package app.callbacks

import G2.H_2
import G2.q_2
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.S_2
import ads.render.DispatchTask
import app.config.MediaUtils
import app.model.DownloadRequest2
import app.ui.NavigateOptionsLambda
import app.ui2.sharedHolder
import app.viewmodel.CategoryViewModel
import bf.C_2
import ef.j_2
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import java.io.File

/**
 * The two constructors take the same types in a different order, and that order alone sets kind.
 * Swapping arguments silently switches behaviour.
 */
class NavigationEventCollector : j_2<Any?> {
    @JvmField val kind: Int
    @JvmField val navHost: H_2
    @JvmField val stateHolder: CategoryViewModel
    @JvmField val activity: MainActivity

    constructor(navHost: H_2, stateHolder: CategoryViewModel, activity: MainActivity) {
        kind = 0
        this.navHost = navHost
        this.stateHolder = stateHolder
        this.activity = activity
    }

    constructor(activity: MainActivity, navHost: H_2, stateHolder: CategoryViewModel) {
        kind = 1
        this.activity = activity
        this.navHost = navHost
        this.stateHolder = stateHolder
    }

    override suspend fun c(value: Any?) {
        when (kind) {
            0 -> {
                // A false value is ignored; only true triggers navigation.
                if (value as Boolean) {
                    val controller: q_2 = navHost
                    // This skips navigation when the current route is already "home". A null
                    // current entry compares unequal, so navigation still happens.
                    if (controller.b.g()?.b?.e as String? != "home") {
                        controller.b(NavigateOptionsLambda(29), "home")
                    }
                    if (stateHolder.selectedCategory.value != DownloadRequest2.HOME) {
                        stateHolder.selectCategory(DownloadRequest2.HOME)
                    }
                    activity.homeNavigated.value = true
                }
            }
            else -> {
                if (value as Boolean) {
                    val activity = this.activity
                    activity.panelVisible.value = false
                    val controller: q_2 = navHost
                    if (controller.b.g()?.b?.e as String? != "home") {
                        q_2.c(controller, "home")
                    }
                    if (stateHolder.selectedCategory.value != DownloadRequest2.DOWNLOADS) {
                        stateHolder.selectCategory(DownloadRequest2.DOWNLOADS)
                    }
                    // Opens the pending file, if one was handed over, then clears it.
                    if (MediaUtils.pendingFilePath.length > 0) {
                        if (File(MediaUtils.pendingFilePath).exists()) {
                            sharedHolder.selectTab(1)
                            if (MediaUtils.isImage(MediaUtils.pendingFilePath)) {
                                val imageFile = MediaUtils.pendingFilePath
                                // Uri.encode escapes "/", so the whole path stays one route
                                // segment: "/sdcard/a b.jpg" becomes "%2Fsdcard%2Fa%20b.jpg".
                                q_2.c(controller, "image_viewer/" + Uri.encode(imageFile))
                            } else {
                                C_2.z(S_2.f(activity), null, null, ActivityLaunchBlock(activity, null, 0), 3)
                            }
                        } else {
                            // The message runs through a main-looper Handler rather than inline.
                            Handler(Looper.getMainLooper()).post(DispatchTask(13, activity, "File Not  Found."))
                        }
                        // This is cleared whether or not the file existed, so a missing path is
                        // not retried on the next event.
                        MediaUtils.pendingFilePath = ""
                    } else {
                        sharedHolder.selectTab(0)
                    }
                    // The request flag is reset only after navigation and tab selection have run.
                    activity.openDownloadsRequested.value = false
                }
            }
        }
    }
}
