/*
 * Holds the arguments for BottomBarKt.BottomBar and renders that bar each time it is invoked with
 * a composer.
 */
package app.ui3;

import android.app.Activity;


import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenHostContent implements Function2 {
    public final Activity activity;
    public final Category category;
    /**
     * This and the next two booleans fill the same BottomBar argument slots that NavigationContent
     * fills with firstTab, secondTab and the visible flag. The field names do not decide how
     * BottomBar uses them.
     */
    public final boolean showBanner;
    public final boolean showInterstitial;
    public final boolean showNative;
    /**
     * Passed in the slot where NavigationContent passes its remembered DelegateCallback.
     */
    public final Function1 onDismiss;

    /**
     * The final int is not stored.
     */
    public ScreenHostContent(Activity activity, Category category, boolean z, boolean z2, boolean z3, Function1 function1, int i) {
        this.activity = activity;
        this.category = category;
        this.showBanner = z;
        this.showInterstitial = z2;
        this.showNative = z3;
        this.onDismiss = function1;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        g0.I_2 composer = (g0.I_2) obj;
        ((Number) obj2).intValue();
        BottomBarKt.BottomBar(this.activity, this.category, this.showBanner, this.showInterstitial, this.showNative, this.onDismiss, composer, g0.h_2.M(1));
        return Unit.INSTANCE;
    }
}
