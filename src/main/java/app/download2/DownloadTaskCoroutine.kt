package app.download2

import android.util.Log
import app.download.worker.TaskProgressCollector
import downloader.DownloaderSingleton
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.DownloadState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import media.mediaLoadContinuation
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import app.input.AppUtilsCore
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile

suspend fun FlowCollector<DownloadState>.downloadTaskCoroutine(
    task: DownloadTaskEntity,
    downloader: DownloadDispatcher,
    httpClient: OkHttpClient,
    progressListener: TaskProgressCollector
) {
    val tempFile = File(task.tempFilePath)
    tempFile.parentFile?.let { p ->
        if (!p.exists()) p.mkdirs()
    }

    // The resume offset is the temp file length, or 0 when there is no file.
    var downloadedBytes = if (tempFile.exists()) tempFile.length() else 0L

    // The Range header is always sent so that a 206 reply can be detected even for a fresh download.
    val requestBuilder = Request.Builder()
    requestBuilder.url(task.url)
    requestBuilder.header("Range", "bytes=$downloadedBytes-")
    task.headers.forEach { (k, v) -> requestBuilder.addHeader(k, v) }
    val request = requestBuilder.build()

    val response: Response = try {
        downloader.executeWithRetry(httpClient, request)
    } catch (e: IOException) {
        emit(DownloadState.Error("network_error", e))
        return
    }

    var contentType: String? = null
    var completed = false

    response.use { resp ->
        val responseCode = resp.code

        // 416 Range Not Satisfiable. If bytes already on disk look like we finished the file,
        // finalize; otherwise reset the temp file and report an error.
        if (responseCode == 416 && downloadedBytes > 0) {
            val totalFromHeader = resp.header("Content-Range")
                ?.substringAfterLast('/')
                ?.trim()
                ?.toLongOrNull()
                ?: task.totalBytes.takeIf { it > 0L }
            // With no known total, the bytes on disk are taken as the whole file.
            if (totalFromHeader == null || downloadedBytes == totalFromHeader) {
                Log.w("DownloadDispatcher", "download: 416 with complete temp file, finalizing taskId=${task.id}")
                emit(DownloadState.InProgress(100, downloadedBytes, downloadedBytes, 0))
                completed = true
                // fall through to finalize below
            } else {
                Log.w("DownloadDispatcher", "download: 416 with mismatched temp file, resetting taskId=${task.id}")
                // Emptying the temp file makes the next attempt start from byte 0.
                RandomAccessFile(tempFile, "rw").use { it.setLength(0L) }
                emit(DownloadState.Error("http_error", IOException("Range not satisfiable; temp file reset")))
                return
            }
        } else {
            if (!resp.isSuccessful) {
                emit(DownloadState.Error("http_error", IOException("Unexpected response code: $responseCode")))
                return
            }

            // Range request was issued but server did not reply 206: start over and
            // truncate the temp file.
            if (downloadedBytes > 0 && responseCode != 206) {
                Log.w("DownloadDispatcher", "download: server ignored Range (code=$responseCode), restarting taskId=${task.id}")
                // A 200 reply carries the whole body, so appending it to the old bytes would
                // duplicate the start of the file.
                RandomAccessFile(tempFile, "rw").use { it.setLength(0L) }
                downloadedBytes = 0L
            }

            // Determine total size: prefer Content-Length, fall back to Content-Range total,
            // then to task.totalBytes, else -1L meaning "unknown".
            val totalSize = resp.header("Content-Length")
                ?.toLongOrNull()
                ?.takeIf { it >= 0 }
                ?.let { it + downloadedBytes }
                ?: resp.header("Content-Range")
                    ?.substringAfterLast('/')
                    ?.trim()
                    ?.toLongOrNull()
                ?: task.totalBytes.takeIf { it > 0L }
                ?: -1L

            contentType = resp.header("Content-Type")
            if (totalSize <= 0L) {
                Log.w("DownloadDispatcher", "download: unknown size, single-stream download taskId=${task.id} code=$responseCode")
            }

            // With 4000 bytes on disk and a 206 Content-Length of 6000, totalSize is 10000 and
            // remaining 6000. A value of -1 skips the storage check and rules out multipart.
            val remaining = if (totalSize > 0L) totalSize - downloadedBytes else -1L
            if (remaining > 0L) {
                val usable = AppUtilsCore.availableSpace(task.tempFilePath)
                // Keep 2 MiB of headroom on top of the remaining bytes.
                if (usable < remaining + 2097152L) {
                    Log.e("DownloadDispatcher", "download: insufficient storage. need=$remaining usable=$usable")
                    emit(DownloadState.Error("insufficient_storage"))
                    return
                }
            }

            // Decide mode. Multipart only when starting from scratch with a known size of at least 8 MiB
            // and the server actually replied 206 (otherwise it isn't really honoring Range).
            val useMultipart = downloadedBytes == 0L &&
                responseCode == 206 &&
                totalSize > 0L &&
                remaining >= 8388608L

            // Clean stale segment files when the download is not split into parts.
            if (!useMultipart) {
                // Leftover files for indexes 0 to 3 are removed so a later multipart run cannot
                // pick up stale data.
                for (i in 0 until 4) {
                    downloader.partFile(i, tempFile).delete()
                }
            }

            if (useMultipart) {
                // Close the response body we no longer intend to read.
                resp.close()
                // The closed response is not passed on; segments are fetched through httpClient.
                completed = with(downloader) {
                    downloadSegments(httpClient, task, totalSize, tempFile, progressListener)
                }
            } else {
                completed = with(downloader) {
                    streamToFile(resp, tempFile, downloadedBytes, totalSize, progressListener)
                }
            }
        }
    }

    // The temp file is left in place when the transfer did not finish, which lets a later run
    // resume from its length.
    if (!completed) return

    // Finalize: hand the temp file over to its destination
    var saved = false
    try {
        // A null app throws here and is reported through the catch below.
        val app=DownloaderSingleton.instance!!
        val filePath = task.filePath
        val fileName = task.fileName
        // contentType stays null on the 416 path, so an "other" task then passes null.
        val mimeOrExt = if (task.type == "other") {
            contentType
        } else {
            task.type
        }
        val path = withContext(Dispatchers.IO) {
            mediaLoadContinuation(
                filePath = filePath,
                fileName = fileName,
                app = app,
                localTempFile = tempFile,
                mimeOrExtension = mimeOrExt
            )
        }
        // Success is emitted only after the temp file has been handed to its destination.
        saved = true
        File(path).exists()
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        if (DownloadDispatcher.isOutOfSpace(e)) {
            emit(DownloadState.Error("insufficient_storage", e))
        } else {
            emit(DownloadState.Error("save_failed", e))
        }
    }
    if (saved) emit(DownloadState.Success)
}
