package app.callbacks

import G2.H_2
import app.viewmodel.CategoryViewModel
import com.ironsource.environment.thread.c_2
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import g0.g_2

/**
 * Kind is set by constructor argument order. Each kind hands off to the NavigationEventCollector
 * built with the matching order, so both classes must keep the same pairing.
 */
class NavigationCollectorJob {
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

    suspend fun start() {
        when (kind) {
            0 -> {
                // Kind 0 collects the flow built from c_2(15) with the kind-0 collector.
                val flow = g_2.T(
                    c_2(
                        15,
                    ),
                )
                val events = NavigationEventCollector(
                    navHost,
                    stateHolder,
                    activity,
                )

                flow.a(events)
            }
            else -> {
                // Kind 1 collects the flow built from ActivityStateLambda(activity, 9) with the
                // kind-1 collector.
                val flow = g_2.T(
                    ActivityStateLambda(
                        activity,
                        9,
                    ),
                )
                val events = NavigationEventCollector(
                    activity,
                    navHost,
                    stateHolder,
                )

                flow.a(events)
            }
        }
    }
}
