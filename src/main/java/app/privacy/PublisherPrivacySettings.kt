/*
 * Privacy choices the publisher supplied: GDPR, consent, COPPA, CCPA, GPP and non-personalized
 * flags.
 */
package app.privacy

data class PublisherPrivacySettings(
    val gdprConsentString: String?,
    val subjectToGdpr: Boolean?,
    val consentGranted: Boolean?,
    val coppa: Boolean?,
    val ccpa: String?,
    val gppString: String?,
    val gppIds: List<String>?,
    val nonPersonalized: Boolean?
)
