/*
 * Passes a tap on the drawer's share row to shareApp with the fragment's context; requireContext
 * throws when the fragment is detached.
 */
package drawer

import android.view.View
import app.actions.shareApp
import free.best.downlaoder.alldownloader.fast.downloader.fragments.mainfrags.MainFragment

/** The drawer's "share app" row. */
class ShareAppClickListener(private val fragment: MainFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        shareApp(fragment.requireContext())
    }
}
