package app.ui3

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.compose.runtime.MutableState
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoUrls
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import app.detect.DownloadViewModel
import app.download.media.MediaCandidate
import app.download.media.MediaFormat2
import app.util.AnalyticsUtils
import e.h_2
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Returns a click callback. The delete runs on the IO dispatcher so the file work stays off the
 * main thread.
 */
fun DeleteConfirmHandler(
    scope: CoroutineScope,
    file: File,
    context: Context,
    launcher: h_2,
    viewModel: DownloadViewModel,
    task: DownloadTaskEntity,
    dialogState: MutableState<Boolean>
): () -> Unit = {
    scope.launch(Dispatchers.IO) {
        deleteTaskFile(file, context, launcher, viewModel, task, dialogState)
    }
}
