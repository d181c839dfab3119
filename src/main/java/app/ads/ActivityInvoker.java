/*
 * Composable content lambda that shows either exit-screen or general screen native ad content from
 * NativeAdScreens for a captured Activity, load state and callback. Variant 0 selects
 * ExitAdContent and every other value selects ScreenAdContent. Both pass the same changed flags,
 * taken from a constant.
 */
package app.ads;

import android.app.Activity;

import loading.LoadState;

import compose.ChangedFlags;
import compose.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ActivityInvoker implements Function2 {

    public final Activity activity;
    public final Function1 callback;
    public final LoadState state;
    // Selects which of the merged lambda bodies runs.
    public final int variant;

    public ActivityInvoker(Activity activity, LoadState loadState, Function1 callback, int flags, int variant) {
        this.variant = variant;
        this.activity = activity;
        this.state = loadState;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        int variant = this.variant;
        Composer composer = (Composer) composerValue;
        switch (variant) {
            case 0: {
                int changed = ChangedFlags.update(3121);
                NativeAdScreens.ExitAdContent(this.activity, this.state, this.callback, composer, changed);
                return Unit.INSTANCE;
            }
            default: {
                int changed = ChangedFlags.update(3121);
                NativeAdScreens.ScreenAdContent(this.activity, this.state, this.callback, composer, changed);
                return Unit.INSTANCE;
            }
        }
    }
}
