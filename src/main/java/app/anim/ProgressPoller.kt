package app.anim

import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.VideoPlayerActivity
import kotlinx.coroutines.delay
import z5.t_2
import kotlin.time.Duration.Companion.milliseconds

/**
 * Collects [VideoPlayerActivity.eventFlow]. The flow never completes, so this only returns when cancelled.
 */
suspend fun pollProgress(controller: VideoPlayerController) {
    // Every event is ignored. The call only keeps this coroutine suspended until its scope is
    // cancelled.
    VideoPlayerActivity.eventFlow.collect { }
}

/**
 * Polls the player every 250 ms while one is attached and publishes its duration and position.
 */
suspend fun pollPlayerProgress(controller: VideoPlayerController) {
    val POSITION_UPDATE_MS = 250L
    // The loop ends once the player is detached. player is read again inside because it can change
    // between this check and its use.
    while (controller.player != null) {
        val uiState = controller.uiState
        val p = controller.player
        if (p != null) {
            // duration is refreshed while no seek time is recorded
            if (controller.lastSeekTime < 0L) {
                val d = (p as t_2).U()
                uiState.durationState.value = d
            }
            // Zero and unset values are not published, so positionState keeps its last value
            // instead.
            val pos = (p as t_2).Z()
            // -9223372036854775807L is C.TIME_UNSET
            if (pos != -9223372036854775807L && pos > 0L) uiState.positionState.value = pos
        }
        // delay is a suspension point, so cancelling the caller's coroutine stops the loop between
        // polls.
        delay(POSITION_UPDATE_MS.milliseconds)
    }
}
