/*
 * Two composable lambdas chosen by kind. Kind 0 renders a pulsing language item for the language
 * in the state holder, with a remembered adapter around onChange. Any other kind builds a kind-0
 * instance with the same captured values and renders it as content under an Ltr layout direction
 * value.
 */
package app.ui3;

import android.content.Context;

import app.ui.CallbackAdapter;
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.LanguagesModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ContentLambda implements Function2 {
    public final Context context;
    public final boolean flag;
    public final Function1 onChange;
    public final g0.b0_2 stateHolder;
    public final int kind;

    public ContentLambda(Context context, boolean z, Function1 function1, g0.b0_2 mutableState, int i) {
        this.kind = i;
        this.context = context;
        this.flag = z;
        this.onChange = function1;
        this.stateHolder = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0: {
                g0.I_2 composer = (g0.I_2)obj;
                // The composer decides whether to render from bit 0 of the changed flags and from
                // whether bits 0–1 equal 2. When it declines, R() skips the group.
                if (composer.O(((Integer)obj2).intValue() & 1, (((Integer)obj2).intValue() & 3) != 2)) {
                    LanguagesModel language = (LanguagesModel)this.stateHolder.getValue();
                    Function1 function1 = this.onChange;
                    boolean changed = composer.f(function1);
                    // One CallbackAdapter is remembered per onChange. A new one is built and
                    // stored only when onChange changed or the slot still holds the empty marker
                    // g0.m_2.a.
                    Object obj3 = composer.L();
                    if (changed || obj3 == g0.m_2.a) {
                        obj3 = new CallbackAdapter(function1, 8);
                        composer.h0(obj3);
                    }
                    LanguageScreenKt.PulsingLanguageItem(this.context, this.flag, language, (Function1)obj3, composer, 0);
                    return Unit.INSTANCE;
                }
                composer.R();
                return Unit.INSTANCE;
            }
            default: {
                g0.I_2 composer = (g0.I_2)obj;
                if (composer.O(((Integer)obj2).intValue() & 1, (((Integer)obj2).intValue() & 3) != 2)) {
                    // The content is built by q0.v_2.d under key 542942662 and wraps a new kind-0
                    // ContentLambda. The Ltr value and that content go to g0.h_2.a with 56 as the
                    // changed flags.
                    g0.h_2.a(
                            X0.p0_2.n.a(u1.m_2.Ltr),
                            q0.v_2.d(
                                    542942662, new ContentLambda(this.context, this.flag, this.onChange, this.stateHolder, 0), composer
                            ),
                            composer,
                            56
                    );
                    return Unit.INSTANCE;
                }
                composer.R();
                return Unit.INSTANCE;
            }
        }
    }
}
