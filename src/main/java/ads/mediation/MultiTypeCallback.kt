/*
 * Implements many unrelated callback interfaces in one class, and each override casts target to
 * the type its work needs before delegating or computing a result. The overrides get, then and the
 * two-argument a choose their behaviour by switching on type, while the others ignore type. An
 * instance therefore serves only the callbacks whose cast matches the target it was created with,
 * and a mismatched target fails at the cast when the callback runs.
 */
package ads.mediation

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import arch.Mapper
import collect.ImmutableList
import collect.ListBase
import com.applovin.impl.m5_2
import com.applovin.shadow.okhttp3.Call
import com.applovin.shadow.okhttp3.EventListener
import com.applovin.shadow.okhttp3.internal.Util
import com.google.android.gms.ads.mediation.rtb.SignalCallbacks
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.ironsource.A_2
import com.ironsource.B_2
import com.ironsource.D_2
import com.ironsource.H_2
import com.ironsource.Ha_2
import com.ironsource.Pc_2
import com.ironsource.U2_2
import com.ironsource.W2_2
import com.ironsource.qc_2
import com.ironsource.r9_2
import com.ironsource.x6_2
import com.mbridge.msdk.config.component.vc.VCCpt
import consent.ConsentRequest
import content.InputContentInfo
import crashreport.QueuedReport
import crashreport.TaskCallable
import extractor.TimestampConverter
import flac.StreamMetadata
import free.best.downlaoder.alldownloader.fast.downloader.data.remote.RemoteConfig
import handlers.TypedCallback
import input.ScreenshotCallback
import installations.InstallationsApi
import installations.InstallationsClient
import io.bidmachine.BidTokenCallback
import io.bidmachine.protobuf.sdk.LifecycleMetric
import io.bidmachine.protobuf.sdk.MetricRequirement
import io.bidmachine.protobuf.sdk.OverlapMetric
import io.bidmachine.protobuf.sdk.VisibilityMetric
import platform.PlatformContentInfoBuilder
import provider.ValueProvider
import http.ResultCallback
import source.TrackGroup
import state.MutableState
import tokens.ViewModelLazy
import trackselection.SelectionParameters
import trackselection.TrackInfo
import trackselection.TrackInfoFactory
import util.PoolUtils
import view.ContentInfoBuilder
import view.ContentInfoBuilderCompat
import view.ViewSupport
import widget.ContentEditText
import java.io.IOException
import java.util.concurrent.CountDownLatch

/**
 * Shared callback implementation; [type] selects the role the instance plays and
 * [target] is the object that role acts on.
 */
class MultiTypeCallback(@JvmField val type: Int, @JvmField val target: Any?) :
    BidTokenCallback, TrackInfoFactory, ValueProvider, Continuation<Any?, Any?>, Mapper, com.applovin.impl.sdk.d_2.b_2,
    OnCompleteListener<Any?>, W2_2, D_2, Pc_2, com.mbridge.msdk.config.activity.backdispatcher.b_2, ResultCallback,
    ConsentInformation.OnConsentInfoUpdateFailureListener, TimestampConverter, EventListener.Factory {

    /**
     * Passes content committed by an input method to the ContentEditText in target. On API 25 and
     * above with bit 1 of flags set, read permission is requested first, and a failure returns
     * false before anything is delivered. The content URI and description become a ClipData,
     * wrapped by the platform builder on API 31 and above or by the compat builder below that.
     */
    fun commitInputContent(text: ScreenshotCallback, flags: Int, bundle: Bundle?): Boolean {
        val view = target as ContentEditText?
        var bundle = bundle
        if (Build.VERSION.SDK_INT >= 25 && (flags and 1) != 0) {
            try {
                (text.contentInfo as InputContentInfo).requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            // The unwrapped info is attached to a copy of bundle, so the caller's bundle is not
            // modified.
            val parcelable = (text.contentInfo as InputContentInfo).unwrap() as Parcelable?
            bundle = if (bundle == null) Bundle() else Bundle(bundle)
            bundle!!.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
        }
        val contentInfo = text.contentInfo as InputContentInfo
        val clipData = ClipData(contentInfo.description, ClipData.Item(contentInfo.getContentUri()))
        val builder: ContentInfoBuilder =
            if (Build.VERSION.SDK_INT >= 31) PlatformContentInfoBuilder(clipData, 2) else ContentInfoBuilderCompat().also { compat ->
                compat.clip = clipData
                compat.source = 2
            }
        // The link URI and any extras travel with the clip to the receiving view.
        builder.setLinkUri(contentInfo.getLinkUri())
        builder.setExtras(bundle)
        // Returns true only when performReceiveContent returns null.
        return ViewSupport.performReceiveContent(view, builder.build()) == null
    }

    override fun apply(obj: Any?): Any? =
        com.applovin.impl.sdk.ad.b_2.A(target as com.applovin.impl.sdk.ad.d_2?, obj as m5_2?)

    /**
     * target holds a MutableState whose current value must be a one-argument function. That value
     * is read at each call, so the result goes to whichever function is stored at that moment.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onResult(obj: Any?) {
        ((target as MutableState<*>).value as (Any?) -> Any?).invoke(obj)
    }

    /**
     * Creates one TrackInfo per track of the group, passing the track index and its entry from
     * types, so types needs at least units.length entries. For example, a group of three tracks
     * yields a list of three entries with indices 0, 1 and 2.
     */
    override fun createTrackInfos(i: Int, units: TrackGroup, types: IntArray): ImmutableList? {
        val parameters = target as SelectionParameters?
        val builder = ListBase.builder()
        for (trackIndex in 0 until units.length) {
            builder.add(TrackInfo(i, units, trackIndex, parameters, types[trackIndex]))
        }
        return builder.build()
    }

    /**
     * Runs the request's finish callback first and then still fetches remote config for the
     * request's activity, which must be non-null for the second cast.
     */
    override fun onConsentInfoUpdateFailure(formError: FormError?) {
        val request = target as ConsentRequest
        val onFinished = request.onFinished as () -> Any?
        val activity = request.activity as Activity?
        onFinished.invoke()
        RemoteConfig().remoteConfig(activity as Activity, TypedCallback(23, activity))
    }

    override fun a() {
        VCCpt.i(target as VCCpt?)
    }

    /**
     * Converts microseconds to a sample index and clamps it into the stream. At 44100 Hz, 2000000
     * µs gives 88200, which becomes 49999 when totalSamples is 50000, and negative times become 0.
     */
    override fun toTargetTime(timeUs: Long): Long {
        val metadata = target as StreamMetadata
        return PoolUtils.constrainValue(timeUs * metadata.sampleRate / 1000000L, 0L, metadata.totalSamples - 1L)
    }

    override fun a(flag: Boolean) {
        r9_2.c(target as r9_2?, flag)
    }

    override fun a_6(flag: Boolean): U2_2? = Ha_2.b(target as Ha_2?, flag)

    override fun a(event: com.applovin.impl.sdk.d_2.a_2) {
        com.applovin.impl.sdk.e_2.d(target as com.applovin.impl.sdk.e_2?, event)
    }

    override fun create(call: Call): EventListener? = Util.a(target as EventListener?, call)

    override fun onCollected(bidToken: String) {
        val listener = target as SignalCallbacks
        listener.onSuccess(bidToken)
    }

    /**
     * Builds the message for an unsupported value: type 3 names the metric case, 4 a visibility
     * scope, 5 an overlap scope, and any other type a lifecycle state, so target must match the
     * branch taken.
     */
    override fun get(): Any {
        return when (type) {
            3 -> "Unsupported Metric - ${(target as MetricRequirement).metricCase.name}, it must be GeometryMetric or VisibilityMetric or LifecycleMetric or OverlapMetric"
            4 -> "Unsupported VisibilityScope - ${(target as VisibilityMetric.VisibilityScope).name}"
            5 -> "Unsupported OverlapScope - ${(target as OverlapMetric.OverlapScope).name}"
            else -> "Unsupported LifecycleState - ${(target as LifecycleMetric.LifecycleState).name}"
        }
    }

    /**
     * Types other than 7, 8, 9 and 13 fall through to parsing a response Bundle.
     */
    override fun then(task: Task<Any?>): Any? {
        when (type) {
            7 -> {
                val enqueued: Boolean
                if (task.isSuccessful) {
                    val report = task.result as QueuedReport
                    report.getSessionId()
                    Log.isLoggable("FirebaseCrashlytics", 3)
                    val file = report.getReportFile()
                    val deleted = file.delete()
                    // The result is true whenever the task succeeded, even if the report file
                    // could not be deleted, since a failed deletion is only logged.
                    enqueued = true
                    if (deleted) {
                        file.path
                        Log.isLoggable("FirebaseCrashlytics", 3)
                    } else {
                        Log.w("FirebaseCrashlytics", "Crashlytics could not delete report file: " + file.path, null)
                    }
                } else {
                    Log.w(
                        "FirebaseCrashlytics",
                        "Crashlytics report could not be enqueued to DataTransport",
                        task.exception
                    )
                    enqueued = false
                }
                return enqueued
            }
            8 -> {
                val latch = target as CountDownLatch
                // Releases whoever waits on the latch regardless of the task's outcome.
                latch.countDown()
                return null
            }
            9 -> {
                val callable = target as TaskCallable
                // The incoming task is ignored, and the chain continues with the task the callable
                // returns.
                return callable.call() as Task<*>?
            }
            13 -> {
                val viewModelLazy = target as ViewModelLazy
                var task1: Task<*> = task
                // Only a failure whose message contains FID_ALREADY_USED: clears the cached
                // installation data and requests a fresh token, and that new task is returned.
                // Every other outcome passes the original task through.
                if (!task.isSuccessful) {
                    val exception = task.exception
                    if (exception != null && !TextUtils.isEmpty(exception.message) && exception.message!!.contains(
                            "FID_ALREADY_USED:"
                        )
                    ) {
                        Log.w(
                            "FirebaseMessaging",
                            "FID_ALREADY_USED Detected. Retrying with FID cache clearing!"
                        )
                        ((viewModelLazy.installations as InstallationsApi) as InstallationsClient).store.getCache().delete()
                        task1 = viewModelLazy.requestToken()
                    }
                }
                return task1
            }
            else -> {
                // getResult rethrows an IOException failure of the task as is. Keys are checked in
                // the order registration_id, unregistered, error: RST becomes INSTANCE_ID_RESET,
                // any other error text is thrown as given, and a bundle with none of them or a
                // null bundle ends in SERVICE_NOT_AVAILABLE.
                val bundle = task.getResult(IOException::class.java) as Bundle?
                if (bundle != null) {
                    val value = bundle.getString("registration_id")
                    if (value != null) {
                        return value
                    }
                    val value2 = bundle.getString("unregistered")
                    if (value2 != null) {
                        return value2
                    }
                    val error = bundle.getString("error")
                    if ("RST" == error) {
                        throw IOException("INSTANCE_ID_RESET")
                    } else if (error != null) {
                        throw IOException(error)
                    } else {
                        Log.w("FirebaseMessaging", "Unexpected response: $bundle", Throwable())
                        throw IOException("SERVICE_NOT_AVAILABLE")
                    }
                }
                throw IOException("SERVICE_NOT_AVAILABLE")
            }
        }
    }

    /**
     * Ignores the task and, whatever its outcome, passes the Intent held in target on completion.
     */
    override fun onComplete(task: Task<Any?>) {
        com.google.firebase.messaging.B_2.b(target as Intent?)
    }

    /**
     * Chooses the handler by type: 17 and 18 each select one, and any other type selects the
     * third. Each receives target cast to its own type, together with the input and listener.
     */
    override fun a(input: B_2, listener: H_2): A_2? {
        return when (type) {
            17 -> U2_2.l(target as U2_2?, input, listener)
            18 -> qc_2.l(target as qc_2?, input, listener)
            else -> x6_2.c(target as x6_2?, input, listener)
        }
    }
}
