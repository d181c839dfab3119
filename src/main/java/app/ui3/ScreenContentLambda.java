/*
 * Composable wrapper that renders SettingsContent with the context, view state, enabled flag and
 * four callbacks captured at construction, taking the composer from its first argument.
 */
package app.ui3;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenContentLambda implements Function2 {
    public final Context context;
    public final G.j0_2 viewState;
    public final boolean enabled;
    public final Function1 onAction;
    public final Function1 onBack;
    public final Function1 onRetry;
    public final Function1 onDismiss;
    /**
     * Kept so that each invocation derives the last argument of SettingsContent from the same base
     * value.
     */
    public final int flags;

    public ScreenContentLambda(Context context, G.j0_2 viewState, boolean enabled, Function1 onAction, Function1 onBack, Function1 onRetry, Function1 onDismiss, int flags) {
        this.context = context;
        this.viewState = viewState;
        this.enabled = enabled;
        this.onAction = onAction;
        this.onBack = onBack;
        this.onRetry = onRetry;
        this.onDismiss = onDismiss;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The composer cast and the Integer unboxing both throw on a wrong or null argument.
        g0.I_2 $composer = (g0.I_2) p1;
        ((Integer) p2).intValue();
        // The low bit is ORed into the stored flags before M is applied; for example, flags 4
        // become 5 and flags 5 stay 5.
        int changed = g0.h_2.M(this.flags | 1);
        MainScreensKt.SettingsContent(this.context, this.viewState, this.enabled, this.onAction, this.onBack, this.onRetry, this.onDismiss, $composer, changed);
        return Unit.INSTANCE;
    }
}
