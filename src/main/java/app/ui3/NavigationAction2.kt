/*
 * Turns one click into navigation, chosen by kind; the two-argument constructor fixes kind at 0.
 * Kind 0 goes to the how-to-download route and logs an event, kind 1 picks premium or home from
 * the current launch state, and any other kind wraps onNavigate in a callback for
 * ActivityActions.perform.
 */
package app.ui3

import android.app.Activity
import app.launch.LaunchNavigator
import app.media.NavigateAction
import app.model.LaunchState
import app.navigation.NavigateCallback
import app.util.AnalyticsUtils
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity

class NavigationAction2(
    val activity: Activity,
    val onNavigate: (String) -> Unit,
    val kind: Int,
) : () -> Unit {
    constructor(activity: Activity, onNavigate: (String) -> Unit) : this(activity, onNavigate, 0)

    override fun invoke() {
        when (kind) {
            0 -> {
                onNavigate("howToDownload/INVALID")
                // Throws ClassCastException unless activity is a MainActivity; onNavigate has
                // already run by then, so the event is logged only after navigation.
                activity as MainActivity
                AnalyticsUtils.logEvent("how_to_download_button_click")
            }
            1 -> {
                val destination = when (LaunchNavigator.currentState()) {
                    LaunchState.PREMIUM -> {
                        // Set only on the premium path; the home path leaves the flag as it was.
                        LaunchNavigator.premiumRequested = true
                        "premium"
                    }
                    else -> "home"
                }
                LaunchNavigator.navigate(activity, destination, onNavigate)
            }
            2 -> {
                val onHistoryClick = NavigateAction(onNavigate, 11)
                ActivityActions.perform(activity, onHistoryClick)
            }
            else -> {
                val onMediaClick = NavigateCallback(onNavigate, 10)
                ActivityActions.perform(activity, onMediaClick)
            }
        }
    }
}
