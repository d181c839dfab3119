package data.repository

import android.content.Context
import android.content.SharedPreferences

class AppPreferences(context: Context) {
    /**
     * The application context is used so that holding these preferences never keeps an Activity
     * alive.
     */
    private val prefs: SharedPreferences = context.applicationContext
        .getSharedPreferences("vidmyVideoDownloaderPreference", Context.MODE_PRIVATE)

}
