/*
 * Downloads an HLS media playlist's segments in order into one file, resuming from the progress
 * file. parse runs first and turns the playlist text into segment specs and encrypted index
 * ranges. invoke then trims the file to the last recorded byte count and walks the segments in
 * windows. For each window it fetches any missing keys, then fetches the segments concurrently.
 * keyCache is filled before the fetches start, so fetchSegment only reads it.
 */
package app.hls

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import okhttp3.OkHttpClient

/**
 * Downloads the segments of one HLS media playlist into [file], in playlist order.
 *
 * Segments are fetched [PARALLEL] at a time (with the engine's retries), AES-128 segments are
 * decrypted, and after each written segment a "segmentIndex,bytesDone" line goes to the
 * progress file, so a later run resumes after the last segment written. HlsDownloadEngine runs it
 * as its coroutineScope block.
 */
internal class SegmentDownloader(
    private val url: String,
    private val playlist: String,
    private val client: OkHttpClient,
    private val params: SourceSpec,
    private val file: File,
    private val onProgress: suspend (Progress) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val segments = ArrayList<SegmentSpec>()
        val keys = ArrayList<KeyRange>()
        // The media sequence number returned here is needed later to build the IV of segments
        // whose key tag has no IV.
        val firstSequence = parse(segments, keys)
        if (segments.isEmpty()) throw IOException("playlist has no segments: $url")

        val progressFile = HlsDownloadEngine.progressFile(file)
        var next = 0
        var bytesDone = 0L
        // Resume after the last segment recorded, when the media file is at least that long.
        val last = if (file.exists() && progressFile.exists()) progressFile.readLines().lastOrNull { it.contains(',') } else null
        if (last != null) {
            val index = last.substringBefore(',').toIntOrNull()
            val bytes = last.substringAfter(',').toLongOrNull()
            // A recorded count larger than the file means the line cannot be trusted, so the
            // download starts over. For example, "4,1000000" with a 900000-byte file leaves next
            // at 0.
            if (index != null && bytes != null && bytes <= file.length()) {
                next = index + 1
                bytesDone = bytes
            }
        }
        // On a fresh start, old progress lines are removed so they cannot be read as a resume
        // point.
        if (next == 0) progressFile.delete()
        // Cuts off any bytes written after the last recorded segment; a fresh start truncates the
        // file to zero.
        RandomAccessFile(file, "rw").use { it.setLength(bytesDone) }
        onProgress(Progress(next, segments.size, bytesDone))

        val keyCache = HashMap<String, ByteArray>()
        FileOutputStream(file, true).use { output ->
            while (next < segments.size) {
                // With next 6 and 8 segments, the window is 6 and 7.
                val window = next until minOf(next + PARALLEL, segments.size)
                // Keys are fetched once each, before the segments that use them.
                for (i in window) keyFor(i, keys)?.let { key ->
                    if (key.keyHex !in keyCache) keyCache[key.keyHex] = HlsDownloadEngine.fetchAesKey(client, key.keyHex, params)
                }
                // awaitAll returns results in window order, so segments reach the file in playlist
                // order. If any fetch fails, it rethrows and none of that window's data is
                // written.
                val data = window.map { i ->
                    scope.async { fetchSegment(i, segments[i], keyFor(i, keys), keyCache, firstSequence) }
                }.awaitAll()
                for ((n, bytes) in data.withIndex()) {
                    output.write(bytes)
                    output.flush()
                    bytesDone += bytes.size
                    val index = window.first + n
                    // The line is written only after the flush, so a recorded count never exceeds
                    // the bytes on disk.
                    HlsDownloadEngine.writeProgress(progressFile, bytesDone, index)
                    onProgress(Progress(index + 1, segments.size, bytesDone))
                }
                next = window.last + 1
            }
        }
    }

    private suspend fun fetchSegment(
        index: Int,
        segment: SegmentSpec,
        key: KeyRange?,
        keyCache: Map<String, ByteArray>,
        firstSequence: Long,
    ): ByteArray {
        val bytes = HlsDownloadEngine.fetchWithRetry(
            client, segment.url, params.referer, params.userAgent, params.cookie, segment.rangeOffset, segment.rangeLength
        ) ?: throw IOException("segment $index failed: ${segment.url}")
        // Segments outside every key range are written as fetched.
        if (key == null) return bytes
        // Without an IV attribute the IV is the segment's media sequence number, big-endian.
        val iv = key.ivHex?.removePrefix("0x")?.removePrefix("0X")?.padStart(32, '0')
            ?.chunked(2)?.map { it.toInt(16).toByte() }?.toByteArray()
            ?: ByteArray(16).also { iv ->
                var sequence = firstSequence + index
                // Only the low 8 bytes take the number. For example, sequence 258 sets byte 15 to
                // 2 and byte 14 to 1.
                for (i in 15 downTo 8) {
                    iv[i] = (sequence and 0xFF).toByte()
                    sequence = sequence shr 8
                }
            }
        val cipher = HlsDownloadEngine.cipher()
        // getValue cannot miss here, because invoke cached every key of the window before the
        // fetches.
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(keyCache.getValue(key.keyHex), "AES"), IvParameterSpec(iv))
        return cipher.doFinal(bytes)
    }

    /**
     * Ranges are inclusive at both ends, and the first range that covers the index wins.
     */
    private fun keyFor(index: Int, keys: List<KeyRange>): KeyRange? =
        keys.firstOrNull { index >= it.startIndex && index <= it.endIndex }

    /** Fills segments and key spans (keyHex holds the key URI); returns the first media sequence number. */
    private fun parse(segments: ArrayList<SegmentSpec>, keys: ArrayList<KeyRange>): Long {
        var firstSequence = 0L
        var keyUri: String? = null
        var keyIv: String? = null
        var keyStart = 0
        var rangeLength: Long? = null
        var rangeOffset: Long? = null
        var nextOffset = 0L
        // A range is added only when segments followed its key tag. A null URI, from a method
        // other than AES-128, adds nothing.
        fun closeKey() {
            val uri = keyUri ?: return
            if (segments.size > keyStart) keys.add(KeyRange(keyStart, segments.size - 1, uri, keyIv))
        }
        for (raw in playlist.lineSequence()) {
            val line = raw.trim()
            when {
                line.isEmpty() -> Unit
                line.startsWith("#EXT-X-MEDIA-SEQUENCE:") ->
                    firstSequence = line.substringAfter(':').trim().toLongOrNull() ?: 0L
                line.startsWith("#EXT-X-KEY:") -> {
                    closeKey()
                    val attrs = line.substringAfter(':')
                    val method = HlsPlaylistParser.parseAttribute(attrs, "METHOD")
                    keyUri = if (method == "AES-128") HlsPlaylistParser.parseAttribute(attrs, "URI")?.let { HlsPlaylistParser.resolveUrl(url, it) } else null
                    keyIv = HlsPlaylistParser.parseAttribute(attrs, "IV")
                    keyStart = segments.size
                }
                line.startsWith("#EXT-X-BYTERANGE:") -> {
                    val spec = line.substringAfter(':').trim()
                    rangeLength = spec.substringBefore('@').toLongOrNull()
                    // Without '@', the range continues where the previous one ended. For example,
                    // "1000@0" followed by "500" gives offset 1000.
                    rangeOffset = if ('@' in spec) spec.substringAfter('@').toLongOrNull() else nextOffset
                }
                line.startsWith("#") -> Unit
                else -> {
                    segments.add(SegmentSpec(HlsPlaylistParser.resolveUrl(url, line), rangeLength, rangeOffset))
                    nextOffset = (rangeOffset ?: 0L) + (rangeLength ?: 0L)
                    // Clearing both values makes a byte range apply only to the next URI line.
                    rangeLength = null
                    rangeOffset = null
                }
            }
        }
        // Closes the last key's range, which reaches the final segment.
        closeKey()
        return firstSequence
    }

    private companion object {
        const val PARALLEL = 4
    }
}
