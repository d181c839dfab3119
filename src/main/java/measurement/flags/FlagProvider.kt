/*
 * Gathers unrelated roles in one class whose constructor value switchIndex selects behavior: zza
 * reads one measurement flag, and onUserEarnedReward picks one of three reward handlers. load
 * records a one-time load timestamp in the shared LoadState under two locks. The companion holds
 * one prebuilt instance per switch value from 0 to 16, plus static helpers that pack and unpack
 * 15-bit fields, choose retry delays and fallbacks from load errors, enqueue downloads and open
 * instrumented HTTP GET connections.
 */
package measurement.flags

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.SystemClock
import timing.DelayCalculator
import loading.ErrorPolicy
import loading.FallbackOptions
import loading.LoadErrorInfo
import loading.PoolException
import datasource.ErrorCodeException
import datasource.InvalidResponseCodeException
import datasource.NonRetryableException
import urls.UrlConstants
import fallback.FallbackSelection
import defaults.FlagDefaults
import state.LoadState
import supplier.ValueSupplier
import network.FetchResult
import control.MediaControlException
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.internal.measurement.S1_2
import com.google.android.gms.internal.measurement.U1_2
import com.google.android.gms.internal.measurement.V1_2
import com.google.android.gms.internal.measurement.W1_2
import com.google.android.gms.internal.measurement.X1
import com.google.android.gms.internal.measurement.Y1_2
import com.google.android.gms.internal.measurement.Z1_2
import com.google.android.gms.internal.measurement.a2_2
import com.google.android.gms.internal.measurement.b2_2
import com.google.android.gms.internal.measurement.c2_2
import com.google.android.gms.internal.measurement.d1_2
import com.google.android.gms.internal.measurement.d2_2
import com.google.android.gms.internal.measurement.f1_2
import com.google.android.gms.internal.measurement.F1_2
import com.google.android.gms.internal.measurement.G1_2
import com.google.android.gms.internal.measurement.H1_2
import com.google.android.gms.internal.measurement.L1_2
import com.google.android.gms.internal.measurement.N1_2
import com.google.android.gms.internal.measurement.O1_2
import com.google.android.gms.internal.measurement.h2_2
import com.google.android.gms.internal.measurement.i2_2
import com.google.android.gms.internal.measurement.j2_2
import com.google.android.gms.internal.measurement.k2
import com.google.android.gms.internal.measurement.l2_2
import com.google.android.gms.internal.measurement.m2
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import androidx.datastore.preferences.protobuf.f_2
import java.io.FileNotFoundException
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * The same switchIndex is read differently: zza gives 0 to 15 their own branch and sends any other
 * value to the last one, while onUserEarnedReward maps 0 and 1 and sends everything else to
 * handleRewardA.
 */
class FlagProvider(val switchIndex: Int) :
    f_2,
    Loadable,
    OnUserEarnedRewardListener,
    ErrorPolicy,
    ValueSupplier,
    SuccessContinuation<Void?, Boolean> {
    override fun cancelLoad() {
        // nothing to do
    }

    // Records the load time once; the state lock guards the loaded flag.
    override fun load() {
        // The outer loadLock makes the check of loaded and the later write one step, so two
        // callers cannot both record a time. The inner stateLock guards each read and write of
        // loaded and loadedAt. Returning inside the blocks releases both locks.
        synchronized(LoadState.loadLock) {
            val lock = LoadState.stateLock
            synchronized(lock) {
                if (LoadState.loaded) return
            }
            // The timestamp is taken outside stateLock, so other readers of the state are not
            // blocked while it is computed.
            val ts = LoadState.now()
            synchronized(lock) {
                SystemClock.elapsedRealtime()
                LoadState.loadedAt = ts
                LoadState.loaded = true
            }
        }
    }

    /**
     * Mapping: 0 gives handleRewardC, 1 gives handleRewardB, and any other value, including
     * negatives, gives handleRewardA.
     */
    override fun onUserEarnedReward(rewardItem: RewardItem) {
        when (switchIndex) {
            0 -> {
                handleRewardC(rewardItem)
            }
            1 -> {
                handleRewardB(rewardItem)
            }
            else -> {
                handleRewardA(rewardItem)
            }
        }
    }


    private fun handleRewardA(rewardItem: RewardItem) {}
    private fun handleRewardB(rewardItem: RewardItem) {}
    private fun handleRewardC(rewardItem: RewardItem) {}

    /**
     * Safe casts return null instead of throwing on a type mismatch. A boxed value is not
     * converted, so asDouble(1) is null and asFloat(1.0) is null because 1.0 is a Double.
     */
    override fun asInteger(obj: Any?): Int? = obj as? Int

    fun asDouble(obj: Any?): Double? = obj as? Double

    fun asString(obj: Any?): String? = obj as? String

    fun asFloat(obj: Any?): Float? = obj as? Float

    /**
     * Ignores its input and returns a task that has already completed with true, so a chained
     * continuation goes on at once.
     */
    override fun then(any: Void?): Task<Boolean> {
        return Tasks.forResult(true)
    }

    // Reads the measurement flag selected by switchIndex.
    override fun zza(): Any? {
        return when (switchIndex) {
            0 -> {
                val registry = FlagRegistry.entries
                val flagSource = k2.b.a.a as l2_2
                m2.a.get() as Boolean
            }
            1 -> {
                val registry = FlagRegistry.entries
                S1_2.b.get()
                // Cases 1 to 5 and 7 look up a flag by its name through U1_2.a.b, each with its
                // own leading number and true as the third argument.
                U1_2.a.b(6, "measurement.rb.attribution.service", true).get() as Boolean
            }
            2 -> {
                val registry = FlagRegistry.entries
                S1_2.b.get()
                U1_2.a.b(1, "measurement.rb.attribution.client2", true).get() as Boolean
            }
            3 -> {
                val registry = FlagRegistry.entries
                S1_2.b.get()
                U1_2.a.b(8, "measurement.rb.attribution.uuid_generation", true).get() as Boolean
            }
            4 -> {
                val registry = FlagRegistry.entries
                S1_2.b.get()
                U1_2.a.b(7, "measurement.rb.attribution.enable_trigger_redaction", true).get() as Boolean
            }
            5 -> {
                val registry = FlagRegistry.entries
                S1_2.b.get()
                U1_2.a.b(
                    4,
                    "measurement.rb.attribution.service.enable_max_trigger_uris_queried_at_once",
                    true
                ).get() as Boolean
            }
            6 -> {
                val registry = FlagRegistry.entries
                val flagSource = V1_2.b.a.a as W1_2
                X1.a.get() as Boolean
            }
            7 -> {
                val registry = FlagRegistry.entries
                S1_2.b.get()
                U1_2.a.b(2, "measurement.rb.attribution.service.trigger_uris_high_priority", true).get() as Boolean
            }
            8 -> {
                val registry = FlagRegistry.entries
                val flagSource = Y1_2.b.a.a as Z1_2
                a2_2.b.get() as Boolean
            }
            9 -> {
                val registry = FlagRegistry.entries
                val flagSource = Y1_2.b.a.a as Z1_2
                a2_2.a.get() as Boolean
            }
            // The Long is narrowed with toInt, which keeps only the low 32 bits; any stored value
            // up to Int.MAX_VALUE comes back unchanged.
            10 -> {
                val registry = FlagRegistry.entries
                d1_2.b.get()
                (f1_2.a.f(71, 100000L, "measurement.upload.max_events_per_day").get() as Long).toInt()
            }
            11 -> {
                val registry = FlagRegistry.entries
                d1_2.b.get()
                f1_2.a.f(0, 10000L, "measurement.ad_id_cache_time").get() as Long
            }
            12 -> {
                val flagSource = F1_2.b.a.a as G1_2
                val booleanValue = H1_2.a.get() as Boolean
                booleanValue
            }
            13 -> {
                val flagSource = F1_2.b.a.a as G1_2
                val booleanValue = H1_2.b.get() as Boolean
                booleanValue
            }
            14 -> {
                val flagSource = L1_2.b.a.a as N1_2
                val booleanValue = O1_2.a.get() as Boolean
                booleanValue
            }
            15 -> {
                val flagSource = b2_2.b.a.a as c2_2
                val booleanValue = d2_2.a.get() as Boolean
                booleanValue
            }
            else -> {
                val flagSource = h2_2.b.a.a as i2_2
                val booleanValue = j2_2.a.get() as Boolean
                booleanValue
            }
        }
    }

    /**
     * Only 7 maps to 6; every other input, e.g. 0 or -1, gives 3.
     */
    fun mapSwitchValue(v: Int): Int = when (v) {
        7 -> 6
        else -> 3
    }

    /**
     * Returns a new array holding count bytes from offset. On a 10-byte array, (2, 3) gives
     * indices 2 to 4. It throws if offset + count is past the end or count is negative.
     */
    override fun copyFrom(start: ByteArray, offset: Int, count: Int): ByteArray {
        return start.copyOfRange(offset, offset + count)
    }

    companion object {

        /**
         * Each FLAG_n wraps switchIndex n; they are built once with the companion and are
         * independent of their declaration order.
         */
        val FLAG_0: FlagProvider = FlagProvider(0)

        val FLAG_7: FlagProvider = FlagProvider(7)

        fun getDefaultFlag(): Long {
            return FlagDefaults.DEFAULT_VALUE
        }

        /**
         * Reads field j as 15 bits starting at bit 15*j. With the value from packFourFields(5, 9,
         * 0, 0), j = 1 shifts right by 15, masks with 0x7FFF and gives 9. Fields 0 to 3 match the
         * packer; j = 4 reads the top bits, including the set sign bit.
         */
        fun getBitField(j: Int, myLong: Long): Int {
            val COUNT = FlagDefaults.DEFAULT_COUNT
            val shift = j * 15
            return ((myLong shr shift) and 0x7FFF).toInt()
        }

        val FLAG_1: FlagProvider = FlagProvider(1)

        val FLAG_2: FlagProvider = FlagProvider(2)

        /**
         * Puts each input's low 15 bits at offsets 0, 15, 30 and 45, so higher bits are dropped
         * (0x8001 is stored as 1). ORing in Long.MIN_VALUE sets bit 63, so the result is always
         * negative and never zero, even when every field is 0.
         */
        fun packFourFields(ii: Int, ii2: Int, ii3: Int, ii4: Int): Long {
            return ((ii.toLong() and 0x7FFFL).shl(0)) or
                    ((ii2.toLong() and 0x7FFFL).shl(15)) or
                    ((ii3.toLong() and 0x7FFFL).shl(30)) or
                    ((ii4.toLong() and 0x7FFFL).shl(45)) or
                    Long.MIN_VALUE
        }

        val FLAG_3: FlagProvider = FlagProvider(3)

        val FLAG_4: FlagProvider = FlagProvider(4)

        /**
         * The connection goes through FirebasePerfUrlConnection.instrument so Firebase Performance
         * can monitor the request. connect throws IOException on network failure. The open
         * connection is not closed here but handed to FetchResult.
         */
        @Throws(IOException::class)
        fun openConnection2(url: String): FetchResult {
            val connection = FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpURLConnection
            connection.requestMethod = "GET"
            connection.connect()
            return FetchResult(connection)
        }

        val FLAG_5: FlagProvider = FlagProvider(5)

        val FLAG_6: FlagProvider = FlagProvider(6)

        val FLAG_8: FlagProvider = FlagProvider(8)

        val FLAG_9: FlagProvider = FlagProvider(9)

        val FLAG_10: FlagProvider = FlagProvider(10)

        val FLAG_11: FlagProvider = FlagProvider(11)

        val FLAG_12: FlagProvider = FlagProvider(12)

        val FLAG_13: FlagProvider = FlagProvider(13)

        val FLAG_14: FlagProvider = FlagProvider(14)

        val FLAG_15: FlagProvider = FlagProvider(15)

        val FLAG_16: FlagProvider = FlagProvider(16)

        /**
         * Returns the same constant -9223372036854775807L in two cases: the top-level exception
         * has one of the four listed types, or an ErrorCodeException with code 2008 appears
         * anywhere in the cause chain. Otherwise the value comes from DelayCalculator.computeDelay
         * with the load duration and the fixed arguments 1, 1000 and 5000.
         */
        fun getBackoffDelay(info: LoadErrorInfo): Long {
            var throwable: Throwable? = info.exception
            val cancelOrResponse =
                throwable is MediaControlException ||
                throwable is FileNotFoundException ||
                throwable is NonRetryableException ||
                throwable is PoolException
            if (cancelOrResponse) return -9223372036854775807L
            val baseCode = ErrorCodeException.BASE_CODE
            // Only the top-level exception is checked by type above, but here the whole cause
            // chain is walked until a null cause.
            while (throwable != null) {
                if (throwable is ErrorCodeException && throwable.errorCode == 2008) return -9223372036854775807L
                throwable = throwable.cause
            }
            return DelayCalculator.computeDelay(
                info.loadDurationMs,
                1,
                1000,
                5000
            )
        }

        /**
         * Returns -1 if the service lookup throws or does not yield a DownloadManager. Otherwise
         * it returns the id from enqueue. Visibility 1 is DownloadManager's value for a
         * notification shown during and after the download.
         */
        fun enqueueDownload(context: Context, uri: Uri): Long {
            val `package` = UrlConstants.value
            val downloadManager = try {
                context.getSystemService("download") as? DownloadManager
            } catch (_: Throwable) {
                null
            } ?: return -1L
            val request = DownloadManager.Request(uri)
                .setNotificationVisibility(1)
            return downloadManager.enqueue(request)
        }

        /**
         * Only an InvalidResponseCodeException leads to a selection; any other exception, and any
         * code other than 403, 404, 410, 416, 500 or 503, gives null. Option 1 is tried for all
         * five code groups before option 2, so it wins whenever it is available. For example, 503
         * with only option 2 available gives FallbackSelection(2, 60000, 2), while option 1 gives
         * 300000.
         */
        fun getRetryPolicy(
            options: FallbackOptions,
            info: LoadErrorInfo
        ): FallbackSelection? {
            val throwable = info.exception
            if (throwable !is InvalidResponseCodeException) return null
            val responseCode = throwable.responseCode
            return when {
                // 403 / 404
                (responseCode == 403 || responseCode == 404) &&
                        options.isAvailable(1) -> FallbackSelection(1, 5 * 60_000L, 2)
                // 410
                responseCode == 410 && options.isAvailable(1) -> FallbackSelection(1, 5 * 60_000L, 2)
                // 416
                responseCode == 416 && options.isAvailable(1) -> FallbackSelection(1, 5 * 60_000L, 2)
                // 503
                responseCode == 503 && options.isAvailable(1) -> FallbackSelection(1, 5 * 60_000L, 2)
                // 500
                responseCode == 500 && options.isAvailable(1) -> FallbackSelection(1, 5 * 60_000L, 2)
                // 403 / 404
                (responseCode == 403 || responseCode == 404) &&
                        options.isAvailable(2) -> FallbackSelection(2, 60_000L, 2)
                // 410
                responseCode == 410 && options.isAvailable(2) -> FallbackSelection(2, 60_000L, 2)
                // 416
                responseCode == 416 && options.isAvailable(2) -> FallbackSelection(2, 60_000L, 2)
                // 503
                responseCode == 503 && options.isAvailable(2) -> FallbackSelection(2, 60_000L, 2)
                // 500
                responseCode == 500 && options.isAvailable(2) -> FallbackSelection(2, 60_000L, 2)
                else -> null
            }
        }
    }
}
