/*
 * Builds a DownloadStatusCollector from its captured state holders and strings, then passes it to
 * the collect call on the view model's status flow. The z_2 argument is never read.
 */
package app.download.ui

import android.app.Activity
import app.flow.NotifyCallbackTask
import app.viewmodel.DownloadViewModel
import bf.z_2
import g0.d0_2
import g0.j0_2
import kotlin.jvm.internal.Ref

class DownloadStatusLambda(
    val viewModel: DownloadViewModel,
    val iconRes: Ref.IntRef,
    val titleState: d0_2,
    val stoppedTitle: String,
    val subtitleState: d0_2,
    val stoppedSubtitle: String,
    val buttonVisible: d0_2,
    val progressVisible: d0_2,
    val activeTitle: String,
    val activeSubtitle: String,
    val progressState: j0_2,
    val completedTitle: String,
    val completedSubtitle: String,
    val dialogVisible: d0_2,
    val activity: Activity?
) : suspend (z_2) -> Unit {
    override suspend fun invoke(scope: z_2) {
        val statusFlow: NotifyCallbackTask = viewModel.statusFlow
        // The arguments are positional, and several share the types d0_2 and String, so changing
        // their order would silently swap titles, subtitles or flags.
        val collector = DownloadStatusCollector(
            iconRes,
            titleState,
            stoppedTitle,
            subtitleState,
            stoppedSubtitle,
            buttonVisible,
            progressVisible,
            activeTitle,
            activeSubtitle,
            progressState,
            completedTitle,
            completedSubtitle,
            dialogVisible,
            activity
        )
        statusFlow.flow.collect(collector)
    }
}
