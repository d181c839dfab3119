/*
 * Runs one of two launch steps chosen by kind: kind 0 logs the home_screen_created event, and any
 * other kind stores isFirstSession as false in the activity's preferences.
 */
package app.ui3

import android.app.Activity
import app.util.AnalyticsUtils
import data.repository.AppPreferences
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity

class HomeLaunchTracker(
    val activity: Activity,
    val kind: Int,
) {
    suspend operator fun invoke(any: kotlinx.coroutines.CoroutineScope): Unit {

        when (kind) {
            0 -> {
                // The event is reported through the main activity only
                activity as MainActivity

                // The cast above throws for any other activity type, so the event is never logged
                // from one.
                AnalyticsUtils.logEvent("home_screen_created")
            }

            else -> {
                val preference = AppPreferences(activity)
                preference.putBoolean("isFirstSession", false)
            }
        }

    }
}
