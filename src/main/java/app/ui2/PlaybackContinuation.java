/*
 * Continuation state for SplashScreenKt.runSplashFlow. It keeps an activity, two DelayedToggleTask
 * values and a label, and each resume stores the incoming result and calls runSplashFlow again
 * with itself.
 */
package app.ui2;

import android.app.Activity;

import Ie.a_2;
import Ke.c_2;

public final class PlaybackContinuation extends c_2 {

    public Activity activity;

    public DelayedToggleTask flowState;

    public DelayedToggleTask previousState;

    public Object result;

    public int label;

    public PlaybackContinuation(a_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the resume flag before re-entering the suspend function.
        this.label |= Integer.MIN_VALUE;

        // Only the continuation is passed; the other four arguments are null.
        return SplashScreenKt.runSplashFlow(null, null, null, null, this);
    }
}
