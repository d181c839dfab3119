/*
 * Forwards a language choice to WebsiteScreensKt.onLanguageSelected with the captured item,
 * activity, visibility flag and dismiss callback, but only while the Boolean in purchaseState is
 * false. When it is true, the call is skipped and Unit is returned.
 */
package app.ui2;

import android.app.Activity;

import app.ui.compose.LanguageItem;

import g0.d0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ToggleDismissAction implements Function0 {
    public final LanguageItem uiState;
    public final Activity activity;
    public final boolean isVisible;
    public final Function1 onDismiss;
    public final d0_2 purchaseState;

    public ToggleDismissAction(LanguageItem uiState, Activity activity, boolean isVisible, Function1 onDismiss, d0_2 purchaseState) {
        this.uiState = uiState;
        this.activity = activity;
        this.isVisible = isVisible;
        this.onDismiss = onDismiss;
        this.purchaseState = purchaseState;
    }

    @Override
    public final Object invoke() {
        // The state is read at call time, so a change made after construction still blocks or
        // allows the call; a null value throws on unboxing.
        if (!((Boolean) this.purchaseState.getValue()).booleanValue()) {
            WebsiteScreensKt.onLanguageSelected(this.uiState, this.activity, this.isVisible, this.onDismiss);
        }
        return Unit.INSTANCE;
    }
}
