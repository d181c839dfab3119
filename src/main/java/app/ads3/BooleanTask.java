/*
 * Runs one of two flag-driven actions chosen by kind. Kind 0 sets a TimedRange's active flag,
 * starts or stops the range, and calls onToggled only when the flag really changed. Any other kind
 * applies the flag as state on the AdForm behind the host and then marks that form suspended.
 */
package app.ads3;

import ads.transition.PageEventTask;
import ads.transition.TimedRange;

import adform.AdForm;

import host.AdFormHost;

public final class BooleanTask implements PageEventTask {
    public final int kind;
    public final Object target;
    public final boolean flag;

    public BooleanTask(int kind, Object target, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                TimedRange timedRange = (TimedRange) this.target;
                boolean active = this.flag;
                // Compared before the assignment below so onToggled fires once per real change;
                // setting true on a range that is already active still calls start but skips
                // onToggled.
                boolean changed = timedRange.active != active;
                timedRange.active = active;
                if (active) {
                    timedRange.start();
                } else {
                    timedRange.stop();
                }
                if (changed) {
                    timedRange.onToggled(active);
                }
                return;
            default:
                AdFormHost adFormHost = (AdFormHost) this.target;
                boolean state = this.flag;
                // The host is cast straight to AdForm, so target must be an AdForm instance, not
                // merely any AdFormHost.
                AdForm adForm = (AdForm) adFormHost;
                adForm.applyState(state);
                // Set after applyState, so the state is applied before the form is flagged
                // suspended; ProgressTicker kind 16 clears this flag again.
                adForm.suspended = true;
                return;
        }
    }
}
