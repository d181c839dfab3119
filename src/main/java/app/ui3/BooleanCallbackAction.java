/*
 * Wraps a one-argument callback and a fixed boolean so the callback can be run later with no
 * arguments; invoke passes the stored value, boxed, to the callback and returns Unit.
 */
package app.ui3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class BooleanCallbackAction implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final boolean value;

    public BooleanCallbackAction(Function1 callback, boolean value, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        // Both branches run the same two steps, so kind never changes the result; any kind other
        // than 0, negatives included, reaches the default branch and acts exactly like 0.
        switch (this.kind) {
            case 0:
                {
                    Boolean boxedValue = this.value;
                    this.callback.invoke(boxedValue);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Boolean boxedValue = this.value;
                    this.callback.invoke(boxedValue);
                    return Unit.INSTANCE;
                }
        }
    }
}
