/*
 * Writes the drawer switch's checked state to the "darkmode" preference and applies the matching
 * night mode to the whole app; the kind argument is never read.
 */
package drawer

import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import free.best.downlaoder.alldownloader.fast.downloader.fragments.mainfrags.MainFragment

/** The drawer's dark-mode switch: stores "darkmode" and applies the night mode. */
class DarkModeClickListener(private val fragment: MainFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val dark = fragment.binding.navigation.darkModeSwitch.isChecked
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        fragment.preferences.preferences.edit().putBoolean("darkmode", dark).apply()
        // The night mode is process-wide, so AppCompat activities that are started pick it up and
        // recreate if it changed.
        AppCompatDelegate.setDefaultNightMode(if (dark) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO)
    }
}
