package clicks

import android.app.Activity
import android.view.View
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import free.best.downlaoder.alldownloader.fast.downloader.R
import ui.BaseFragment

/**
 * Buttons of the older onboarding screens; kind 8 (category screen's Next): on to the intro,
 * leaving the category screen off the back stack.
 */
class ActivityClickListener(
    private val kind: Int,
    private val fragment: BaseFragment,
    private val activity: Activity,
) : View.OnClickListener {
    override fun onClick(v: View) {
        val current = try {
            fragment.findNavController().currentDestination?.id
        } catch (e: IllegalStateException) {
            null
        } ?: return
        fragment.navigate(R.id.introFragment, NavOptions.Builder().setPopUpTo(current, true).build(), null)
    }
}
