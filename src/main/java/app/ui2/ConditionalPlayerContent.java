/*
 * Draws one of two player views from flags fixed at construction. When mode is 1 and isPlaying is
 * set, or mode is 2 and hasError is set, and in both cases isLoading is clear, it renders d_2.b
 * with a ContentSlot built from index, title and duration. Otherwise it renders P_2.a with a
 * painter resource looked up by index, plus the title and duration.
 */
package app.ui2;

import app.ui.compose.ComposeUiHelpers;

import d0.P_2;
import d0.d_2;

import g0.I_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import q0.t_2;

import w0.n_2;

import G.l0_2;

public final class ConditionalPlayerContent implements Function2 {

    public final int mode;
    public final boolean isPlaying;
    public final boolean isLoading;
    public final boolean hasError;
    public final int index;
    public final String title;
    public final long duration;



    public ConditionalPlayerContent(int i, boolean z, boolean z2, boolean z3, int i2, String str, long j) {
        this.mode = i;
        this.isPlaying = z;
        this.isLoading = z2;
        this.hasError = z3;
        this.index = i2;
        this.title = str;
        this.duration = j;
    }



    @Override
    public final Object invoke(Object obj, Object obj2) {
        I_2 composer = (I_2) obj;
        int intValue = ((Integer) obj2).intValue();
        if (composer.O(intValue & 1, (intValue & 3) != 2)) {

            int i = this.mode;
            boolean z = this.isLoading;
            int i2 = this.index;
            String str = this.title;
            long j = this.duration;
            // Mode 1 with playing set and loading clear takes the slot branch. Mode 2 with
            // hasError set but loading on falls to the painter branch, as does any mode other than
            // 1 or 2.
            if ((i == 1 && this.isPlaying && !z) || (i == 2 && this.hasError && !z)) {
                // Each branch calls W with its own key before drawing, and both paths end with the
                // single p(false) call below.
                composer.W(203807340);
                d_2.b(null, t_2.d(-1307632261, new ContentSlot(i2, str, j), composer), composer, 390);
            } else {
                composer.W(205417015);
                P_2.a(ComposeUiHelpers.painterResource(i2, 0, composer), str, l0_2.i(n_2.a, 24), j, composer, 392, 0);
            }
            composer.p(false);
        } else {
            composer.R();
        }
        return Unit.INSTANCE;
    }
}
