package prefs

import android.content.SharedPreferences

/**
 * The player's settings ("PlayerPrefs"): the repeat mode, stored as "REPEATNONE" or
 * "REPEATMODEONCE".
 */
class PreferenceStore {
    lateinit var prefs: SharedPreferences

    fun getRepeatMode(): String? = prefs.getString(KEY_REPEAT_MODE, "REPEATNONE")

    /** The same stored repeat mode, under the name the options sheet uses. */
    fun getString(): String? = getRepeatMode()

    fun setRepeatMode(mode: String) {
        prefs.edit().putString(KEY_REPEAT_MODE, mode).apply()
    }

    companion object {
        private const val KEY_REPEAT_MODE = "repeatMode"
    }
}
