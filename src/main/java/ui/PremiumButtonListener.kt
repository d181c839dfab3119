package ui

import android.view.View
import androidx.navigation.fragment.findNavController
import app.actions.openPrivacyPolicy
import free.best.downlaoder.alldownloader.fast.downloader.fragments.PremiumFragment

/** The older premium screen's buttons: kind 0 closes it, kind 1 shows the terms (the privacy policy). */
class PremiumButtonListener(private val fragment: PremiumFragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        val activity = fragment.activity ?: return
        if (kind == 1) {
            openPrivacyPolicy(activity)
            return
        }
        val popped = try {
            fragment.findNavController().popBackStack()
        } catch (e: IllegalStateException) {
            false
        }
        if (!popped) activity.finish()
    }
}
