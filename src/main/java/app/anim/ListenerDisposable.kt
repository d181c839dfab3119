package app.anim

import androidx.activity.ComponentActivity
import androidx.compose.runtime.DisposableEffectResult

/** Removes the listeners from the activity and releases the player when disposed. */
class ListenerDisposable(
    val activity: ComponentActivity,
    val listener: IntentHandler,
    val callback: ActionConsumer,
    val viewModel: VideoPlayerController
) : DisposableEffectResult {
    /**
     * Runs when the effect leaves composition or its keys change. The player is released only
     * after both removals.
     */
    override fun dispose() {
        activity.l_2.remove(listener)
        activity.m(callback)
        viewModel.releasePlayer()
    }
}
