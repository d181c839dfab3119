/*
 * Unless skipSave is set, reads the darkMode flag from the app's shared preferences, taking false
 * when it is absent. It then passes the inverse of that flag, with the stored settings and
 * timestamp, to T4.a_2.b.
 */
package app.ui

import android.content.Context

internal class DarkModePreferenceWriter(
    private val skipSave: Boolean,
    val settings: T4.a_2,
    val timestamp: Long,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        if (skipSave) return
        val prefs = context.getSharedPreferences("vidmyVideoDownloaderPreference", 0)
        val darkMode = prefs.getBoolean("darkMode", false)

        val lightMode = !darkMode

        T4.a_2.b(settings, timestamp, lightMode)
    }
}
