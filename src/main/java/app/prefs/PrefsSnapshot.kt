/*
 * Reads every SharedPreferences entry, keeps only keys in keyFilter (all keys when it is null),
 * and copies set values.
 */
package app.prefs

import android.content.SharedPreferences

public class PrefsSnapshot(public val prefs: SharedPreferences, public val keyFilter: Set<String>?) {
    public fun getFilteredEntries(): Map<String, Any?> {
        return prefs.all
            .filter { keyFilter?.contains(it.key) ?: true }
            .mapValues { if (it.value is Set<*>) (it.value as Set<*>).toSet() else it.value }
    }
}
