/*
 * Handles a tap on a finished download's file in one of three ways. An existing image opens
 * through the image viewer route. Any other existing file starts playback of imageFiles from that
 * file's position, launched in the supplied scope so it runs asynchronously. A missing file is
 * reported to the view model by task id and shown in a toast.
 */
package app.ui2

import android.content.Context
import android.net.Uri
import android.util.Log
import android.widget.Toast
import app.config.MediaUtils
import app.viewmodel.DownloadViewModel
import free.best.downlaoder.alldownloader.fast.downloader.core.titanDownloader.db.DownloadTaskEntity
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CompletedFileHandler(
    private val onImageOpen: (String) -> Unit,
    private val imageFiles: List<File>,
    private val scope: CoroutineScope,
    private val repository: DownloadViewModel,
    private val task: DownloadTaskEntity,
    private val context: Context
) : Function1<File, Unit> {
    override fun invoke(filePath: File) {
        Log.d("qowiepo", "CompletedContent: ${filePath.path}")

        if (filePath.exists()) {
            if (MediaUtils.isImageFile(filePath.path)) {
                // The path is URI-encoded so slashes and other reserved characters stay inside a
                // single route segment.
                onImageOpen(
                    "image_viewer/${Uri.encode(filePath.path)}",
                )
            } else {
                // Matching is by absolute path; a file absent from imageFiles yields -1, which is
                // passed on to playVideoList unchanged.
                val startIndex =
                    imageFiles.indexOfFirst { it.absolutePath == filePath.absolutePath }
                scope.launch {
                    DownloadHelper.playVideoList(context, startIndex, imageFiles)
                }
            }
        } else {
            repository.onFileMissing(task.id)
            Toast.makeText(context, "File not found...", Toast.LENGTH_SHORT).show()
        }
    }

}
