/*
 * Holds suspend helpers for a downloads screen: one starts gesture handling for a display, one
 * runs a block under a lock with priority checks, and the rest rename or delete a downloaded file.
 * The rename and delete paths change the disk first, then report the change to DownloadViewModel
 * or a callback, and end by switching to the main dispatcher with a continuation object that gets
 * the passed state.
 */
package app.ui3

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.core.content.FileProvider
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity
import app.detect.DownloadViewModel
import app.download.media.AdFilterSetupTask
import app.input.DisplayCancelListener
import app.util.MediaUtils
import display.DisplayConfig
import display.DisplayDragListener
import display.GestureEndListener
import display.GestureStartListener
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlin.text.Regex
import kotlinx.coroutines.withContext

class DeleteFileContinuation {
    suspend fun showDisplay(
        displayConfig: DisplayConfig,
        onCancelAction: (Any?) -> Unit,
        sharedState: g0.b0_2,
        layoutInfo: u1.m_2,
        onDragAction: (Any?) -> Unit,
        dragState: g0.b0_2,
        coroutineScope: Q0.A_2
    ) {
        // The listeners go in start, drag, cancel, end order, and the drag and cancel listeners
        // both get displayConfig and sharedState.
        p3.E_2.K(
            coroutineScope,
            C.K_2(
                GestureStartListener.INSTANCE,
                DisplayDragListener(displayConfig, layoutInfo, onDragAction, dragState, sharedState),
                DisplayCancelListener(displayConfig, onCancelAction, sharedState),
                GestureEndListener.INSTANCE,
                null
            )
        )
    }

    suspend fun CoroutineScope.guardedBlock(priority: A.T0_2, holder: e0.w_2, block: suspend () -> Any?): Any? {
        val mutex: Mutex = holder.b
        // The caller's context must contain a Job, or the non-null assertion throws.
        val mutation = e0.v_2(priority, this.coroutineContext[Job]!!)
        val current = holder.a

        // Replace the running mutation unless it has a higher priority; the replaced one is cancelled.
        while (true) {
            val _current = current.get()
            // Only a strictly lower value is refused, so equal priority replaces the running one:
            // a running 1 and a new 1 cancels the old, but a new 0 against 1 throws.
            if (_current != null && mutation.a < _current.a) {
                throw CancellationException("Current mutation had a higher priority")
            }
            // If another caller swapped the slot in between, the compare fails and the loop reads
            // the slot again.
            if (current.compareAndSet(_current, mutation)) {
                _current?.b?.cancel(null)
                break
            }
        }
        // The slot is claimed before the lock, so a newer mutation waits here until the previous
        // block's finally unlocks.
        mutex.lock()

        try {
            // Invoke block.
            return block()
        } finally {
            // Clear the current mutation and release the lock.
            current.compareAndSet(mutation, null)
            mutex.unlock()
        }
    }

    suspend fun renameDownloadFile(
        newName: String,
        filePath: File,
        viewModel: DownloadViewModel,
        downloadItem: DownloadTaskEntity,
        context: Context,
        mutex: g0.b0_2
    ) {
        // Every character that is neither a word character nor whitespace becomes an underscore,
        // and the old extension is added: "my.clip!" on a.mp4 gives "my_clip_.mp4".
        val sanitizedName = Regex("[^\\w\\s]").replace(newName, "_") + "." + filePath.extension
        val newFile = File(filePath.parent, sanitizedName)

        // A name clash ends the call here, with no rename and no view model update.
        if (newFile.exists()) {
            withContext(Dispatchers.Main, AdFilterSetupTask(context, null, 1))
            return
        }

        val renamedFile = MediaUtils.renameFile(filePath, sanitizedName)
        delay(200)

        // The stored name and path come from the file that renameFile returns, not from
        // sanitizedName.
        viewModel.renameDownload(downloadItem.id, renamedFile.name, renamedFile.absolutePath)
        withContext(Dispatchers.Main, UrlCheckCoroutine(mutex, null, 1))
    }

    suspend fun renameDownloadWithCallback(
        newName: String,
        filePath: File,
        onDownloadRenamed: (Long, String, String) -> Unit,
        downloadItem: DownloadTaskEntity,
        context: Context,
        mutex: g0.b0_2
    ) {
        // This uses the same sanitizing as renameDownloadFile and differs only in the callback and
        // in the numbers passed to the continuations.
        val sanitizedName = Regex("[^\\w\\s]").replace(newName, "_") + "." + filePath.extension
        val newFile = File(filePath.parent, sanitizedName)

        if (newFile.exists()) {
            withContext(Dispatchers.Main, AdFilterSetupTask(context, null, 3))
            return
        }

        val renamedFile = MediaUtils.renameFile(filePath, sanitizedName)
        delay(200)

        onDownloadRenamed(downloadItem.id, renamedFile.name, renamedFile.absolutePath)
        withContext(Dispatchers.Main, UrlCheckCoroutine(mutex, null, 4))
    }

    suspend fun deleteFile(
        context: Context,
        viewModel: DownloadViewModel,
        downloadItem: DownloadTaskEntity,
        file: File,
        area: e.h_2,
        mutex: g0.b0_2
    ) {
        try {
            val filePath = file.absolutePath
            // Below Android 11 a FileProvider URI with authority packageName plus ".provider" is
            // used; from Android 11 on, the MediaStore path casts context to Activity, and a
            // failed cast is caught below.
            val fileUri: Uri? = if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R) {
                val uri = FileProvider.getUriForFile(context, "${context.packageName}.provider", file)
                uri
            } else {
                val uri = MediaUtils.getMediaStoreUri(context as android.app.Activity, file)
                uri
            }
            if (fileUri != null) {
                 // The disk and record removal are passed as a callback, so they happen only when
                 // deleteMedia calls it.
                 MediaUtils.deleteMedia(area, fileUri, context) {
                    File(
                        filePath
                    ).deleteRecursively()
                    viewModel.deleteDownload(downloadItem)
                }
            } else {
                // With no URI nothing is deleted, yet the code still goes on to UrlCheckCoroutine.
                Log.e("DeleteFile", "URI resolution failed; fileUri is null.")
            }
            withContext(Dispatchers.Main, UrlCheckCoroutine(mutex, null, 0))
        } catch (e: Throwable) {
            Log.e("DeleteFile", "Error occurred during deletion", e)
            // On failure the main-thread step uses ToastAndResetCoroutine instead of
            // UrlCheckCoroutine.
            withContext(Dispatchers.Main, ToastAndResetCoroutine(context, mutex, null, 0))
        }
    }
}
