/*
 * Copies entries from a PrefsSnapshot into a copy of a p2.b_2 without overwriting keys it already
 * holds. Each copied value is written under a key chosen by the value's runtime type. The result
 * is rebuilt with its second argument set to true.
 */
package datastore.preferences

import app.prefs.PrefsSnapshot
import insets.InsetsControllerBase

internal class SharedPrefsMigration {
    suspend operator fun invoke(
        existingPrefs: PrefsSnapshot,
        sharedPrefsData: p2.b_2
    ): p2.b_2 {
        val keyNames = sharedPrefsData.a().keys.map { it.a }
        val existingData = existingPrefs.getFilteredEntries()
        // Keys already in sharedPrefsData win: if it holds "a" and the snapshot has "a" and "b",
        // only "b" is copied.
        val changedEntries = existingData.filter {
            it.key !in keyNames
        }

        val mutablePrefs = p2.b_2(sharedPrefsData.a().toMutableMap(), false)
        for ((key, value) in changedEntries) {
            // A value of any type not matched here falls through the when and is dropped.
            when {
                value is Boolean -> {
                    mutablePrefs.e(p2.e_2<Any>(key), value)
                }

                value is Float -> {
                    mutablePrefs.e(p2.e_2<Any>(key), value)
                }

                value is Int -> {
                    mutablePrefs.e(p2.e_2<Any>(key), value)
                }

                value is Long -> {
                    mutablePrefs.e(p2.e_2<Any>(key), value)
                }

                value is String -> {
                    mutablePrefs.e(InsetsControllerBase.stringKey(key), value)
                }

                value is Set<*> -> {
                    // The cast checks only that the value is a Set; its element types are not
                    // checked.
                    val castValue = value as Set<String>
                    mutablePrefs.e(InsetsControllerBase.stringSetKey(key), castValue)
                }
            }
        }

        return p2.b_2(mutablePrefs.a().toMutableMap(), true)
    }
}
