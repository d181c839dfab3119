/*
 * Routes many unrelated callbacks through one object. Each interface method casts the stored
 * target to the type it needs. Methods that serve several uses (score, get, invoke) switch on code
 * to pick a branch. Nothing is shared between calls except code and target, both fixed at
 * construction. A code paired with the wrong kind of target fails with a ClassCastException at the
 * first cast.
 */
package app.dispatch

import android.view.Display
import android.view.View
import callback.ResultCallback
import captions.SeiConsumer
import codec.CodecInfo
import codec.CodecScorer
import codec.CodecUtil
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import concurrent.FutureCompleter
import concurrent.FutureResolver
import context.ContextSource
import contextinfo.ContextInfoCache
import coroutine.CompletionJob
import coroutine.DeferredJob
import decoder.DecoderStats
import extractor.SeiReader
import futures.FutureCompletionHandler
import insets.InsetsListener
import insets.InsetsWrapper
import io.bidmachine.ContextProvider
import io.bidmachine.nativead.view.VideoPlayerActivity
import io.bidmachine.protobuf.rendering.Rendering
import java.io.IOException
import loading.LoadData
import mediaplayer.PlaybackError
import mediaplayer.TrackFormat
import mediautil.MediaListenerEvent
import mediautil.MediaLog
import mediautil.MediaUtil
import messages.MessageSupplier
import playeranalytics.PlayerPlaybackState
import playercodec.PlayerCodecInfo
import playercodec.PlayerCodecScorer
import playercodec.PlayerCodecUtil
import playercommon.PlayerError
import playercommon.PlayerFormat
import playercommon.PlayerListener
import playercommon.PlayerMetadata
import playercommon.PlayerParameters
import playercommon.PlayerTracks
import playercore.PlayerComponentListener
import playerutil.ParsableBuffer
import playerutil.PlayerListenerEvent
import seeking.StreamMetadata
import seeking.TimestampConverter
import subtitles.CaptionUtil
import subtitles.SampleOutput
import text.TextCues
import video.FrameReleaseHelper

/**
 * Only score, get and invoke read code. Every other override ignores it and just casts target, so
 * the same adapter class is reused for codec scoring, futures, captions, display timing, tasks,
 * insets and time conversion.
 */
class DispatchAdapter(val code: Int, val target: Any) : MediaListenerEvent, PlayerListenerEvent, TimestampConverter,
    SeiConsumer, OnCompleteListener<Any?>, InsetsListener, com.vungle.ads.internal.ui.view.b_2, FutureResolver,
    MessageSupplier, PlayerCodecScorer, CodecScorer {

    constructor(owner: Any?, code: Int, target: Any) : this(code, target)

    constructor(source: Any?, details: Any?, target: Any, error: IOException?, canceled: Boolean, code: Int) : this(code, target)

    override fun a(x: Float, y: Float) {
        com.vungle.ads.internal.ui.view.m_2.a(target as com.vungle.ads.internal.ui.view.m_2, x, y)
    }

    /**
     * Returns 1 when the codec matches the format and 0 otherwise. Code 22 uses the player codec
     * types and also requires supportsFormatProfile. Every other code uses the plain codec types
     * without that check. Because the && conditions short-circuit, a codec whose MIME type equals
     * neither the format's sample MIME type nor its alternative MIME type scores 0 without any
     * support check running.
     */
    override fun score(o: Any): Int {
        when (code) {
            22 -> {
                val format = target as PlayerFormat
                val codecInfo = o as PlayerCodecInfo
                val mimeType = codecInfo.mimeType
                return if ((mimeType == format.sampleMimeType || mimeType == PlayerCodecUtil.alternativeMimeType(format)) && codecInfo.supportsFormat(format, false) && codecInfo.supportsFormatProfile(format)) 1 else 0
            }
            else -> {
                val format = target as TrackFormat
                val codecInfo = o as CodecInfo
                val mimeType = codecInfo.mimeType
                return if ((mimeType == format.sampleMimeType || mimeType == CodecUtil.alternativeMimeType(format)) && codecInfo.supportsFormat(format, false)) 1 else 0
            }
        }
    }

    /**
     * Registers a FutureCompletionHandler on the deferred job, so the completer is resolved when
     * the job completes. The returned value is only a fixed descriptive string, not a result.
     */
    override fun attachCompleter(completer: FutureCompleter): Any {
        val job: CompletionJob = target as DeferredJob
        job.invokeOnCompletion(FutureCompletionHandler(completer, 1, job))
        return "Deferred.asListenableFuture"
    }

    /**
     * Hands the caption timestamp and buffer to CaptionUtil along with every output the SEI reader
     * currently holds.
     */
    override fun consume(timeUs: Long, buffer: ParsableBuffer) {
        CaptionUtil.consume(timeUs, buffer, (target as SeiReader).outputs as Array<SampleOutput>)
    }

    /**
     * Derives frame timing from the display refresh rate, with the vsync offset at 80% of the
     * interval. At 60 Hz, 1e9 / 60 truncates to 16,666,666 ns. Then 16,666,666 * 80 / 100 gives
     * 13,333,332 ns. Multiplying before dividing keeps integer precision.
     */
    fun onDisplayChanged(display: Display?) {
        val helper = target as FrameReleaseHelper
        if (display != null) {
            helper.refreshIntervalNs = (1E09 / display.refreshRate).toLong()
            helper.vsyncOffsetNs = helper.refreshIntervalNs * 80L / 100L
            return
        }
        // Without a display, a warning is logged and both fields get the same fixed value instead
        // of a measured one.
        MediaLog.warn("VideoFrameReleaseHelper", "Unable to query display refresh rate")
        helper.refreshIntervalNs = -9223372036854775807L
        helper.vsyncOffsetNs = -9223372036854775807L
    }

    /**
     * Code 21 returns cached context info keyed on the provider's application context. The other
     * branches build a message string from the target. Any code not listed is treated as a
     * Rendering.Image.ScaleType.
     */
    override fun get(): Any? = when (code) {
        21 -> ContextInfoCache.get(ContextSource.from((target as ContextProvider).applicationContext))
        23 -> "VideoPlayerActivity started, position: " + (target as VideoPlayerActivity).b
        26 -> "Unsupported TaskName - " + (target as Rendering.Phase.Event.Task.TaskName).name
        27 -> "Unsupported ViewComponentType - " + (target as Rendering.Phase.ViewComponent.ViewComponentType).name
        28 -> "Unsupported EventName - " + (target as Rendering.Phase.Event.EventName).name
        else -> "Unsupported ScaleType - " + (target as Rendering.Image.ScaleType).name
    }

    /**
     * Applies one update to the object passed in. Codes 0 to 2 write to a MediaPlaybackState and
     * codes 5 to 9 notify a PlayerListener. Codes 12, 13 and every unlisted code write to a
     * PlayerPlaybackState.
     */
    override fun invoke(o: Any) {
        when (code) {
            0 -> {
                val state = o as MediaPlaybackState
                state.loadDataType = (target as LoadData).dataType
            }
            1 -> (o as MediaPlaybackState).pendingError = target as PlaybackError
            2 -> {
                val stats = target as DecoderStats
                val state = o as MediaPlaybackState
                // Adds to the running totals rather than overwriting them, so several calls
                // accumulate their decoder counts.
                state.droppedFrames += stats.droppedBuffers
                state.playedFrames += stats.renderedBuffers
            }
            5 -> (o as PlayerListener).onMetadataChanged(target as PlayerMetadata)
            6 -> (o as PlayerListener).onTracksChanged(target as PlayerTracks)
            7 -> (o as PlayerListener).onCuesChanged(target as TextCues)
            8 -> (o as PlayerListener).onMetadataChanged((target as PlayerComponentListener).player.mediaMetadata)
            9 -> (o as PlayerListener).onParametersChanged(target as PlayerParameters)
            12 -> {
                val state = o as PlayerPlaybackState
                state.loadDataType = (target as LoadData).dataType
            }
            13 -> {
                val stats = target as DecoderStats
                val state = o as PlayerPlaybackState
                state.droppedFrames += stats.droppedBuffers
                state.playedFrames += stats.renderedBuffers
            }
            else -> (o as PlayerPlaybackState).pendingError = target as PlayerError
        }
    }

    /**
     * Passes on only success or failure. The task's result and exception do not reach the
     * callback.
     */
    override fun onComplete(task: Task<Any?>) {
        val callback = target as ResultCallback
        if (task.isSuccessful) {
            callback.invoke(true)
            return
        }
        callback.invoke(false)
    }

    override fun onApplyInsets(view: View, insets: InsetsWrapper): InsetsWrapper =
        com.vungle.ads.internal.ui.l.a(target as com.vungle.ads.internal.ui.l, view, insets)

    /**
     * Converts microseconds to a sample index and hands it to constrainValue with bounds 0 and
     * totalSamples - 1. For example, 2,000,000 us at 44,100 Hz gives 2,000,000 * 44,100 /
     * 1,000,000 = 88,200. Multiplying first avoids losing the sub-second part.
     */
    override fun toTargetTime(timeUs: Long): Long {
        val metadata = target as StreamMetadata
        return MediaUtil.constrainValue(timeUs * metadata.sampleRate / 1000000L, 0L, metadata.totalSamples - 1L)
    }
}
