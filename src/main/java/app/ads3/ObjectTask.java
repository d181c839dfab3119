/*
 * Runs one of two calls chosen by kind. Kind 0 binds the value as a ClickTarget on a
 * SourceControl; any other kind loads the value as a String through a ContentLoader.
 */
package app.ads3;

import ad.click.ClickTarget;
import ads.transition.ContentLoader;
import ads.transition.PageEventTask;
import ads.transition.SourceControl;

public final class ObjectTask implements PageEventTask {
    public final int kind;
    public final Object target;
    public final Object value;

    /**
     * Arguments come in the order target, kind, value.
     */
    public ObjectTask(Object target, int kind, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        // The casts depend on kind, so a target or value of the wrong type fails with
        // ClassCastException only when run is called.
        switch (this.kind) {
            case 0:
                ((SourceControl) this.target).bindClick((ClickTarget) this.value);
                return;
            default:
                ((ContentLoader) this.target).load((String) this.value);
                return;
        }
    }
}
