/*
 * Self-rescheduling tick that drives the splash progress bar and decides how the splash ends. Each
 * run checks two Compose flags, advances the shared progress state by SplashScreen.progressStep,
 * and checks the splash ad's readiness against SplashScreen's load states. When one exit condition
 * holds, it fills the bar, removes its own pending posts from the handler and writes the outcome
 * into stateC. Otherwise it posts itself again on the same handler, so the loop lasts until an
 * exit is reached or the flags stop it.
 */
package app.ui3;

import android.app.Activity;
import android.os.Handler;

import app.ads2.InterstitialAdManager;
import app.loading.FlowType;
import app.model.LoadState;
import data.repository.AppPreferences;
import app.support.StateCallback;
import app.util.AdState;

import java.util.Iterator;
import java.util.Objects;

public final class AdProgressRunnable implements Runnable {
    public final g0.b0_2 stateA;
    public final g0.b0_2 stateB;
    public final g0.h0_2 progressState;
    public final Handler handler;
    public final Activity activity;
    public final g0.b0_2 stateC;

    public AdProgressRunnable(g0.b0_2 mutableState, g0.b0_2 mutableState2, g0.h0_2 state, Handler handler, Activity activity, g0.b0_2 mutableState3) {
        this.stateA = mutableState;
        this.stateB = mutableState2;
        this.progressState = state;
        this.handler = handler;
        this.activity = activity;
        this.stateC = mutableState3;
    }

    @Override
    public final void run() {
        final g0.R0_2 composeA = this.stateA;
        Object a = composeA.getValue();
        final g0.R0_2 composeB1 = this.stateB;
        Object b = composeB1.getValue();
        Objects.toString(a);
        Objects.toString(b);

        // The tick does anything only while stateA is true and stateB is false. Otherwise it
        // returns without reposting, which ends the loop.
        if ((Boolean) composeA.getValue() && !(Boolean) composeB1.getValue()) {
            final g0.h0_2 progress = this.progressState;

            final g0.b0_2 stateCRef = this.stateC;

            final Handler handler = this.handler;

            // Below full, the bar moves up one step before the exit checks run. For example, with
            // a step of 0.05 a bar at 0.40 becomes 0.45.
            if (progress.g() < 1.0F) {
                progress.j(progress.g() + SplashScreen.progressStep);
                boolean ready = InterstitialAdManager.isSplashAdReady();
                final Activity activity = this.activity;

                // The ad is ready although loadState is FAILED. The bar is filled, pending ticks
                // are cancelled, and the configured flow decides whether the ad is shown.
                if (ready && SplashScreen.loadState == LoadState.FAILED) {
                    progress.j(1.0F);
                    handler.removeCallbacks(this);
                    int flowId = AdState.currentFlowId;

                    // Find the flow whose id matches the configured one
                    Iterator<?> iterator = FlowType.entries.iterator();
                    Object found;
                    // This is a linear scan over FlowType.entries. found ends as null when no
                    // entry's id equals AdState.currentFlowId.
                    do {
                        if (!iterator.hasNext()) {
                            found = null;
                            break;
                        }
                        found = iterator.next();
                    } while (((FlowType) found).id != flowId);
                    FlowType flowType = (FlowType) found;

                    // An unknown flow id falls back to FLOW_2, which takes the show-ad branch
                    // below.
                    if (flowType == null) {
                        flowType = FlowType.FLOW_2;
                    }

                    // Every flow except FLOW_1 shows the splash ad, with a StateCallback bound to
                    // stateC. FLOW_1 skips the ad and sets stateC to true at once.
                    if (flowType != FlowType.FLOW_1) {
                        InterstitialAdManager.showSplashAd(activity, new StateCallback(stateCRef, 6));
                    } else {
                        stateCRef.setValue(Boolean.TRUE);
                    }
                    return;
                } else if (InterstitialAdManager.isSplashAdReady() && SplashScreen.loadState == LoadState.LOADED) {
                    progress.j(1.0F);
                    handler.removeCallbacks(this);
                    stateCRef.setValue(Boolean.FALSE);
                    return;
                } else {
                    LoadState loadState = SplashScreen.loadState;
                    LoadState pendingState = LoadState.FAILED;
                    // Both the current and the pending load state are FAILED: the bar is filled
                    // with stateC true. The language screen is tracked only on the first session,
                    // a preference that defaults to true when unset.
                    if (loadState == pendingState && SplashScreen.pendingLoadState == pendingState) {
                        progress.j(1.0F);
                        handler.removeCallbacks(this);
                        stateCRef.setValue(Boolean.TRUE);
                        if (new AppPreferences(activity).getBoolean("isFirstSession", true)) {
                            SplashScreen.trackLanguageScreen(activity);
                        }
                        return;
                    }
                }
                // No exit matched, so this same Runnable runs again after SplashScreen.progressMax
                // milliseconds.
                handler.postDelayed(this, SplashScreen.progressMax);
                return;
            }

            // Reached only when progress was already at or above 1.0 on entry. The bar is clamped
            // to 1.0 and stateC becomes true unless loadState is LOADED.
            if (progress.g() >= 1.0F) {
                progress.j(1.0F);
                handler.removeCallbacks(this);
                LoadState loadState = SplashScreen.loadState;
                LoadState pendingState = LoadState.LOADED;
                stateCRef.setValue(loadState != pendingState);
            }
        }
    }
}
