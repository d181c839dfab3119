/*
 * Sends playback commands for an ad through AdLoader2. Every method follows one path: look up the
 * entry under key in config, then cast it to the interface the command needs. If either step
 * fails, the method reports the problem and returns. On success it posts a PauseAction that
 * carries a numeric code and the cast object. repeat needs a Repeatable, pause and play need a
 * Playable, and unlockVisibility needs a VisibilityLock. Their codes are 11, 9, 10 and 16
 * respectively.
 */
package app.jobs

import app.jobs.AdLoader2
import app.ads.VisibilityLock
import app.ads.transition.Playable
import app.ads.transition.Repeatable
import app.result.ConfigUtils

class PlaybackCommand(
    private val config: ConfigFlag,
    private val key: String,
) {
    /**
     * Posts a PauseAction with code 11 and requires a Repeatable, not the Playable that pause and
     * play accept.
     */
    suspend fun repeat() {
        // Read the raw config
        val raw = config.lookup(key)
        if (raw == null) {
            ConfigFlag.reportMissing(
                config,
                actionName = "repeat",
                typeKey = key,
            )
            return
        }

        // Convert the raw config to an attemptPlayback implementation
        val attemptPlayback = ConfigUtils.castOrNull(
            Repeatable::class.java,
            raw,
        )
        // The report names Repeatable as the expected type, so it shows which interface the entry
        // failed to match.
        if (attemptPlayback == null) {
            val expectedType = Repeatable::class.java.simpleName
            ConfigFlag.reportTypeMismatch(
                config,
                actionName = "repeat",
                typeKey = key,
                expectedType = expectedType,
            )
            return
        }

        // Repeat the ad
        AdLoader2.post(
            PauseAction(
                11,
                attemptPlayback,
            ),
        )
    }

    /**
     * pause and play accept the same Playable entry, and the code given to PauseAction (9 here, 10
     * in play) is the only thing that tells them apart.
     */
    suspend fun pause() {
        // Read the raw config
        val raw = config.lookup(key)
        if (raw == null) {
            ConfigFlag.reportMissing(
                config,
                actionName = "pause",
                typeKey = key,
            )
            // When a check fails nothing is posted, and the caller gets no other sign because the
            // method returns Unit.
            return
        }

        // Convert the raw config to an pauseAction implementation
        val pauseAction = ConfigUtils.castOrNull(
            Playable::class.java,
            raw,
        )
        if (pauseAction == null) {
            val expectedType = Playable::class.java.simpleName
            ConfigFlag.reportTypeMismatch(
                config,
                actionName = "pause",
                typeKey = key,
                expectedType = expectedType,
            )
            return
        }

        // Pause the ad
        AdLoader2.post(
            PauseAction(
                9,
                pauseAction,
            ),
        )
    }

    /**
     * Failures are reported under the action name play, so they can be told apart from pause
     * failures even though both check for Playable.
     */
    suspend fun play() {
        // Read the raw config
        val raw = config.lookup(key)
        if (raw == null) {
            ConfigFlag.reportMissing(
                config,
                actionName = "play",
                typeKey = key,
            )
            return
        }

        // Convert the raw config to an playAction implementation
        val playAction = ConfigUtils.castOrNull(
            Playable::class.java,
            raw,
        )
        if (playAction == null) {
            val expectedType = Playable::class.java.simpleName
            ConfigFlag.reportTypeMismatch(
                config,
                actionName = "play",
                typeKey = key,
                expectedType = expectedType,
            )
            return
        }

        // Play the ad
        AdLoader2.post(
            PauseAction(
                10,
                playAction,
            ),
        )
    }

    /**
     * Requires a VisibilityLock and posts it with code 16, through the same PauseAction type the
     * playback commands use.
     */
    suspend fun unlockVisibility() {
        // Read the raw config
        val raw = config.lookup(key)
        if (raw == null) {
            ConfigFlag.reportMissing(
                config,
                actionName = "unlockVisibility",
                typeKey = key,
            )
            return
        }

        // Convert the raw config to an unlockVisibilityAction implementation
        val unlockVisibilityAction = ConfigUtils.castOrNull(
            VisibilityLock::class.java,
            raw,
        )
        if (unlockVisibilityAction == null) {
            val expectedType = VisibilityLock::class.java.simpleName
            ConfigFlag.reportTypeMismatch(
                config,
                actionName = "unlockVisibility",
                typeKey = key,
                expectedType = expectedType,
            )
            return
        }

        // Unlock the visibility of the ad
        AdLoader2.post(
            PauseAction(
                16,
                unlockVisibilityAction,
            ),
        )
    }
}
