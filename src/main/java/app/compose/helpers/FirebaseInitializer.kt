package app.compose.helpers

import android.content.Context
import android.util.Log
import com.google.firebase.FirebaseApp

/**
 * Sets up the default FirebaseApp once per process, from the app's Firebase options resources
 * (google_app_id, google_api_key, project_id, gcm_defaultSenderId).
 */
object FirebaseInitializer {
    @JvmStatic
    fun initialize(context: Context): FirebaseApp? {
        val apps = FirebaseApp.getApps(context)
        if (apps.isNotEmpty()) return FirebaseApp.getInstance()
        val app = FirebaseApp.initializeApp(context)
        if (app == null) Log.w("FirebaseInitializer", "No Firebase options in the app's resources")
        return app
    }
}
