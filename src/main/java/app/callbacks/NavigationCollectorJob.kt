package app.callbacks

import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.withFrameNanos
import androidx.navigation.NavHostController
import app.viewmodel.CategoryViewModel
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/**
 * Kind is set by constructor argument order. Each kind hands off to the NavigationEventCollector
 * built with the matching order, so both classes must keep the same pairing.
 */
class NavigationCollectorJob : suspend (CoroutineScope) -> Unit {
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

    override suspend fun invoke(scope: CoroutineScope) = start()

    suspend fun start() {
        // A request made before the NavHost is up (the launch intent, read in onCreate) waits for its
        // first destination and the frame that draws it: navigating without a graph throws, and a tab
        // chosen within that frame is not drawn.
        navHost.currentBackStackEntryFlow.first()
        withFrameNanos { }
        when (kind) {
            0 -> {
                // Kind 0 collects the pending home action (MainActivityActions kind 9) with the
                // kind-0 collector.
                val homeAction = MainActivityActions(activity, 9)
                val flow = snapshotFlow { homeAction.invoke() as Boolean }
                val events = NavigationEventCollector(
                    navHost,
                    stateHolder,
                    activity,
                )

                flow.collect(events)
            }
            else -> {
                // Kind 1 collects the open-downloads request with the kind-1 collector.
                val flow = snapshotFlow { activity.openDownloadsRequested.value }
                val events = NavigationEventCollector(
                    activity,
                    navHost,
                    stateHolder,
                )

                flow.collect(events)
            }
        }
    }
}
