/*
 * Renders one lazy-list row for a file. The file at index is matched to a download task by
 * absolute path, and the row is drawn only when such a task exists.
 */
package app.ui2

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import coroutines.CoroutineScope
import free.best.downlaoder.alldownloader.fast.downloader.core.titanDownloader.db.DownloadTaskEntity
import lazylist.LazyItemScope
import snapshot.StateList
import app.viewmodel.DownloadViewModel
import java.io.File

class DownloadEntryContent(
    val files: List<File>,
    val entries: StateList<DownloadTaskEntity>,
    val state: DownloadViewModel,
    val onSelect: (DownloadTaskEntity) -> Unit,
    val tabs: List<Any?>,
    val scope: CoroutineScope,
    val context: Context
) {

    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        val file = files[index]
        var entity: DownloadTaskEntity? = null
        // The first task whose filePath equals the path wins. With no match, nothing is emitted
        // for this index.
        for (candidate in entries) {
            if (candidate.filePath == file.absolutePath) {
                entity = candidate
                break
            }
        }
        if (entity != null) {
            // The AppConfig action is rebuilt only when one of the six keys changes, including the
            // matched entity.
            val onAction = remember(onSelect, tabs, scope, context, state, entity) {
                AppConfig(onSelect, tabs, scope, state, entity, context)
            }
            ConfigUtils.DownloadRow(state, entity, onAction)
        }
    }
}
