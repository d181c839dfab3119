package activitystate

import android.app.Activity
import windowstate.InsetsState

/** Recreates the activity, e.g. so that a newly chosen language takes effect. */
object ActivityState {
    @Volatile
    private var recreating = false

    /** True from startTransition until the activity has been recreated. */
    @JvmStatic
    fun isRecreating(): Boolean = recreating

    /**
     * Runs [beforeRecreate], then recreates [activity]; [state] is carried for the transition and
     * read by no one. A call made while a recreation is pending is ignored.
     */
    @JvmStatic
    fun startTransition(activity: Activity, state: InsetsState?, beforeRecreate: () -> Unit) {
        if (recreating) return
        recreating = true
        beforeRecreate()
        activity.window.decorView.post {
            recreating = false
            activity.recreate()
        }
    }
}
