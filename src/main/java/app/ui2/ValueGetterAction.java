/*
 * Reads the current float from a MutableFloatState on each invoke and returns it boxed as a Float;
 * both modes return the same value.
 */
package app.ui2;

import kotlin.jvm.functions.Function0;

import androidx.compose.runtime.MutableFloatState;

public final class ValueGetterAction implements Function0 {
    public final int mode;

    public final MutableFloatState valueState;

    public ValueGetterAction(MutableFloatState progressFractionState, int mode) {
        this.mode = mode;
        this.valueState = progressFractionState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // No value is cached, so each call sees the latest float in the state.
                return this.valueState.getFloatValue();
            default:
                return this.valueState.getFloatValue();
        }
    }
}
