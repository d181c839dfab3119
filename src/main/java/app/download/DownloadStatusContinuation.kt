package app.download

import android.app.Activity
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.detect.DownloadViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.map
import kotlin.jvm.internal.Ref

// Collects the view model's download state into the given dialog states
class DownloadStatusContinuation(
    val viewModel: DownloadViewModel,
    val iconRef: Ref.IntRef,
    val titleState: MutableState<String>,
    val titleText: String,
    val subtitleState: MutableState<String>,
    val subtitleText: String,
    val showProgressState: MutableState<Boolean>,
    val showPlayState: MutableState<Boolean>,
    val playText: String,
    val pauseText: String,
    val progressState: MutableIntState,
    val completedTitle: String,
    val completedSubtitle: String,
    val actionState: MutableState<Boolean>,
    val activity: Activity,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Collects until the effect leaves the composition. The collector reads the first task: the
     * newest one (the table's own order is by insertion).
     */
    override suspend fun invoke(p1: CoroutineScope) {
        val state = viewModel.tasks.map { list -> list.sortedByDescending { it.createdTime } }
        val collector = DownloadStatusCollector(iconRef, titleState, titleText, subtitleState, subtitleText, showProgressState, showPlayState, playText, pauseText, progressState, completedTitle, completedSubtitle, actionState, activity)
        state.collect(collector)
    }
}
