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
import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import app.DownloadManager2
import app.data.DownloadSource
import util.NetworkUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import data.repository.AppPreferences
import downloader.DownloaderSingleton
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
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
    private val downloadTasksRepository: DownloadSource,
    private val preferences: AppPreferences
) : ViewModel() {

    /**
     * Kept alive for 5 s after the last collector leaves, so a quick resubscribe reuses the
     * running query. Starts as an empty list until the first emission.
     */
    val tasks = downloadTasksRepository.dao.observeAll()
        .flowOn(Dispatchers.Default)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    private val busyFlag = MutableStateFlow(false)
    private val entryMap = MutableStateFlow(emptyMap<Any, Any>())


    /**
     * Suspends until the engine reports ready. Returns false, with a toast, if it does not, and
     * only then applies the Wi-Fi-only check.
     */
    suspend fun checkStartAllowed(): Boolean {
        if (DownloaderSingleton.instance == null) {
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
        val controller = DownloadManager2.getInstance().controller
        // Launched on the download engine's own scope, so the rename is not cancelled with this
        // view model. A blank name keeps the file as it is.
        controller.scope.launch {
            val task = downloadTasksRepository.dao.findById(taskId) ?: return@launch
            if (newName.isBlank()) return@launch
            val current = File(filePath.ifBlank { task.filePath })
            val target = File(current.parentFile, newName)
            // A name already taken renames nothing.
            if (current.exists() && !target.exists() && current.renameTo(target)) {
                downloadTasksRepository.dao.upsertAll(arrayOf(task.copy(filePath = target.path, fileName = target.name)))
            }
        }
    }

    /** Writing to the public Download folder needs the storage permission before Android 10 only. */
    fun checkStoragePermission(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
            appContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

    private fun isBlockedByWifi(): Boolean {
        // The preference defaults to false, so downloads are allowed on any network until the user
        // sets it.
        val wifiOnly = preferences.prefs.getBoolean("downloadOverWifi", false)

        if (wifiOnly && !NetworkUtil.isWifiConnected(appContext)) {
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
        val controller = DownloadManager2.getInstance().controller
        // The running download stops first; then its row and its file (finished or partial) go.
        controller.scope.launch {
            val task = downloadTasksRepository.dao.findById(taskId)
            controller.cancelTask(taskId)
            downloadTasksRepository.dao.deleteByIds(taskId)
            task?.let { File(it.filePath).delete(); File(it.tempFilePath).delete() }
        }
    }

    /** The finished downloads. */
    val state: Flow<List<DownloadTaskEntity>> = tasks.map { list -> list.filter { it.status == DownloadStatus.COMPLETED } }

    /** The downloads not finished yet (queued, running, paused, failed, cancelled). */
    val unfinished: Flow<List<DownloadTaskEntity>> = tasks.map { list -> list.filter { it.status != DownloadStatus.COMPLETED } }

    /** Puts a paused or failed task back in the download queue. */
    fun resumeDownload(taskId: Long) {
        val manager = app.DownloadManager2.getInstance()
        // Queued again and started when a slot is free (resumeTask alone queues without starting).
        manager.controller.scope.launch { manager.resumeTasks(longArrayOf(taskId)) }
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
        if (isBlockedByWifi()) return
        val uri = (context as? Activity)?.let { MediaUtils.getMediaStoreUri(it, file) }
        if (uri != null) {
            MediaUtils.deleteMedia(launcher, uri, context) { deleted -> if (deleted) deleteTask(task) }
        } else {
            file.delete()
            deleteTask(task)
        }
    }

    /**
     * Renames a finished file through the download engine. The dialog edits the name without its
     * extension: characters other than letters, digits, "_" and white space become "_", and the file keeps its extension.
     */
    fun renameFile(context: Context, file: File, task: DownloadTaskEntity, newName: String) {
        renameDownload(task.id, Regex("[^\\w\\s]").replace(newName, "_") + "." + file.extension, file.path)
    }
}
