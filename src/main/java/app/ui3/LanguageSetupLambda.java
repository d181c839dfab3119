/*
 * Three language-screen composable lambdas in one class, selected by kind, which each constructor
 * fixes. Kind 0 renders a single LanguageItem. Kind 1 renders the whole LanguageList, with its
 * selection read from and written back to a Compose state. Kind 2 renders a PulsingLanguageItem.
 * The language, target and callback fields are typed Object and hold different types per kind.
 */
package app.ui3;

import android.content.Context;

import app.scroll.StateSetterFunction;
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.LanguagesModel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LanguageSetupLambda implements Function2 {
    public final Object language;
    public final boolean enabled;
    public final Object target;
    public final Object callback;
    public final int kind;

    /**
     * Builds kind 2: target is a Context, language a single model, and callback the selection
     * function.
     */
    public LanguageSetupLambda(Context target, boolean enabled, LanguagesModel language, Function1 callback, int i) {
        this.kind = 2;
        this.target = target;
        this.enabled = enabled;
        this.language = language;
        this.callback = callback;
    }

    /**
     * Builds kind 0: target is the K.k value passed on to LanguageItem.
     */
    public LanguageSetupLambda(LanguagesModel language, boolean enabled, K.k target, Function1 callback, int i) {
        this.kind = 0;
        this.language = language;
        this.enabled = enabled;
        this.target = target;
        this.callback = callback;
    }

    /**
     * Builds kind 1: the language field holds the list, target the selection state, and callback
     * the list state.
     */
    public LanguageSetupLambda(boolean enabled, List language, g0.b0_2 target, G.j0_2 callback) {
        this.kind = 1;
        this.enabled = enabled;
        this.language = language;
        this.target = target;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                LanguagesModel language = (LanguagesModel)this.language;
                K.k target = (K.k)this.target;
                Function1 callback = (Function1)this.callback;
                g0.I_2 composer = (g0.I_2)obj;
                ((Integer)obj2).intValue();
                LanguageScreenKt.LanguageItem(language, this.enabled, target, callback, composer, g0.h_2.M(1));
                return Unit.INSTANCE;
            }
            case 1: {
                List list = (List)this.language;
                g0.b0_2 mutableState = (g0.b0_2)this.target;
                G.j0_2 g = (G.j0_2)this.callback;
                g0.I_2 composer = (g0.I_2)obj;
                int changedFlags = (Integer)obj2;
                // Rendering happens only when the composer agrees, based on bit 0 and bits 0–1 of
                // the changed flags. Otherwise the group is skipped.
                if (composer.O(changedFlags & 1, (changedFlags & 3) != 2)) {
                    LanguagesModel targetState = (LanguagesModel) mutableState.getValue();
                    // The setter is remembered per selection state. It is rebuilt only when that
                    // state changed or the slot is empty, so recompositions reuse one
                    // StateSetterFunction.
                    boolean changed = composer.f(mutableState);
                    Object callback = composer.L();
                    if (changed || callback == g0.m_2.a) {
                        callback = new StateSetterFunction(mutableState, 5);
                        composer.h0(callback);
                    }
                    // The current selection is read from state on each composition, and 0 is
                    // passed as the changed flags.
                    LanguageScreenKt.LanguageList(this.enabled, list, targetState, (Function1) callback, g, composer,0);
                    return Unit.INSTANCE;
                }
                composer.R();
                return Unit.INSTANCE;
            }
            default: {
                Context target = (Context)this.target;
                LanguagesModel language = (LanguagesModel)this.language;
                Function1 callback = (Function1)this.callback;
                g0.I_2 composer = (g0.I_2)obj;
                ((Integer)obj2).intValue();
                // The default kind passes the captured values with fixed flags M(1) and ignores
                // the second argument.
                LanguageScreenKt.PulsingLanguageItem(target, this.enabled, language, callback, composer, g0.h_2.M(1));
                return Unit.INSTANCE;
            }
        }
    }
}
