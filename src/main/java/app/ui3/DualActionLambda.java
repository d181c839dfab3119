/*
 * Composable restart lambda that renders the movies UI state in one of two layouts. Kind 0 uses
 * renderMoviesState and any other kind uses renderMoviesStateCompact, both with the same store,
 * select callback and action.
 */
package app.ui3;

import app.state.UiState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DualActionLambda implements Function2 {
    public final UiState store;
    public final Function0 onSelect;
    public final Function2 action;
    public final int kind;

    /**
     * The fourth int argument is not stored. The fifth argument sets kind.
     */
    public DualActionLambda(UiState store, Function0 onSelect, Function2 action, int i, int kind) {
        this.kind = kind;
        this.store = store;
        this.onSelect = onSelect;
        this.action = action;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        g0.I_2 composer = (g0.I_2)obj;
        ((Integer)obj2).intValue();
        switch (kind) {
            case 0:
                // Both branches pass the fixed flags M(1). The incoming int is only unboxed.
                MovieComponents.renderMoviesState(this.store, this.onSelect, this.action, composer, g0.h_2.M(1));
                return Unit.INSTANCE;
            default:
                MovieComponents.renderMoviesStateCompact(this.store, this.onSelect, this.action, composer, g0.h_2.M(1));
                return Unit.INSTANCE;
        }
    }
}
