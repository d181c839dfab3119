/*
 * Two modes share one set of captured values. Mode 1 calls g0.g_2.a with a value derived from the
 * Ltr direction and with content built around a new mode-0 instance that carries the same context,
 * flag, callback and state. Mode 0 reads the LanguageItem held in the state and draws
 * WebsiteScreensKt.PulseAnimatedBanner, giving it a CallbackAdapter that wraps the click callback.
 */
package app.ui2;

import android.content.Context;

import app.ui.compose.LanguageItem;

import g0.I_2;
import g0.d0_2;

import ads.CallbackAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ContextContentAction implements Function2 {

    public final int mode;

    public final Context context;
    public final boolean isActive;
    public final Function1 onClick;
    public final d0_2 state;


    public ContextContentAction(Context context, boolean z, Function1 function1, d0_2 mutableState, int i) {
        this.mode = i;

        this.context = context;
        this.isActive = z;
        this.onClick = function1;
        this.state = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {

        int i = this.mode;
        switch (i) {
            case 0:
                I_2 composer = (I_2) obj;
                int intValue = ((Integer) obj2).intValue();
                if (composer.O(intValue & 1, (intValue & 3) != 2)) {
                    // The language is read from the state on every run of this branch, so the
                    // banner receives the state's value at that moment.
                    LanguageItem language = (LanguageItem) this.state.getValue();
                    Function1 function1 = this.onClick;
                    boolean changed = composer.f(function1);
                    Object rememberedValue = composer.L();
                    // A new CallbackAdapter is built only when f reports the callback as changed
                    // or when L returns g0.l.a; it is then stored with h0. Otherwise the value
                    // from L is reused, so the banner keeps getting the same wrapper while the
                    // callback is unchanged.
                    if (changed || rememberedValue == g0.l.a) {
                        rememberedValue = new CallbackAdapter(function1, 19);
                        composer.h0(rememberedValue);
                    }
                    WebsiteScreensKt.PulseAnimatedBanner(this.context, this.isActive, language, (Function1) rememberedValue, composer, 0);
                } else {
                    composer.R();
                }


                break;
            default:
                I_2 composer2 = (I_2) obj;
                int intValue2 = ((Integer) obj2).intValue();
                if (composer2.O(intValue2 & 1, (intValue2 & 3) != 2)) {

                    // The nested instance is created with mode 0, so the content it supplies is
                    // the banner branch above.
                    g0.g_2.a(X0.m0_2.n.a(u1.m_2.Ltr), q0.t_2.d(542942662, new ContextContentAction(this.context, this.isActive, this.onClick, this.state, 0), composer2), composer2, 56);
                } else {
                    composer2.R();
                }

                break;
        }
        return Unit.INSTANCE;
    }
}
