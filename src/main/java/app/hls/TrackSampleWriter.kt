/*
 * Copies one MediaExtractor track into a MediaMuxer track on a continuous timeline. The
 * constructor positions on the first usable sample. writeSample writes the current sample and then
 * moves on, so hasSample and getLastSampleTimeUs describe the next sample to write. AAC samples
 * made of ADTS frames are split and written frame by frame with evenly spaced timestamps.
 */
package app.hls

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaMuxer
import java.nio.ByteBuffer

internal class TrackSampleWriter(
    private val extractor: MediaExtractor,
    private val trackIndex: Int,
    private val isAac: Boolean,
    private val skipNegativeTimestamps: Boolean
) {
    /**
     * Long.MIN_VALUE means no time has been seen yet; 40 ms is the frame duration until a real
     * step is measured.
     */
    private val timing = TransferStats().apply {
        lastInputUs = Long.MIN_VALUE
        maxOutputUs = Long.MIN_VALUE
        frameDurationUs = 40_000L
    }
    private var hasSample = false
    private var lastSampleTimeUs = 0L
    // Last presentation time written for split ADTS frames; keeps their timestamps strictly increasing.
    private var lastPresentationUs = -1L
    private var samplesWritten = 0

    fun hasSample(): Boolean = hasSample
    fun getLastSampleTimeUs(): Long = lastSampleTimeUs
    fun getSamplesWritten(): Int = samplesWritten

    fun writeSample(
        muxer: MediaMuxer,
        buffer: ByteBuffer,
        info: MediaCodec.BufferInfo
    ) {
        buffer.clear()
        val size = extractor.readSampleData(buffer, 0)
        if (size < 0) { hasSample = false; return }

        val sampleTimeUs = lastSampleTimeUs.coerceAtLeast(0L)
        val aac = if (isAac) splitAdtsFrames(buffer, size) else null
        val destination = trackIndex
        // Non-AAC samples, or AAC samples that are not ADTS, go out as one write at the mapped
        // time with the extractor's own flags.
        if (aac == null) {
            info.set(0, size, sampleTimeUs, extractor.sampleFlags)
            muxer.writeSampleData(destination, buffer, info)
            samplesWritten++
        } else {
            // Frame n is placed at n * aac.second after the sample time. At 44100 Hz that step is 23219
            // µs. It is kept at least 1 µs past the previous frame.
            aac.first.forEachIndexed { frame, item ->
                val range = item as SegmentRange
                // Each frame's payload is written from the shared buffer, starting after its
                // header, with the payload length as size.
                info.set(
                    range.start,
                    range.end,
                    maxOf(sampleTimeUs + frame * aac.second, lastPresentationUs + 1),
                    MediaCodec.BUFFER_FLAG_KEY_FRAME
                )
                muxer.writeSampleData(destination, buffer, info)
                samplesWritten++
                lastPresentationUs = info.presentationTimeUs
            }
        }

        extractor.advance()
        advanceToNextSample()
    }

    fun advanceToNextSample() {
        var sampleTime = 0L
        while (true) {
            hasSample = extractor.sampleTrackIndex >= 0
            if (!hasSample) return
            sampleTime = extractor.sampleTime
            if (!skipNegativeTimestamps || sampleTime >= 0L) break
            extractor.advance()
        }

        // Map input times onto a monotonic timeline: a jump outside -1 s..+10 s continues
        // one frame duration after the highest output time so far.
        val lastInput = timing.lastInputUs
        if (lastInput != Long.MIN_VALUE) {
            val delta = sampleTime - lastInput
            if (delta >= -1_000_000L && delta <= 10_000_000L) {
                // A positive step within range becomes the frame duration, clamped to 1 ms..1 s;
                // zero or backward steps leave the offset unchanged.
                if (delta > 0L) timing.frameDurationUs = delta.coerceIn(1_000L, 1_000_000L)
            } else {
                // Example: input times 5 000 000 and then 100 000 000 µs are a 95 s jump; with
                // maxOutputUs 5 000 000 and frameDurationUs 40 000, the new offset puts the output
                // at 5 040 000.
                timing.offsetUs = timing.maxOutputUs + timing.frameDurationUs - sampleTime
            }
        }
        timing.lastInputUs = sampleTime
        val outputUs = sampleTime + timing.offsetUs
        if (outputUs > timing.maxOutputUs) timing.maxOutputUs = outputUs
        lastSampleTimeUs = outputUs
    }

    init {
        advanceToNextSample()
    }

    private companion object {
        val SAMPLE_RATES = intArrayOf(96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350)
    }

    private fun splitAdtsFrames(buffer: ByteBuffer, size: Int): Pair<List<SegmentRange>, Long>? {
        // Only buffers that start with the 12-bit ADTS sync word are split; anything else returns
        // null.
        if (size < 7 || buffer[0].toInt() and 0xFF != 0xFF || buffer[1].toInt() and 0xF0 != 0xF0) return null
        val ranges = ArrayList<SegmentRange>()
        var offset = 0
        var sampleRate = 0
        while (offset + 7 <= size) {
            val protectionAbsent = buffer[offset + 1].toInt() and 1 == 1
            if (buffer[offset].toInt() and 0xFF != 0xFF || buffer[offset + 1].toInt() and 0xF0 != 0xF0) break
            val headerSize = if (protectionAbsent) 7 else 9
            val rateIndex = buffer[offset + 2].toInt() and 0x3C ushr 2
            // The 13-bit frame length, header included, spans bytes 3 to 5; the bytes 0x01, 0x40,
            // 0x20 give 2048 + 512 + 1 = 2561.
            val frameSize = ((buffer[offset + 3].toInt() and 3) shl 11) or
                ((buffer[offset + 4].toInt() and 0xFF) shl 3) or
                ((buffer[offset + 5].toInt() and 0xFF) ushr 5)
            if (frameSize < headerSize || offset + frameSize > size) break
            // The rate is taken from the first frame only; an index past the table gives 0, which
            // makes the method return null.
            if (sampleRate == 0) sampleRate = SAMPLE_RATES.getOrElse(rateIndex) { 0 }
            ranges.add(SegmentRange(offset + headerSize, frameSize - headerSize))
            offset += frameSize
        }
        val rate = sampleRate.takeIf { ranges.isNotEmpty() && it > 0 } ?: return null
        // Each AAC frame holds 1024 samples, so the step in microseconds is 1 024 000 000 / rate,
        // for example 21333 at 48000 Hz.
        return Pair(ranges, 1_024_000_000L / rate)
    }
}
