package app.config

import android.content.Context
import android.content.SharedPreferences

class PreferenceStore(context: Context) {
    /**
     * Changing this file name leaves earlier saved values unread. MODE_PRIVATE limits access to
     * this app.
     */
    val preferences: SharedPreferences = context.getSharedPreferences("vidmyVideoDownloaderPreference", Context.MODE_PRIVATE)

    /** Read by the older XML screens (fragments/GeneralWebsitesFragment: "darkMode"). */
    fun getBoolean(key: String, defValue: Boolean): Boolean = preferences.getBoolean(key, defValue)

    /** Read and written by the older main activity ("lang", "lastLink"). */
    fun getString(key: String, defValue: String): String = preferences.getString(key, defValue) ?: defValue

    fun putString(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    /** Written by the older settings screen ("darkMode"). */
    fun putBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    /** Written by the older splash ("splashCount"); the value comes first. */
    fun putInt(value: Int, key: String) {
        preferences.edit().putInt(key, value).apply()
    }
}
