package app.ui3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Action that passes the captured message string to a one-argument callback.
 */
public final class StringCallbackAction implements Function0 {
    public final Function1 callback;
    public final String message;
    public final int kind;

    public StringCallbackAction(Function1 callback, String message, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.message = message;
    }

    @Override
    public final Object invoke() {
        // Both branches make the same call, so kind does not change the behavior.
        switch (kind) {
            case 0:
                this.callback.invoke(this.message);
                return Unit.INSTANCE;
            default:
                this.callback.invoke(this.message);
                return Unit.INSTANCE;
        }
    }
}
