/*
 * Activity that applies a saved language before its context is created, styles the system bars
 * from a saved dark-mode flag, and then shows the Compose main screen. It also has a routine that
 * logs an analytics event and shuts the app down. Both lifecycle steps read the same preferences
 * file, and attachBaseContext always runs before onCreate.
 */
package free.best.downlaoder.alldownloader.fast.downloader.presentation.activity

import app.util.AnalyticsUtils
import app.util.MediaUtils
import android.app.ActivityManager
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import ui.MainScreenContent
import java.util.Locale
import kotlin.system.exitProcess

class TemperedActivity : ComponentActivity() {

    /**
     * The saved "lang" code (default "en") decides which resources this activity loads, and it
     * also changes the process-wide default Locale.
     */
    override fun attachBaseContext(newBase: Context) {
        val prefs = newBase.getSharedPreferences("vidmyVideoDownloaderPreference", Context.MODE_PRIVATE)
        val languageCode = prefs.getString("lang", "en") ?: ""
        val resources = newBase.resources
        val locale = Locale(languageCode)
        Locale.setDefault(locale)
        val config = resources.configuration
        config.setLocale(locale)
        // The activity is given a context built from the edited configuration, so string lookups
        // use the chosen locale.
        super.attachBaseContext(newBase.createConfigurationContext(config))
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // DEFAULT_FLAG is 0, the same value as Context.MODE_PRIVATE, so this opens the same
        // private file as above.
        val sharedPreferences = getSharedPreferences("vidmyVideoDownloaderPreference", DEFAULT_FLAG)

        // An unset darkMode key counts as false.
        MediaUtils.setupSystemBars(this, sharedPreferences.getBoolean("darkMode", false))
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContent {
            MainScreenContent()
        }
    }


    /**
     * Runs in order: log the event, close the activity stack, remove each app task, then end the
     * process.
     */
    fun exitIfTampered() {
        if (!"device_is_tampered".isBlank()) {
            val params = Bundle().apply {
                putString("device_is_tampered", "device_is_tampered")
            }
            // Only logged once the analytics instance has been set up
            AnalyticsUtils.analytics?.logEvent("device_is_tampered", params)
        }

            Log.i("TemperedActivity", "Device tampering issue detected. Closing app.")

            finishAffinity()

            val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            activityManager?.appTasks?.forEach { task ->
                task.finishAndRemoveTask()
            }

            // Ends the process with status 0, so no code after this call runs.
            exitProcess(0)
        }

}
