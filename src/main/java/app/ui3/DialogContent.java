/*
 * A single callback class that serves two composables. The classId set by the constructor picks
 * the branch in invoke. Constructor A sets mode 1 and renders MovieComponents.movieCard from two
 * strings, a modifier and a click action. Constructor B sets mode 0 and renders
 * LanguageScreenKt.DownloadBottomBar from padding values, a view model, a tab index and two
 * callbacks. The generic Object fields are cast back to the types of the mode that stored them.
 */
package app.ui3;

import app.detect.DownloadViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DialogContent implements Function2 {
    /**
     * 0 means the download bottom bar, and 1 means the movie card. Nothing else sets it, and
     * invoke sends every non-zero value to the movie-card branch.
     */
    public final int classId;
    public final Object first;
    public final int flags;
    /**
     * In mode 1 this holds the w0.q_2 modifier, despite its name. In mode 0 it holds the first
     * Function1.
     */
    public final Object onClick;
    public final fe.g_2 onSecondary;
    public final Object second;

    /**
     * Mode 1. The modifier goes into onClick, and the Function0 goes into onSecondary.
     */
    public DialogContent(String str, String str2, w0.q_2 modifier, Function0 function0, int i) {
        this.classId = 1;
        this.first = str;
        this.second = str2;
        this.onClick = modifier;
        this.onSecondary = function0;
        this.flags = i;
    }

    /**
     * Mode 0. The first callback goes into onClick and the second into onSecondary. The int i2 is
     * not stored.
     */
    public DialogContent(G.j0_2 paddingValues, DownloadViewModel downloadViewModel, int i, Function1 function1, Function1 function12, int i2) {
        this.classId = 0;
        this.first = paddingValues;
        this.second = downloadViewModel;
        this.flags = i;
        this.onClick = function1;
        this.onSecondary = function12;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0:
                g0.I_2 composer = (g0.I_2) obj;
                ((Number) obj2).intValue();
                LanguageScreenKt.DownloadBottomBar((G.j0_2) this.first, (DownloadViewModel) this.second, this.flags, (Function1) this.onClick, (Function1) this.onSecondary, composer, g0.h_2.M(1));
                return Unit.INSTANCE;
            default:
                g0.I_2 composer2 = (g0.I_2) obj;
                ((Number) obj2).intValue();
                // movieCard takes the flag value and the composer first, then title, subtitle, the
                // click action and the modifier. That is why onSecondary is passed before onClick.
                MovieComponents.movieCard(g0.h_2.M(this.flags | 1), composer2, (String) this.first, (String) this.second, (Function0) this.onSecondary, (w0.q_2) this.onClick);
                return Unit.INSTANCE;
        }
    }
}
