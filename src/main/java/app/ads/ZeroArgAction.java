/*
 * Zero-argument function that runs the captured NavigationAction2 once and returns Unit. Both
 * variant branches do the same thing, so the variant has no effect on behaviour.
 */
package app.ads;

import app.ui3.NavigationAction2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ZeroArgAction implements Function0 {

    // Selects which of the merged lambda bodies runs.
    public final int variant;
    public final NavigationAction2 action;

    public ZeroArgAction(NavigationAction2 action, int variant) {
        this.variant = variant;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                this.action.invoke();
                return Unit.INSTANCE;
            default:
                this.action.invoke();
                return Unit.INSTANCE;
        }
    }
}
