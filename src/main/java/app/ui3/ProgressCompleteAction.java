package app.ui3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Action that calls onComplete only when the captured progress is exactly 1.0. A value such as
 * 0.99 does nothing.
 */
public final class ProgressCompleteAction implements Function0 {
    public final float progress;
    public final Function0 onComplete;

    public ProgressCompleteAction(float progress, Function0 onComplete) {
        this.progress = progress;
        this.onComplete = onComplete;
    }

    @Override
    public final Object invoke() {
        if (this.progress == 1.0f) {
            this.onComplete.invoke();
        }
        return Unit.INSTANCE;
    }
}
