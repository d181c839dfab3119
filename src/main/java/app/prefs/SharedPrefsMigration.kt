/*
 * Holds what is needed to move a named SharedPreferences file into another store, and decides
 * whether the move is needed. The caller's predicate must agree first; then any listed key, or
 * with no list any entry at all, must be present.
 */
package app.prefs

import android.content.Context
import datastore.preferences.DataStoreMigration

public class SharedPrefsMigration<T>(
    public val context: Context,
    public val sharedPreferencesName: String,
    keysToMigrate: Set<String>,
    public val shouldRunMigration: suspend (currentData: T) -> Boolean,
    public val migrate: DataStoreMigration<T>
) {
    // null when every key is to be migrated
    public val keysToMigrate: MutableSet<String>? =
        if (keysToMigrate === MIGRATE_ALL_KEYS) null else keysToMigrate.toMutableSet()

    public val sharedPrefs by lazy {
        context.getSharedPreferences(sharedPreferencesName, Context.MODE_MULTI_PROCESS)
    }

    public suspend fun needsMigration(currentData: T): Boolean {
        if (!shouldRunMigration(currentData)) {
            return false
        }
        return keysToMigrate?.any { sharedPrefs.contains(it) }
            ?: sharedPrefs.all.isNotEmpty()
    }
}
