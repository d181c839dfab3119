/*
 * One class implements many unrelated interfaces; kind changes behaviour only in l and zza, and
 * the other members return fixed values, throw, or call the platform codec list. The codec paths
 * in f and l create a codec through a companion helper, then configure and start it, releasing it
 * if any step throws. The companion holds nine presets with kinds 21 to 29, which are read through
 * zza.
 */
package media.codec

import A6.N_2
import B5.K_2
import V6.G_2
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaCrypto
import android.media.MediaFormat
import android.os.Looper
import android.os.SystemClock
import android.os.Trace
import android.view.Surface
import com.google.android.gms.internal.ads.Tn
import com.google.android.gms.internal.measurement.C1_2
import com.google.android.gms.internal.measurement.D1_2
import com.google.android.gms.internal.measurement.E1_2
import com.google.android.gms.internal.measurement.d1_2
import com.google.android.gms.internal.measurement.f1_2
import com.google.android.gms.internal.measurement.j1_2
import com.google.android.gms.internal.measurement.k1_2
import com.google.android.gms.internal.measurement.m1_2
import com.google.android.gms.internal.measurement.n1_2
import com.google.android.gms.internal.measurement.o1_2
import com.google.android.gms.internal.measurement.p1_2
import com.google.android.gms.internal.measurement.q1
import com.google.android.gms.internal.measurement.r1_2
import com.google.android.gms.internal.measurement.s1_2
import com.google.android.gms.internal.measurement.t1
import com.google.android.gms.internal.measurement.u1_2
import com.google.android.gms.internal.measurement.v1_2
import io.bidmachine.protobuf.rendering.RenderingTaskPermission
import java.io.IOException
import java.net.HttpURLConnection

/** Codec, codec-list, seek-map and flag callbacks; [kind] selects the behaviour where they differ. */
class CodecAdapter(@JvmField val kind: Int) : O5.h_2, Ob.s_2, Oc.i_2, Q3.i_2, Qb.v_2, Qb.k, R5.h_2, R5.t_2,
    Md.i_2, kotlin.coroutines.f_2, U3.b_2, Ub.l, V6.x_2 {

    /**
     * Together with c throwing, isEmpty returning true and next returning false, every accessor
     * reports no element.
     */
    override fun a(): Long = throw NoSuchElementException()

    /**
     * True for exactly one pair, the secure-playback feature with video/avc; capabilities are
     * ignored.
     */
    override fun b(feature: String?, mimeType: String?, capabilities: MediaCodecInfo.CodecCapabilities?): Boolean =
        "secure-playback" == feature && "video/avc" == mimeType

    override fun c(): Long = throw NoSuchElementException()

    // -9223372036854775807L is C.TIME_UNSET: unknown duration
    override fun createSeekMap(): F5.t_2 = F5.o_2(-9223372036854775807L)

    override fun d(mimeType: String?, capabilities: MediaCodecInfo.CodecCapabilities?): Boolean = false

    /**
     * Same result shape as q, but with the fixed status Ob.n_2.l and no callback.
     */
    override fun e(): Xb.r_2 = Ob.r_2(Ob.n_2.l, null)

    /**
     * If creation itself throws, codec is still null and nothing is released; later failures
     * release the created codec before rethrowing.
     */
    override fun f(configuration: A5.k): Qb.l {
        var codec: MediaCodec? = null
        try {
            codec = createTracedCodec(configuration)
            Trace.beginSection("configureCodec")
            val surface = configuration.d as Surface?
            // flag 8 configures the codec without an output surface on API 35+
            val flags = if (surface == null && (configuration.c as Qb.o_2).h && Db.v_2.a >= 35) 8 else 0
            // configure must run before start.
            codec.configure(configuration.a as MediaFormat?, surface, configuration.e as MediaCrypto?, flags)
            Trace.endSection()
            Trace.beginSection("startCodec")
            codec.start()
            Trace.endSection()
            // The started codec is wrapped together with configuration.f.
            return Tn(codec, configuration.f as K_2?)
        } catch (e: IOException) {
            codec?.release()
            throw e
        } catch (e: RuntimeException) {
            codec?.release()
            throw e
        }
    }

    /**
     * g and h throw on every call, so callers must not reach them on this class.
     */
    override fun g(value: Float): Boolean = throw IllegalStateException("not implemented")

    override fun getCodecCount(): Int = MediaCodecList.getCodecCount()

    override fun getCodecInfoAt(index: Int): MediaCodecInfo = MediaCodecList.getCodecInfoAt(index)

    override fun h(): f4.a_2 = throw IllegalStateException("not implemented")

    override fun i(value: Float): Boolean = false

    override fun isEmpty(): Boolean = true

    // Re-checks the open file count at most every 30 calls or 30 seconds
    override fun j(): Boolean {
        // The lock guards the counter, timestamp and cached answer in Q3.h_2, which all callers
        // share.
        return synchronized(Q3.h_2.a) {
            // Post-increment compares the old count: with c at 30 the test passes and the counter
            // resets; otherwise a gap of more than 30000 ms since d forces the recheck.
            if (Q3.h_2.c++ >= 30 || SystemClock.uptimeMillis() > Q3.h_2.d + 30000) {
                Q3.h_2.c = 0
                Q3.h_2.d = SystemClock.uptimeMillis()
                val files = Q3.h_2.b.list()
                // A null listing counts as zero entries, giving true; for example 799 entries
                // gives true and 800 gives false.
                Q3.h_2.e = (files?.size ?: 0) < 800
            }
            // Between rechecks the cached answer is returned unchanged.
            Q3.h_2.e
        }
    }

    override fun k(): Float = 0f

    override fun l(configuration: R5.g_2): R5.i_2 {
        when (kind) {
            10 -> {
                val sdkInt = N_2.a
                // The first test is implied by the second, so only API 31 and above takes this
                // branch.
                return if (sdkInt >= 23 && sdkInt >= 31) {
                    val trackType = A6.s_2.h(configuration.c.l)
                    N_2.D(trackType)
                    A6.a_2.z()
                    Y.l(trackType).l(configuration)
                } else {
                    // Kind 12 is not 10, so the fallback goes straight to the direct codec path
                    // below.
                    CodecAdapter(12).l(configuration)
                }
            }
            else -> {
                // Same create, configure and start sequence as f, but with flags 0, A6.a_2 tracing
                // and a K_2 wrapper.
                var codec: MediaCodec? = null
                try {
                    codec = createCodec(configuration)
                    A6.a_2.c("configureCodec")
                    codec.configure(configuration.b, configuration.d, configuration.e, 0)
                    A6.a_2.t()
                    A6.a_2.c("startCodec")
                    codec.start()
                    A6.a_2.t()
                    return K_2(codec)
                } catch (e: IOException) {
                    codec?.release()
                    throw e
                } catch (e: RuntimeException) {
                    codec?.release()
                    throw e
                }
            }
        }
    }

    // A dimension that is not given in pixels counts as unbounded
    override fun m(size: N3.h_2): Boolean {
        val width = size.a
        // Both sides must exceed 100: a pixel width of 120 with a non-pixel height returns true,
        // and a pixel width of 100 returns false.
        if ((if (width is N3.a_2) width.d else Int.MAX_VALUE) > 100) {
            val height = size.b
            if ((if (height is N3.a_2) height.d else Int.MAX_VALUE) > 100) {
                return true
            }
        }
        return false
    }

    override fun next(): Boolean = false

    override fun o(): Float = 1f

    /**
     * Parse failures from the protobuf parser propagate to the caller.
     */
    override fun p(urlConnection: HttpURLConnection): Any =
        RenderingTaskPermission.parseFrom(u7.f_2.n(urlConnection))

    override fun q(status: Ob.n_2, callback: Ob.k): Xb.r_2 = Ob.r_2(status, callback)

    /**
     * -1 is returned for any input without reading it.
     */
    override fun r(input: F5.m_2): Long = -1L

    override fun secureDecodersExplicit(): Boolean = false

    override fun startSeek(position: Long) {
    }

    /**
     * Kinds 21 to 25 yield a Boolean, 26 a Long, 27 and 28 a String, and every other kind,
     * including 29, falls to the String branch.
     */
    override fun zza(): Any? {
        when (kind) {
            21 -> {
                // The cast result is discarded; its only effect is a ClassCastException if the
                // holder has another type.
                j1_2.b.a.a as k1_2
                return m1_2.a.get() as Boolean
            }
            22 -> {
                j1_2.b.a.a as k1_2
                return m1_2.b.get() as Boolean
            }
            23 -> {
                n1_2.b.a.a as o1_2
                return p1_2.a.get() as Boolean
            }
            24 -> {
                t1.b.a.a as u1_2
                return v1_2.a.get() as Boolean
            }
            25 -> {
                C1_2.b.a.a as D1_2
                return E1_2.a.get() as Boolean
            }
            26 -> {
                G_2.a
                d1_2.b.get()
                // The flag name and a Long default are passed, and the result is cast to Long.
                return f1_2.a.f(1, 3600000L, "measurement.app_uninstalled_additional_ad_id_cache_time").get() as Long
            }
            27 -> {
                G_2.a
                d1_2.b.get()
                // The default is a comma-separated list of names, returned as one String.
                return f1_2.a.h(
                    4,
                    "measurement.gbraid_campaign.campaign_params_triggering_info_update",
                    "gclid,gbraid,gad_campaignid"
                ).get() as String
            }
            28 -> {
                G_2.a
                d1_2.b.get()
                return f1_2.a.h(14, "measurement.edpb.events_cached_in_no_data_mode", "_f,_v,_cmp").get() as String
            }
            else -> {
                G_2.a
                q1.b.a.a as r1_2
                return s1_2.a.get() as String
            }
        }
    }

    /**
     * Each preset's kind picks its branch in zza, so a new flag needs both a preset and a matching
     * branch.
     */
    companion object {
        @JvmField
        val firstBooleanFlag = CodecAdapter(21)

        @JvmField
        val secondBooleanFlag = CodecAdapter(22)

        @JvmField
        val thirdBooleanFlag = CodecAdapter(23)

        @JvmField
        val fourthBooleanFlag = CodecAdapter(24)

        @JvmField
        val fifthBooleanFlag = CodecAdapter(25)

        @JvmField
        val adIdCacheTimeFlag = CodecAdapter(26)

        @JvmField
        val campaignParamsFlag = CodecAdapter(27)

        @JvmField
        val noDataModeEventsFlag = CodecAdapter(28)

        @JvmField
        val stringFlag = CodecAdapter(29)

        @JvmStatic
        fun createTracedCodec(configuration: A5.k): MediaCodec {
            val name = (configuration.c as Qb.o_2).a
            Trace.beginSection("createCodec:$name")
            val codec = MediaCodec.createByCodecName(name)
            Trace.endSection()
            return codec
        }

        @JvmStatic
        fun createCodec(configuration: R5.g_2): MediaCodec {
            val name = configuration.a.a
            A6.a_2.c("createCodec:$name")
            val codec = MediaCodec.createByCodecName(name)
            A6.a_2.t()
            return codec
        }

        @JvmStatic
        fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()
    }
}
