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
}
