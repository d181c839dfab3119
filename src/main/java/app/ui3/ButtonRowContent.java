/*
 * Holds a button's text, enabled flag, click handler, modifier and flags, and renders
 * LanguageScreenKt.SubscribeButtonSection with them each time it is invoked with a composer.
 */
package app.ui3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ButtonRowContent implements Function2 {
    public final String text;
    public final boolean enabled;
    public final Function0 onClick;
    public final w0.q_2 modifier;
    /**
     * Set from the constructor's first int. It is ORed with 1 before being passed on, so bit 0 is
     * always set in the value handed to g0.h_2.M.
     */
    public final int flags;

    public ButtonRowContent(int i, String str, Function0 function0, w0.q_2 modifier, boolean z) {
        this.text = str;
        this.enabled = z;
        this.onClick = function0;
        this.modifier = modifier;
        this.flags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        g0.I_2 composer = (g0.I_2) obj;
        ((Number) obj2).intValue();
        // The argument order here is text, enabled, onClick, modifier. It does not follow the
        // constructor, which takes the flags first and the enabled flag last.
        LanguageScreenKt.SubscribeButtonSection(this.text, this.enabled, this.onClick, this.modifier, composer, g0.h_2.M(this.flags | 1));
        return Unit.INSTANCE;
    }
}
