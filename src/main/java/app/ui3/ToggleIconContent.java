package app.ui3;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ToggleIconContent implements Function2 {
    public final g0.b0_2 flagState;

    public ToggleIconContent(g0.b0_2 flagState) {
        this.flagState = flagState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        g0.I_2 composer = (g0.I_2) obj;
        int changed = ((Number) obj2).intValue();
        if (composer.O(changed & 1, (changed & 3) != 2)) {
            I0.b_2 painter;
            // Unboxing throws if flagState holds null. Each branch has its own W key and closes
            // with p(false), which keeps the two icon choices apart.
            if ((Boolean) this.flagState.getValue()) {
                composer.W(-994604386);
                painter = h4.M_2.H(2131231136, 0, composer);
                composer.p(false);
            } else {
                composer.W(-994601825);
                painter = h4.M_2.H(2131231135, 0, composer);
                composer.p(false);
            }
            // The tint is the same whichever icon is chosen.
            long tint = app.rollout.A0_2.l(2131100773, composer);
            d0.T_2.a(painter, null, null, tint, composer, 56, 4);
        } else {
            composer.R();
        }
        return Unit.INSTANCE;
    }
}
