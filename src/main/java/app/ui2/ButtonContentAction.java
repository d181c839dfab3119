/*
 * Wraps one click callback for one of two Compose bodies, chosen by mode. Mode 0 draws
 * DownloadScreenContent.EmptyState with the callback, and any other mode draws a top app bar
 * labelled with the back string resource that uses the callback as its action. The two-argument
 * constructor sets mode 0 and the one-argument constructor sets mode 1, so the constructor a
 * caller picks decides which body appears.
 */
package app.ui2;

import app.ui.compose.ComposeUiHelpers;

import free.best.downlaoder.alldownloader.fast.downloader.R;

import g0.I_2;
import g0.g_2;

import i4.H_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ButtonContentAction implements Function2 {
    public final int mode;
    public final Function0 onClick;

    /**
     * The int argument is ignored, and mode is fixed at 0 whatever value is passed.
     */
    public ButtonContentAction(int i, Function0 function0) {
        this.mode = 0;

        this.onClick = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (mode) {
            case 0:
                // EmptyState logic
                I_2 composer = (I_2) obj;
                ((Integer) obj2).getClass();
                int changedFlags = g_2.W(1);
                DownloadScreenContent.EmptyState(this.onClick, composer, changedFlags);
                return Unit.INSTANCE;
            default:
                // TopAppBar logic
                I_2 composer2 = (I_2) obj;
                int intValue = ((Integer) obj2).intValue();
                // With a second argument of 2, O receives 0 and false. With 3, it receives 1 and
                // true. When O returns false, only R runs and no bar is drawn.
                if (composer2.O(intValue & 1, (intValue & 3) != 2)) {
                    String str = H_2.C(R.string.back, composer2);
                    ComposeUiHelpers.topAppBar(str, 0, 0, this.onClick, composer2, 0, 6);
                } else {
                    composer2.R();
                }
                return Unit.INSTANCE;

        }
    }

    public ButtonContentAction(Function0 function0) {
        this.mode = 1;

        this.onClick = function0;
    }
}
