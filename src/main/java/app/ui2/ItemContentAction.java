/*
 * Selects between two bodies for one DownloadDetailsState, click callback and content slot. Mode 0
 * draws HomeScreensKt.MoviesStateContent and any other mode draws
 * HomeScreensKt.SectionStateContent, each with the first argument cast to I_2 and flags from
 * g_2.W(1).
 */
package app.ui2;

import app.state.DownloadDetailsState;

import g0.I_2;
import g0.g_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ItemContentAction implements Function2 {

    public final int mode;

    public final DownloadDetailsState item;
    public final Function0 onClick;
    public final Function2 content;

    /**
     * mode is taken from the last int parameter; the int before it is not stored.
     */
    public ItemContentAction(DownloadDetailsState downloadDetailsState, Function0 function0, Function2 function2, int i, int i2) {
        this.mode = i2;
        this.item = downloadDetailsState;
        this.onClick = function0;
        this.content = function2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.mode;

        I_2 composer = (I_2) obj;

        ((Integer) obj2).getClass();
        switch (i) {
            case 0:
                int changedFlags = g_2.W(1);
                HomeScreensKt.MoviesStateContent(this.item, this.onClick, this.content, composer, changedFlags);
                return Unit.INSTANCE;
            default:
                int changedFlags2 = g_2.W(1);
                HomeScreensKt.SectionStateContent(this.item, this.onClick, this.content, composer, changedFlags2);
                return Unit.INSTANCE;

        }
    }
}
