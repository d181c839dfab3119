package screens

import android.view.View
import app.actions.rateApp
import free.best.downlaoder.alldownloader.fast.downloader.fragments.mainfrags.MainFragment

/** The drawer's "rate app" row: opens the store page. */
class RateAppClickListener(private val fragment: MainFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        rateApp(fragment.requireContext())
    }
}
