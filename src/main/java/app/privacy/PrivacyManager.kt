/*
 * Builds a PrivacySession by merging the publisher's AdRequestResult with IAB consent values read
 * from SharedPreferences into an EnterTransition snapshot, then working out which privacy kinds
 * apply. createSession walks KIND_ORDER to resolve one kind per id and drops NONE when anything
 * else applies. It then folds each kind's per-group restrictions for the chosen mode into one
 * PrivacyGroupRestrictions, starting from all PASS. Both inputs are @Volatile fields read once per
 * call, while updatePublisherSettings replaces the settings under a lock. Publisher values take
 * precedence over stored IAB values wherever both exist.
 */
package app.privacy

import android.content.SharedPreferences
import comparison.ComparableMin
import http.Log2
import io.bidmachine.DataRestrictionsImpl
import preferences.getStringOrNull
import storage.PrefsSource
import ui.compose.LogMessage

/**
 * Combines the publisher privacy settings with the IAB values stored in shared preferences
 * and resolves the data restrictions of a session.
 */
class PrivacyManager {
    /**
     * When null, createSession logs and falls back to an all-null preference snapshot instead of
     * failing.
     */
    @Volatile
    var prefsHolder: PrefsSource? = null

    /**
     * Starts with every field null; COPPA and non-personalized are then never detected, since
     * those two kinds read only this object.
     */
    @Volatile
    var publisherSettings: AdRequestResult = AdRequestResult(null, null, null, null, null, null, null, null)

    /**
     * Creates a session bound to the current publisher settings and stored preferences.
     * A `null` [mode] resolves to [PrivacyRestrictionMode.STRICT].
     */
    fun createSession(sessionId: String, mode: PrivacyRestrictionMode?): PrivacySession {
        // Each volatile field is read once into a local, so the whole call uses the same values
        // even if another thread replaces them midway.
        val publisher = publisherSettings
        val source = prefsHolder

        val platform = if (source == null) {
            val message = LogMessage(22)
            Log2.activeLogger.log("PrivacyManager", message)
            EnterTransition(null, null, null, null, null, null, null)
        } else {
            // The cast throws ClassCastException if the holder's prefs is of any other type.
            val prefs = source.prefs as SharedPreferences
            val consentString = prefs.getStringOrNull("IABConsent_ConsentString")
            val subjectToGdprRaw = prefs.getStringOrNull("IABConsent_SubjectToGDPR")
            // Only the exact string "1" maps to true; any other stored string gives false, and a
            // missing key gives null.
            val subjectToGdpr = subjectToGdprRaw?.let { it == "1" }
            val tcString = prefs.getStringOrNull("IABTCF_TCString")
            // The value may be stored as Int or Long; only 0 and 1 are valid
            val gdprAppliesRaw: Int? = try {
                if (prefs.contains("IABTCF_gdprApplies")) {
                    // Reads the raw map entry rather than calling getInt, which would throw when
                    // the value was stored as a Long; any other type becomes null.
                    when (val stored = prefs.all["IABTCF_gdprApplies"]) {
                        is Int -> stored
                        is Long -> stored.toInt()
                        else -> null
                    }
                } else {
                    null
                }
            } catch (e: Throwable) {
                null
            }
            // Example: stored 1 gives true, 0 gives false, and 2 or a missing key gives null, so
            // the GDPR check can fall through to false.
            val gdprApplies = gdprAppliesRaw?.takeIf { it == 0 || it == 1 }?.let { it == 1 }
            val usPrivacyString = prefs.getStringOrNull("IABUSPrivacy_String")
            val gppString = prefs.getStringOrNull("IABGPP_HDR_GppString")
            val gppSidRaw = prefs.getStringOrNull("IABGPP_GppSID")
            val gppSidParts = gppSidRaw?.split("_")
            // Example: "2_7" gives [2, 7], "2_x" gives [2] because unparsable parts are dropped,
            // and an empty string gives an empty list.
            val gppSids = gppSidParts?.takeIf { it.isNotEmpty() }?.mapNotNull { it.toIntOrNull() }
            EnterTransition(consentString, subjectToGdpr, tcString, gdprApplies, usPrivacyString, gppString, gppSids)
        }

        // Each id picks one check: 0 is CCPA, 1 is COPPA, 2 is GDPR, and every other id is
        // non-personalized; the result keeps KIND_ORDER's order.
        val resolvedKinds = KIND_ORDER.map { order ->
            when (order.id) {
                0 -> {
                    val usPrivacy = publisher.usPrivacyString ?: platform.usPrivacyString
                    // Only a four-character string whose third character is Y or y counts as
                    // opt-out: "1YYN" does, while "1YN" (too short) and "1YNN" do not.
                    if (usPrivacy != null && usPrivacy.length == 4 && usPrivacy[2].equals('Y', ignoreCase = true)) {
                        PrivacyKind.CCPA_OPT_OUT
                    } else {
                        PrivacyKind.NONE
                    }
                }
                1 -> {
                    if (publisher.coppa == true) PrivacyKind.COPPA else PrivacyKind.NONE
                }
                2 -> {
                    // An explicit publisher subjectToGdpr overrides the stored gdprApplies; if
                    // both are null, GDPR is taken as not applying.
                    val gdprApplies = (publisher.subjectToGdpr ?: platform.gdprApplies) == true
                    // Publisher hasConsent = false forces no consent and true clears it; only when
                    // it is null does the stored TCF consent decide, and there a missing or unset
                    // consentGiven also counts as no consent.
                    val noConsent = gdprApplies &&
                        (publisher.hasConsent?.not() ?: (platform.tcfConsent.value?.consentGiven != true))
                    if (noConsent) PrivacyKind.GDPR_NO_CONSENT else PrivacyKind.NONE
                }
                else -> {
                    if (publisher.nonPersonalized == true) PrivacyKind.NON_PERSONALIZED else PrivacyKind.NONE
                }
            }
        }
        // NONE is only kept when no other kind applies
        val distinctKinds = resolvedKinds.distinct()
        // Example: [COPPA, NONE, NONE, CCPA] becomes [COPPA, CCPA], while four NONE entries
        // collapse to [NONE].
        val activeKinds = (distinctKinds - PrivacyKind.NONE).ifEmpty { distinctKinds }

        val resolvedMode = mode ?: PrivacyRestrictionMode.STRICT

        // Starting point of the fold: every group is PASS, so with only NONE active the result
        // stays all PASS.
        val unrestricted = PrivacyGroupRestrictions(
            sensitiveId = PrivacyRestrictionLevel.PASS,
            network = PrivacyRestrictionLevel.PASS,
            preciseLocation = PrivacyRestrictionLevel.PASS,
            deviceFingerprint = PrivacyRestrictionLevel.PASS,
            demographics = PrivacyRestrictionLevel.PASS,
        )
        var aggregated = unrestricted

        val effectiveKinds = activeKinds.ifEmpty { listOf(PrivacyKind.NONE) }
        // Each kind's restrictions for the resolved mode are merged group by group into aggregated
        // with ComparableMin.min.
        for (kind in effectiveKinds) {
            val kindRestrictions = when (kind) {
                PrivacyKind.COPPA -> when (resolvedMode) {
                    // No arguments means every group takes its SUPPRESS default.
                    PrivacyRestrictionMode.STRICT -> PrivacyGroupRestrictions()
                    PrivacyRestrictionMode.RELAXED -> PrivacyGroupRestrictions(
                        sensitiveId = PrivacyRestrictionLevel.MASK,
                        network = PrivacyRestrictionLevel.MASK,
                        preciseLocation = PrivacyRestrictionLevel.MASK,
                        deviceFingerprint = PrivacyRestrictionLevel.MASK,
                        demographics = PrivacyRestrictionLevel.MASK,
                    )
                    PrivacyRestrictionMode.NATIVE -> PrivacyGroupRestrictions(
                        sensitiveId = PrivacyRestrictionLevel.PASS,
                        network = PrivacyRestrictionLevel.PASS,
                        preciseLocation = PrivacyRestrictionLevel.PASS,
                        deviceFingerprint = PrivacyRestrictionLevel.PASS,
                        demographics = PrivacyRestrictionLevel.PASS,
                    )
                }
                PrivacyKind.GDPR_NO_CONSENT,
                PrivacyKind.CCPA_OPT_OUT -> when (resolvedMode) {
                    // The unlisted sensitiveId and demographics keep their SUPPRESS default; the
                    // other three groups pass.
                    PrivacyRestrictionMode.STRICT -> PrivacyGroupRestrictions(
                        network = PrivacyRestrictionLevel.PASS,
                        preciseLocation = PrivacyRestrictionLevel.PASS,
                        deviceFingerprint = PrivacyRestrictionLevel.PASS,
                    )
                    PrivacyRestrictionMode.RELAXED -> PrivacyGroupRestrictions(
                        sensitiveId = PrivacyRestrictionLevel.MASK,
                        network = PrivacyRestrictionLevel.PASS,
                        preciseLocation = PrivacyRestrictionLevel.PASS,
                        deviceFingerprint = PrivacyRestrictionLevel.PASS,
                        demographics = PrivacyRestrictionLevel.MASK,
                    )
                    PrivacyRestrictionMode.NATIVE -> PrivacyGroupRestrictions(
                        sensitiveId = PrivacyRestrictionLevel.PASS,
                        network = PrivacyRestrictionLevel.PASS,
                        preciseLocation = PrivacyRestrictionLevel.PASS,
                        deviceFingerprint = PrivacyRestrictionLevel.PASS,
                        demographics = PrivacyRestrictionLevel.PASS,
                    )
                }
                // In every mode this yields all PASS, the same set that NONE yields.
                PrivacyKind.NON_PERSONALIZED -> when (resolvedMode) {
                    PrivacyRestrictionMode.STRICT -> PrivacyGroupRestrictions(
                        sensitiveId = PrivacyRestrictionLevel.PASS,
                        network = PrivacyRestrictionLevel.PASS,
                        preciseLocation = PrivacyRestrictionLevel.PASS,
                        deviceFingerprint = PrivacyRestrictionLevel.PASS,
                        demographics = PrivacyRestrictionLevel.PASS,
                    )
                    PrivacyRestrictionMode.RELAXED -> PrivacyGroupRestrictions(
                        sensitiveId = PrivacyRestrictionLevel.PASS,
                        network = PrivacyRestrictionLevel.PASS,
                        preciseLocation = PrivacyRestrictionLevel.PASS,
                        deviceFingerprint = PrivacyRestrictionLevel.PASS,
                        demographics = PrivacyRestrictionLevel.PASS,
                    )
                    PrivacyRestrictionMode.NATIVE -> PrivacyGroupRestrictions(
                        sensitiveId = PrivacyRestrictionLevel.PASS,
                        network = PrivacyRestrictionLevel.PASS,
                        preciseLocation = PrivacyRestrictionLevel.PASS,
                        deviceFingerprint = PrivacyRestrictionLevel.PASS,
                        demographics = PrivacyRestrictionLevel.PASS,
                    )
                }
                PrivacyKind.NONE -> PrivacyGroupRestrictions(
                    sensitiveId = PrivacyRestrictionLevel.PASS,
                    network = PrivacyRestrictionLevel.PASS,
                    preciseLocation = PrivacyRestrictionLevel.PASS,
                    deviceFingerprint = PrivacyRestrictionLevel.PASS,
                    demographics = PrivacyRestrictionLevel.PASS,
                )
            }
            aggregated = aggregated.run {
                PrivacyGroupRestrictions(
                    sensitiveId = ComparableMin.min(sensitiveId, kindRestrictions.sensitiveId),
                    network = ComparableMin.min(network, kindRestrictions.network),
                    preciseLocation = ComparableMin.min(preciseLocation, kindRestrictions.preciseLocation),
                    deviceFingerprint = ComparableMin.min(deviceFingerprint, kindRestrictions.deviceFingerprint),
                    demographics = ComparableMin.min(demographics, kindRestrictions.demographics),
                )
            }
        }

        // Receives the merged restrictions along with both raw sources.
        val targetingRestrictions = DataRestrictionsImpl(aggregated, publisher, platform)

        val root = MovieCardWrapper(sessionId)

        return PrivacySession(
            sessionId = sessionId,
            mode = resolvedMode,
            pubSettings = publisher,
            prefsSnapshot = platform,
            activeKinds = activeKinds,
            aggregatedRestrictions = aggregated,
            targetingRestrictions = targetingRestrictions,
            root = root,
        )
    }

    /**
     * Applies action to the current settings and stores the result while holding a lock on this
     * manager, so two concurrent calls here cannot overwrite each other's change; createSession
     * reads without the lock.
     */
    fun updatePublisherSettings(action: (AdRequestResult) -> AdRequestResult) {
        synchronized(this) {
            publisherSettings = action(publisherSettings)
        }
    }

    companion object {
        /**
         * Order in which the privacy kinds are resolved: COPPA, non-personalized, GDPR, CCPA.
         */
        val KIND_ORDER: List<PrivacyKindOrder> = listOf(
            PrivacyKindOrder(1),
            PrivacyKindOrder(3),
            PrivacyKindOrder(2),
            PrivacyKindOrder(0),
        )
    }
}
