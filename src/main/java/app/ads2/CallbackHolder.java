/*
 * A mutable holder for a no-argument action and a one-argument callback, both null until assigned.
 */
package app.ads2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class CallbackHolder {
    public Function0 action;

    public Function1 callback;
}
