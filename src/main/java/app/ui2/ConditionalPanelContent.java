/*
 * Chooses between two screen bodies for one a0_2 value and one event callback. Mode 0 draws
 * HomeScreenKt.HomeScreen and any other mode draws HomeScreensKt.PaddedSectionContent, both with
 * the first argument cast to I_2 and flags from g_2.W(1).
 */
package app.ui2;

import g0.I_2;
import g0.g_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import G.a0_2;

public final class ConditionalPanelContent implements Function2 {

    public final int mode;
    public final a0_2 viewModel;
    public final Function1 onEvent;





    /**
     * The mode comes from the last parameter, i2, and the int i before it is not stored.
     */
    public ConditionalPanelContent(a0_2 viewModel, Function1 onEvent, int i, int i2) {
        this.mode = i2;
        this.viewModel = viewModel;
        this.onEvent = onEvent;
    }



    @Override
    public final Object invoke(Object obj, Object obj2) {

        int i = this.mode;
        I_2 composer = (I_2) obj;
        ((Integer) obj2).getClass();
        switch (i) {
            case 0:
                int changedFlags = g_2.W(1);
                HomeScreenKt.HomeScreen(this.viewModel, this.onEvent, composer, changedFlags);
                return Unit.INSTANCE;

            default:
                int changedFlags2 = g_2.W(1);
                HomeScreensKt.PaddedSectionContent(this.viewModel, this.onEvent, composer, changedFlags2);
                return Unit.INSTANCE;

        }
    }
}
