/*
 * Renders a piece of text with a modifier through one of two label composables, chosen by classId.
 */
package app.ui3;

import app.anim.PlayerControls;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextFieldContent implements Function2 {
    public final int classId;
    public final w0.q_2 modifier;
    public final String text;

    public TextFieldContent(String str, w0.q_2 modifier, int i, int i2) {
        // Comes from the last constructor argument. 0 selects LanguageScreenKt.LabelText, and any
        // other value selects PlayerControls.Label. The third int is not stored.
        this.classId = i2;
        this.text = str;
        this.modifier = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Computed once before the switch, so both branches pass the same value.
        int flags = g0.h_2.M(1);
        switch (this.classId) {
            case 0:
                g0.I_2 composer = (g0.I_2) obj;
                ((Number) obj2).intValue();
                LanguageScreenKt.LabelText(this.text, this.modifier, composer, flags);
                return Unit.INSTANCE;
            default:
                g0.I_2 composer2 = (g0.I_2) obj;
                ((Number) obj2).intValue();
                PlayerControls.Label(this.text, this.modifier, composer2, flags);
                return Unit.INSTANCE;
        }
    }
}
