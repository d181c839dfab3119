package app.download.tasks

import androidx.compose.runtime.snapshotFlow
import androidx.navigation.NavHostController
import app.video.pipeline.LinkDispatchCollector
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import kotlinx.coroutines.CoroutineScope

// SwitchingSuspendLambda kind 22: the root content's effect that hands each pending link to the
// link dispatcher whenever the activity's loading flag changes.
class LinkDispatchEffect(
    private val activity: MainActivity,
    private val navController: NavHostController,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        snapshotFlow { activity.isLoadingVideo.value }
            .collect(LinkDispatchCollector(activity, navController))
    }
}
