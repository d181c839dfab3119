package app.config

import android.content.Context
import android.content.SharedPreferences

class PreferenceStore(context: Context) {
    /**
     * Changing this file name leaves earlier saved values unread. MODE_PRIVATE limits access to
     * this app.
     */
    val preferences: SharedPreferences = context.getSharedPreferences("vidmyVideoDownloaderPreference", Context.MODE_PRIVATE)
}
