package app.ui2

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.LifecycleOwner
import app.ui.compose.PlayerHost

/**
 * Registers an [ActivityTracker] for [callback] on the lifecycle of [owner] while the effect is active
 */
class LifecycleEffect(
    private val owner: LifecycleOwner,
    private val callback: PlayerHost,
    private val variant: Int
) : (DisposableEffectScope) -> DisposableEffectResult {

    /**
     * Any nonzero variant maps to 1, so the tracker only ever receives 0 or 1.
     */
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // Create and add the lifecycle observer
        val lifecycleObserver = ActivityTracker(callback, if (variant == 0) 0 else 1)
        // A new observer gets the catch-up events up to the owner's current state.
        owner.lifecycle.addObserver(lifecycleObserver)

        return object : DisposableEffectResult {
            // Removal here pairs with the add above on every start and stop of the effect.
            override fun dispose() {
                // Remove the observer to prevent memory leaks
                owner.lifecycle.removeObserver(lifecycleObserver)
            }
        }
    }
}
