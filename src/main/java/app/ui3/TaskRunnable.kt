/*
 * Runs one of four tasks chosen by kind, casting target and context to what that kind needs. Kind
 * 0 calls De.G_2.A with target and an L.q_2 built from context. Kind 1 either shows a splash ad or
 * sets the flow state to true. Kind 2 feeds context to a function held by target. Any other kind,
 * which the secondary constructor sets to 3, reads HTTP/2 frames until the connection ends and
 * then closes the connection with result codes.
 */
package app.ui3

import android.app.Activity
import app.ads2.InterstitialAdManager
import app.util.AdState
import app.flow.FlowType

import java.io.IOException

class TaskRunnable(@JvmField val target: Any?, @JvmField val kind: Int, @JvmField val context: Any?) : Function0<Any?> {

    // Reads frames from the HTTP/2 reader until the connection ends
    constructor(connection: df.r_2, reader: df.v_2) : this(reader, 3, connection)

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                De.G_2.A(target as De.D_2, null, null, L.q_2(3, context as L.D_2, null), 3)
                return Unit
            }

            1 -> {
                val flowState = context as g0.b0_2
                val flowId = AdState.flowId
                val flowType = FlowType.entries.firstOrNull { it.id == flowId }
                // If AdState.flowId matches no FlowType, FLOW_2 is assumed. The ad is shown for
                // any type except FLOW_1, and only when a splash ad is ready; otherwise flowState
                // becomes true at once.
                if ((flowType ?: FlowType.FLOW_2) != FlowType.FLOW_1 && InterstitialAdManager.isSplashAdReady()) {
                    // Here flowState is handed to the ad through BooleanStateSetter instead of
                    // being set directly.
                    InterstitialAdManager.showSplashAd(target as Activity, BooleanStateSetter(flowState, 1))
                } else {
                    flowState.setValue(true)
                }
                return Unit
            }
            2 -> return Re.l(((target as A1.a_2).b as Function1<Any?, Any?>).invoke(context as ze.c_2) as Ne.b_2)
            else -> {
                val connection = context as df.r_2
                val reader = target as df.v_2
                var connectionErrorCode = df.b_2.INTERNAL_ERROR
                var streamErrorCode = df.b_2.INTERNAL_ERROR
                var e: IOException? = null
                try {
                    // The first read is made with true and must succeed. If it fails, an
                    // IOException is thrown, which the catch reports as PROTOCOL_ERROR.
                    if (!reader.a(true, this)) {
                        throw IOException("Required SETTINGS preface not received")
                    }
                    do {
                    } while (reader.a(false, this))
                    // Reached only when the reads end without an exception. The connection then
                    // gets NO_ERROR and its streams get CANCEL.
                    connectionErrorCode = df.b_2.NO_ERROR
                    streamErrorCode = df.b_2.CANCEL
                } catch (e2: IOException) {
                    e = e2
                    connectionErrorCode = df.b_2.PROTOCOL_ERROR
                    streamErrorCode = df.b_2.PROTOCOL_ERROR
                } finally {
                    // Runs on every exit. An exception other than IOException leaves both codes at
                    // INTERNAL_ERROR with e null. It still propagates after the reader has been
                    // passed to Xe.b_2.c.
                    connection.a(connectionErrorCode, streamErrorCode, e)
                    Xe.b_2.c(reader)
                }
                return Unit
            }
        }
    }
}
