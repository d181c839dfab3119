/*
 * Serves a file to Android media APIs through readAt, keeping one window of up to 1 MiB in memory
 * and refilling it from the file whenever a read position falls outside it. Reads are synchronized
 * because the file pointer and the window fields are shared.
 */
package app.hls

import android.media.MediaDataSource
import java.io.File
import java.io.RandomAccessFile

// MediaDataSource over a file, reading through a 1 MiB cache instead of loading the whole file.
internal class RandomAccessMediaSource(file: File) : MediaDataSource() {
    private val file = RandomAccessFile(file, "r")
    private val size = this.file.length()
    private val buffer = ByteArray(1 shl 20)
    /**
     * Minus one with zero cached bytes means no window is loaded, so the first readAt always
     * refills.
     */
    private var bufferStart = -1L
    private var cachedLength = 0

    override fun getSize(): Long = size

    @Synchronized
    override fun readAt(position: Long, target: ByteArray, offset: Int, requested: Int): Int {
        if (position < 0 || position >= size) return -1
        var outputStart = 0
        var filePosition = position
        while (outputStart < requested && filePosition < size) {
            // A refill that returns no bytes stops the loop and keeps what was already copied.
            if (filePosition < bufferStart || filePosition >= bufferStart + cachedLength) {
                file.seek(filePosition)
                cachedLength = file.read(buffer, 0, buffer.size)
                bufferStart = filePosition
                if (cachedLength <= 0) {
                    cachedLength = 0
                    break
                }
            }
            val available = (bufferStart + cachedLength - filePosition).toInt()
            val count = minOf(requested - outputStart, available)
            System.arraycopy(
                buffer,
                (filePosition - bufferStart).toInt(),
                target,
                offset + outputStart,
                count
            )
            filePosition += count
            outputStart += count
        }
        // Zero bytes copied, including a request for zero bytes, is reported as -1.
        return outputStart.takeIf { it != 0 } ?: -1
    }

    override fun close() = file.close()
}
