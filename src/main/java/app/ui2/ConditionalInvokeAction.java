/*
 * Runs a stored action only when a progress value fixed at construction equals 1.0f, and returns
 * Unit either way.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConditionalInvokeAction implements Function0 {
    public final float progress;
    public final Function0 action;

    public ConditionalInvokeAction(float progress, Function0 action) {
        this.progress = progress;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        // Invoke the action only when progress is exactly 1.0f
        if (this.progress == 1.0f) {
            this.action.invoke();
        }
        return Unit.INSTANCE;
    }
}
