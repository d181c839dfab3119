/*
 * Downloads one segment and writes it into a shared output file. Many jobs share the same
 * semaphore, FileChannel, offsets table and counters. The semaphore caps how many run at once.
 * Each job writes only at its own precomputed offset, so segmentOffsets must be filled before any
 * job runs. After the write, the shared counters and the callback are handed to aggregateProgress.
 */
package app.hls

import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import okhttp3.OkHttpClient
import java.io.File
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

class SegmentDownloadJob internal constructor(
    private val semaphore: Semaphore,
    private val startIndex: Int,
    private val segments: ArrayList<SegmentSpec>,
    private val channel: FileChannel,
    private val segmentOffsets: LongArray,
    private val client: OkHttpClient,
    private val segmentConfig: HlsDownloadParams,
    private val httpParams: ArrayList<Any?>,
    private val segmentUrls: HashMap<Any?, Any?>,
    private val segmentCounter: AtomicInteger,
    private val byteCounter: AtomicLong,
    private val outputFile: File,
    private val progressCallback: Function2<Any?, Any?, Any?>,
    private val segmentSet: Set<Any?>
) {
        suspend fun run() {
            // The permit is held across the fetch, the write and the progress update.
            semaphore.withPermit {
                val segment = segments[startIndex]
                val result = SegmentDownloader.downloadSingleSegment(client, segmentConfig, segments, httpParams, segmentUrls, startIndex, segment)

                // Each segment is written at its precomputed offset in the output file
                val pos = segmentOffsets[startIndex]
                val buf = ByteBuffer.wrap(result)
                // A positional write leaves the channel's own position untouched, so concurrent
                // jobs writing different offsets do not disturb each other.
                channel.write(buf, pos)

                SegmentDownloader.aggregateProgress(segmentCounter, byteCounter, outputFile, progressCallback, segments, segmentSet, startIndex, result)
            }
        }

}
