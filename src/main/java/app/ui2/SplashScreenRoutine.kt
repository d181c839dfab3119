/*
 * Wires the splash setup: it builds two toggle tasks over the same visibility state, handler and
 * result reference, plus a listener around the callback, and passes them with the activity to
 * runSplashSetup.
 */
package app.ui2

import android.app.Activity
import android.os.Handler
import android.util.Log
import androidx.compose.runtime.MutableState
import ads.CallbackAdapter
import kotlin.jvm.internal.Ref

class SplashScreenRoutine(
    private val activity: Activity,
    private val visibleState: MutableState<Boolean>,
    private val handler: Handler,
    private val resultRef: Ref.ObjectRef<Any?>,
    private val callback: (Any?) -> Unit,
) {

    // Runs the splash setup only while the loading state is not shown yet.
    suspend fun run() {
        if (!SplashScreenKt.loadingVisible.value) {
            Log.d("qiouweuoqiw", "SplashScreen: ")
            // The two tasks differ only in their last argument, 0 or 1.
            val setTrue = DelayedToggleTask(visibleState, handler, resultRef, 0)
            val setFalse = DelayedToggleTask(visibleState, handler, resultRef, 1)
            val listener = CallbackAdapter(callback, 25)
            SplashScreenKt.runSplashSetup(activity, setTrue, setFalse, listener)
        }
    }
}
