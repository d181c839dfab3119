package screens

import android.view.View
import app.actions.openPrivacyPolicy
import free.best.downlaoder.alldownloader.fast.downloader.fragments.mainfrags.MainFragment

/** The drawer's privacy-policy row. */
class PrivacyPolicyClickListener(private val fragment: MainFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        openPrivacyPolicy(fragment.requireContext())
    }
}
