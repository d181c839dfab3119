/*
 * Maps each emitted task list onto dialog state. The first task's status ordinal decides the icon
 * id in `iconRef`, the title and subtitle strings, and whether progress or play controls are
 * shown. For ordinal 3 it also sets `actionState`, stores the task's file path on `MainActivity`
 * and logs an event. Exceptions inside the try are discarded: an empty list leaves every state
 * unchanged, and a failed step keeps whatever was set before it.
 */
package app.download

import android.app.Activity
import app.util.AnalyticsUtils
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector
import java.util.Objects
import kotlin.jvm.internal.Ref

class DownloadStatusCollector(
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
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The cast sits outside the try, so a value that is not a `List` throws to the collecting
        // flow rather than being discarded.
        val tasks = value as List<DownloadTaskEntity>
        val activityRef = activity
        try {
            // `first` throws `NoSuchElementException` on an empty list, which the catch discards.
            val task = tasks.first()
            // Both this result and the id read on the next line are discarded.
            Objects.toString(task.status)
            task.id
            // The first task's status ordinal selects the icon, texts and visible controls
            when (task.status.ordinal) {
                4, 5, 2 -> {
                    iconRef.element = R.drawable.ic_download_stopped
                    titleState.value = titleText
                    subtitleState.value = subtitleText
                    showProgressState.value = true
                    showPlayState.value = false
                }
                // Only this branch writes `progressState`; the other branches leave its last
                // value.
                1, 0 -> {
                    titleState.value = playText
                    subtitleState.value = pauseText
                    showProgressState.value = false
                    showPlayState.value = true
                    iconRef.element = R.drawable.ic_download_running
                    progressState.intValue = task.progress
                }
                // This is the only place `actionState` is written, always to true.
                3 -> {
                    iconRef.element = R.drawable.ic_download_completed
                    titleState.value = completedTitle
                    subtitleState.value = completedSubtitle
                    showProgressState.value = true
                    showPlayState.value = false
                    actionState.value = true
                    (activityRef as MainActivity).pendingSource = task.filePath
                    // If the activity is not a `MainActivity`, the cast above throws after the
                    // states are set, and this log call is skipped.
                    AnalyticsUtils.logEvent("videos_downloading_completed_dialog")
                }
                else -> throw NoWhenBranchMatchedException()
            }
        } catch (e: Exception) {
            // safely ignore
        }
    }
}
