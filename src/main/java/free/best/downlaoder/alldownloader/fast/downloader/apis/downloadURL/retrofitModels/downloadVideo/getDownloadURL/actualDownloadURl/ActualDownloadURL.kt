package free.best.downlaoder.alldownloader.fast.downloader.apis.downloadURL.retrofitModels.downloadVideo.getDownloadURL.actualDownloadURl

import androidx.annotation.Keep
import free.best.downlaoder.alldownloader.fast.downloader.core.apis.downloadURL.retrofitModels.downloadVideo.getDownloadURL.actualDownloadURl.Result

/**
 * A finished task of the download task API: its results, each with its formats. The API may
 * leave result out while the task runs.
 */
@Keep
data class ActualDownloadURL(
    val result: List<Result>?
)
