/*
 * Sets a shared boolean state to true when invoked: kind 1 always writes true, while kind 0 and
 * every other kind write only when the current value is false.
 */
package app.ui3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BooleanStateSetter implements Function0 {
    public final int kind;
    public final g0.b0_2 state;

    public BooleanStateSetter(g0.b0_2 state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        g0.b0_2 state = this.state;
        switch (this.kind) {
            case 0:
                Function0 dismissAction = DownloadListKt.dismissAction;
                // The state must hold a non-null Boolean, or the cast or unboxing throws before
                // any write.
                if (!((Boolean) state.getValue()).booleanValue()) {
                    state.setValue(Boolean.TRUE);
                }
                return Unit.INSTANCE;
            case 1:
                state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            default:
                if (!((Boolean) state.getValue()).booleanValue()) {
                    state.setValue(Boolean.TRUE);
                }
                return Unit.INSTANCE;
        }
    }
}
