/*
 * Downloads a task's URL into a local file and reports progress as a flow of DownloadState values.
 * download runs downloadTaskCoroutine inside a channelFlow on the IO dispatcher. Two FlowCollector
 * extensions do the transfer: downloadSegments fetches four byte ranges in parallel into part
 * files and then joins them, and streamToFile copies one open response into the file. Both poll
 * the TaskProgressCollector to stop on pause or cancel. Both sort IO failures into out-of-space
 * errors, recoverable pauses and network errors. Ranged requests go through executeWithRetry,
 * which retries recoverable failures with growing delays.
 */
package app.download2

import android.util.Log
import app.download.worker.TaskProgressCollector
import settings.AppSettings
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.DownloadState
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.DownloadStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlin.time.Duration.Companion.milliseconds

/**
 * Holds no fields; all per-download state lives in locals of each call and in part files on disk.
 */
class DownloadDispatcher {
    /**
     * Returns a cold flow, so each collection starts a new transfer; flowOn moves the blocking
     * reads and writes of the producer onto Dispatchers.IO.
     */
    fun download(
        task: DownloadTaskEntity,
        client: OkHttpClient,
        stateChecker: TaskProgressCollector
    ): Flow<DownloadState> = channelFlow {
        // The segmented download reports progress from its own coroutine, which a plain flow
        // does not allow, so states go through the channel.
        FlowCollector<DownloadState> { send(it) }
            .downloadTaskCoroutine(task, this@DownloadDispatcher, client, stateChecker)
    }.flowOn(Dispatchers.IO)

    /**
     * Part files sit beside the target, e.g. index 2 for video.mp4 gives video.mp4.part2; the
     * fixed name lets a later run find leftover parts and resume from their lengths.
     */
    internal fun partFile(index: Int, target: File): File {
        return File(target.parentFile, "${target.name}.part$index")
    }

    /**
     * Integer percent rounded down, e.g. 999 of 1000 bytes gives 99; a total of zero or less
     * yields 0 instead of dividing by zero.
     */
    private fun computePercent(downloaded: Long, total: Long): Int {
        return if (total > 0) (downloaded * 100 / total).toInt() else 0
    }

    /**
     * Returns true only after every segment finished and the parts were joined into file; false
     * means Paused or Error was already emitted, so the caller should stop. A user cancel is
     * thrown instead.
     */
    internal suspend fun FlowCollector<DownloadState>.downloadSegments(
        client: OkHttpClient,
        task: DownloadTaskEntity,
        totalSize: Long,
        file: File,
        stateChecker: TaskProgressCollector
    ): Boolean {
        val threadCount = 4
        // Example: totalSize 10 gives segmentSize 2 and ranges 0..1, 2..3, 4..5, 6..9; the last
        // range takes the remainder.
        val segmentSize = totalSize / threadCount
        val segments = (0 until threadCount).map { index ->
            val start = index * segmentSize
            val end = if (index == threadCount - 1) totalSize - 1 else start + segmentSize - 1
            LongRange(start, end)
        }
        val partFiles = segments.mapIndexed { index, _ -> partFile(index, file) }
        // Each counter starts at the bytes already on disk for its part, which is the resume
        // point; the counters are atomic because segment coroutines add to them while the progress
        // loop reads them.
        val partSizes = partFiles.map { partFile -> AtomicLong(if (partFile.exists()) partFile.length() else 0L) }
        val totalDownloaded = partSizes.sumOf { it.get() }
        var lastSpeedUpdateMs = System.currentTimeMillis()
        var lastBytesMeasured = totalDownloaded

        emit(DownloadState.InProgress(computePercent(totalDownloaded, totalSize), totalDownloaded, totalSize, 0L))

        // These flags are shared between the progress loop and the segment workers; segmentError
        // keeps only the first failure because of compareAndSet.
        val isPaused = AtomicBoolean(false)
        val isCanceled = AtomicBoolean(false)
        val segmentError = AtomicReference<Throwable?>(null)

        coroutineScope {
            // Polls the task status once a second; pause or cancel sets a flag that workers see
            // after their next buffer. Speed is bytes since the last tick per second, e.g.
            // 3,000,000 bytes over 1,200 ms gives 2,500,000 B/s.
            val progressJob = launch {
                while (true) {
                    delay(1000)
                    val currentStatus = stateChecker()
                    if (currentStatus == DownloadStatus.PAUSED) {
                        isPaused.set(true)
                        break
                    }
                    if (currentStatus == DownloadStatus.CANCELED) {
                        isCanceled.set(true)
                        break
                    }

                    val currentTotal = partSizes.sumOf { it.get() }
                    val nowMs = System.currentTimeMillis()
                    val deltaMs = nowMs - lastSpeedUpdateMs
                    val speed = if (deltaMs >= 1000) {
                        (currentTotal - lastBytesMeasured) * 1000 / deltaMs
                    } else 0L
                    lastSpeedUpdateMs = nowMs
                    lastBytesMeasured = currentTotal

                    emit(DownloadState.InProgress(computePercent(currentTotal, totalSize), currentTotal, totalSize, speed))

                    // Stops emitting once every byte is counted; otherwise the loop is cancelled
                    // after the segments finish.
                    if (currentTotal >= totalSize) break
                }
            }

            val segmentJobs = segments.mapIndexed { index, range ->
                async {
                    // Catching here keeps one failing segment from cancelling its siblings, so the
                    // other ranges keep downloading to their end.
                    try {
                        downloadRange(client, task, range, partFiles[index], partSizes[index], isPaused, isCanceled)
                    } catch (error: Throwable) {
                        segmentError.compareAndSet(null, error)
                    }
                }
            }

            // The progress loop must be cancelled after the awaits, or coroutineScope would wait
            // on its endless loop forever.
            segmentJobs.forEach { it.await() }
            progressJob.cancel()
        }

        // Cancel wins over pause and over segment errors; Kotlin's coroutine CancellationException
        // is this same type, so it ends the flow as a cancellation.
        if (isCanceled.get()) throw CancellationException("Task was cancelled by user.")
        // Part files stay on disk, so the next run resumes each segment from its part length.
        if (isPaused.get()) {
            emit(DownloadState.Paused)
            return false
        }

        // Out-of-space is checked first, so a message such as "ENOSPC (No space left on device)"
        // becomes insufficient_storage even when it would also match the recoverable rules;
        // recoverable errors pause and keep the parts.
        segmentError.get()?.let { error ->
            when {
                isOutOfSpace(error) -> {
                    Log.e("DownloadDispatcher", "download: ran out of storage mid-download: ${error.message}")
                    emit(DownloadState.Error("insufficient_storage", error))
                }
                isRecoverableError(error) -> {
                    Log.w("DownloadDispatcher", "download: pausing after recoverable read error: ${error.message}")
                    emit(DownloadState.Paused)
                }
                else -> {
                    emit(DownloadState.Error("network_error", error))
                }
            }
            return false
        }

        // Stitch parts in segment order.
        FileOutputStream(file).use { fos ->
            val outChannel = fos.channel
            // Joining in index order rebuilds the original byte order because each part holds one
            // contiguous range; transferTo may move fewer bytes than asked, hence the loop.
            partFiles.forEach { partFile ->
                FileInputStream(partFile).channel.use { inChannel ->
                    val partSize = inChannel.size()
                    var pos = 0L
                    while (pos < partSize) {
                        pos += inChannel.transferTo(pos, partSize - pos, outChannel)
                    }
                }
            }
        }

        // Parts are deleted only after a complete join, so a failure while joining leaves them for
        // another attempt.
        partFiles.forEach { it.delete() }
        return true
    }

    /**
     * Resumes at range.first plus the bytes already in the part, e.g. range 2..3 with one byte on
     * disk requests bytes=3-3; a part already full returns at once.
     */
    private suspend fun downloadRange(
        client: OkHttpClient,
        task: DownloadTaskEntity,
        range: LongRange,
        partFile: File,
        downloadedSize: AtomicLong,
        isPaused: AtomicBoolean,
        isCanceled: AtomicBoolean
    ) {
        val alreadyDownloaded = downloadedSize.get()
        val startOffset = range.first + alreadyDownloaded
        if (startOffset > range.last) return

        val requestBuilder = Request.Builder()
            .url(task.url)
            .header("Range", "bytes=$startOffset-${range.last}")
        task.headers.forEach { (k, v) -> requestBuilder.addHeader(k, v) }

        val response = executeWithRetry(client, requestBuilder.build())
        response.use { resp ->
            if (resp.code != 206) {
                throw IOException("Unexpected response code: ${resp.code}")
            }
            // A null body makes read yield null, which the loop maps to -1, so nothing is written.
            resp.body?.byteStream().use { body ->
                RandomAccessFile(partFile, "rw").use { raf ->
                    // The part file holds only this segment's bytes.
                    raf.seek(alreadyDownloaded)
                    // The configured size is clamped to 1 KiB through 256 KiB, e.g. 0 becomes 1024
                    // and 1,000,000 becomes 262,144.
                    val bufferSize = AppSettings.getInstance().bufferSizeBytes.coerceIn(1024, 256 * 1024)
                    val buffer = ByteArray(bufferSize)
                    var bytesRead: Int
                    while (body?.read(buffer).also { bytesRead = it ?: -1 } != -1) {
                        raf.write(buffer, 0, bytesRead)
                        downloadedSize.addAndGet(bytesRead.toLong())
                        // The check comes after the write and the count, so the part length always
                        // matches its counter, which the next resume relies on.
                        if (isPaused.get() || isCanceled.get()) break
                    }
                }
            }
        }
    }

    /**
     * Streams [response] bytes into [file], writing (RandomAccessFile) from [startOffset].
     *
     * Emits an initial InProgress state, then speed-aware InProgress progress every ~1 s,
     * and checks [onProgress] every ~500 ms:
     *   - [DownloadStatus.PAUSED]  → emit [DownloadState.Paused]          returns false
     *   - [DownloadStatus.CANCELED] → throw [CancellationException]        (bubbles out)
     *
     * On [IOException] the state (Paused or Error) is emitted internally and false is
     * returned so the caller should return immediately without emitting further state.
     */
    internal suspend fun FlowCollector<DownloadState>.streamToFile(
        response: Response,
        file: File,
        startOffset: Long,
        totalBytes: Long,
        onProgress: TaskProgressCollector
    ): Boolean {
        // Counting starts at startOffset, so the reported progress includes bytes from an earlier
        // run.
        var totalBytesRead = startOffset
        var speedPollCounter = System.currentTimeMillis()
        var lastSpeedBytes = startOffset
        // Starting at 0 makes the first buffer trigger a status poll at once.
        var lastProgressPollMs = 0L
        emit(DownloadState.InProgress(computePercent(totalBytesRead, totalBytes), totalBytesRead, totalBytes, 0L))
        try {
            response.body?.byteStream().use { body ->
                RandomAccessFile(file, "rw").use { raf ->
                    raf.seek(startOffset)
                    val bufferSize = AppSettings.getInstance().bufferSizeBytes.coerceIn(1024, 256 * 1024)
                    val buffer = ByteArray(bufferSize)
                    var bytesRead: Int
                    while (body?.read(buffer).also { bytesRead = it ?: -1 } != -1) {
                        raf.write(buffer, 0, bytesRead)
                        totalBytesRead += bytesRead
                        val nowMs = System.currentTimeMillis()
                        // Speed is measured over at least one second, which also keeps the divisor
                        // above zero.
                        if (nowMs - speedPollCounter >= 1000) {
                            val speedBps = (totalBytesRead - lastSpeedBytes) * 1000 /
                                    (nowMs - speedPollCounter)
                            emit(DownloadState.InProgress(
                                progress        = computePercent(totalBytesRead, totalBytes),
                                downloadedBytes = totalBytesRead,
                                totalBytes      = totalBytes,
                                speedBps        = speedBps
                            ))
                            speedPollCounter = nowMs
                            lastSpeedBytes = totalBytesRead
                        }
                        if (nowMs - lastProgressPollMs >= 500) {
                            lastProgressPollMs = nowMs
                            when (onProgress()) {
                                DownloadStatus.PAUSED -> {
                                    emit(DownloadState.Paused)
                                    return false
                                }
                                DownloadStatus.CANCELED -> {
                                    throw CancellationException("Task was cancelled by user.")
                                }
                                else -> { /* continue */ }
                            }
                        }
                    }
                }
            }
        } catch (e: java.io.IOException) {
            // Only IOException is caught here, so the CancellationException thrown on cancel
            // passes through to the flow.
            when {
                isOutOfSpace(e) -> {
                    Log.e("DownloadDispatcher", "download: ran out of storage mid-download: ${e.message}")
                    emit(DownloadState.Error("insufficient_storage", e))
                }
                isRecoverableError(e) -> {
                    Log.w("DownloadDispatcher", "download: pausing after recoverable read error: ${e.message}")
                    emit(DownloadState.Paused)
                }
                else -> {
                    emit(DownloadState.Error("network_error", e))
                }
            }
            return false
        }
        // With an unknown total, bytes read stand in for it, e.g. 5000 bytes gives a final 100%
        // with 5000 of 5000; with a known total no closing state is emitted here.
        if (totalBytes <= 0) {
            if (totalBytesRead == 0L) {
                // An empty body with no known total is treated as a failed download.
                emit(DownloadState.Error(
                    message = "http_error",
                    cause   = java.io.IOException("Empty response body")
                ))
                return false
            }
            // Unknown total: report the bytes read as the total.
            emit(DownloadState.InProgress(
                progress        = 100,
                downloadedBytes = totalBytesRead,
                totalBytes      = totalBytesRead,
                speedBps        = 0L
            ))
        }
        return true
    }

    /**
     * Makes up to maxRetries + 1 attempts; with maxRetries 3, base 500 ms and multiplier 2, the
     * waits are 500, 1000 and 2000 ms before the fourth failure is thrown. Errors that are not
     * recoverable are thrown at once, and HTTP error codes come back as responses, not retries.
     */
    internal suspend fun executeWithRetry(client: OkHttpClient, request: Request): Response {
        var attempt = 0
        var maxRetries = AppSettings.getInstance().maxRetries
        // A negative setting is clamped, leaving a single attempt.
        if (maxRetries < 0) maxRetries = 0

        while (true) {
            try {
                return FirebasePerfOkHttpClient.execute(client.newCall(request))
            } catch (e: java.io.IOException) {
                attempt++
                if (!isRecoverableError(e) || attempt > maxRetries) {
                    throw e
                }

                // Settings are read again on each retry, so changes apply to the next wait.
                val baseDelay = AppSettings.getInstance().retryBaseDelayMs
                val backoff = AppSettings.getInstance().retryBackoffMultiplier
                val delayMs = (baseDelay * Math.pow(backoff, (attempt - 1).toDouble())).toLong()

                Log.w("DownloadDispatcher", "download: retry $attempt after ${delayMs}ms: ${e.message}")
                delay(delayMs.milliseconds)
            }
        }
    }
    internal companion object {
        /**
         * Walks the cause chain and matches messages without regard to case; null input returns
         * false.
         */
        fun isOutOfSpace(throwable: Throwable?): Boolean {
            var current: Throwable? = throwable
            while (current != null) {
                val message = current.message.orEmpty().lowercase()
                if (
                    message.contains("enospc") ||
                    message.contains("no space left") ||
                    message.contains("not enough space") ||
                    message.contains("disk full")
                ) {
                    return true
                }
                current = current.cause
            }
            return false
        }

        /**
         * Looks only at the throwable itself, not its causes: socket-level exception types count
         * first, then any IOException whose message holds one of the keywords, e.g. "Connection
         * reset by peer".
         */
        fun isRecoverableError(throwable: Throwable): Boolean {
            if (throwable is java.net.SocketTimeoutException ||
                throwable is java.net.ConnectException ||
                throwable is java.net.UnknownHostException ||
                throwable is java.net.SocketException
            ) {
                return true
            }
            if (throwable is java.io.IOException) {
                val message = throwable.message.orEmpty().lowercase()
                if (message.contains("reset") ||
                    message.contains("broken pipe") ||
                    message.contains("network") ||
                    message.contains("timed out") ||
                    message.contains("unreachable") ||
                    message.contains("connection") ||
                    message.contains("abort")
                ) {
                    return true
                }
            }
            return false
        }
    }
}
