/*
 * Holds what a SplashScreenRoutine needs and starts it inside a stored coroutine scope.
 */
package app.ui2

import android.app.Activity
import android.os.Handler
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class SplashLaunchRoutine(
    private val scope: CoroutineScope,
    private val activity: Activity,
    private val visibleState: MutableState<Boolean>,
    private val handler: Handler,
    private val resultRef: Ref.ObjectRef<Any?>,
    private val callback: (Any?) -> Unit,
) {
    // Starts the splash routine in the captured scope, not the caller's.
    suspend fun run() {
        // launch returns at once, so run finishes before the routine does, and cancelling scope
        // cancels the routine.
        scope.launch {
            SplashScreenRoutine(activity, visibleState, handler, resultRef, callback).run()
        }
    }
}
