package app.download.tasks

import androidx.compose.runtime.snapshotFlow
import androidx.navigation.NavHostController
import app.main.callbacks.CollectorLaunchRoutine
import app.video.pipeline.LinkDispatchCollector
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

// SwitchingSuspendLambda kind 22: the root content's effect that hands each pending link to the
// link dispatcher whenever the activity's loading flag changes, and the search view model's
// events (a pasted link's result) to LinkEventCollector kind 1, and pending shared text to its kind 0.
class LinkDispatchEffect(
    private val activity: MainActivity,
    private val navController: NavHostController,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A link shared on a cold start waits for the NavHost's graph: navigating without one throws.
        navController.currentBackStackEntryFlow.first()
        // The search view model's events (kind 1) and shared text waiting in pendingFilePath (kind 0), each collected
        // by LinkEventCollector of the same kind.
        scope.launch { CollectorLaunchRoutine(1, activity, navController).run() }
        scope.launch { CollectorLaunchRoutine(0, activity, navController).run() }
        snapshotFlow { activity.isLoadingVideo.value }
            .collect(LinkDispatchCollector(activity, navController))
    }
}
