/*
 * Runs one of several navigation actions chosen by kind, mostly by passing a route string or other
 * value to onNavigate. The secondary constructor fixes kind at 1, the how-to-download route. Kinds
 * 3 and 4 defer through UiActions.runWithAd with NavigateCallback codes 23 and 22. Kinds 5 and 6
 * both go home and then call handleHomeNavigation, and any other kind reopens the last stored
 * link.
 */
package app.ui2

import android.app.Activity
import android.webkit.URLUtil
import android.widget.Toast
import app.ads.NavigateCallback
import app.navigation.Navigator
import app.config.AnalyticsLogger
import app.config.AppConfig
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity

class NavigationAction2(
    val activity: Activity,
    val onNavigate: (Any) -> Unit,
    val kind: Int
) : Function0<Unit> {

    constructor(activity: Activity, onNavigate: (Any) -> Unit) : this(activity, onNavigate, 1)

    override fun invoke() {
        // Stays "home" unless kind 2 hits the plan branch below.
        var route = "home"
        when (kind) {
            0 -> {
                AppConfig.lastAdShownAt = 0L
                com.bumptech.glide.c_2.a = 0L
                com.bumptech.glide.c_2.B(activity, "dailymotion", false, com.ironsource.environment.thread.c_2(22))
                onNavigate("back")
            }
            1 -> {
                onNavigate("howToDownload/INVALID")
                // This cast throws ClassCastException unless the activity is a MainActivity, and
                // it runs after onNavigate has already been called.
                activity as MainActivity
                AnalyticsLogger.logEvent("how_to_download_button_click")
            }
            2 -> {
                val plan = Navigator.currentPlan()
                // The third mapped plan branch opens the premium screen instead of home.
                if (ob.i_2.`$EnumSwitchMapping$0`[plan.ordinal] == 3) {
                    Navigator.premiumOpened = true
                    route = "premium"
                }
                Navigator.navigate(activity, route, onNavigate)
            }
            3 -> UiActions.runWithAd(activity, NavigateCallback(onNavigate, 23))
            4 -> UiActions.runWithAd(activity, NavigateCallback(onNavigate, 22))
            5 -> {
                onNavigate("home")
                (activity as MainActivity).handleHomeNavigation(activity)
            }
            6 -> {
                onNavigate("home")
                (activity as MainActivity).handleHomeNavigation(activity)
            }
            else -> {
                com.bumptech.glide.c_2.B(activity, "paste_link", false, AppCallback(6))
                val prefs = activity.getSharedPreferences("vidmyVideoDownloaderPreference", 0)
                val last = prefs.getString("lastLink", "") ?: ""
                // A missing preference falls back to "", which fails both checks and shows the
                // toast. A valid link is passed on as an m1.v_2 built from it with 0L and 6.
                if (URLUtil.isValidUrl(last) && last.length > 0) {
                    onNavigate(m1.v_2(last, 0L, 6))
                } else {
                    Toast.makeText(activity, 2131951850, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

}
