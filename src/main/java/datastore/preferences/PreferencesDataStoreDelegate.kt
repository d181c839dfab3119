/*
 * A Context property delegate that builds one data store on first read and returns that same
 * instance on every later read, whatever Context it is read through.
 */
package datastore.preferences

import android.content.Context
import adblock.AdBlockRules
import app.support.TaggedWrapper
import callbacks.DataStoreCallback
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import kotlinutil.createDataStore

internal class PreferencesDataStoreDelegate(
    val name: String,
    val serializer: TaggedWrapper?,
    val produceMigrations: (Context) -> List<*>,
    val scope: AdBlockRules
) : ReadOnlyProperty<Context, p2.d_2> {
    val lock = Any()

    @Volatile
    var cachedDataStore: p2.d_2? = null

    override fun getValue(thisRef: Context, property: KProperty<*>): p2.d_2 {
        // Double-checked locking: the volatile read skips the lock once a store exists, and the
        // null check inside the lock stops two threads that both saw null from each creating a
        // store.
        return cachedDataStore ?: synchronized(lock) {
            if (cachedDataStore == null) {
                // The application context, not thisRef, is handed to the migrations factory and
                // the callback.
                val applicationContext = thisRef.applicationContext
                cachedDataStore = createDataStore(
                    serializer,
                    produceMigrations(applicationContext),
                    scope,
                    DataStoreCallback(applicationContext, 5, this)
                )
            }
            cachedDataStore!!
        }
    }
}
