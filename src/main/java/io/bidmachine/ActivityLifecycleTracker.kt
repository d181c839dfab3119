/*
 * Keeps a weak reference to the activity most recently started or resumed in
 * PrefsUtils.currentActivity. It also posts an ActivityStateTask to MainDispatcher with code 6 on
 * each resume and 7 on each pause. The other callbacks do nothing, and a Throwable from any step
 * is swallowed so it never leaves the callback.
 */
package io.bidmachine

import android.app.Activity
import android.app.Application
import android.os.Bundle
import common.MainDispatcher
import lifecycle.ActivityStateTask
import util.PrefsUtils
import java.lang.ref.WeakReference

class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        try {
            // A WeakReference lets the stored activity still be garbage-collected after the
            // framework releases it.
            PrefsUtils.currentActivity = WeakReference(activity)
        } catch (e: Throwable) {
            //ignore
        }
    }

    override fun onActivityResumed(activity: Activity) {
        try {
            // The reference is set again on resume because the task posted next may read the
            // current activity.
            PrefsUtils.currentActivity = WeakReference(activity)
            MainDispatcher.post(ActivityStateTask(6))
        } catch (e: Throwable) {
            //ignore
        }
    }

    override fun onActivityPaused(activity: Activity) {
        try {
            MainDispatcher.post(ActivityStateTask(7))
        } catch (e: Throwable) {
            //ignore
        }
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
