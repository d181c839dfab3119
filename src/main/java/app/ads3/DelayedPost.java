/*
 * Wraps a TimedRange in a DelayedRunnable and schedules it on the main thread. A positive delay
 * posts it after delayMillis through MainHandler; zero or a negative delay posts it at once
 * through MainLooper.
 */
package app.ads3;

import ads.transition.DelayedRunnable;
import ads.transition.PageEventTask;
import ads.transition.TimedRange;
import ads.transition.TimedRangeBase;

import mainthread.MainHandler;

import player.Cancelable;

import host.MainLooper;

import java.util.concurrent.TimeUnit;

public final class DelayedPost implements PageEventTask {
    public final Object target;
    public final long delayMillis;

    public DelayedPost(Object target, long delayMillis) {
        this.target = target;
        this.delayMillis = delayMillis;
    }

    @Override
    public final void run() {
        TimedRange timedRange = (TimedRange) (TimedRangeBase) target;
        DelayedRunnable delayedRunnable = new DelayedRunnable(timedRange);
        delayedRunnable.delay = delayMillis;
        // The deadline is wall-clock time and is recorded even for non-positive delays, e.g. delay
        // 500 at time 1000 gives deadline 1500.
        delayedRunnable.deadline = System.currentTimeMillis() + delayedRunnable.delay;
        long delay = delayedRunnable.delay;
        // Values such as 0 or -5 fall through to the immediate post below.
        if (delay > 0) {
            MainLooper.instance.getClass();
            TimeUnit timeUnit = TimeUnit.MILLISECONDS;
            try {
                if ((Object) delayedRunnable instanceof Cancelable) {
                    ((Cancelable) (Object) delayedRunnable).cancel(false);
                }
            } catch (Throwable ignored) {
            }
            // toMillis on MILLISECONDS returns the delay unchanged, so 500 posts after 500 ms.
            MainHandler.handler.postDelayed(delayedRunnable, timeUnit.toMillis(delay));
            return;
        }
        MainLooper.post(delayedRunnable);
    }
}
