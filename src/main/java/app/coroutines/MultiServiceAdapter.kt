/*
 * Implements many interfaces in one adapter whose behaviour depends on the integer kind given at
 * construction, so each interface method branches on kind and falls back to a default branch.
 * a(container) delegates to registrar helpers by kind, or builds an O8.b_2 from the container's
 * entries and a lazily created shared instance. c maps a double through one of several curves,
 * apply turns a response into bytes, and then yields a task that has already completed. The
 * secondary constructor discards its argument and fixes kind at 25, which reaches the fallback
 * branch of every when.
 */
package app.coroutines

import com.android.billingclient.api.Purchase
import com.appsflyer.api.PurchaseClient
import com.appsflyer.share.SessionReadyListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.abt.component.AbtRegistrar
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.perf.FirebasePerfRegistrar
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import java.io.IOException
import java.io.InputStream
import java.io.ObjectInputStream
import java.util.concurrent.ScheduledExecutorService

class MultiServiceAdapter(val kind: Int) : U7.e_2, E0.i_2, SessionReadyListener,
    PurchaseClient.SubscriptionPurchaseEventDataSource,
    PurchaseClient.InAppPurchaseEventDataSource, g.b_2, l5.f_2,
    com.vungle.ads.internal.util.n_2, SuccessContinuation<Any?, Any?>,
    u8.a_2 {

    constructor(source: U8.l) : this(25)

    override fun a(container: U7.s_2): Any? {
        return when (kind) {
            1 -> FirebasePerfRegistrar.a(container)

            20 -> {
                val publishers = container.e(U7.q_2.a(O8.a_2::class.java))
                var registrar = O8.c_2.b
                // This is double-checked creation: the unlocked read skips the lock once the
                // static field is set. The second read inside the lock stops a thread that was
                // waiting from replacing an instance another thread has just stored.
                if (registrar == null) {
                    synchronized(O8.c_2::class.java) {
                        registrar = O8.c_2.b
                        if (registrar == null) {
                            registrar = O8.c_2(0)
                            O8.c_2.b = registrar
                        }
                    }
                }
                O8.b_2(publishers, registrar)
            }

            21 -> AbtRegistrar.a(container)
            27 -> FirebaseSessionsRegistrar.b(container)
            // Any kind not listed, including 25, gets the scheduled executor held by
            // ExecutorsRegistrar.a, and the cast throws if it holds another type.
            28 ->  FirebaseSessionsRegistrar.a(container)
            else -> ExecutorsRegistrar.a.get() as ScheduledExecutorService
        }
    }

    @Throws(IOException::class)
    override fun a(inputStream: InputStream?): ObjectInputStream? {
        return com.vungle.ads.internal.util.o_2.a(inputStream)
    }

    override fun apply(response: Any?): Any? {
        return when (kind) {
            // Kind 13 expects an N8.v_2 and returns its toByteArray output.
            13 -> (response as N8.v_2).toByteArray()
            else -> {
                val event = response as U8.O_2
                // Any other kind expects a U8.O_2 event, encodes it to a string through U8.P_2.b
                // and returns that string's UTF-8 bytes; any other response type throws
                // ClassCastException.
                val encoded = U8.P_2.b.e(event)
                val eventType = U8.n_2.SESSION_START
                encoded.toByteArray(Charsets.UTF_8)
            }
        }

    }

    override fun e(response: u8.b_2) {

    }

    override fun onSessionReady() {
        val b = MainActivity.DEFAULT_INDEX
    }

    override fun b(response: Any?) {
        val b = MainActivity.DEFAULT_INDEX
    }


    override fun onNewPurchases(purchases: List<Purchase>): Map<String, Any> {
        val b = MainActivity.DEFAULT_INDEX
        return emptyMap()
    }

    override fun c(value: Double): Double {
        return when (kind) {
            2 -> {
                // Kinds 2 and 3 are exact inverses. Each applies a linear part below a threshold
                // and a power part above it to the magnitude, then restores the sign with
                // copySign. For example, kind 3 maps 0.02, which is below 0.04045, to 0.02 ×
                // 0.07739938 ≈ 0.001548, and kind 2 maps 0.001548, below 0.0031308, back to 0.02.
                // Likewise -0.02 returns as -0.02, and 1.0 maps to 1.0 both ways.
                val magnitude = if (value < 0.0) -value else value
                Math.copySign(
                    if (magnitude >= 0.0031308049535603718)
                        (Math.pow(magnitude, 0.4166666666666667) - 0.05213270142180095) / 0.9478672985781991
                    else
                        magnitude / 0.07739938080495357,
                    value
                )
            }

            3 -> {
                val magnitude = if (value < 0.0) -value else value
                Math.copySign(
                    if (magnitude >= 0.04045)
                        Math.pow(0.9478672985781991 * magnitude + 0.05213270142180095, 2.4)
                    else
                        magnitude * 0.07739938080495357,
                    value
                )
            }

            // Kinds 4 to 7 delegate to E0.d_2 with one of its two stored values, and unknown kinds
            // return the input unchanged.
            4 -> E0.d_2.b(E0.d_2.c, value)
            5 -> E0.d_2.a(E0.d_2.c, value)
            6 -> E0.d_2.d(E0.d_2.d, value)
            7 -> E0.d_2.c(E0.d_2.d, value)
            else -> value
        }
    }

    override fun then(task: Any?): Task<Any?> {
        // The task argument is ignored, and the result is always a task already completed with
        // null.
        return Tasks.forResult(null)
    }
}
