/*
 * Resumes or stops a download, sending the request to Aria when useAria is true and to the app's
 * own components otherwise. Resuming first checks the network and shows a toast instead when none
 * is available, while stopping has no such check. Non-Aria resumes go through
 * DownloadViewModel.resume, and non-Aria pauses launch a coroutine that pauses a one-element id
 * list on the task queue.
 */
package app.ui2

import android.content.Context
import android.widget.Toast
import app.dispatch.DownloadManagerProvider
import download.enqueue.ContextHolder
import app.config.MediaUtils
import app.viewmodel.DownloadViewModel
import com.arialyy.aria.core.Aria
import free.best.downlaoder.alldownloader.fast.downloader.core.titanDownloader.db.DownloadTaskEntity
import kotlinx.coroutines.launch

class DownloadToggleAction(
    val context: Context,
    val downloader: ContextHolder,
    val task: DownloadTaskEntity,
    val taskRepository: DownloadViewModel
) : Function2<Boolean, Boolean, Unit> {
    override fun invoke(useAria: Boolean, resume: Boolean) {
        val repository = taskRepository
        val holder = downloader
        val entity = task
        if (resume) {
            if (MediaUtils.isNetworkAvailable(context)) {
                if (useAria) {
                    // Aria tasks are addressed by the id narrowed to Int
                    val id = entity.id.toInt()
                    Aria.download(holder.context).load(id.toLong()).resume()
                } else {
                    repository.resume(entity.id)
                }
            } else {
                Toast.makeText(context, context.getString(2131952212), Toast.LENGTH_SHORT).show()
            }
        } else if (useAria) {
            val id = entity.id.toInt()
            Aria.download(holder.context).load(id.toLong()).stop()
        } else {
            val id = entity.id
            val taskQueue = DownloadManagerProvider.get().repository.taskQueue
            val ids = longArrayOf(id).toList()
            // The pause runs in a coroutine, so invoke returns before the queue has handled it.
            taskQueue.scope.launch {
                taskQueue.pause(ids)
            }
        }
    }
}
