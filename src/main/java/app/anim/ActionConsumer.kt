/*
 * Dispatches one accepted value by kind. Kind 0 handles a picture-in-picture change for a
 * VideoPlayerController: it finishes and removes the task when the activity's lifecycle is only
 * CREATED, updates the UI state when it is at least STARTED, and ignores any other state. Every
 * other kind hands the target and value to `e1`.
 */
package app.anim

import androidx.lifecycle.Lifecycle

import com.applovin.impl.m5_2

/**
 * Consumer shared by several callbacks; [kind] selects which one runs.
 */
class ActionConsumer(val kind: Int, val target: Any?) : b2.a_2 {

    /**
     * Kind 0 is the only value with its own branch; any non-zero kind falls through to the `else`
     * branch.
     */
    override fun accept(value: Any?) {
        when (kind) {
            0 -> {
                // Picture-in-picture mode changed
                val controller = target as VideoPlayerController
                val info = value as Q1.E_2
                val inPictureInPicture = info.a
                val uiState = controller.uiState
                val activity = controller.activity
                val state = activity.lifecycle.currentState
                // CREATED alone is checked for, so the INITIALIZED and DESTROYED states skip both
                // branches and change nothing.
                if (state == Lifecycle.State.CREATED) {
                    activity.finishAndRemoveTask()
                } else if (state.isAtLeast(Lifecycle.State.STARTED)) {
                    uiState.pictureInPicture.value = inPictureInPicture
                    // Entering picture-in-picture hides the controls, and leaving it shows them
                    // again.
                    uiState.setControlsVisible(!inPictureInPicture)
                }
            }

            else -> com.applovin.impl.sdk.ad.a_2.e1(target as com.applovin.impl.sdk.ad.a_2, value as m5_2)
        }
    }
}
