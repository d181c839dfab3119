package app.datastore

import android.content.Context
import android.os.Process
import android.util.Log
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.emptyPreferences

/**
 * Callbacks of the preferences DataStore created by [DataStoreWrapper].
 *
 * Case 0: receives a CorruptionException and returns empty preferences to replace the corrupted file.
 * Case 1: receives a Context and returns the migrations from the SharedPreferences file of the same name.
 */
class DataStoreLambda(
    private val case: Int,
    private val holder: DataStoreWrapper,
) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        // Any case other than 0 builds migrations, so each case must match the function type the
        // wrapper casts this instance to.
        when (case) {
            // Case 0: CorruptionException handler for DataStore
            0 -> {
                // Throws ClassCastException unless this instance is the one given to
                // ReplaceFileCorruptionHandler.
                val exception = arg as CorruptionException
                Log.w(
                    DataStoreWrapper::class.simpleName,
                    "CorruptionException in ${holder.name} DataStore running in process ${Process.myPid()}",
                    exception,
                )
                // Every stored key is lost; reads then see only defaults.
                return emptyPreferences()
            }

            // Case 1: Called to produce migrations (migrate old SharedPreferences to DataStore)
            else -> {
                val context = arg as Context
                // DataStore runs these migrations before its first read of the file.
                return listOf(
                    SharedPreferencesMigration(context, holder.name),
                )
            }
        }
    }
}
