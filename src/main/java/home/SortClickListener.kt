/*
 * Offers six sort orders in a list dialog and saves the picked order's key under "sortingtype".
 */
package home

import android.view.View
import androidx.appcompat.app.AlertDialog
import free.best.downlaoder.alldownloader.fast.downloader.fragments.homefrags.DownloadedFragment
import free.best.downlaoder.alldownloader.fast.downloader.fragments.mainfrags.MainFragment

/** The header's sort button: picks the downloaded list's order ("sortingtype") and reloads the list. */
class SortClickListener(private val fragment: MainFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val names = arrayOf("Newest first", "Oldest first", "Name A-Z", "Name Z-A", "Size: small first", "Size: large first")
        // Index-aligned with names, since the dialog's which indexes both: picking "Name A-Z" (2)
        // stores "nameasc".
        val types = arrayOf("lastmodifieddsc", "lastmodifiedasc", "nameasc", "namedsc", "sizeasc", "sizedsc")
        AlertDialog.Builder(fragment.requireContext())
            .setItems(names) { dialog, which ->
                fragment.preferences.preferences.edit().putString("sortingtype", types[which]).apply()
                // apply() updates the in-memory preferences at once, so reading "sortingtype"
                // right after sees the new value.
                DownloadedFragment.obtain().loadRecylerview()
                dialog.dismiss()
            }
            .show()
    }
}
