/*
 * Runs as a suspend function value whose work depends on the constructor that built it. In mode 0
 * it gets a bitmap from an ImageResult's drawable, runs it through each Transformation in
 * dstHeight and wraps the output in a new ImageResult. In mode 1 it finds the first track of
 * origin whose MIME type starts with "audio/", copies that track's samples into a MediaMuxer
 * writing to destination, and reports the outcome through one of four AudioExtractionCallback
 * methods, each called on the main dispatcher. Fields used by one mode are null in the other, so
 * each branch of invoke dereferences only its own fields with !!.
 */
package app.download.task

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaMuxer
import app.download.bitmap.AllowedConfig
import app.download.callback.AudioExtractionCallback
import app.download.event.ImageRequestContext
import app.download.request.ImageLoadRequest
import app.download.request.ImageRequest
import coil.transform.Transformation
import io.bidmachine.H0_2
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Does one of two jobs, picked by the constructor used: turning an image result into a
 * bitmap-backed result with the request's transformations applied (mode 0), or copying the
 * first audio track of a media file into a new file (mode 1).
 */
class AudioTrackExtractor private constructor(
    private val mode: Int,
    private val extractor: ImageSource?,
    private val result: ImageResult?,
    private val dstWidth: ImageLoadRequest?,
    private val dstHeight: List<*>?,
    private val request: ImageRequestContext?,
    private val outputPath: ImageRequest?,
    private val origin: String?,
    private val destination: String?,
    private val manager: AudioExtractionCallback?,
) : suspend (CoroutineScope) -> Any {

    /**
     * Mode 0 constructor; outputPath supplies the Context whose resources back the returned
     * drawable.
     */
    constructor(
        extractor: ImageSource,
        result: ImageResult,
        dstWidth: ImageLoadRequest,
        dstHeight: List<*>,
        request: ImageRequestContext,
        outputPath: ImageRequest,
    ) : this(0, extractor, result, dstWidth, dstHeight, request, outputPath, null, null, null)

    constructor(
        origin: String,
        destination: String,
        manager: AudioExtractionCallback,
    ) : this(1, null, null, null, null, null, null, origin, destination, manager)

    /**
     * Returns the new ImageResult in mode 0 and Unit otherwise; any mode other than 0 takes the
     * audio branch.
     */
    override suspend fun invoke(scope: CoroutineScope): Any {
        when (mode) {
            0 -> {
                val imageResult = this.result!!
                val options = this.dstWidth!!
                val drawable = imageResult.drawable
                var bitmap: Bitmap
                if (drawable is BitmapDrawable) {
                    bitmap = drawable.bitmap
                    // A bitmap with no reported config is checked as ARGB_8888.
                    val config = bitmap.config ?: Bitmap.Config.ARGB_8888
                    // A bitmap whose config is in AllowedConfig.configs is used as is; otherwise
                    // the drawable goes through the same H0_2.n0 call used for non-bitmap
                    // drawables, with the request's config, size, scale and allowInexactSize.
                    if (config !in AllowedConfig.configs) {
                        bitmap = H0_2.n0(
                            drawable,
                            options.config,
                            options.size,
                            options.scale,
                            options.allowInexactSize
                        )
                    }
                } else {
                    bitmap = H0_2.n0(
                        drawable,
                        options.config,
                        options.size,
                        options.scale,
                        options.allowInexactSize
                    )
                }

                // Each transformation in the list is applied in order to the previous one's bitmap.
                val imageOptions = this.dstHeight!!
                for (index in 0 until imageOptions.size) {
                    // Each element is cast to Transformation, so any other element throws
                    // ClassCastException; with an empty list the bitmap is returned unchanged.
                    bitmap = (imageOptions[index] as Transformation).transform(bitmap, options.size)
                }

                // Only the drawable is replaced; isSampled, dataSource and cacheKey come from the
                // incoming result.
                return ImageResult(
                    BitmapDrawable(outputPath!!.context.resources, bitmap),
                    imageResult.isSampled,
                    imageResult.dataSource,
                    imageResult.cacheKey
                )
            }
            else -> {
                val manager = this.manager!!
                val destination = this.destination!!
                // Exceptions that escape this block, such as a failed setDataSource or a failure
                // opening the output stream, end up in outcome and lead to onExtractionFailed
                // instead of onExtractionError.
                val outcome = runCatching {
                    val mediaExtractor = MediaExtractor()
                    try {
                        mediaExtractor.setDataSource(origin!!)
                    } catch (e: Exception) {
                        // Released here because the finally block below only covers the muxing
                        // step.
                        mediaExtractor.release()
                        throw e
                    }

                    // offset stays -1 unless a track matches; with tracks video/avc then
                    // audio/mp4a-latm the loop stops at x = 1, and later audio tracks are ignored.
                    var offset = -1
                    val trackCount = mediaExtractor.trackCount
                    var x = 0
                    while (x < trackCount) {
                        val trackFormat = mediaExtractor.getTrackFormat(x)
                        val string = trackFormat.getString("mime")
                        if (string != null && string.startsWith("audio/")) {
                            offset = x
                            break
                        }
                        x++
                    }

                    // With no audio track the extractor is released and the block returns before
                    // the output file is opened.
                    if (offset < 0) {
                        withContext(Dispatchers.Main) {
                            manager.onNoAudioTrack()
                        }
                        mediaExtractor.release()
                        return@runCatching
                    }

                    // After selection, readSampleData and advance return only this track's
                    // samples, and its format becomes the muxer's only track.
                    mediaExtractor.selectTrack(offset)
                    val trackFormat2 = mediaExtractor.getTrackFormat(offset)

                    val file = File(destination)
                    val fileOutputStream = FileOutputStream(file)
                    var mediaMuxer: MediaMuxer? = null
                    try {
                        mediaMuxer = MediaMuxer(destination, 0)
                        // One 1 MiB buffer is reused for every sample, each read filling it from
                        // offset 0.
                        val allocate = ByteBuffer.allocate(1024 * 1024)
                        val addTrack = mediaMuxer.addTrack(trackFormat2)
                        mediaMuxer.start()
                        val bufferInfo = MediaCodec.BufferInfo()
                        while (true) {
                            val readSampleData = mediaExtractor.readSampleData(allocate, 0)
                            if (readSampleData < 0) {
                                break
                            }
                            bufferInfo.offset = 0
                            bufferInfo.size = readSampleData
                            // Copying the extractor's flags and timestamp keeps each sample's sync
                            // flags and timing in the output.
                            bufferInfo.flags = mediaExtractor.sampleFlags
                            bufferInfo.presentationTimeUs = mediaExtractor.sampleTime
                            mediaMuxer.writeSampleData(addTrack, allocate, bufferInfo)
                            mediaExtractor.advance()
                        }
                        mediaMuxer.stop()
                        mediaMuxer.release()
                        withContext(Dispatchers.Main) {
                            manager.onAudioExtracted()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        withContext(Dispatchers.Main) {
                            manager.onExtractionError()
                        }
                    } finally {
                        // The extractor, output stream and muxer are released or closed on both
                        // the success and error paths.
                        mediaExtractor.release()
                        fileOutputStream.close()
                        mediaMuxer?.release()
                    }
                }

                val exceptionOrNull = outcome.exceptionOrNull()
                if (exceptionOrNull != null) {
                    withContext(Dispatchers.Main) {
                        manager.onExtractionFailed()
                    }
                }
                return Unit
            }
        }
    }
}
