/*
 * Builds a Preferences DataStore for the named file through a Context delegate, wiring
 * DataStoreLambda case 0 as the corruption handler and case 1 as the migration producer, on its
 * own IO scope. Reads and edits wrap the suspending API in runBlocking, so each call blocks its
 * thread until done.
 */
package app.datastore

import android.content.Context
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * Preferences DataStore stored under the given file name, accessed with blocking calls.
 */
class DataStoreWrapper(
    context: Context,
    val name: String,
) {
    val taggedWrapper: ThreadLocal<Any?> = ThreadLocal()

    // Case 0 replaces a corrupted file with empty preferences,
    // case 1 migrates the SharedPreferences file of the same name.
    @Suppress("UNCHECKED_CAST")
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
        name = name,
        corruptionHandler = ReplaceFileCorruptionHandler(
            DataStoreLambda(0, this@DataStoreWrapper) as (CorruptionException) -> Preferences,
        ),
        produceMigrations = DataStoreLambda(1, this@DataStoreWrapper) as (Context) -> List<DataMigration<Preferences>>,
        scope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
    )

    /**
     * Reading the delegate here creates the DataStore once; migrations and corruption handling run
     * on the first data access.
     */
    val store: DataStore<Preferences> = context.dataStore

    /**
     * Edit commits the transformed copy atomically; if transform throws, nothing is written and
     * the exception leaves runBlocking.
     */
    fun updateData(transform: (MutablePreferences) -> Unit) {
        runBlocking {
            store.edit { transform(it) }
        }
    }

    /**
     * Takes the current snapshot; a missing key yields default, so absent key with default 5
     * returns 5, with null returns null.
     */
    fun readValue(key: Preferences.Key<Long>, default: Long?): Any? {
        return runBlocking {
            store.data.first()[key] ?: default
        }
    }
}
