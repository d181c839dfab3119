/*
 * Continuation state for SplashScreen.runSplashFlow. Its fields let the flow keep the activity,
 * two DelayedToggleAction values, the last resumed result and the step label between suspensions.
 */
package app.ui3;

import android.app.Activity;

public final class SuspendRestartState extends le.c_2 {
    public Activity activity;
    public DelayedToggleAction firstSink;
    public DelayedToggleAction secondSink;
    public Object result;

    public int label;

    public SuspendRestartState(je.a_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Before re-entering runSplashFlow, the top bit of label is set. The flow is then passed
        // null arguments with this object as its continuation, so it resumes from the state saved
        // here.
        this.label |= Integer.MIN_VALUE;
        return SplashScreen.runSplashFlow((Activity) null, (DelayedToggleAction) null, (DelayedToggleAction) null, null, this);
    }
}
