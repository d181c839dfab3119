/*
 * Coroutine body for the first session. It may start ad timing and show a full-screen native ad,
 * then clears the shared flag so the work does not repeat. create builds a fresh instance for each
 * launch, and invoke runs the body straight through to Unit without suspending.
 */
package app.ui3;

import android.app.Activity;

import app.ads.NativeAdScreens;
import data.repository.AppPreferences;
import app.timing.AdTimingStore;
import app.util.AdState;
import app.util.MediaUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FirstSessionCoroutine extends le.i_2 implements Function2 {
    public final boolean enabled;
    public final Activity activity;
    public final g0.b0_2 state;

    public FirstSessionCoroutine(g0.b0_2 mutableState, boolean z, Activity activity, je.a_2 continuation) {
        super(2, continuation);
        this.state = mutableState;
        this.enabled = z;
        this.activity = activity;
    }

    @Override
    public final je.a_2 create(Object obj, je.a_2 continuation) {
        return new FirstSessionCoroutine(this.state, this.enabled, this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FirstSessionCoroutine)
                create((De.D_2)obj, (je.a_2)obj2)
        ).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ke.a_2 suspended = ke.a_2.COROUTINE_SUSPENDED;
        q3.v_2.I(obj);

        // The body runs only while the state flag is true and enabled is false.
        if ((Boolean) this.state.getValue() && !this.enabled) {
            Activity activity = this.activity;

            // All four conditions must hold: no premium access, an available network, ads enabled
            // in AdState, and the isFirstSession preference, which is true when unset.
            if (!MediaUtils.hasPremiumAccess(activity) && MediaUtils.isNetworkAvailable(activity) && AdState.adsEnabled &&
                    new AppPreferences(activity).getBoolean("isFirstSession", true)) {
                // Timing and the full-screen ad are gated separately, so either one can run alone.
                if (AdState.timingEnabled) {
                    AdTimingStore.start(activity);
                }
                if (AdState.fullScreenEnabled) {
                    NativeAdScreens.showFullScreenAd(activity);
                }
                // Clearing the flag makes later launches stop at the first check, so this runs
                // once for each time the flag is set to true.
                this.state.setValue(Boolean.FALSE);
            }
        }
        return Unit.INSTANCE;
    }
}
