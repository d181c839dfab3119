/*
 * Body of a disposable effect. It registers a PlaybackLifecycleObserver for the player on the
 * owner's lifecycle and returns an ObserverDisposer that holds the player, the owner and that
 * observer.
 */
package app.ui3

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.LifecycleOwner
import app.navigation.ObserverDisposer

class LifecycleEffect(
    private val owner: LifecycleOwner,
    private val player: z5.l,
    private val mode: Int,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // Mode 0 builds an observer in mode 0 and a disposer tagged 1; any other mode uses
        // observer mode 1 and tag 2.
        return when (mode) {
            0 -> {
                val boundPlayer = player
                val observer = PlaybackLifecycleObserver(boundPlayer, 0)
                // Each run of the effect adds a fresh observer, and the returned result is the
                // only place that observer is kept.
                owner.lifecycle.addObserver(observer)
                ObserverDisposer(1, boundPlayer, owner, observer)
            }
            else -> {
                val boundPlayer = player
                val observer = PlaybackLifecycleObserver(boundPlayer, 1)
                owner.lifecycle.addObserver(observer)
                ObserverDisposer(2, boundPlayer, owner, observer)
            }
        }
    }
}
