/*
 * Opens the main fragment's navigation drawer when the header's menu button is clicked.
 */
package home

import android.view.View
import androidx.core.view.GravityCompat
import free.best.downlaoder.alldownloader.fast.downloader.fragments.mainfrags.MainFragment

/** The header's menu button opens the drawer. */
class MenuClickListener(private val fragment: MainFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // START follows layout direction, so right-to-left locales open from the right.
        fragment.binding.root.openDrawer(GravityCompat.START)
    }
}
