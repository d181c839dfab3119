package app.detect

import android.content.Context
import android.app.Activity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import app.util.MediaUtils
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.DownloadStatus
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.facebook.FacebookVideoRepository
import connectivity.NetworkUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import data.repository.AppPreferences
import downloader.DownloaderState
import downloader.WorkManagerInitializer
import downloads.DownloadTasksRepository
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import helpers.DownloadHelper
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

// ─── Download ViewModel ───────────────────────────────────────────────────────

@HiltViewModel
class DownloadViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val downloadTasksRepository: DownloadTasksRepository,
    private val preferences: AppPreferences
) : ViewModel() {

    /**
     * Kept alive for 5 s after the last collector leaves, so a quick resubscribe reuses the
     * running query. Starts as an empty list until the first emission.
     */
    val tasks = WorkManagerInitializer.getDownloader().core.storage.taskDao.getAllTasks()
        .flowOn(Dispatchers.Default)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    private val busyFlag = MutableStateFlow(false)
    private val entryMap = MutableStateFlow(emptyMap<Any, Any>())

    private val helper = DownloadHelper(appContext, 3)

    /**
     * Suspends until the engine reports ready. Returns false, with a toast, if it does not, and
     * only then applies the Wi-Fi-only check.
     */
    suspend fun checkStartAllowed(): Boolean {
        if (!DownloaderState.initializer.awaitReady()) {
            Toast.makeText(appContext, appContext.getString(R.string.msg_engine_initializing), Toast.LENGTH_LONG).show()
            return false
        }
        return !isBlockedByWifi()
    }

    /**
     * Adds a header only when its value is non-blank, so all-blank data gives an empty map.
     */
    fun buildHeaders(data: VideoApiData): Map<String, String> = buildMap {
        data.cookie.takeIf { it.isNotBlank() }?.let { put("Cookie", it) }
        data.referer.takeIf { it.isNotBlank() }?.let { put("Referer", it) }
        data.userAgent.takeIf { it.isNotBlank() }?.let { put("User-Agent", it) }
    }

    /**
     * Blank titles fall back to "<platform>_VID". Otherwise the title is cut to 50 characters
     * before cleaning, so the result never exceeds 50. No extension is added.
     */
    fun buildFileName(data: VideoApiData): String {
        if (data.title.isBlank()) return "${data.platform}_VID"

        // Anything but word characters and spaces becomes "_", and runs of "_" collapse to one.
        // For example, "Hi!!? there" becomes "Hi_ there".
        val safe = data.title
            .take(50)
            .replace(Regex("[^\\w ]"), "_")
            .replace(Regex("_+"), "_")

        return safe
    }

    fun scheduleRename(taskId: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            // Runs on viewModelScope, so the rename is dropped if this view model is cleared
            // within the 4 s wait.
            kotlinx.coroutines.delay(4000)
            renameDownload(taskId, "", "")
        }
    }

    fun renameDownload(taskId: Long, newName: String, filePath: String) {
        val downloader = WorkManagerInitializer.getDownloader()
        val taskManager = downloader.core.taskManager
        // Launched on the task manager's own scope, so the rename is not cancelled with this view
        // model.
        taskManager.scope.launch {
            taskManager.renameFile(taskId, newName, filePath)
        }
    }

    private fun isBlockedByWifi(): Boolean {
        // The preference defaults to false, so downloads are allowed on any network until the user
        // sets it.
        val wifiOnly = preferences.prefs.getBoolean("downloadOverWifi", false)

        if (wifiOnly && !NetworkUtils.isWifiConnected(appContext)) {
            Toast.makeText(
                appContext,
                appContext.getString(R.string.msg_wifi_only_blocked),
                Toast.LENGTH_SHORT
            ).show()
            return true
        }

        return false
    }

    fun removeDownload(taskId: Long) {
        // Removal is refused as well when Wi-Fi-only is set and Wi-Fi is down. The toast is the
        // only feedback.
        if (isBlockedByWifi()) return
        val taskManager = WorkManagerInitializer.getDownloader().core.taskManager
        val ids = longArrayOf(taskId).toList()
        taskManager.scope.launch {
            taskManager.removeFiles(ids)
        }
    }

    /** The finished downloads. */
    val state: Flow<List<DownloadTaskEntity>> = tasks.map { list -> list.filter { it.status == DownloadStatus.COMPLETED } }

    /** The downloads not finished yet (queued, running, paused, failed, cancelled). */
    val unfinished: Flow<List<DownloadTaskEntity>> = tasks.map { list -> list.filter { it.status != DownloadStatus.COMPLETED } }

    /** Puts a paused or failed task back in the download queue. */
    fun resumeDownload(taskId: Long) {
        val controller = app.DownloadManager2.getInstance().controller
        controller.scope.launch { controller.resumeTask(taskId) }
    }

    /** Drops the task and its file. */
    fun deleteTask(task: DownloadTaskEntity) {
        removeDownload(task.id)
    }

    /**
     * Deletes a finished file: through the media store when it is indexed there (on newer systems
     * the user confirms through [launcher]), else directly; the task goes with it.
     */
    fun deleteFile(context: Context, file: File, task: DownloadTaskEntity, launcher: ActivityResultLauncher<IntentSenderRequest>) {
        val uri = (context as? Activity)?.let { MediaUtils.getMediaStoreUri(it, file) }
        if (uri != null) {
            MediaUtils.deleteMedia(launcher, uri, context) { deleted -> if (deleted) deleteTask(task) }
        } else {
            file.delete()
            deleteTask(task)
        }
    }

    /** Renames a finished file through the download engine. */
    fun renameFile(context: Context, file: File, task: DownloadTaskEntity, newName: String) {
        renameDownload(task.id, newName, file.path)
    }
}
