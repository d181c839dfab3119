/*
 * Turns a one-argument callback into a no-argument action by binding a fixed value, chosen by the
 * kind given at construction. Kinds 0 and 1 pass a sort order, 2 and 3 a category, 4 the string
 * "premium", 7 Boolean.TRUE, and 8 and 9 the string "back". Kind 10 and every other kind, negative
 * ones included, pass a failed load state. Kinds 5 and 6 first release the shared tertiary native
 * ad, then pass "back".
 */
package app.download;

import app.ads.NativeAdScreens;
import app.ui3.Category;
import app.model.LoadState;
import app.model.SortOrder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SelectionCallback implements Function0 {
    /**
     * Fixed at construction. Any kind above 15 acts the same as kinds 10 to 15.
     */
    public final int kind;

    public final Function1 callback;

    public SelectionCallback(Function1 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.callback.invoke(SortOrder.ASCENDING);
                return Unit.INSTANCE;
            case 1:
                this.callback.invoke(SortOrder.DESCENDING);
                return Unit.INSTANCE;
            case 2:
                this.callback.invoke(Category.MOVIES);
                return Unit.INSTANCE;
            case 3:
                this.callback.invoke(Category.SHORTS);
                return Unit.INSTANCE;
            case 4:
                this.callback.invoke("premium");
                return Unit.INSTANCE;
            case 5:
                // The ad is destroyed and the shared field cleared before the callback runs, so
                // anything the callback reaches already sees no tertiary ad. If this runs again,
                // destroyAd is given null.
                NativeAdScreens.destroyAd(NativeAdScreens.tertiaryAd);
                NativeAdScreens.tertiaryAd = null;
                this.callback.invoke("back");
                return Unit.INSTANCE;
            case 6:
                NativeAdScreens.destroyAd(NativeAdScreens.tertiaryAd);
                NativeAdScreens.tertiaryAd = null;
                this.callback.invoke("back");
                return Unit.INSTANCE;
            case 7:
                // This is the only kind that passes a Boolean; every other kind passes an enum
                // value or a string.
                this.callback.invoke(Boolean.TRUE);
                return Unit.INSTANCE;
            case 8:
                this.callback.invoke("back");
                return Unit.INSTANCE;
            case 9:
                this.callback.invoke("back");
                return Unit.INSTANCE;
            case 10:
                this.callback.invoke(LoadState.FAILED);
                return Unit.INSTANCE;
            case 11:
                this.callback.invoke(LoadState.FAILED);
                return Unit.INSTANCE;
            case 12:
                this.callback.invoke(LoadState.FAILED);
                return Unit.INSTANCE;
            case 13:
                this.callback.invoke(LoadState.FAILED);
                return Unit.INSTANCE;
            case 14:
                this.callback.invoke(LoadState.FAILED);
                return Unit.INSTANCE;
            case 15:
                this.callback.invoke(LoadState.FAILED);
                return Unit.INSTANCE;
            default:
                this.callback.invoke(LoadState.FAILED);
                return Unit.INSTANCE;
        }
    }
}
