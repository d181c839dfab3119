/*
 * Runs one action on its target, with kinds 0 to 27 mapping to a call and several kinds sharing
 * the same call: stop or start a TimedRange, toggle, pause, play, reset, advance, unsuspend an
 * AdForm, or release or prepare a SourceControl. Any other kind drives a ProgressView tick. The
 * tick advances the timer, updates the percentage and remaining seconds, redraws, and reposts
 * itself until elapsed reaches duration. It then reports completion at most once.
 */
package app.ads3;

import ads.transition.MediaControls;
import ads.transition.Navigable;
import ads.transition.PageEventTask;
import ads.transition.Resettable;
import ads.transition.SourceControl;
import ads.transition.TimedRange;
import ads.transition.TimedRangeBase;
import ads.transition.Toggleable;

import player.ViewDispatcher;

import adform.AdForm;

import mathutil.MathUtils;

import progress.ProgressListener;
import progress.ProgressTimer;
import progress.ProgressView;

import host.AdFormHost;

import android.os.SystemClock;

public final class ProgressTicker implements PageEventTask {
    public final int kind;
    public final Object target;

    public ProgressTicker(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0 -> ((TimedRange) (TimedRangeBase) target).stop();
            case 1 -> ((TimedRange) (TimedRangeBase) target).start();
            case 2 -> ((TimedRange) (TimedRangeBase) target).start();
            case 3 -> ((TimedRange) (TimedRangeBase) target).start();
            case 4 -> ((TimedRange) (TimedRangeBase) target).start();
            case 5 -> ((Toggleable) target).toggle();
            case 6 -> ((Toggleable) target).toggle();
            case 7 -> ((Toggleable) target).toggle();
            case 8 -> ((Toggleable) target).toggle();
            case 9 -> ((MediaControls) target).pause();
            case 10 -> ((MediaControls) target).play();
            case 11 -> ((Resettable) target).reset();
            case 12 -> ((Navigable) target).next();
            case 13 -> ((Navigable) target).next();
            case 14 -> ((Navigable) target).next();
            case 15 -> ((Navigable) target).next();
            case 16 -> {
                AdForm adForm = (AdForm) (AdFormHost) target;
                // Undoes BooleanTask's default branch: the form is unsuspended before lastState is
                // reapplied, so applyState runs with suspended already false.
                adForm.suspended = false;
                adForm.applyState(adForm.lastState);
            }
            case 17 -> ((SourceControl) target).release();
            case 18 -> ((SourceControl) target).release();
            case 19 -> ((SourceControl) target).release();
            case 20 -> ((SourceControl) target).release();
            case 21 -> ((SourceControl) target).prepare();
            case 22 -> ((SourceControl) target).prepare();
            case 23 -> ((SourceControl) target).prepare();
            case 24 -> ((SourceControl) target).prepare();
            case 25 -> ((TimedRange) (TimedRangeBase) target).stop();
            case 26 -> ((TimedRange) (TimedRangeBase) target).stop();
            case 27 -> ((TimedRange) (TimedRangeBase) target).stop();
            default -> {
                ProgressView progressView = (ProgressView) target;
                ProgressTimer progressTimer = progressView.timer;
                // Only a running timer gains time; a paused one keeps its elapsed value, but the
                // view is still refreshed and, if unfinished, rescheduled.
                if (progressTimer.running) {
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    long sinceLastTick = elapsedRealtime - progressTimer.lastTick;
                    // Capped at duration so the completion branch can be reached. For example,
                    // with duration 5000, elapsed 4800 and 300 ms since the last tick, the result
                    // is 5000, not 5100.
                    progressTimer.elapsed = Math.min(progressTimer.duration, progressTimer.elapsed + sinceLastTick);
                    // Moving lastTick to now makes the next tick add only the new interval.
                    progressTimer.lastTick = elapsedRealtime;
                }
                long duration = progressTimer.duration;
                long elapsed = progressTimer.elapsed;
                // Rounded up to whole seconds, e.g. 5000 - 3200 = 1800 ms gives 2; it reaches 0
                // once elapsed equals duration.
                int remaining = (int) Math.ceil((double) (duration - elapsed) / 1000);
                float percent = elapsed * 100.0f / duration;
                // For example, 3200 of 5000 gives 64.0; the value is clamped to the range 0 to 100
                // before it is stored.
                progressView.progress = MathUtils.clamp(percent, 0.0f, 100.0f);
                progressView.remainingSeconds = remaining;
                progressView.postInvalidate();
                // While short of duration, this same task is posted again after intervalMillis, so
                // ticking loops until the capped elapsed reaches duration.
                if (progressTimer.elapsed < progressTimer.duration) {
                    ViewDispatcher.instance.postDelayed(this, progressView.intervalMillis);
                    return;
                }
                // Completion is reported only while the view is visible. compareAndSet from false
                // to true lets onComplete fire at most once while finished stays set. When the
                // view is not visible, nothing is reposted here and no notification is sent.
                if (progressView.visible.get() && progressView.finished.compareAndSet(false, true)) {
                    ProgressListener progressListener = progressView.listener;
                    if (progressListener != null) {
                        progressListener.onComplete();
                    }
                }
            }
        }
    }
}
