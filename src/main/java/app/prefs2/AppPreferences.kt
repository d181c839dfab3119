package app.prefs2

import android.content.Context
import android.content.SharedPreferences

/** Typed access to the app's preference file ("vidmyVideoDownloaderPreference"). */
class AppPreferences(context: Context) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences("vidmyVideoDownloaderPreference", Context.MODE_PRIVATE)

    fun getPrefs(): SharedPreferences = prefs

    fun getString(key: String, defaultValue: String): String = prefs.getString(key, defaultValue) ?: defaultValue

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = prefs.getBoolean(key, defaultValue)

    fun putString(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }

    fun putBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    /** The "darkMode" setting. */
    fun getNightMode(): Boolean = prefs.getBoolean("darkMode", false)

    companion object {
        @JvmStatic
        fun getBooleanOrFalse(preferences: AppPreferences, key: String): Boolean = preferences.getBoolean(key, false)
    }
}
