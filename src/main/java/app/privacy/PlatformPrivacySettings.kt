/*
 * Holds consent values that the platform reports, and builds a summary of them that does not show
 * the raw strings.
 */
package app.privacy

data class PlatformPrivacySettings(
    val tcfV1: String?,
    val tcfV1Subject: Boolean?,
    val tcfV2: String?,
    val tcfV2Subject: Boolean?,
    val ccpa: String?,
    val gppString: String?,
    val gppIds: List<String>?,
) {
    /**
     * Built once on first access. Strings and the list appear only as hash codes, and null fields
     * are left out; tcfV2Subject=true alone gives "tcfV2Subject: true ", with a trailing space.
     */
    val lazyValue by lazy {
        (tcfV1?.let { "tcfV1: ${tcfV1.hashCode()} " } ?: "") +
            (tcfV1Subject?.let { "tcfV1Subject: $it " } ?: "") +
            (tcfV2?.let { "tcfV2: ${tcfV2.hashCode()} " } ?: "") +
            (tcfV2Subject?.let { "tcfV2Subject: $it " } ?: "") +
            (ccpa?.let { "ccpa: ${ccpa.hashCode()} " } ?: "") +
            (gppString?.let { "gppString: ${gppString.hashCode()} " } ?: "") +
            (gppIds?.let { "gppIds: ${gppIds.hashCode()} " } ?: "")
    }
}
