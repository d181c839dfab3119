/*
 * Handles a switch change for one download task. Switching it on resumes the task through the view
 * model if the network is up, and otherwise shows a no-internet toast. Switching it off drops the
 * task's id from the shared controller's pending ids, then launches a BatchSuspendAction for that
 * id on the controller's scope.
 */
package app.ui3

import android.content.Context
import android.widget.Toast
import app.detect.DownloadViewModel
import app.BatchSuspendAction
import app.DownloadController
import app.DownloadManager2
import free.best.downlaoder.alldownloader.fast.downloader.R
import kotlinx.coroutines.launch
import app.util.MediaUtils
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity

public class DeleteTaskAction(
    val context: Context,
    val controller: DownloadViewModel,
    val task: DownloadTaskEntity
) : Function2<Boolean, Boolean, Unit> {
    /**
     * Only newChecked decides the branch; oldChecked is not read.
     */
    override fun invoke(oldChecked: Boolean, newChecked: Boolean) {
        val checked: Boolean = newChecked
        val entity: DownloadTaskEntity = task
        val vm: DownloadViewModel = controller
        if (checked) {
            if (MediaUtils.isNetworkAvailable(context)) {
                vm.resumeDownload(entity.id)
                return
            }
            // 0 is Toast.LENGTH_SHORT.
            Toast.makeText(context, context.getString(R.string.no_internet_b), 0).show()
            return
        }
        val id: LongArray = longArrayOf(entity.id)
        val controller: DownloadController = DownloadManager2.getInstance().controller
        val ids: List<Long> = id.toList()
        // The id leaves pendingIds on this call, before the coroutine starts, not inside it.
        controller.pendingIds.removeAll(ids.toSet())
        controller.scope.launch(block = BatchSuspendAction(controller, ids, null, 0))
    }
}
