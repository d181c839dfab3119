/*
 * Starts one of three long-running collections on the activity, chosen by kind, and hands every
 * emitted value to a LinkEventCollector built with the same kind, so the collector knows which
 * type to cast it to. Each run call suspends for as long as its flow is collected, so each kind
 * needs its own coroutine.
 */
package app.main.callbacks

import androidx.compose.runtime.snapshotFlow
import androidx.navigation.NavHostController
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity

class CollectorLaunchRoutine(
    private val kind: Int,
    private val activity: MainActivity,
    private val navController: NavHostController,
) {

    suspend fun run() {
        when (kind) {
            0 -> {
                // snapshotFlow re-reads the Compose state whenever it changes and emits only when
                // the value differs from the last one.
                val isEnabledFlow = snapshotFlow { activity.isLoadingVideo.value }
                isEnabledFlow.collect(
                    LinkEventCollector(
                        activity = activity,
                        navController = navController,
                        kind = 0,
                    ),
                )
            }
            1 -> {
                activity.getVideoViewModel().eventFlow.collect(
                    LinkEventCollector(
                        activity = activity,
                        navController = navController,
                        kind = 1,
                    ),
                )
            }
            else -> {
                val linkFlow = snapshotFlow { activity.fcmDeepLinkState.value }
                linkFlow.collect(
                    LinkEventCollector(
                        activity = activity,
                        navController = navController,
                        kind = 2,
                    ),
                )
            }
        }
    }
}
