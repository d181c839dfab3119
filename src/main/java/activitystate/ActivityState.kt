package activitystate

import android.app.Activity
import app.transition.ThemeTransition
import windowstate.InsetsState

/** Recreates the activity (for a new language or theme) behind a snapshot of the current screen. */
object ActivityState {
    @JvmStatic
    fun isRecreating(): Boolean = ThemeTransition.isRecreating

    /** Runs [beforeRecreate], then recreates [activity] behind a snapshot. */
    @JvmStatic
    fun startTransition(activity: Activity, state: InsetsState?, beforeRecreate: () -> Unit) {
        ThemeTransition.animateRecreate(activity, state, beforeRecreate)
    }
}
