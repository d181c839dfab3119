/*
 * Adapts a composable call into one of two screens: kind 0 renders MainScreen and any other kind
 * renders the movies screen, both given the same view state and action callback.
 */
package app.ui3;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ActionSwitchLambda implements Function2 {
    public final int kind;
    public final G.j0_2 viewState;
    public final Function1 onAction;

    public ActionSwitchLambda(G.j0_2 viewState, Function1 onAction, int flags, int kind) {
        this.kind = kind;
        this.viewState = viewState;
        this.onAction = onAction;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The first argument must be the composer, or the cast throws; the second must be an
        // Integer, since unboxing a null throws.
        g0.I_2 $composer = (g0.I_2) p1;
        ((Integer) p2).intValue();
        switch (this.kind) {
            case 0:
                // The value returned by M(1) goes through unchanged as the last argument of the
                // screen call.
                int changed = g0.h_2.M(1);
                MainScreenKt.MainScreen(this.viewState, this.onAction, $composer, changed);
                return Unit.INSTANCE;
            default:
                int changed2 = g0.h_2.M(1);
                MovieComponents.moviesScreen(this.viewState, this.onAction, $composer, changed2);
                return Unit.INSTANCE;
        }
    }
}
