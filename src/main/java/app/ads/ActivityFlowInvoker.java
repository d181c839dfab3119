/*
 * Composable content lambda that draws one of three native ad sections for an Activity. invoke
 * takes the Composer as its first argument and calls TopAdContent, SecondaryAdContent or
 * BottomAdContent in NativeAdScreens. Each call receives the captured activity, modifier, load
 * state and callback. Variant 0 and the default branch pass the same fixed flag value, while
 * variant 1 passes a different one.
 */
package app.ads;

import android.app.Activity;

import loading.LoadState;

import compose.ChangedFlags;
import compose.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import ui.Modifier;

public final class ActivityFlowInvoker implements Function2 {

    public final Activity activity;
    public final Function1 callback;
    /**
     * Holds the Modifier given to the constructor and passes it as the second argument of each
     * content call.
     */
    public final Modifier session;
    public final LoadState state;
    // Selects which of the merged lambda bodies runs.
    public final int variant;

    public ActivityFlowInvoker(Activity activity, Modifier modifier, LoadState loadState, Function1 callback, int flags, int variant) {
        this.variant = variant;
        this.activity = activity;
        this.session = modifier;
        this.state = loadState;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        switch (this.variant) {
            case 0: {
                Composer composer = (Composer) composerValue;
                int changed = ChangedFlags.update(3073);
                NativeAdScreens.TopAdContent(this.activity, this.session, this.state, this.callback, composer, changed);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) composerValue;
                int changed = ChangedFlags.update(1);
                NativeAdScreens.SecondaryAdContent(this.activity, this.session, this.state, this.callback, composer, changed);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerValue;
                int changed = ChangedFlags.update(3073);
                NativeAdScreens.BottomAdContent(this.activity, this.session, this.state, this.callback, composer, changed);
                return Unit.INSTANCE;
            }
        }
    }
}
