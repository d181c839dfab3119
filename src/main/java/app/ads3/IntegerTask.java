/*
 * Forwards the stored Integer to a ContentFetcher, calling fetchMute for kind 0 and fetchUnMute
 * for any other kind.
 */
package app.ads3;

import ads.transition.ContentFetcher;
import ads.transition.PageEventTask;

public final class IntegerTask implements PageEventTask {
    public final int kind;
    public final Object target;
    public final Integer value;

    public IntegerTask(Object target, Integer value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        // Only 0 is singled out; every other value, e.g. 1 or 7, takes the unmute branch.
        switch (this.kind) {
            case 0:
                ((ContentFetcher) this.target).fetchMute(this.value);
                return;
            default:
                ((ContentFetcher) this.target).fetchUnMute(this.value);
                return;
        }
    }
}
