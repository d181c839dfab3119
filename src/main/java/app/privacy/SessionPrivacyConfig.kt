/*
 * Bundles all privacy inputs for one session: the restriction mode, the publisher and platform
 * settings, the restriction groups, and the masker. Equality and hashing cover all eight fields.
 */
package app.privacy

import io.bidmachine.DataRestrictionsImpl

class SessionPrivacyConfig(
    val sessionId: String,
    val privacyRestrictionMode: PrivacyRestrictionMode,
    val publisherPrivacySettings: PublisherPrivacySettings,
    val platformPrivacySettings: PlatformPrivacySettings,
    val restrictionKindList: List<PrivacyGroupRestrictionKind>,
    val privacyGroupRestrictions: DataRestrictionSet,
    val dataRestrictions: DataRestrictionsImpl,
    val privacyDataMasker: PrivacyDataMasker
) {
    /**
     * Folds the fields in declaration order as h = 31*h + field.hashCode(), starting from
     * sessionId. Int overflow wraps around silently. The fields match equals, so equal configs
     * hash alike.
     */
    override fun hashCode(): Int =
        31 *
                (31 * (31 *
                        (31 *
                                (31 * (31 * (31 * sessionId.hashCode()
                                    + privacyRestrictionMode.hashCode()) + publisherPrivacySettings.hashCode()) +
                                        platformPrivacySettings.hashCode()) +
                                restrictionKindList.hashCode()) + privacyGroupRestrictions.hashCode()) +
                        dataRestrictions.hashCode()) + privacyDataMasker.hashCode()


    /**
     * PrivacyDataMasker does not override equals, so two configs are equal only when they share
     * the same masker instance.
     */
    override fun equals(other: Any?): Boolean =
        this === other || other is SessionPrivacyConfig &&
                sessionId == other.sessionId &&
                privacyRestrictionMode == other.privacyRestrictionMode &&
                publisherPrivacySettings == other.publisherPrivacySettings &&
                platformPrivacySettings == other.platformPrivacySettings &&
                restrictionKindList == other.restrictionKindList &&
                privacyGroupRestrictions == other.privacyGroupRestrictions &&
                dataRestrictions == other.dataRestrictions &&
                privacyDataMasker == other.privacyDataMasker
}
