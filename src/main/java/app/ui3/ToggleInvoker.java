/*
 * Calls a two-argument action with the fixed enabled flag and the Boolean held in flagState,
 * reading that state each time invoke runs rather than at construction.
 */
package app.ui3;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ToggleInvoker implements Function0 {
    public final Function2 action;
    public final boolean enabled;
    public final MutableState flagState;

    public ToggleInvoker(Function2 action, boolean enabled, MutableState flagState) {
        this.action = action;
        this.enabled = enabled;
        this.flagState = flagState;
    }

    @Override
    public final Object invoke() {
        Boolean enabledValue = Boolean.valueOf(this.enabled);
        // The cast only checks the type: a null in flagState reaches action as null, and a
        // non-Boolean value throws ClassCastException.
        Boolean flagValue = (Boolean) this.flagState.getValue();
        this.action.invoke(enabledValue, flagValue);
        return Unit.INSTANCE;
    }
}
