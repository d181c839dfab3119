/*
 * Runs one of three navigation actions for activity. Kind 0 zeroes JsSession.lastActionTime and
 * ActionGate.lastRunTime before ActionGate.perform, then passes "back" to onNavigate; kinds 1 and
 * 2 pass "home" and need activity to be a MainActivity; other kinds read lastLink from shared
 * preferences and forward it wrapped in app.support2.B_2.
 */
package app.ui3

import app.download.media.LazyProvider
import android.app.Activity
import android.webkit.URLUtil
import android.widget.Toast
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import gate.ActionGate
import jsbridge.JsSession

class NavigationAction(
    @JvmField val activity: Activity,
    @JvmField val onNavigate: (Any) -> Unit,
    @JvmField val kind: Int
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                JsSession.lastActionTime = 0L
                ActionGate.lastRunTime = 0L
                ActionGate.perform(activity, "dailymotion", false, LazyProvider(8))
                onNavigate("back")
            }
            1, 2 -> {
                onNavigate("home")
                (activity as MainActivity).handleHomeNavigation(activity)
            }
            else -> {
                ActionGate.perform(activity, "paste_link", false, LazyProvider(15))
                val prefs = activity.getSharedPreferences("vidmyVideoDownloaderPreference", 0)
                val lastLink = prefs.getString("lastLink", "") ?: ""
                // A missing preference becomes "", which fails these checks, so the toast is shown
                // instead of navigating.
                if (!URLUtil.isValidUrl(lastLink) || lastLink.isEmpty()) {
                    Toast.makeText(activity, 2131951864, Toast.LENGTH_SHORT).show()
                } else {
                    onNavigate(app.support2.B_2(lastLink, 0L, 6))
                }
            }
        }
    }
}
