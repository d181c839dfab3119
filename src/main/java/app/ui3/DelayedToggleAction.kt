/*
 * Toggles visibleState and the Runnable held in pendingRunnable.a on one handler: kind 0 sets the
 * state true and removes that Runnable, any other kind sets it false and posts the Runnable again
 * after SplashScreen.progressMax milliseconds.
 */
package app.ui3

import android.os.Handler

class DelayedToggleAction(
    @JvmField val visibleState: g0.b0_2,
    @JvmField val handler: Handler,
    @JvmField val pendingRunnable: kotlin.jvm.internal.J_2,
    @JvmField val kind: Int
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                visibleState.setValue(true)
                handler.removeCallbacks(pendingRunnable.a as Runnable)
            }
            else -> {
                visibleState.setValue(false)
                handler.postDelayed(pendingRunnable.a as Runnable, SplashScreen.progressMax)
            }
        }
    }
}
