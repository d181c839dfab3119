/*
 * Posts or cancels a shared delayed Runnable and flips a Compose flag to match, choosing the
 * action by an int mode.
 */
package app.ui2

import android.os.Handler
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

class DelayedToggleTask(private val setDownloadCompleted: MutableState<Boolean>, private val handler: Handler, private val postDelayed2: Ref.ObjectRef<Runnable>, private val removeCallbacks: Int) :
    Function0<Unit> {
    override fun invoke() {
        // Mode 0 marks the download completed and cancels the pending Runnable. Any other value
        // clears the flag and schedules the Runnable after progressMax milliseconds.
        when (removeCallbacks) {
            0 -> {
                setDownloadCompleted.value = true
                handler.removeCallbacks(postDelayed2.element)
            }

            else -> {
                setDownloadCompleted.value = false
                handler.postDelayed(postDelayed2.element, progressMax)
            }
        }
    }
}
