/*
 * Runs a wrapped action, then takes one follow-up step chosen by a flag. For the language screen
 * it records that screen for the activity. Otherwise it shows the "home" screen through
 * AdTimingStore, but only when the current AdState.flowId resolves to FLOW_4.
 */
package app.ads2;

import android.app.Activity;

import app.ui3.SplashScreen;

import flow.FlowType;

import app.util.AdState;

import timing.AdTimingStore;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActivityNavigator implements Function0<Unit> {
    public final Function0 action;
    public final boolean languageScreen;
    public final Activity activity;

    public ActivityNavigator(Function0 function0, boolean languageScreen, Activity activity) {
        this.action = function0;
        this.languageScreen = languageScreen;
        this.activity = activity;
    }
	
@Override
    public final Unit invoke() {
        // The wrapped action always runs first, before either follow-up step.
        this.action.invoke();
        if (this.languageScreen) {
            SplashScreen.trackLanguageScreen(this.activity);
        } else {
            // Find the flow type for the current id; none found counts as FLOW_2.
            int flowId = AdState.flowId;
            FlowType match = null;
            for (Object entry : FlowType.ENTRIES) {
                if (((FlowType) entry).id == flowId) {
                    match = (FlowType) entry;
                    break;
                }
            }
            // The fallback is FLOW_2, so an id with no matching entry never reaches showScreen: an
            // unknown id resolves to FLOW_2 and fails the FLOW_4 test.
            if ((match == null ? FlowType.FLOW_2 : match) == FlowType.FLOW_4) {
                AdTimingStore.showScreen(this.activity, "home");
            }
        }
        return Unit.a;
    }
}
