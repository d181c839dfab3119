/*
 * Returns the lower of two privacy restriction levels by their natural order, keeping the first
 * when they tie.
 */
package comparison

import app.privacy.PrivacyRestrictionLevel

internal object ComparableMin {
    @JvmStatic
    fun min(a: PrivacyRestrictionLevel, b: PrivacyRestrictionLevel): PrivacyRestrictionLevel {
        @Suppress("UNCHECKED_CAST")
        if ((a as Comparable<Any>).compareTo(b) <= 0) {
            return a
        }
        return b
    }
}
