/*
 * One callback class for two composables that each take a target object, an enabled flag and a
 * Function1.
 */
package app.ui3;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ToggleContent implements Function2 {
    public final int classId;
    public final boolean enabled;
    public final Function1 onAction;
    /**
     * Holds an Activity in mode 0 and a String in the other mode. The cast in invoke must match
     * the mode.
     */
    public final Object target;

    /**
     * classId comes from the last argument: 0 selects BottomBarKt.ActionRow, and any other value
     * selects LanguageScreenKt.LanguageScreen. The int i is not stored.
     */
    public ToggleContent(Object obj, boolean z, Function1 function1, int i, int i2) {
        this.classId = i2;
        this.target = obj;
        this.enabled = z;
        this.onAction = function1;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0:
                g0.I_2 composer = (g0.I_2) obj;
                ((Number) obj2).intValue();
                BottomBarKt.ActionRow((Activity) this.target, this.enabled, this.onAction, composer, g0.h_2.M(1));
                return Unit.INSTANCE;
            default:
                g0.I_2 composer2 = (g0.I_2) obj;
                ((Number) obj2).intValue();
                LanguageScreenKt.LanguageScreen((String) this.target, this.enabled, this.onAction, composer2, g0.h_2.M(1));
                return Unit.INSTANCE;
        }
    }
}
