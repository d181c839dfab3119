/*
 * Mutes or unmutes an ad. Each method looks up the entry under key in config, requires a
 * MuteTarget and posts a MuteAction with volume to AdLoader2. The two methods differ only in the
 * last MuteAction argument (0 for mute, 1 for unmute) and in the actionName used when reporting
 * failures.
 */
package app.jobs

import app.jobs.AdLoader2
import app.ads.transition.MuteTarget
import app.result.ConfigUtils

class MuteCommand(
    private val config: ConfigFlag,
    private val key: String,
    private val volume: Int?,
) {
    suspend fun mute() {
        // Read the raw config
        val raw = config.lookup(key)
        // A missing entry is reported through ConfigFlag.reportMissing and nothing is posted.
        if (raw == null) {
            ConfigFlag.reportMissing(
                config,
                actionName = "mute",
                typeKey = key,
            )
            return
        }

        // Convert the raw config to a mute implementation
        val mute = ConfigUtils.castOrNull(
            MuteTarget::class.java,
            raw,
        )
        // castOrNull gives null when raw is not a MuteTarget. The mismatch is reported with the
        // expected simple name, and the method returns without posting.
        if (mute == null) {
            val expectedType = MuteTarget::class.java.simpleName
            ConfigFlag.reportTypeMismatch(
                config,
                actionName = "mute",
                typeKey = key,
                expectedType = expectedType,
            )
            return
        }

        // Mute the ad
        AdLoader2.post(
            MuteAction(
                mute,
                volume,
                // muting
                0,
            ),
        )
    }

    /**
     * Runs the same checks as mute, but any failure here is reported under the name unmute.
     */
    suspend fun unmute() {
        // Read the raw config
        val raw = config.lookup(key)
        if (raw == null) {
            ConfigFlag.reportMissing(
                config,
                actionName = "unmute",
                typeKey = key,
            )
            return
        }

        // Convert the raw config to a mute implementation
        val mute = ConfigUtils.castOrNull(
            MuteTarget::class.java,
            raw,
        )
        if (mute == null) {
            val expectedType = MuteTarget::class.java.simpleName
            ConfigFlag.reportTypeMismatch(
                config,
                actionName = "unmute",
                typeKey = key,
                expectedType = expectedType,
            )
            return
        }

        // Unmute the ad
        AdLoader2.post(
            MuteAction(
                mute,
                volume,
                // unmuting
                1,
            ),
        )
    }
}
