/*
 * Wraps one private SharedPreferences file with typed getters that return the caller's default for
 * a missing key, and setters that write one key each.
 */
package data.repository

import android.content.Context
import android.content.SharedPreferences

class AppPreferences(context: Context) {
    /**
     * Opened through the application context so the wrapper keeps no caller Activity alive.
     */
    val prefs: SharedPreferences = context.applicationContext
        .getSharedPreferences("vidmyVideoDownloaderPreference", Context.MODE_PRIVATE)

    /** The preference file itself, as App reads its start-up settings (queue, Wi-Fi only, gallery sync). */
    val sharedPreferences: SharedPreferences get() = prefs

    /**
     * A stored null also falls back to the default, so the result is never null.
     */
    fun getString(key: String, default: String): String = prefs.getString(key, default) ?: default

    /**
     * apply() updates memory at once and writes to disk asynchronously, with no success result.
     */
    fun putString(key: String, value: String) = prefs.edit().putString(key, value).apply()

    fun getBoolean(key: String, default: Boolean): Boolean = prefs.getBoolean(key, default)

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun getInt(key: String, default: Int): Int = prefs.getInt(key, default)

    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    companion object {
        // Lets Java callers invoke it as a static method.
        @JvmStatic
        fun getBooleanOrFalse(preferences: AppPreferences, key: String): Boolean = preferences.getBoolean(key, false)
    }
}
