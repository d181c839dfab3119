/*
 * Restart lambda that calls LanguageScreenKt.LanguageList again with the flag, item list, selected
 * language, selection callback and list state captured at construction.
 */
package app.ui3;

import free.best.downlaoder.alldownloader.fast.downloader.domain.model.LanguagesModel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LanguageSelectLambda implements Function2 {
    public final boolean enabled;
    public final List items;
    public final LanguagesModel language;
    public final Function1 onSelect;
    public final G.j0_2 state;

    /**
     * The trailing int is accepted but not kept.
     */
    public LanguageSelectLambda(boolean z, List list, LanguagesModel languagesModel, Function1 function1, G.j0_2 listState, int i) {
        this.enabled = z;
        this.items = list;
        this.language = languagesModel;
        this.onSelect = function1;
        this.state = listState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        final g0.I_2 composer = (g0.I_2)obj;
        ((Integer)obj2).intValue();
        // The changed flags are always M(1). The second argument is only unboxed.
        LanguageScreenKt.LanguageList(this.enabled, this.items, this.language, this.onSelect, this.state, composer, g0.h_2.M(1));
        return Unit.INSTANCE;
    }
}
