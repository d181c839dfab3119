/*
 * A shared do-nothing callback: EMPTY fits anywhere a Function0 is expected, and invoking it only
 * returns Unit.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EmptyAction implements Function0 {

    public static final EmptyAction EMPTY = new EmptyAction();

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
