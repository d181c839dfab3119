/*
 * Reacts to lifecycle events in one of two modes picked by id, with its four untyped arguments
 * cast per mode. Id 0 pauses and resumes a progress animation driven by a Handler posting a
 * Runnable. Any other id ties an activity result callback to the owner's lifecycle, in the way
 * ActivityResultRegistry does for lifecycle-aware registration.
 */
package app.ui3

import android.os.Handler
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.FloatState
import androidx.compose.runtime.MutableState
import androidx.core.os.BundleCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.util.AdState
import kotlin.jvm.internal.Ref

class LifecycleEventHandler(
    val first: Any,
    val second: Any,
    val third: Any,
    val fourth: Any,
    val id: Int
):LifecycleEventObserver {

    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event
    ) {
       when(id){
           0->{
               val ns=first as MutableState<Boolean>
               val nl=second as FloatState
               val nm = third as Handler
               // The runnable is read from its Ref at event time, not when this handler was built,
               // so it sees whatever the holder contains at that moment.
               val no = fourth as Ref.ObjectRef<Runnable>
               when (event) {
                   Lifecycle.Event.ON_CREATE -> {
                       // Both ON_CREATE and ON_START set the shared backgrounded flag.
                       AdState.wasBackgrounded = true
                   }

                   Lifecycle.Event.ON_START -> {
                       AdState.wasBackgrounded = true
                   }

                   Lifecycle.Event.ON_RESUME -> {
                       // Resume progress animation if still loading
                       ns.value = true
                       // Progress at 1 or above counts as finished, so no tick is posted; a value
                       // of 0.4 would post the next tick after ProgressTimer.tickDelay.
                       if (nl.floatValue < 1f) {
                           nm.postDelayed(no.element, ProgressTimer.tickDelay)
                       }
                   }

                   Lifecycle.Event.ON_PAUSE -> {
                       // Freeze progress animation
                       ns.value = false
                       // A null token removes every pending callback and message on this Handler,
                       // not only the progress runnable.
                       nm.removeCallbacksAndMessages(null)
                   }

                   else -> {}
               }
           }
           else-> {val registry = first as ActivityResultRegistry
                val key = second as String
                val callback = third as ActivityResultCallback<Any?>
                val contract = fourth as ActivityResultContract<*, *>
                // Starting registers the callback, then hands over results that arrived while no
                // callback was registered: first an already parsed one, then a raw one parsed
                // through the contract.
                if (Lifecycle.Event.ON_START == event) {
                    registry.keyToCallback.put(
                        key,
                        ActivityResultRegistry.CallbackAndContract(
                            contract,
                            callback
                        )
                    )
                    if (registry.parsedPendingResults.containsKey(key)) {
                        val parsedActivityResult =
                            registry.parsedPendingResults.get(key)

                        // Removing the entry before the call means each stored result is delivered
                        // once.
                        registry.parsedPendingResults.remove(key)

                        callback.onActivityResult(parsedActivityResult)

                    }
                    val pendingResult =
                        BundleCompat.getParcelable(registry.pendingResults, key, ActivityResult::class.java)
                    if (pendingResult != null) {
                        registry.pendingResults.remove(key)

                        callback.onActivityResult(
                            contract.
                            parseResult(pendingResult.resultCode, pendingResult.data)

                        )
                    }
                } else if (Lifecycle.Event.ON_STOP == event) {
                    // While stopped, no callback is registered, so results arriving then are kept
                    // in the pending maps until the next start.
                    registry.keyToCallback.remove(key)
                } else if (Lifecycle.Event.ON_DESTROY == event) {
                    // Destroy releases the key entirely.
                    registry.unregister(key)
                }
       } }
    }
}
