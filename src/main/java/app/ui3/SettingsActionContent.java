/*
 * Renders one settings button. Its label depends on the theme flag, and its click handler is kept
 * across recompositions.
 */
package app.ui3;

import app.compose.helpers.AppHelpers;
import app.download.SelectionCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SettingsActionContent implements Function2 {
    public final boolean isDarkTheme;
    public final Function1 onClick;

    public SettingsActionContent(Function1 function1, boolean z) {
        this.isDarkTheme = z;
        this.onClick = function1;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        g0.I_2 composer = (g0.I_2) obj;
        int changed = (Integer) obj2;
        // changed = 2 gives false for the second argument, and the else branch calls R(). changed
        // = 0 or 3 gives true, so the body runs.
        if (composer.O(changed & 1, (changed & 3) != 2)) {
            // Each theme value uses its own key and resource id, so the label changes when
            // isDarkTheme flips.
            String label = this.isDarkTheme ? com.applovin.impl.U0_2.m(composer, -667926939, 2131952239, composer, false) : com.applovin.impl.U0_2.m(composer, -667925525, 2131952377, composer, false);
            Function1 onClick = this.onClick;
            boolean changedCallback = composer.f(onClick);
            Object callback = composer.L();
            // Reuse the remembered callback unless the click handler changed
            if (changedCallback || callback == g0.m_2.a) {
                callback = new SelectionCallback(onClick, 8);
                composer.h0(callback);
            }
            // The label, the remembered click callback and the literals 0, 0, 0 and 6 are passed
            // as shown.
            AppHelpers.AppButton(label, 0, 0, (Function0) callback, composer, 0, 6);
        } else {
            composer.R();
        }
        return Unit.INSTANCE;
    }
}
