/*
 * A no-argument callback that passes a fixed boolean and the current Boolean value of a
 * MutableState to a two-argument action. The state is read at each call, not when the callback is
 * built.
 */
package app.ui2;

import runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class InvokeWithFlagAction implements Function0 {

    public final boolean flagValue;

    public InvokeWithFlagAction(Function2 function2, boolean z10, MutableState mutableState) {
        this.action = function2;
        this.flagValue = z10;
        this.flagState = mutableState;
    }

    public final Function2 action;

    public final MutableState flagState;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Boolean valueOf = Boolean.valueOf(this.flagValue);
        Boolean bool = (Boolean) this.flagState.getValue();
        // Unboxing the value read from the state throws if it is null, before the action runs.
        bool.booleanValue();
        this.action.invoke(valueOf, bool);
        return Unit.INSTANCE;
    }
}
