/*
 * Serves as one callback object for many unrelated listener interfaces by holding a kind code and
 * a target object, and casting target to whatever type the called method needs. Methods that serve
 * a single interface ignore kind and depend on the caller having built the instance with a
 * matching target. By contrast, get, invoke and onResult switch on kind to choose both the cast
 * and the action. A target or argument of the wrong type fails with ClassCastException at the
 * cast. The secondary constructors only choose kind and target and drop their other arguments.
 */
package app.callbacks

import android.view.Display
import android.view.View
import android.widget.Toast

import activityresult.ResultCallback

import adid.AdIdState

import analytics.EventLogger

import codec.CodecInfo
import codec.CodecMatcher
import codec.CodecSupport

import collect.FixedList
import collect.FixedLists

import com.applovin.shadow.okhttp3.Call
import com.applovin.shadow.okhttp3.EventListener
import com.applovin.shadow.okhttp3.internal.Util
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.internal.ads.JP
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task

import deviceinfo.DeviceIds

import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity

import insets.InsetsCallback
import insets.InsetsSnapshot

import io.bidmachine.ContextProvider
import io.bidmachine.nativead.view.VideoPlayerActivity
import io.bidmachine.protobuf.rendering.Rendering
import io.bidmachine.protobuf.sdk.MetricRequirement
import io.bidmachine.protobuf.sdk.VisibilityMetric

import java.io.IOException

import mediaformat.FormatGroup
import mediaformat.StreamFormat

import mediasource.LoadData
import mediasource.LoadEventDetails

import mediautil.ListenerEvent
import mediautil.MediaLog
import mediautil.MediaUtil

import metadata.MetadataBundle

import playbackstats.PlaybackMetricsCollector
import playbackstats.StatsEventTime

import player.MediaInfo
import player.PlayerError
import player.PlayerEventListener
import player.PlayerSession

import provider.ValueSupplier

import seeking.PositionConverter

import snapshots.SnapshotGlobals

import streammeta.StreamMetadata

import subtitles.CueBatch

import tasks.CompletionCallback

import trackselection.CandidateTrack
import trackselection.SelectionParameters
import trackselection.TrackInfoFactory

import video.FrameSize

import videoframe.FrameReleaseHelper

class TaggedCallback(@JvmField val kind: Int, @JvmField val target: Any) : ResultCallback,
    ListenerEvent,
    ValueSupplier,
    CodecMatcher,
    EventListener.Factory, OnSuccessListener<AppSetIdInfo>, PositionConverter, OnCompleteListener<Any?>, TrackInfoFactory,
    InsetsCallback,
    com.vungle.ads.internal.ui.view.b_2 {

    /**
     * Builds kind 6 with the LoadData as target; invoke later copies its dataType into a
     * PlaybackMetricsCollector. The eventTime, loadEventDetails, error and wasCanceled arguments
     * are not stored.
     */
    constructor(
        eventTime: StatsEventTime,
        loadEventDetails: LoadEventDetails,
        loadData: LoadData,
        error: IOException,
        wasCanceled: Boolean
    ) : this(6, loadData)

    /**
     * Reorders the arguments into the primary constructor; eventTime is discarded.
     */
    constructor(eventTime: StatsEventTime, target: Any, kind: Int) : this(kind, target)

    override fun a(x: Float, y: Float) {
        com.vungle.ads.internal.ui.view.m_2.a(target as com.vungle.ads.internal.ui.view.m_2, x, y)
    }
    /**
     * Returns 1 only when the codec's MIME type equals either the format's sample MIME type or
     * CodecSupport's alternative for it, and the codec also reports the format as supported (with
     * false passed as the second flag) and playable; otherwise it returns 0. The && chain stops at
     * the first failing check.
     */
    override fun matches(o: Any?): Int {
        val format = target as StreamFormat
        val info = o as CodecInfo
        val mimeType = info.mimeType
        return if ((mimeType == format.sampleMimeType || mimeType == CodecSupport.alternativeMimeType(format)) && info.isFormatSupported(format, false) && info.isFormatPlayable(format)) {
            1
        } else {
            0
        }
    }
    /**
     * Builds one CandidateTrack per format in the group, pairing format index i with support[i],
     * so support needs at least group.length entries. For a group of length 3, the list holds
     * indices 0, 1 and 2 in that order.
     */
    override fun createTracks(rendererIndex: Int, group: FormatGroup, support: IntArray): FixedList {
        val parameters = target as SelectionParameters
        val builder = FixedLists.builder()
        var index = 0
        while (index < group.length) {
            builder.add(CandidateTrack(rendererIndex, group, index, parameters, support[index]))
            index++
        }
        return builder.build()
    }

    override fun create(call: Call): EventListener {
        return Util.a(target as EventListener, call)
    }

    fun addListener() {
        val observer = target as Function2<*, *, *>
        // Reading and replacing SnapshotGlobals.observers under the shared lock keeps two callers
        // from both building on the same old value and losing one update.
        synchronized(SnapshotGlobals.lock) {
            SnapshotGlobals.observers = kotlin.collections.p(observer, SnapshotGlobals.observers)
        }
    }
    fun updateRefreshRate(display: Display?) {
        val helper = target as FrameReleaseHelper
        if (display != null) {
            // For a 60 Hz display, 1E9 / 60 is about 16,666,666.7 ns, which is truncated to
            // 16,666,666. The offset then becomes 16,666,666 * 80 / 100 = 13,333,332 ns.
            val nanos = (1E9 / display.refreshRate)
            helper.vsyncDurationNs = nanos.toLong()
            // The vsync offset is 80% of the refresh period.
            helper.vsyncOffsetNs = helper.vsyncDurationNs * 80L / 100L
        } else {
            MediaLog.w("VideoFrameReleaseHelper", "Unable to query display refresh rate")
            // Without a display, both fields are set to Long.MIN_VALUE + 1.
            helper.vsyncDurationNs = -9223372036854775807L
            helper.vsyncOffsetNs = -9223372036854775807L
        }
    }
    override fun clampPosition(l: Long): Long {
        val metadata = target as StreamMetadata
        // Converts a time in microseconds to a sample index, clamped to 0..totalSamples - 1. For
        // example, at 44,100 Hz an input of 500,000 gives 500,000 * 44,100 / 1,000,000 = 22,050.
        return MediaUtil.constrain(l * metadata.sampleRate / 1_000_000L, 0L, metadata.totalSamples - 1L)
    }
    override fun get(): Any? {
        val value = target
        // Kinds 15 to 18 and 28 build an "Unsupported ..." message from an enum name. Kind 13
        // reports the player activity's b field. Kind 9 loads device IDs from the provider's
        // application context and wraps them in AdIdState. Every other kind expects target to be a
        // VisibilityScope.
        return when(kind) {
            15 -> "Unsupported TaskName - ${(value as Rendering.Phase.Event.Task.TaskName).name}"
            16 -> "Unsupported ViewComponentType - ${(value as Rendering.Phase.ViewComponent.ViewComponentType).name}"
            17 -> "Unsupported EventName - ${(value as Rendering.Phase.Event.EventName).name}"
            18 -> "Unsupported ScaleType - ${(value as Rendering.Image.ScaleType).name}"
            28 -> "Unsupported Metric - ${(value as MetricRequirement).metricCase.name}, it must be GeometryMetric or VisibilityMetric or LifecycleMetric or OverlapMetric"
            13 -> "VideoPlayerActivity started, position: ${(value as VideoPlayerActivity).b}"
            9 -> (value as ContextProvider).let { provider ->
                         AdIdState.from(DeviceIds.load(provider.applicationContext))
                    }
            else -> "Unsupported VisibilityScope - ${(value as VisibilityMetric.VisibilityScope).name}"
        }
    }
    override fun invoke(o: Any?) {
        // Kinds 1 to 5 pass data from target to the PlayerEventListener argument, and kind 4 reads
        // mediaInfo from the session's current state. Kinds 6 and 7 store a load data type or a
        // player error on a PlaybackMetricsCollector. Any other kind adds target's h and f counts
        // to the collector's droppedFrames and renderedFrames totals.
        when(kind) {
            1 -> (o as PlayerEventListener).onMediaInfoChanged(target as MediaInfo)
            2 -> (o as PlayerEventListener).onFrameSizeChanged(target as FrameSize)
            3 -> (o as PlayerEventListener).onCueBatch(target as CueBatch)
            4 -> (o as PlayerEventListener).onMediaInfoChanged((target as PlayerSession).state.mediaInfo)
            5 -> (o as PlayerEventListener).onMetadataBundle(target as MetadataBundle)
            6 -> {
                (o as PlaybackMetricsCollector).loadErrorDataType = (target as LoadData).dataType
            }
            7 -> (o as PlaybackMetricsCollector).pendingPlayerError = (target as PlayerError)
            else -> {
                val counters = target as JP
                val collector = o as PlaybackMetricsCollector
                collector.droppedFrames += counters.h
                collector.renderedFrames += counters.f
            }
        }
    }
    /**
     * Receives a permission result as a Boolean. For kind 0 the target is MainActivity: a grant
     * runs onVideoPermissionGranted if it is set, a denial shows a toast from a string resource,
     * and both outcomes log an analytics event. Any other kind targets the video player activity,
     * which only runs onPermissionGranted or shows a fixed toast.
     */
    override fun onResult(o: Any?) {
        val value = target
        when(kind){
            0-> (value as MainActivity).let { activity ->
                if (o as Boolean) {
                    activity.onVideoPermissionGranted?.invoke()
                    EventLogger.logEvent("videos_permission_ allow")
                } else {
                    Toast.makeText(activity,activity.getString(2131952249),Toast.LENGTH_SHORT).show()
                    EventLogger.logEvent("Video_permission_dont_allow")
                }
            }
            else->(value as com.billing.videoplayer.VideoPlayerActivity).let { activity ->
                val granted = o as Boolean
                if (granted) {
                    activity.onPermissionGranted?.invoke()
                } else {
                    Toast.makeText(activity, "Permission denied", Toast.LENGTH_SHORT).show()
                }
            }
        }

    }
    override fun onApplyInsets(view: View, insets: InsetsSnapshot): InsetsSnapshot {
        return com.vungle.ads.internal.ui.l.a(target as com.vungle.ads.internal.ui.l, view, insets)
    }
    override fun onComplete(task: Task<Any?>) {
        val callback = target as CompletionCallback
        // The callback gets true only when isSuccessful; failed and canceled tasks both report
        // false.
        if (task.isSuccessful) {
            callback.invoke(true)
        } else {
            callback.invoke(false)
        }
    }
    override fun onSuccess(info: AppSetIdInfo) {
        com.vungle.ads.internal.platform.c_2.a(target as com.vungle.ads.internal.platform.c_2, info)
    }
}
