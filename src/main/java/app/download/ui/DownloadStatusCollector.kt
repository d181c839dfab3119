/*
 * Turns the first download task in each emitted list into screen state: title, subtitle, button
 * and progress visibility, the icon id, the progress value and a completion dialog flag. The state
 * holders come from the caller and are overwritten on every emission, so the latest emission
 * decides what is shown. Status ordinals 0 and 1 mean active, 2, 4 and 5 mean stopped, and 3 means
 * completed, which also shows the dialog and logs an analytics event.
 */
package app.download.ui

import android.app.Activity
import android.util.Log
import app.config.AnalyticsLogger
import app.flow.SettingsUpdater
import free.best.downlaoder.alldownloader.fast.downloader.core.titanDownloader.db.DownloadTaskEntity
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import g0.d0_2
import g0.j0_2
import kotlin.jvm.internal.Ref

class DownloadStatusCollector(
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
) : SettingsUpdater {
    override suspend fun emit(value: Any?) {
        // This cast sits outside both try blocks, so a null or non-list value throws out of emit.
        val list = value as List<*>
        var entity: DownloadTaskEntity
        try {
            // Only the first task is used. An empty list makes first() throw, and the catch then
            // returns before any state is touched.
            entity = list.first() as DownloadTaskEntity

            Log.d("jahskdhsd", "DownloadInfoBottomSheet: currentFile.status: ${entity.status}")
            Log.d("jahskdhsd", "DownloadInfoBottomSheet: currentFile.id: ${entity.id}")
        } catch (e: Exception) {
            return
        }
        try {
            // The mapping depends on the enum's declaration order, so reordering the status
            // constants changes which branch each status takes.
            when (entity.status.ordinal) {
                0, 1 -> {
                    titleState.setValue(activeTitle)
                    subtitleState.setValue(activeSubtitle)
                    buttonVisible.setValue(false)
                    progressVisible.setValue(true)
                    // Each status group writes its own number to iconRes.element, a Ref shared
                    // with the caller, which sees the last value written.
                    iconRes.element = 2131231686
                    progressState.f(entity.progress)
                }
                2, 4, 5 -> {
                    iconRes.element = 2131231685
                    titleState.setValue(stoppedTitle)
                    subtitleState.setValue(stoppedSubtitle)
                    buttonVisible.setValue(true)
                    progressVisible.setValue(false)
                }
                3 -> {
                    iconRes.element = 2131231684
                    titleState.setValue(completedTitle)
                    subtitleState.setValue(completedSubtitle)
                    val boolTrue = true
                    buttonVisible.setValue(boolTrue)
                    progressVisible.setValue(false)
                    dialogVisible.setValue(boolTrue)
                    // The completion event is only sent from MainActivity
                    activity as MainActivity
                    AnalyticsLogger.logEvent("videos_downloading_completed_dialog")
                }
                else -> {
                    // Ordinals above 5 throw here, and the empty catch swallows the exception,
                    // leaving all state unchanged.
                    throw NoWhenBranchMatchedException()
                }
            }
        } catch (e: Exception) {
        }
        return Unit
    }
}
