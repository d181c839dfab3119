package listeners

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import browsing.closePlayer

/**
 * Clicks of the Dailymotion player's close (kind 5) and back (kind 6) buttons: both leave the player.
 */
class ActionClickListener(
    private val kind: Int,
    private val fragment: Fragment,
    private val activity: FragmentActivity,
) : View.OnClickListener {

    constructor(kind: Int, activity: FragmentActivity, fragment: Fragment) : this(kind, fragment, activity)

    override fun onClick(v: View?) {
        closePlayer(fragment, activity)
    }
}
