/*
 * Wraps five captured values in a two-argument callback that renders
 * LanguageScreenKt.HeaderBodyContent with them.
 */
package app.ui3;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ActionRowContent implements Function2 {
    public final int iconId;
    public final boolean enabled;
    public final String title;
    public final String subtitle;

    /**
     * The constructor takes the two strings first and the icon id third, so its argument order
     * differs from the field order. The second int is not stored.
     */
    public ActionRowContent(String str, String str2, int i, int i2, boolean z) {
        this.iconId = i;
        this.enabled = z;
        this.title = str;
        this.subtitle = str2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        g0.I_2 composer = (g0.I_2) obj;
        ((Number) obj2).intValue();
        LanguageScreenKt.HeaderBodyContent(this.iconId, this.enabled, this.title, this.subtitle, composer, g0.h_2.M(1));
        return Unit.INSTANCE;
    }
}
