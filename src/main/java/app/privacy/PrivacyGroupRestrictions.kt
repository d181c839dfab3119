package app.privacy

/**
 * Restriction levels for the privacy-relevant data groups.
 *
 * Every group defaults to [PrivacyRestrictionLevel.SUPPRESS].
 */
data class PrivacyGroupRestrictions(
    val sensitiveId: PrivacyRestrictionLevel = PrivacyRestrictionLevel.SUPPRESS,
    val network: PrivacyRestrictionLevel = PrivacyRestrictionLevel.SUPPRESS,
    val preciseLocation: PrivacyRestrictionLevel = PrivacyRestrictionLevel.SUPPRESS,
    val deviceFingerprint: PrivacyRestrictionLevel = PrivacyRestrictionLevel.SUPPRESS,
    val demographics: PrivacyRestrictionLevel = PrivacyRestrictionLevel.SUPPRESS,
) {
    /**
     * [Runnable]-based variant of [dispatchOutcome].
     */
    fun run(onPass: Runnable, onMask: Runnable, onSuppress: Runnable) {
        // Method references adapt each Runnable to a Kotlin function, so the choice follows
        // sensitiveId.
        dispatchOutcome(onPass::run, onMask::run, onSuppress::run)
    }

    /**
     * Invokes exactly one callback, the one matching [sensitiveId].
     */
    fun dispatchOutcome(onPass: () -> Unit, onMask: () -> Unit, onSuppress: () -> Unit) {
        // Only sensitiveId decides the outcome; the other groups play no part here.
        dispatch(sensitiveId, onPass, onMask, onSuppress)
    }

    /**
     * Invokes the callback matching [deviceFingerprint]; [PrivacyRestrictionLevel.SUPPRESS]
     * does nothing.
     */
    fun dispatchDeviceOutcome(onPass: () -> Unit, onMask: () -> Unit) {
        // An empty lambda stands in for the suppress branch, so a suppressed device fingerprint
        // runs neither callback.
        dispatch(deviceFingerprint, onPass, onMask) {}
    }

    companion object {
        /**
         * Invokes the callback matching [outcome].
         */
        fun dispatch(
            outcome: PrivacyRestrictionLevel,
            onPass: () -> Unit,
            onMask: () -> Unit,
            onSuppress: () -> Unit,
        ) = when (outcome) {
            // The when is exhaustive over the enum, so a new restriction level needs its own
            // branch here.
            PrivacyRestrictionLevel.PASS -> onPass()
            PrivacyRestrictionLevel.MASK -> onMask()
            PrivacyRestrictionLevel.SUPPRESS -> onSuppress()
        }

        /**
         * Dispatches on the [PrivacyGroupRestrictions.sensitiveId] of [g], treating
         * [PrivacyRestrictionLevel.SUPPRESS] as a no-op.
         */
        fun dispatchSimple(
            g: PrivacyGroupRestrictions,
            onPass: () -> Unit,
            onMask: () -> Unit,
        ) {
            // Same result as dispatchOutcome with a no-op suppress branch; the level comes from
            // g.sensitiveId.
            g.dispatchOutcome(onPass, onMask) {}
        }

    }
}
