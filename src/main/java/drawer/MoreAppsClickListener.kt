package drawer

import android.view.View
import app.actions.openPlayStore
import free.best.downlaoder.alldownloader.fast.downloader.fragments.mainfrags.MainFragment

/** The drawer's "more apps" row: opens the app's store page. */
class MoreAppsClickListener(private val fragment: MainFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        openPlayStore(fragment.requireContext())
    }
}
